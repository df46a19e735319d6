/*
 * Represents an image sent or received as a file message, adding decoding and resending to the
 * file message behaviour it inherits. reSend picks a one-to-one or a group transfer from the chat
 * type. For a group it first looks up the group's name and file record through the message tables,
 * then hands the file to the Messaging instance.
 */
package com.huawei.rcs.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.sci.SciLog;

/**
 * Image message representation
 */
public class ImageMessage extends FileMessage {

    /**
     * The serial version UID
     */
    private static final long serialVersionUID = -1412827500101333819L;

    private static final String TAG = "IM_ImageMessage";

    /**
     * Creates a new image message; the file name is replaced by imageName when it is not empty.
     */
    protected ImageMessage(long msgId, boolean isOutgoing, PeerInfo peer, String imagePath, String previewFilePath,
            String imageName,int type) {
        // The constant 5 and the given type are passed to FileMessage unchanged.
        super(msgId, isOutgoing, peer, imagePath, previewFilePath, 5, type);
        if (!TextUtils.isEmpty(imageName)) {
            setFileName(imageName);
        }
    }

    /**
     * Equality and hashing both defer to FileMessage, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    public Bitmap getImage() {
        // Decodes whatever path getFileName holds, which is imageName when the constructor
        // received a non-empty one. BitmapFactory returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(getFileName());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void reSend(Context context) {
        // 32: the message is still being sent
        if (getStatus() == 32) {
            SciLog.logApi(TAG, "reSend now is progressing, so return.");
            return;
        }

        long messageId = getMsgId();
        Messaging api = Messaging.getInstance();
        // The message is not resent if its id is not positive or if no Messaging instance exists.
        if (messageId > 0 && api != null) {
            // A true result from checkShareFileError stops the resend before any transfer starts.
            if (MessagingApi.checkShareFileError(getFileName(), false)) {
                return;
            }
            switch (getChatType()) {
                case 1:
                    api.transferImageFile(getPeer().getNumber(), getFileName(), messageId, getPreviewfile(), getServiceKind(),
                            null);
                    break;
                case 2:
                    // Finds the group name by mapping the message id to its group thread id, and
                    // that thread id to the chat group name.
                    String chatName = GroupChatTable.getChatGroupNameByThreadId(
                            context, GroupMessageTable.getGroupThreadIdByMsgId(context,
                                    messageId));

                    long recordId = MessageTable.queryFileRecordIdByMsgId(Long
                            .toString(messageId), 2);

                    // If no group name is found, the resend is dropped without notice. Chat types
                    // other than 1 and 2 also do nothing.
                    if (chatName != null) {
                        api.transferGroupImageFile(chatName, getFileName(), recordId,
                                getPreviewfile());
                    }
                    break;
                default:
                    break;
            }

        }
    }

}
