package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.logger.Logger;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the SMS, group-message, SMS-ext and file-transfer providers.
 * mContentResolver must be assigned before most of these methods run. Only
 * markAllSendingGroupMessageStatusAsFailed checks it for null.
 */
public class MessageTable {
    private static final String TAG;
    static ContentResolver mContentResolver;
    private static Logger logger;

    static {
        TAG = "IM_" + MessageTable.class.getSimpleName();
        logger = Logger.getLogger(TAG);
    }

    protected static int getUnreadMessagesCount(long conversationId) {
        Cursor cursor = null;
        int nUnReadCount = 0;
        try {
            // COUNT(1) returns a single row. Any exception is logged and gives 0, so 0 means
            // either no unread messages or a failed query.
            cursor = mContentResolver.query(SmsTable.Sms.CONTENT_URI, new String[]{"COUNT(1)"}, "read=0 and thread_id =" + conversationId, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                nUnReadCount = cursor.getInt(0);
            } else {
                nUnReadCount = 0;
            }
            return nUnReadCount;
        } catch (Exception e) {
            logger.error("getUnreadMessagesCount exception.");
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null when there is no row, the query throws, or the stored path is empty.
     * VCardEntry.parse runs after the cursor is closed and outside the catch, so its exceptions
     * reach the caller.
     */
    public static VCardEntry getVcardByMessageIdFromExtendedDB(Context context, long messageId, int direction) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        String strPath = null;
        try {
            cursor = FileTransferTable.queryByMessageId(contentResolver, messageId, direction);
            if (cursor != null && cursor.moveToFirst()) {
                // If the column is absent, getColumnIndex returns -1 and getString throws. The
                // catch then leaves strPath null.
                strPath = cursor.getString(cursor.getColumnIndex("file_path"));
            }
        } catch (Exception e) {
            logger.error("getFilePathByMessageIdFromExtendedDB", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(strPath)) {
            return null;
        }
        return VCardEntry.parse(strPath);
    }

    /**
     * Copies the stored body and date into msg. A missing row or a null msg leaves msg unchanged.
     */
    private static void loadMassLocationTextMessage(Message msg, long messageId, boolean bla) {
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(GroupMessageTable.CONTENT_URI, new String[]{"*"}, "_id=" + messageId, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int bodyIdx = cursor.getColumnIndex("body");
                int dateIdx = cursor.getColumnIndex("date");
                String textMessage = cursor.getString(bodyIdx);
                long time = cursor.getLong(dateIdx);
                if (msg != null) {
                    msg.setBody(textMessage);
                    msg.setDateTime(time);
                    // The same stored date is used for both the date-time and the local date-time.
                    msg.setLocalDateTime(time);
                }
            }
        } catch (Exception e) {
            logger.error("loadMassLocationTextMessage", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void loadSingleLocationTextMessage(Message msg, long messageId, boolean bla) {
        Cursor cursor = null;
        try {
            // When bla is true the outbox is queried; otherwise the inbox is.
            cursor = mContentResolver.query(bla ? SmsTable.Sms.Outbox.CONTENT_URI : SmsTable.Sms.Inbox.CONTENT_URI, new String[]{"*"}, "_id=" + messageId, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int bodyIdx = cursor.getColumnIndex("body");
                int dateIdx = cursor.getColumnIndex("date");
                String textMessage = cursor.getString(bodyIdx);
                long time = cursor.getLong(dateIdx);
                if (msg != null) {
                    msg.setBody(textMessage);
                    logger.debug(" loadSingleLocationTextMessage message body:" + textMessage);
                    msg.setDateTime(time);
                    msg.setLocalDateTime(time);
                }
            }
        } catch (Exception e) {
            logger.error("loadSingleLocationTextMessage", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Returns {messageType, direction}.
    protected static int[] mapGroupMsgTypeToMessageType(int groupMsgType) {
        int messageType = 10;
        int direction = 0;
        switch (groupMsgType) {
            case 1:
                messageType = 1;
                break;
            case 3:
                messageType = -1;
                direction = 1;
                break;
            case 4:
                messageType = 1;
                direction = 1;
                break;
            case 30:
                messageType = 16;
                break;
            case 50:
                messageType = 11;
                break;
            case 51:
                messageType = 12;
                break;
            case 52:
                messageType = 13;
                break;
            case 53:
                messageType = 21;
                break;
            case 60:
                messageType = 14;
                break;
            case 61:
                messageType = 15;
                break;
            case 63:
                messageType = 23;
                break;
            case 64:
                messageType = 24;
                break;
            case 65:
                messageType = 27;
                break;
            case 100:
                messageType = 4;
                direction = 1;
                break;
            case 101:
                messageType = 4;
                break;
            case 102:
                messageType = 5;
                direction = 1;
                break;
            case 103:
                messageType = 5;
                break;
            case 104:
                messageType = 6;
                direction = 1;
                break;
            case 105:
                messageType = 6;
                break;
            case 106:
                messageType = 8;
                direction = 1;
                break;
            case 107:
                messageType = 8;
                break;
            case 108:
                messageType = 3;
                direction = 1;
                break;
            case 109:
                messageType = 3;
                break;
            case 110:
                messageType = 7;
                direction = 1;
                break;
            case 111:
                messageType = 7;
                break;
        }
        return new int[]{messageType, direction};
    }

    /**
     * Unknown types give "" rather than null. This is not a full inverse of
     * mapServiceToMessageType: "rcs.file_ext" maps to 25 there, but 25 maps back to "" here.
     */
    protected static String mapMessageTypeToService(int messageType) {
        switch (messageType) {
            case 1:
                return "rcs.im";
            case 2:
                return "rcs.sysim";
            case 3:
                return "rcs.location";
            case 4:
                return "rcs.file";
            case 5:
                return "rcs.image";
            case 6:
                return "rcs.ptt";
            case 7:
                return "rcs.video";
            case 8:
                return "rcs.vcard";
            case 17:
                return "rcs.ipsms";
            case 18:
                return "rcs.im.offline_store";
            case 19:
                return "rcs.im.offline_sms";
            case 20:
                return "rcs.im.force_sms";
            case 26:
                return "rcs.enterprise_bulletin";
            default:
                return "";
        }
    }

    /**
     * Statuses 0 and 5 both give 32. For any other status, transferType 3 gives 2 whatever isSent
     * is. Otherwise the result is 16 for sent and 4 for received.
     */
    protected static int mapMsgEntryStatusToMsgStatus(int status, boolean isSent, int transferType) {
        switch (status) {
            case 0:
                return 32;
            case 1:
                return 16;
            case 2:
                return 8;
            case 3:
                return 0;
            case 4:
                return 64;
            case 5:
                return 32;
            case 6:
                return 4;
            default:
                if (transferType == 3) {
                    return 2;
                }
                int msgStatus = 16;
                if (!isSent) {
                    msgStatus = 4;
                }
                return msgStatus;
        }
    }

    /**
     * Only sms types 3 and 4 override the status; all other types keep msgStatus unchanged.
     */
    protected static int mapMsgStatusBySmsType(int smsType, int msgStatus) {
        switch (smsType) {
            case 3:
                return 2;
            case 4:
                return 32;
            default:
                return msgStatus;
        }
    }

    /**
     * Null, "" and unrecognised services all give 0.
     */
    protected static int mapServiceToMessageType(String service) {
        int messageType = 0;
        if (service == null) {
            return 0;
        }
        if (service.equals("rcs.im")) {
            messageType = 1;
        } else if (service.equals("rcs.im.force_sms")) {
            messageType = 20;
        } else if (service.equals("rcs.im.offline_sms")) {
            messageType = 19;
        } else if (service.equals("rcs.im.offline_store")) {
            messageType = 18;
        } else if (!service.equals("")) {
            if (service.equals("rcs.file")) {
                messageType = 4;
            } else if (service.equals("rcs.image")) {
                messageType = 5;
            } else if (service.equals("rcs.ipsms")) {
                messageType = 17;
            } else if (service.equals("rcs.sysim")) {
                messageType = 2;
            } else if (service.equals("rcs.location")) {
                messageType = 3;
            } else if (service.equals("rcs.ptt")) {
                messageType = 6;
            } else if (service.equals("rcs.video")) {
                messageType = 7;
            } else if (service.equals("rcs.vcard")) {
                messageType = 8;
            } else if (service.equals("rcs.file_ext")) {
                messageType = 25;
            } else if (service.equals("rcs.enterprise_bulletin")) {
                return 26;
            }
        }
        return messageType;
    }

    /**
     * Status 0 depends on direction: 32 when sent, 2 when received. Status 3 gives 16 when sent
     * and 4 when received. Unlisted statuses give 2.
     */
    private static int mapTransferStatusToMsgStatus(int transferStatus, boolean isSent) {
        switch (transferStatus) {
            case 0:
                return !isSent ? 2 : 32;
            case 1:
            case 2:
            case 10:
                return 32;
            case 3:
                return isSent ? 16 : 4;
            case 4:
            case 5:
            case 6:
            case 7:
                return 64;
            case 8:
                return 8;
            case 9:
                return 0;
            default:
                return 2;
        }
    }

    /**
     * Only rows with transfer_status 3 and type 1 for this peer move to 9. String.valueOf on a
     * null peerUri gives the text "null", which is then matched literally.
     */
    protected static boolean markAllFileMessageStatusAsRead(Context context, String peerUri) {
        ContentValues values = new ContentValues(1);
        values.put("transfer_status", Integer.valueOf(9));
        int nUnReadCount = context.getContentResolver().update(FileTransferTable.CONTENT_URI, values, "peer_uri=? AND transfer_status='3' AND type='1'", new String[]{String.valueOf(peerUri)});
        logger.debug("markAllFileMessageStatusAsRead count = " + nUnReadCount);
        return nUnReadCount > 0;
    }

    /**
     * Rows already set to "rcs.im" also match the LIKE pattern and are counted, so true does not
     * prove that any value changed. Any provider exception gives false.
     */
    public static boolean markAllMediaMessageTypeAsIm() {
        int bRet;
        ContentValues values = new ContentValues(1);
        values.put("service_center", "rcs.im");
        try {
            bRet = mContentResolver.update(SmsTable.Sms.CONTENT_URI, values, "service_center LIKE 'rcs.%' AND service_center!='rcs.location'", null);
        } catch (Exception e) {
            LogApi.e(TAG, "markAllMediaMessageTypeAsIm has exception" + e.getMessage());
            return false;
        }
        logger.debug("markAllMediaMessageTypeAsIm count = " + bRet);
        return bRet > 0;
    }

    public static boolean markAllSendingGroupMessageStatusAsFailed() {
        if (mContentResolver == null) {
            return false;
        }
        return GroupMessageTable.markAllSendingMessageStatusAsFailed(mContentResolver);
    }

    /**
     * This changes every row still at type 4, the type that markOutgoingTextMessageStatusAsSending
     * writes, to type 5 with status 64.
     */
    public static boolean markAllSendingMessageStatusAsFailed() {
        ContentValues values = new ContentValues(2);
        values.put("type", Integer.valueOf(5));
        values.put("status", Integer.valueOf(64));
        int bRet = mContentResolver.update(SmsTable.Sms.CONTENT_URI, values, "type=4", null);
        logger.debug("markAllSendingMessageStatusAsFailed count = " + bRet);
        return bRet > 0;
    }

    /**
     * Rows whose service_center is NULL are matched explicitly, because in SQL
     * "service_center!='rcs.ptt'" is not true for NULL and would skip them. Only rcs.ptt rows stay
     * unread. If the first update throws, the retry runs outside the try, so a second failure
     * propagates to the caller.
     */
    public static boolean markAllSysMessageStatusAsRead(Context context, long conversationId) {
        int nUnReadCount = 0;
        Uri uri = SmsTable.Sms.CONTENT_URI;
        String where = "thread_id='" + conversationId + "' AND read='0' AND (service_center IS NULL OR service_center!='rcs.ptt')";
        try {
            ContentValues values1 = new ContentValues(1);
            values1.put("seen", Integer.valueOf(1));
            values1.put("read", Integer.valueOf(1));
            values1.put("status", Integer.valueOf(0));
            nUnReadCount = context.getContentResolver().update(uri, values1, where, null);
        } catch (Exception e) {
            // Retry without the "seen" column
            ContentValues values2 = new ContentValues(1);
            values2.put("read", Integer.valueOf(1));
            values2.put("status", Integer.valueOf(0));
            nUnReadCount = mContentResolver.update(uri, values2, where, null);
            logger.debug("markAllSysMessageStatusAsRead seen exception count = " + nUnReadCount);
        }
        logger.debug("markAllSysMessageStatusAsRead count = " + nUnReadCount);
        return nUnReadCount > 0;
    }

    /**
     * This overload updates only the inbox URI and leaves status alone, unlike the conversationId
     * overload. The thread id comes from getConversationIdByAddress.
     */
    protected static boolean markAllSysMessageStatusAsRead(Context context, String address) {
        int nUnReadCount = 0;
        Uri uri = SmsTable.Sms.Inbox.CONTENT_URI;
        String where = "thread_id='" + getConversationIdByAddress(address) + "' AND read='0'";
        try {
            ContentValues values = new ContentValues(1);
            values.put("read", Integer.valueOf(1));
            values.put("seen", Integer.valueOf(1));
            nUnReadCount = mContentResolver.update(uri, values, where, null);
            logger.debug("markAllSysMessageStatusAsRead count = " + nUnReadCount);
        } catch (Exception e) {
            // Retry without the "seen" column
            ContentValues values1 = new ContentValues(1);
            values1.put("read", Integer.valueOf(1));
            nUnReadCount = mContentResolver.update(uri, values1, where, null);
            logger.debug("markAllSysMessageStatusAsRead seen exception count = " + nUnReadCount);
        }
        return nUnReadCount > 0;
    }

    public static boolean markFileReadyStatusAsFailed() {
        int nUnReadCount = FileTransferTable.updateFileReadyStatusAsFailed(mContentResolver);
        logger.debug("markFileReadyStatusAsFailed count = " + nUnReadCount);
        return nUnReadCount > 0;
    }

    public static boolean markIncomingTextMessageStatusAsRecving(long messageId) {
        // Appending the id addresses a single row, so the count is 0 or 1 and true means that row
        // was updated.
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(1));
        values.put("status", Integer.valueOf(32));
        int bRet = mContentResolver.update(uri, values, null, null);
        logger.debug("markIncomingTextMessageStatusAsRecving count = " + bRet);
        return bRet > 0;
    }

    public static boolean markOutgoingTextMessageStatusAsDelivered(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues cv = new ContentValues(2);
        cv.put("type", Integer.valueOf(2));
        cv.put("status", Integer.valueOf(8));
        // Rows already at status 64 or 0 are left untouched, so a later delivery report cannot
        // overwrite them. If the row is excluded, the count is 0 and the method returns false.
        int bRet = mContentResolver.update(uri, cv, "status not in (64,0)", null);
        logger.debug("markOutgoingTextMessageStatusAsDelivered() msgId:" + messageId + ",count:" + bRet);
        return bRet > 0;
    }

    public static boolean markOutgoingTextMessageStatusAsSending(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues values = new ContentValues(1);
        values.put("type", Integer.valueOf(4));
        values.put("status", Integer.valueOf(32));
        int bRet = mContentResolver.update(uri, values, null, null);
        logger.debug("markOutgoingTextMessageStatusAsSending count = " + bRet);
        return bRet > 0;
    }

    public static boolean markOutgoingTextMessageStatusAsSent(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues cv = new ContentValues(2);
        cv.put("type", Integer.valueOf(2));
        cv.put("status", Integer.valueOf(16));
        // Only status 0 is protected here, so a row at 64 can still be moved to 16.
        int bRet = mContentResolver.update(uri, cv, "status not in (0)", null);
        logger.debug("markOutgoingTextMessageStatusAsSent() msgId:" + messageId + ",count:" + bRet);
        return bRet > 0;
    }

    public static boolean markOutgoingTextMessageStatusAsUndelivered(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues cv = new ContentValues();
        cv.put("type", Integer.valueOf(2));
        cv.put("status", Integer.valueOf(9));
        int bRet = mContentResolver.update(uri, cv, "status not in (64,0)", null);
        logger.debug("markOutgoingTextMessageStatusAsUndelivered() msgId:" + messageId + ",count:" + bRet);
        return bRet > 0;
    }

    /**
     * Only the read flag is set; seen and status are left as they are.
     */
    public static boolean markSingleSystemSmsStatusAsRead(Context context, long smsId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(smsId));
        ContentValues values = new ContentValues(1);
        values.put("read", Integer.valueOf(1));
        int bRet = context.getContentResolver().update(uri, values, null, null);
        logger.debug("markSystemSmsStatusAsRead count = " + bRet);
        return bRet > 0;
    }

    /**
     * Matches on msg_id in the SMS-ext table, not on the SMS _id.
     */
    public static boolean markSmsExtImdnStatusAsRefused(long messageId) {
        String where = "msg_id='" + messageId + "'";
        ContentValues values = new ContentValues(1);
        values.put("status", String.valueOf(2));
        int bRet = mContentResolver.update(SmsExtTable.CONTENT_URI, values, where, null);
        logger.debug("markSmsExtImdnStatusAsRefused count = " + bRet);
        return bRet > 0;
    }

    /**
     * No guard on the current status, so any previous value is overwritten.
     */
    public static boolean markTextMessageStatus(long messageId, int status) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues values = new ContentValues(1);
        values.put("status", Integer.valueOf(status));
        int bRet = mContentResolver.update(uri, values, null, null);
        logger.debug("markTextMessageStatus msgId = " + messageId + " status = " + status + " count = " + bRet);
        return bRet > 0;
    }

    /**
     * Returns "" when no row exists or the query fails. A null address column still comes back as
     * null.
     */
    public static String queryAddress(long messageId) {
        Cursor cursor = null;
        String strAddress = "";
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, messageId);
            if (cursor != null && cursor.moveToFirst()) {
                strAddress = cursor.getString(cursor.getColumnIndex("address"));
            }
        } catch (Exception e) {
            logger.error("queryAddress", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return strAddress;
    }

    /**
     * Only the first grouped row is read, so the list always holds exactly one entry. With no rows
     * or a failed query, that entry has thread id -1 and count 0.
     */
    public static List queryAllMessagesCount(Context context) {
        long conversationId = -1;
        int messageCounts = 0;
        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        List resultList = new ArrayList();
        ConversationEntry conversationEntry = new ConversationEntry(context);
        try {
            // The selection carries a GROUP BY clause
            cursor = cr.query(SmsTable.Sms.CONTENT_URI, new String[]{"thread_id", "COUNT(*)"}, " group by thread_id ", null, " date desc ");
            if (cursor != null && cursor.moveToFirst()) {
                messageCounts = cursor.getInt(1);
                conversationId = cursor.getLong(0);
            }
        } catch (Exception e) {
            logger.error("queryAllMessagesCount", e);
            conversationId = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug(" conversationId = " + conversationId + " messageCounts = " + messageCounts);
        conversationEntry.setThreadId(conversationId);
        conversationEntry.setMessageCount(messageCounts);
        resultList.add(conversationEntry);
        return resultList;
    }
}
