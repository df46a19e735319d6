/*
 * Plays and resends voice-message files. A single shared PlayVoice, created on the first
 * playOrStop call, plays one file at a time. The static mPlayingId holds the key id of the message
 * now loaded, or -1 when none, and the static query and control methods all read it. Each start,
 * stop, completion or error sends a local EVENT_VOICE_PLAY broadcast with a status and the message
 * id. Audio focus is requested on the first start and released 500 ms after playback ends, unless
 * another start cancels that pending release. reSend sends the file again to a single peer or to a
 * group.
 */
package com.huawei.rcs.message;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.PushToTalkUtil;
import com.huawei.sci.SciLog;

import java.io.File;
import java.io.IOException;

/**
 * This class is about voice message.
 */
public class VoiceMessage extends FileMessage {

    /**
     * voice play status play.
     */
    public static final int PLAY_STATUS_START = 0x1;

    /**
     * voice play status stop.
     */
    public static final int PLAY_STATUS_STOP = 0x2;

    /**
     * voice play status completion.
     */
    public static final int PLAY_STATUS_COMPLETION = 0x3;
    /**
     * generated serial version id.
     */
    private static final long serialVersionUID = -7462261107444499165L;

    /**
     * current play audio id.
     */
    static long mPlayingId = -1L;

    /**
     * instance playvoice.
     */
    private static PlayVoice mPlayVoice = null;

    /**
     * PlayVoice for play audio.
     */
    static class PlayVoice {
        /**
         * delay time.
         */
        final static int delayAbandonTime = 500;

        /**
         * what if ABANDON_AUDIO_FOCUS.
         */
        final static int WHAT_ABANDON_AUDIO_FOCUS = 1;

        /**
         * player.
         */
        MediaPlayer mediaPlayer = null;

        /**
         * if has requested audio forcus.
         */
        boolean mIsRequestAudioFocus = false;

        /**
         * is pause.
         */
        boolean mIsPause = false;

        /**
         * @param what
         *            what
         * @param id
         *            id
         */
        final void sendBroadcast(int what, long id) {
            // The broadcast stays inside the app process; receivers read a PLAY_STATUS_* value
            // from "status" and the message key id from "message_id".
            Intent intent = new Intent(
                    "com.huawei.rcs.message.EVENT_VOICE_PLAY");
            intent.putExtra("status", what);
            intent.putExtra("message_id", id);
            LocalBroadcastManager.getInstance(MessagingApi.getContext()).sendBroadcast(intent);
        }

