package com.zaldatia.data;

import android.media.MediaRecorder;
import android.os.Environment;

import com.huawei.rcs.message.Message;
import com.huawei.rcs.message.MessageConversation;
import com.zaldatia.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's store: the conversation with the current peer, through which every message
 * is sent, the messages older than the ones shown, and the voice-note recorder.
 */
public class HistoryStore {

	/** Number of the chat last opened; its conversation row is refreshed in the history list. */
	public static String lastChatNumber = "";

	/** Set when the chat with lastChatNumber got new messages. */
	public static boolean needsRefresh = false;

	private static String phoneNumber = "";

	private static MessageConversation conversation;

	/** Messages older than the loaded ones, oldest first; shown on "earlier messages". */
	private static List<Message> history = new ArrayList<Message>();

	private static MediaRecorder recorder;

	public static synchronized void setPhoneNumber(String number) {
		phoneNumber = number;
		conversation = null;
		history = new ArrayList<Message>();
	}

	public static synchronized MessageConversation getConversation() {
		if (conversation == null) {
			conversation = MessageConversation.getConversationByNumber(phoneNumber);
		}
		return conversation;
	}

	/**
	 * Sends a text (type 0) or a vCard file (type 4) to the current peer.
	 */
	public static Message createMessage(String body, int type) {
		if (type == 4) {
			return body != null ? getConversation().sendVcard(body) : null;
		}
		return getConversation().sendText(body);
	}

	public static Message createLocationMessage(double latitude, double longitude, String title, String subTitle) {
		return getConversation().sendLocation(latitude, longitude, title, subTitle);
	}

	/**
	 * Sends a chosen file: 1 an image, 2 a video.
	 */
	public static Message getMessage(String filePath, int type) {
		if (type == 1) {
			return getConversation().sendImage(filePath);
		} else if (type == 2) {
			return getConversation().sendVideo(filePath);
		}
		return null;
	}

	/**
	 * Sends a recorded voice note (type 3) of the given length in seconds.
	 */
	public static Message getMessage(String voiceFile, int type, int seconds) {
		if (type == 3 && voiceFile != null && new File(voiceFile).exists()) {
			return getConversation().sendVoice(voiceFile, seconds);
		}
		return null;
	}

	/**
	 * Starts recording a voice note and returns the file it is written to.
	 */
	public static synchronized String getSessionId() {
		release();
		File dir = new File(Environment.getExternalStorageDirectory(), "talktalk");
		dir.mkdirs();
		String file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			AppLog.error("voice recording failed: " + e);
			release();
		}
		return file;
	}

	/**
	 * Stops the voice recording, if one runs.
	 */
	public static synchronized void release() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				AppLog.error("voice recording stop failed: " + e);
			}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Tells the peer that the user is typing.
	 */
	public static void flush() {
		getConversation().sendComposing();
	}

	public static int getNotificationId() {
		return (int) getConversation().getKeyId();
	}

	public static synchronized int getPendingCount() {
		return history.size();
	}

	public static synchronized List<Message> getHistory() {
		return history;
	}

	/**
	 * The given messages are now shown, so they are no longer pending.
	 */
	public static synchronized void markLoaded(List<Message> messages) {
		history = new ArrayList<Message>(history);
		history.removeAll(messages);
	}

	/**
	 * Keeps the conversation's messages that are older than the loaded ones.
	 */
	public static synchronized void storeMessages(List<Message> loaded) {
		history = new ArrayList<Message>();
		if (loaded == null) {
			return;
		}
		List all = getConversation().getMessageList(0);
		if (all != null && all.size() > loaded.size()) {
			history.addAll(all.subList(0, all.size() - loaded.size()));
		}
	}
}
