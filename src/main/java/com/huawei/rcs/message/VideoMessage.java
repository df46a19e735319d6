package com.huawei.rcs.message;

import android.content.Context;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.sci.SciLog;

/**
 * This class is about VideoMessage.
 */
public class VideoMessage extends FileMessage {
    /**
     * generated serial version id.
     */
    private static final long serialVersionUID = 1L;
    /**
     * LOG TAG.
     */
    private static final String TAG = "IM_VideoMessage";

    /**
     * @param msgId
     *            the id of message
     * @param isSend
     *            is send message
     * @param peer
     *            information of peer
     * @param videoFileName
     *            file name of video
     * @param previewFilePath
     *            preview file path
     * @param fileName
     *            filename of send out file
     * @param serviceKind
     *            kind
     */
    protected VideoMessage(long msgId, boolean isSend, PeerInfo peer, 
            String videoFileName, String previewFilePath,
            String fileName, int serviceKind) {
        // 7: video message type
        super(msgId, isSend, peer, videoFileName, previewFilePath,
                7, serviceKind);
        setFileName(fileName);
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
     * Sends the video file again, to the peer or to the group.
     */
    @Override
    public void reSend(Context context) {
        String groupName;
        long fileRecordId;
        // 32: sending is still in progress
        if (getStatus() == 32) {
            SciLog.logApi(TAG, "reSend now is progressing, so return.");
            return;
        }
        long msgId = getMsgId();
        Messaging messaging = Messaging.getInstance();
        // Resend needs a positive message id, a Messaging instance and a file that passes
        // checkShareFileError; if any is missing, the call returns without sending or reporting
        // anything.
        if (msgId > 0 && messaging != null
                && !MessagingApi.checkShareFileError(getFileName(), false)) {
            switch (getChatType()) {
            case 1:
                messaging.transferVideoFile(getPeer().getNumber(),
                        getFileName(), msgId, getPreviewfile(),
                        getServiceKind());
                break;
            case 2:
                // The group name is looked up through the group thread that owns msgId; a null
                // name skips the send silently.
                groupName = GroupChatTable.getChatGroupNameByThreadId(context,
                        GroupMessageTable.getGroupThreadIdByMsgId(context, msgId));
                // The group transfer is keyed by the stored file record id, not by msgId as in the
                // peer branch.
                fileRecordId = MessageTable.queryFileRecordIdByMsgId(
                        Long.toString(msgId), 2);
                if (groupName != null) {
                    messaging.transferGroupVideoFile(groupName,
                            getFileName(), fileRecordId, getPreviewfile());
                }
                break;
            // Any other chat type is ignored.
            default:
                break;
            }
        }
    }
}
