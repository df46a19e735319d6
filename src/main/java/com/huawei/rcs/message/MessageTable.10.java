package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.utils.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lookups over the file transfer, SMS and group message tables through the shared content
 * resolver. Most methods catch and log query failures and return null instead of throwing.
 */
public class MessageTable {

    private static Logger logger = Logger.getLogger(MessageTable.TAG);

    /**
     * Both statics are shared by all instances and must be set before any lookup runs. Every
     * method reads them.
     */
    static Context mContext;
    static ContentResolver mContentResolver;

    public FileTransferEntry getFileMessageByGlobalTransId(String globalTransId) {
        Cursor cursor = null;
        FileTransferEntry fileTransfer = null;
        logger.debug("getFileMessageByGlobalTransId() globalTransId = " + globalTransId);
        try {
            cursor = FileTransferTable.queryByGlobalTransId(mContentResolver, globalTransId);
            // Only the first matching row is used. The result stays null when nothing matches or
            // the query throws.
            if (cursor != null && cursor.moveToFirst()) {
                fileTransfer = new FileTransferEntry();
                fillSingleFileTransferEntry(cursor, fileTransfer);
            }
        } catch (Exception e) {
            logger.error("getFileMessageByGlobalTransId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return fileTransfer;
    }

    public FileMessage getFileMessageByMessageId(long msgId, int chatType) {

        Cursor cursor = null;
        // At most one row is added, because only the first match is used.
        List<Message> messageList = new ArrayList<Message>(2);
        FileMessage fileMsg = null;
        logger.debug("getFileMessageByMessageId() msgId = " + msgId + ",chatType:" + chatType);
        try {
            cursor = FileTransferTable.queryByMessageId(mContentResolver, msgId, chatType);

            if (cursor != null && cursor.moveToFirst()) {

                messageList.add(fillFileMessageListByCursor(cursor));

            } else {
                logger.debug("queryByMessageId is not exist");
            }
        } catch (Exception e) {
            logger.error("getFileMessageByMessageId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!messageList.isEmpty()) {
            // The cast is outside the try, so a row that does not fill as a FileMessage throws
            // ClassCastException to the caller.
            fileMsg = (FileMessage) messageList.get(0);

        }
        return fileMsg;
    }

    protected FileMessage getFileMessageByRecordId(long recordId) {

        Cursor cursor = null;
        List<Message> messageList = new ArrayList<Message>(2);
        FileMessage fileMsg = null;
        try {
            cursor = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    messageList.add(fillFileMessageListByCursor(cursor));
                }
            }
        } catch (Exception e) {
            logger.error("getFileMessageByRecordId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (!messageList.isEmpty()) {
            // The local date time comes from the message row found by msg_id and chat type, not
            // from the file transfer row. This second lookup runs after the cursor is closed.
            long dateTime = MessageTable.getDateTimeByMessageId(mContext, messageList
                    .get(0).getMsgId(), messageList.get(0).getChatType());
            messageList.get(0).setLocalDateTime(dateTime);
            fileMsg = (FileMessage) messageList.get(0);
        }

        return fileMsg;
    }

    protected FileMessage getFileMessageByTransferId(long transferId) {

        Cursor cursor = null;
        List<Message> messageList = new ArrayList<Message>(2);
        FileMessage fileMsg = null;
        try {
            cursor = FileTransferTable.queryByTransferId(mContentResolver, transferId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    messageList.add(fillFileMessageListByCursor(cursor));
                }
            }
        } catch (Exception e) {
            logger.error("getFileMessageByRecordId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (!messageList.isEmpty()) {
            long dateTime = MessageTable.getDateTimeByMessageId(mContext, messageList
                    .get(0).getMsgId(), messageList.get(0).getChatType());
            messageList.get(0).setLocalDateTime(dateTime);
            fileMsg = (FileMessage) messageList.get(0);
        }

        return fileMsg;
    }

    /**
     * Reads the file transfer row for this record and rebuilds it as a TextMessage with the same
     * id, peer and global ids. Returns null if no row is found or the query fails.
     */
    protected Message getFileMessageToTextMessageByRecordId(long recordId) {
        Cursor cursor = null;
        List<Message> messageList = new ArrayList<Message>();
        try {
            cursor = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (cursor != null && cursor.moveToFirst()) {
                messageList.add(fillFileMessageListByCursor(cursor));
            }
        } catch (Exception e) {
            logger.error("getFileMessageToTextMessageByRecordId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        TextMessage textMessage = null;
        if (!messageList.isEmpty()) {
            logger.debug("getFileMessageToTextMessageByRecordId file message is not empty");
            long messageId = messageList.get(0).getMsgId();
            boolean isSender = messageList.get(0).isSender();
            PeerInfo peer = messageList.get(0).getPeer();
            String globalMsgId = messageList.get(0).getGlobalMsgId();
            String globalMsgTime = messageList.get(0).getGlobalMsgTime();
            int serviceKind = messageList.get(0).getServiceKind();
            int chatType = messageList.get(0).getChatType();
            textMessage = new TextMessage(messageId, isSender, peer,
                    globalMsgId, globalMsgTime, 1, chatType);
            // chat type 1 is a single chat, 2 and 3 are group chats
            switch (chatType) {
                // Chat types other than 1, 2 and 3 load no location content, but the text message
                // is still returned with its date and service kind.
                case 1:
                    loadSingleLocationTextMessage(textMessage, messageId, isSender);
                    break;
                case 2:
                case 3:
                    loadMassLocationTextMessage(textMessage, messageId, isSender);
                    break;
            }
            long dateTime = MessageTable.getDateTimeByMessageId(mContext, messageList
                    .get(0).getMsgId(), messageList.get(0).getChatType());
            textMessage.setLocalDateTime(dateTime);
            // Service kind 7 is kept. Every other value, including 0 or unknown kinds, becomes 6.
            if (serviceKind == 7) {
                textMessage.setServiceKind(7);
            } else {
                textMessage.setServiceKind(6);
            }
        }
        return textMessage;
    }

    public FileTransferEntry getFileTransferEntryByAttachedMessageId(long msgId,
            int chatType) {
        Cursor cursor = null;
        FileTransferEntry fileTransfer = null;
        try {
            cursor = FileTransferTable.queryByMessageId(mContentResolver, msgId, chatType);
            if (cursor != null && cursor.moveToFirst()) {
                fileTransfer = new FileTransferEntry();
                fillSingleFileTransferEntry(cursor, fileTransfer);
            }
        } catch (Exception e) {
            logger.error("getFileTransferEntryByAttachedMessageId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return fileTransfer;
    }

    public FileTransferEntry getFileTransferEntryByGlobalTransId(String globalTransId) {

        Cursor cursor = null;
        FileTransferEntry fileTransfer = null;
        try {
            cursor = FileTransferTable.queryByGlobalTransId(mContentResolver, globalTransId);
            if (cursor != null && cursor.moveToFirst()) {
                fileTransfer = new FileTransferEntry();
                fillSingleFileTransferEntry(cursor, fileTransfer);
            }

        } catch (Exception e) {
            logger.error("getFileTransferEntryByAttachedMessageId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return fileTransfer;

    }

    public FileTransferEntry getFileTransferEntryByMsgId(long fileMsgId,
            int chatType) {
        Cursor cursor = null;
        // The numeric ids are written into the selection as quoted literals. Only the first
        // matching row is read.
        String selection = "msg_id='" + fileMsgId + "' and chat_type='" + chatType + "'";
        FileTransferEntry fileTransfer = null;
        try {
            cursor = mContentResolver.query(FileTransferTable.CONTENT_URI,
                    FileTransferTable.DEFAULT_PROJECTION, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                fileTransfer = new FileTransferEntry();
                fillSingleFileTransferEntry(cursor, fileTransfer);
            }
        } catch (Exception e) {
            logger.error("getFileTransferEntryByRecordId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return fileTransfer;
    }

    public FileTransferEntry getFileTransferEntryByRecordId(long fileRecordId) {
        Cursor cursor = null;
        FileTransferEntry fileTransfer = null;
        try {
            cursor = FileTransferTable.queryByRecordId(mContentResolver, fileRecordId);
            if (cursor != null && cursor.moveToFirst()) {
                fileTransfer = new FileTransferEntry();
                fillSingleFileTransferEntry(cursor, fileTransfer);
            }
        } catch (Exception e) {
            logger.error("getFileTransferEntryByRecordId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return fileTransfer;
    }

    public FileTransferEntry getFileTransferEntryByTransferId(long transferId) {
        Cursor cursor = null;
        FileTransferEntry fileTransfer = null;
        // This lookup has no try/catch, unlike the others, so an exception from the query or from
        // filling the entry reaches the caller.
        cursor = FileTransferTable.queryByTransferId(mContentResolver, transferId);
        if (cursor != null && cursor.moveToFirst()) {
            fileTransfer = new FileTransferEntry();
            fillSingleFileTransferEntry(cursor, fileTransfer);
        }
        if (cursor != null)
            cursor.close();
        return fileTransfer;
    }

    public ChatGroupEntry getGroupChatEntryByThreadId(long threadId) {

        return GroupChatTable.getGroupChatEntryByThreadId(mContext, threadId);
    }

    public HashMap getGroupMemberHashByThreadId(long threadId) {

        return GroupMessageTable
                .getGroupMemberHashByThreadId(mContentResolver, threadId);
    }

    public List getGroupMemberListByThreadId(long threadId, int type) {
        return GroupMessageTable.getGroupMemberListByThreadId(mContext, threadId, type);
    }

    /**
     * Returns whatever GroupMessageTable reports for this message id, unchanged. The value is only
     * logged here.
     */
    public int getGroupServiceKind(long msgId) {
        int serviceKind;
        serviceKind = GroupMessageTable
                .getGroupServiceKindByMsgId(mContentResolver, msgId);
        logger.debug("getGroupServiceKindByMsgId msgId = " + msgId + " serviceKind = "
                + serviceKind);
        return serviceKind;
    }

    public List getImageMessageByRecordId(long threadId, int chatType) {
        Cursor c = null;
        List<ImageMessage> msg = new ArrayList<ImageMessage>();
        try {
            // Only image rows in this thread and chat type that have a positive msg_id and a
            // non-empty compress_path are selected. A null projection returns all columns.
            c = mContentResolver.query(FileTransferTable.CONTENT_URI, null,
                    "file_type = 'rcs.image' AND thread_id = " + threadId
                            + " AND (msg_id IS NOT NULL AND msg_id > 0) AND chat_type = " + chatType
                            + " AND (compress_path IS NOT NULL AND compress_path <> '')", null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    // The cast assumes rows with file_type 'rcs.image' are filled as ImageMessage.
                    // If one fails, the exception is caught below and the rows gathered so far are
                    // still returned.
                    msg.add((ImageMessage) fillFileMessageListByCursor(c));
                } while (c.moveToNext());

            }
        } catch (Exception e) {
            logger.debug("Exception e" + e.toString());
        } finally {
            if (c != null)
                c.close();
        }

        // An empty result gives null, not an empty list, so callers must check for null.
        return msg.isEmpty() ? null : msg;
    }

    public Message getMessageByMessageId(long msgId, int chatType) {
        Cursor cursor = null;
        logger.debug("getMessageByMessageId() msgId = " + msgId + ",chatType:"
                + chatType);
        List<Message> messageList = new ArrayList<Message>(2);
        try {
            Uri uri;
            // chat type 1 is a single chat stored in the SMS table
            if (1 == chatType) {
                // Chat type 1 reads the SMS table and every other value reads the group message
                // table. The fill method below must match the table that was queried.
                uri = SmsTable$Sms.CONTENT_URI;
            } else {
                uri = GroupMessageTable.CONTENT_URI;
            }
            // The selection matches by primary key, so at most one row is expected.
            cursor = mContentResolver.query(uri, new String[] {
                "*"
            }, "_id=" + msgId, null, null);
            if (1 == chatType) {
                fillMessageList(messageList, cursor, false);
            } else {
                fillGroupMessageList(messageList, cursor);
            }

        } catch (Exception e) {
            logger.error("getMessageByMessageId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns null when the row is missing or the query or fill failed.
        return messageList.isEmpty() ? null : messageList.get(0);
    }

}