        /**
         * @param fullPathFileName
         *            fullPathFileName
         * @param currentPosition
         *            currentPosition
         * @param keyId
         *            keyId
         * @return boolean
         */
        public boolean start(String fullPathFileName, int currentPosition,
                long keyId) {
            // Returns false and changes nothing when the path is null, the file is missing, or a
            // player is already loaded.
            boolean ok = false;
            LogApi.d(Message.TAG, "PlayVoice.start()");
            if (fullPathFileName == null
                    || !(new File(fullPathFileName).exists())) {
                return ok;
            }
            // A non-null player means a file is loaded, playing or paused, so a second start is
            // refused instead of replacing it; stop() must clear the field first, as playOrStop
            // does.
            if (mediaPlayer != null) {
                return ok;
            }
            LogApi.d(Message.TAG, "PlayVoice.start() pcFileName:"
                    + fullPathFileName + ", currentposition:" + currentPosition
                    + ",mIsRequestAudioFocus:" + mIsRequestAudioFocus);
            mediaPlayer = new MediaPlayer();
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            LogApi.d(Message.TAG,
                                    "PlayVoice  MediaPlayer onCompletion()");
                            // Clearing the field lets the next start build a fresh player; the
                            // broadcast reads mPlayingId before it is reset to -1, so listeners
                            // get the id of the message that finished.
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            sendBroadcast(PLAY_STATUS_COMPLETION, mPlayingId);
                            // The focus release is delayed, so a start within 500 ms removes this
                            // pending message and keeps focus for back-to-back clips.
                            mHandler.sendEmptyMessageDelayed(
                                    WHAT_ABANDON_AUDIO_FOCUS, delayAbandonTime);
                            mPlayingId = -1L;
                        }
                    });
            mediaPlayer
                    .setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what,
                                int extra) {
                            LogApi.d(Message.TAG,
                                    "PlayVoice  MediaPlayer onError()");
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            mediaPlayer = null;
                            sendBroadcast(PLAY_STATUS_STOP, mPlayingId);
                            mPlayingId = -1L;
                            mHandler.sendEmptyMessageDelayed(
                                    WHAT_ABANDON_AUDIO_FOCUS, delayAbandonTime);
                            // Returning false would make MediaPlayer also call onCompletion, but
                            // release() has already cleared that listener.
                            return false;
                        }
                    });

            // prepare() is synchronous and seekTo takes milliseconds; playOrStop always passes 0.
            // On any of the three exceptions the player is released and nulled so the guard above
            // does not block later starts, and mPlayingId is left unchanged.
            try {
                mediaPlayer.setDataSource(fullPathFileName);
                mediaPlayer.prepare();
                mediaPlayer.seekTo(currentPosition);
            } catch (IllegalArgumentException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                return ok;
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                return ok;
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                return ok;
            }

            // mPlayingId is set only after start() succeeds, so isPlaying() turns true only for a
            // message that really began playing.
            mediaPlayer.start();
            mIsPause = false;
            mPlayingId = keyId;
            ok = true;
            LogApi.d(Message.TAG, "start() mPlayingId:" + mPlayingId);
            sendBroadcast(PLAY_STATUS_START, mPlayingId);
            // Cancels a focus release still pending from an earlier stop or completion; the flag
            // keeps focus from being requested twice in a row.
            mHandler.removeMessages(WHAT_ABANDON_AUDIO_FOCUS);
            if (!mIsRequestAudioFocus) {
                PushToTalkUtil.requestAudioFocus(MessagingApi.getContext());
                mIsRequestAudioFocus = true;
            }
            return ok;
        }

        /**
         * stop.
         */
        public void stop() {
            // Does nothing when no player is loaded; a paused player is also stopped here, and the
            // STOP broadcast carries the id before it is reset.
            if (mediaPlayer != null) {
                LogApi.d(Message.TAG, "PlayVoice.stop()");
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                sendBroadcast(PLAY_STATUS_STOP, mPlayingId);
                mPlayingId = -1L;
                mHandler.sendEmptyMessageDelayed(WHAT_ABANDON_AUDIO_FOCUS,
                        delayAbandonTime);
            }
        }

        /**
         * pause.
         */
        public void pause() {
            // The isPlaying() check keeps mIsPause false for a player that is not running, so
            // goOn() cannot restart one that was never paused.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mIsPause = true;
            }
        }

        /**
         * continue play.
         */
        public void goOn() {
            if (mediaPlayer != null && mIsPause) {
                mediaPlayer.start();
                mIsPause = false;
            }
        }

        /**
         * The no-argument Handler binds to the Looper of the thread that creates PlayVoice (the
         * first playOrStop caller), so that thread needs a Looper, and the delayed focus release
         * runs on it.
         */
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case WHAT_ABANDON_AUDIO_FOCUS:
                        LogApi.d(Message.TAG,
                                "PlayVoice WHAT_ABANDON_AUDIO_FOCUS");
                        PushToTalkUtil.abandonAudioFocus(MessagingApi
                                .getContext());
                        // Resetting the flag makes the next start request focus again.
                        mIsRequestAudioFocus = false;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * @param msgId
     *            the id of message
     * @param isSend
     *            is send message
     * @param peer
     *            information of peer
     * @param fileName
     *            file name of voice
     * @param previewFileName
     *            preview file name
     * @param serviceKind
     *            kind
     */
    protected VoiceMessage(long msgId, boolean isSend, PeerInfo peer,
            String fileName, String previewFileName, int serviceKind) {
        // 6: voice message type
        super(msgId, isSend, peer, fileName, previewFileName, 
                6, serviceKind);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int getDuration() {
        return super.getDuration();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Stops this voice if it is playing, otherwise starts it.
     * 
     * @return false if there is no file to play
     */
    public boolean playOrStop() {
        // Three cases, for example: if message A (key 5) plays and B (key 9) is tapped, mPlayingId
        // 5 is not 9, so isPlaying() is false and isCurrentPlaying() is true; A is stopped with a
        // STOP broadcast for 5, then B starts from 0. Tapping A again while it plays only stops
        // it. With nothing loaded, the tapped message starts. ok becomes false only when the file
        // name is empty.
        boolean ok = true;
        SciLog.logApi(TAG, "playStop() keyid:"
                + getKeyId());
        if (mPlayVoice == null) {
            mPlayVoice = new PlayVoice();
        }
        if (this.isPlaying()) {
            mPlayVoice.stop();
        } else if (this.isCurrentPlaying()) {
            mPlayVoice.stop();
            if (TextUtils.isEmpty(getFileName())) {
                ok = false;
            } else {
                mPlayVoice.start(getFileName(), 0, getKeyId());
            }
        } else {
            if (TextUtils.isEmpty(getFileName())) {
                ok = false;
            } else {
                mPlayVoice.start(getFileName(), 0, getKeyId());
            }
        }
        // Any tap marks the message read, including one that only stops playback.
        if (!this.isRead()) {
            read();
        }
        return ok;
    }

    /**
     * @param context
     *            Context
     */
    @Override
    public void reSend(Context context) {
        String groupName;
        long fileRecordId;
        long msgId = getMsgId();
        SciLog.logApi(TAG, "reSend() keyid:"
                + msgId);
        Messaging messaging = Messaging.getInstance();
        // Resending needs a positive message id and an existing Messaging instance; otherwise the
        // call does nothing.
        if (msgId > 0 && messaging != null) {
            // 32: sending is still in progress
            if (getStatus() == 32) {
                SciLog.logApi(TAG,
                        "reSend now is progressing, so return.");
                return;
            }

            // When checkShareFileError reports a problem for this file name, the resend is dropped
            // without logging.
            if (MessagingApi.checkShareFileError(getFileName(), false)) {
                return;
            }

            // Chat type 1 sends to the single peer's number along with the duration and service
            // kind; type 2 resolves the group name through the message's thread id and looks up
            // the file record id with type 2, skipping the send when no group name is found; other
            // types do nothing.
            switch (getChatType()) {
                case 1:
                    messaging.transferPttFile(getPeer().getNumber(),
                            getFileName(), getDuration(), msgId, 
                            getServiceKind());
                    break;

                case 2:
                    groupName = GroupChatTable.getChatGroupNameByThreadId(
                            context, GroupMessageTable.getGroupThreadIdByMsgId(
                                    context, msgId));
                    fileRecordId = MessageTable.queryFileRecordIdByMsgId(
                            Long.toString(msgId), 2);
                    if (groupName != null) {
                        messaging.transferGroupPttFile(groupName,
                                getFileName(), getDuration(), fileRecordId);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @return true: is playing.false:not playing
     */
    public boolean isPlaying() {
        // True only for the message whose key id was passed to the last successful start, until
        // stop, completion or error resets mPlayingId.
        return mPlayingId == getKeyId();
    }

    /**
     * @return true if any voice is playing
     */
    public static boolean isCurrentPlaying() {
        // Static and true for whichever message is loaded, even while it is paused.
        return mPlayingId != -1;
    }

    /**
     * pause the current voice.
     */
    public static void pause() {
        // Both checks keep pause from reaching a player that was never created or has no loaded
        // file.
        if (mPlayVoice != null && mPlayingId != -1) {
            mPlayVoice.pause();
        }
    }

    /**
     * resume the current voice.
     */
    public static void resume() {
        // goOn() resumes only a player that pause() actually paused.
        if (mPlayVoice != null && mPlayingId != -1) {
            mPlayVoice.goOn();
        }
    }

    /**
     * stop the current voice.
     */
    public static void stopCurrentVoice() {
        // Stops whatever message is loaded, sending its STOP broadcast and scheduling the focus
        // release.
        if (mPlayVoice != null && mPlayingId != -1) {
            mPlayVoice.stop();
        }
    }

}
