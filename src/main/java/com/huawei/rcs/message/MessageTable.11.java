package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciLoginUserInfo;

/**
 * Every method goes through the static mContentResolver or mContext, so both must be assigned
 * before any instance is used. The query methods catch the resulting exception, but the mark
 * methods that call update directly do not.
 */
public class MessageTable {
    static ContentResolver mContentResolver;

    static Context mContext;

    private static final String TAG = "IM_" + MessageTable.class.getSimpleName();

    private static Logger logger = Logger.getLogger(TAG);

    /**
     * Counts rows by stepping through the cursor. A null cursor or an exception also gives 0, so 0
     * does not distinguish "no messages" from a failure.
     */
    public int getMsgCount(long threadId) {
        int count = 0;

        Cursor c = null;
        try {
            c = SmsExtTable.queryByThreadId(mContentResolver, threadId);
            if (null != c && c.moveToFirst()) {
                do {
                    count++;
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getMsgCount exception");
        } finally {
            if (null != c)
                c.close();
        }
        return count;
    }

    public long getMsgIdByFileRecordId(long recordId) {
        // -1 means no file transfer row was found for recordId, or the query failed.
        long msgId = -1;
        Cursor c = null;
        try {
            c = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (null != c && c.moveToFirst()) {
                msgId = c.getLong(c.getColumnIndex("msg_id"));
            }
        } catch (Exception e) {
            logger.error("getMsgIdByFileRecordId", e);
        } finally {
            if (null != c) {
                c.close();
            }
        }

        return msgId;
    }

    public long getMsgIdByRecordId(long recordId, int type) {
        // This method reports "not found" as 0, unlike the -1 used by most lookups in this class.
        long msgid = 0;
        Cursor c = null;

        try {
            String[] projection = new String[] {
                "*"
            };

            Uri store;
            // Type 1 reads the SMS store and every other type reads group messages. Only types 1
            // and 2 produce an id, though; any other type still runs the query and returns 0.
            if (1 == type) {
                store = SmsTable.Sms.CONTENT_URI;
            } else {
                store = GroupMessageTable.CONTENT_URI;
            }
            c = mContentResolver.query(store, projection, null, null, null);
            if (c == null) {
                return msgid;
            }

            int counts = c.getCount();
            // recordId is a 1-based position in the provider's default row order, not a row id.
            // For example, recordId 3 over 10 rows moves to the first row and then steps twice. A
            // recordId above the row count leaves msgid at 0.
            if (counts > 0 && recordId <= counts) {
                // step to the recordId-th row (1-based)
                c.moveToFirst();
                for (int i = 1; i < recordId; i++) {
                    c.moveToNext();
                }

                if (type == 1) {
                    msgid = c.getLong(c.getColumnIndexOrThrow("_id"));
                } else if (type == 2) {
                    msgid = c.getLong(c.getColumnIndexOrThrow("_id"));
                } else {
                    msgid = 0;
                }
            }
        } catch (Exception e) {
            logger.error("getMsgIdByRecordId", e);
            // Any failure, such as a missing _id column from getColumnIndexOrThrow, also yields 0.
            msgid = 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        LogApi.d(TAG, "getMsgIdByRecordId  msgid = " + msgid);

        return msgid;
    }

    /**
     * Returns null when there is no current user info. Otherwise it uses the user part of the
     * first associated URI, or the whole URI when that part is empty. With no associated URIs it
     * falls back to the login user name.
     */
    public String getMyAddress() {
        String myAddr = null;
        SciLoginUserInfo scUserInfo = SciCfg.getCurUserInfo();
        if (scUserInfo != null) {
            if (!LoginApi.getAssoUri().isEmpty()) {
                String assouri = (String) LoginApi.getAssoUri().get(0);
                String uri = SciCfg.getUriUserPart(assouri);
                if (TextUtils.isEmpty(uri)) {
                    myAddr = assouri;
                } else {
                    myAddr = uri;
                }

                logger.debug("getMyAddress assouri = " + assouri + "uri = " + myAddr);
            } else {
                if (SysApi.isAutoCreateAccount()) {
                    String number = LoginApi.getMsisdnFromDm();
                    // This writes into the info object returned by getCurUserInfo, so the name
                    // logged and returned below is the MSISDN.
                    scUserInfo.userName = number;
                }

                logger.debug("getMyAddress scUserInfo.UserName = " + scUserInfo.userName);
                myAddr = scUserInfo.userName;
            }
        }

        return myAddr;
    }

    /**
     * The adjusted number is used for both the lookup and the creation, so an existing
     * conversation (id > 0) is found under the same form it would be created with.
     */
    public long getOrCreateThreadId(String number) {
        number = adjustNumber(number);
        long threadId = getConversationIdByAddress(number);
        if (threadId > 0) {
            logger.debug("getOrCreateThreadId recipient = " + number + " threadid = " + threadId);
        } else {
            threadId = SmsTable.Threads.getOrCreateThreadId(mContext, number);
        }

        return threadId;
    }

    /**
     * Returns null when the thread has no group chat row or the query fails.
     */
    public String getServerSubjectByThreadId(long threadId) {
        LogApi.d(TAG, "getServerSubjectByThreadId entry");
        Cursor c = null;
        String serverSubject = null;
        try {
            c = GroupChatTable.queryByThreadId(mContentResolver, threadId);
            if (null != c && c.moveToFirst()) {
                LogApi.d(TAG, "getServerSubjectByThreadId in c != null");
                serverSubject = c.getString(c
                        .getColumnIndexOrThrow("server_subject"));
                LogApi.d(TAG, "getServerSubjectByThreadId serverSubject = " + serverSubject);
            }
        } catch (Exception e) {
            logger.error("getServerSubjectByThreadId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return serverSubject;
    }

    /**
     * Defaults to true when there is no row or the query fails. With a row, only need_display == 1
     * keeps it true, and any other value gives false.
     */
    public boolean getSingleChatNeedDispay(long msgId) {
        Cursor cursor = null;
        int isNeed = 0;
        boolean result = true;
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);

            if (cursor != null && cursor.moveToFirst()) {
                isNeed = cursor.getInt(cursor.getColumnIndex("need_display"));
                result = (1 == isNeed) ? true : false;
                logger.info("querySingleChatNeedDispay isNeed = " + isNeed);
            }
        } catch (Exception e) {
            logger.error("querySingleChatNeedDispay", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        logger.info("querySingleChatNeedDispay result = " + result);
        return result;
    }

    /**
     * A group name exists when at least one row matches. Query failures report false, so a name
     * could be treated as free when the lookup merely failed.
     */
    public boolean isGroupNameExist(String groupName) {
        Cursor c = null;
        boolean isExist = false;
        try {
            c = GroupChatTable.queryByGroupName(mContentResolver, groupName);
            if (null != c && c.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
            logger.error("isGroupNameExist", e);
        } finally {
            if (null != c)
                c.close();
        }

        return isExist;
    }
    
    public boolean markAllOutboxSendingGroupMessageStatusAsFailed(long threadId) {
        boolean isSuccess = GroupMessageTable.markAllOutboxSendingMessageStatusAsFailed(
                mContentResolver, threadId);

        return isSuccess;
    }

    public boolean markAllSendingGroupMessageStatusAsFailed(long threadId) {
        boolean isSuccess = GroupMessageTable.markAllSendingMessageStatusAsFailed(mContentResolver, threadId);

        return isSuccess;
    }

    /**
     * True only if at least one group chat row was updated to status 3.
     */
    public boolean markChatGroupStatusAsEnd(long threadId) {
        int count = GroupChatTable.udpateChatGroupStatus(mContentResolver, threadId, 3);

        return (count > 0);
    }

    /**
     * True only if at least one group chat row was updated to status 1.
     */
    public boolean markChatGroupStatusAsReady(long threadId) {
        int count = GroupChatTable.udpateChatGroupStatus(mContentResolver, threadId, 1);

        return (count > 0);
    }

    /**
     * True only if a group message row with msgId was updated.
     */
    public boolean markGroupMessageDataTime(long msgId, long datetime) {
        int count = GroupMessageTable.udpateGroupMessageDateTime(mContentResolver, msgId, datetime);
        logger.debug("markGroupMessageDataTime datetime = " + datetime + " msgId = " + msgId
                + " count = " + count);

        return (count > 0);
    }
    
    public boolean markGroupMessageOprateCode(long msgId, int code) {
        boolean isSuccess = GroupMessageTable.markMessageOprateCode(mContentResolver, msgId, code);

        return isSuccess;
    }

    public boolean markGroupMessageStatus(long msgId, int status) {
        int count = GroupMessageTable.udpateGroupMessageStatus(mContentResolver, msgId, status);
        logger.debug("markGroupMessageStatus status = " + status + " msgId = " + msgId
                + " count = " + count);

        return (count > 0);
    }

    /**
     * This update has no status guard and always sets read = 1 and status = 0 on the addressed
     * row.
     */
    public boolean markIncomingTextMessageAsRead(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));

        final ContentValues values = new ContentValues(1);

        values.put("read", Integer.valueOf(1));
        values.put("status", Integer.valueOf(0));

        int count = mContentResolver.update(uri, values, null, null);
        logger.debug("markIncomingTextMessageAsRead count = " + count);

        return (count > 0);
    }

    public boolean markOutgoingTextMessageStatusAsDisplayed(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));

        final ContentValues values = new ContentValues(2);
        values.put("status", Integer.valueOf(0));
        values.put("read", Integer.valueOf(1));
        values.put("type", Integer.valueOf(2));

        // Only rows whose status is neither 64 nor 0 are touched. This method writes 0 and the
        // failure method below writes 64, so once either has run, neither matches the row again
        // and the call returns false.
        int count = mContentResolver.update(uri, values, "status not in (64,0)", null);

        logger.debug("markOutgoingTextMessageStatusAsDisplayed() msgId:" + messageId + ",count = "
                + count);

        return (count > 0);
    }

    public boolean markOutgoingTextMessageStatusAsFailure(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));

        final ContentValues values = new ContentValues(2);

        values.put("type", Integer.valueOf(5));
        values.put("status", Integer.valueOf(64));

        // Shares the guard with the displayed update above, so a message already at 0 or 64 keeps
        // its state and the call returns false.
        int count = mContentResolver.update(uri, values, "status not in (64,0)", null);

        logger.debug("markOutgoingTextMessageStatusAsFailure() msgId:" + messageId + ",count = "
                + count);

        return (count > 0);
    }
    
    public boolean markSendingGroupMessageStatusAsFailed(long msgId) {
        boolean isSuccess = GroupMessageTable.markSendingMessageStatusAsFailed(mContentResolver, msgId);

        return isSuccess;
    }

    public boolean markSmsExtMessageAsRead(long messageId) {
        // msg_id is compared as a quoted string. Because messageId is a long, the text inside the
        // quotes is only digits and an optional minus sign.
        String where = "msg_id='" + messageId + "'";
        final ContentValues values = new ContentValues(1);

        // Stored as the string "1", matching the string form used by markSmsExtStatusAsSuccess.
        values.put("read", String.valueOf(1));

        int count = mContentResolver.update(SmsExtTable.CONTENT_URI, values, where, null);
        logger.debug("markSmsExtMessageAsRead count = " + count);

        return (count > 0);
    }

    public boolean markSmsExtStatusAsSuccess(long messageId) {
        String where = "msg_id='" + messageId + "'";
        final ContentValues values = new ContentValues(1);
        values.put("status", String.valueOf(0));
        int count = mContentResolver.update(SmsExtTable.CONTENT_URI, values, where, null);
        logger.debug("markSmsExtStatusAsSuccess count = " + count);

        return (count > 0);
    }

    /**
     * isSingle selects the SMS extension table; otherwise the group message table is read. -1 is
     * returned when no row is found or the query fails.
     */
    public int queryBackupId(long msgId, boolean isSingle) {
        int uid = -1;
        Cursor c = null;
        try {
            if (isSingle) {
                c = SmsExtTable.queryByMsgId(mContentResolver, msgId);

                if (c != null && c.moveToFirst()) {
                    uid = c.getInt(c.getColumnIndex("backup_id"));
                }
            } else {
                c = GroupMessageTable.queryByMsgId(mContentResolver, msgId);

                if (c != null && c.moveToFirst()) {
                    uid = c.getInt(c.getColumnIndex("backup_id"));
                }
            }
        } catch (Exception e) {
            logger.error("queryBackupId", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return uid;
    }

    /**
     * -1 means no custom entry matched sentAddress, or the lookup failed.
     */
    public long queryCustomEntry(String sentAddress) {
        long threadid = -1;

        Cursor c = null;
        try {
            c = GroupChatTable.queryCustomEntry(mContentResolver, sentAddress);
            if (null != c && c.moveToFirst()) {
                threadid = c.getLong(c
                        .getColumnIndexOrThrow("thread_id"));
            }
        } catch (Exception e) {
            logger.error("queryCustomEntry", e);
        } finally {
            if (null != c)
                c.close();
        }

        return threadid;
    }

    /**
     * Returns null when no row exists or the query fails. Unlike queryGroupExtInfo, this also
     * fills address.
     */
    public MessageExtInfo queryExtInfo(long msgId) {
        Cursor cursor = null;
        MessageExtInfo info = null;
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);

            if (cursor != null && cursor.moveToFirst()) {
                info = new MessageExtInfo();
                info.address = cursor.getString(cursor.getColumnIndex("address"));
                int hiddent = cursor.getInt(cursor.getColumnIndex("is_hidden"));
                // Any positive is_hidden value counts as hidden, not just 1.
                info.isHidden = (hiddent > 0) ? true : false;
                info.uid = cursor.getInt(cursor.getColumnIndex("backup_id"));
            }

        } catch (Exception e) {
            logger.error("queryExtInfo", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public String queryFileId(long messageId) {
        // An empty string means no row or a failure. A found row returns the file_id value exactly
        // as the cursor gives it.
        String id = "" ;
        Cursor c = null;
        try {

            c = SmsExtTable.queryByMsgId(mContentResolver, messageId);
            if (null != c && c.moveToFirst()) {
                id = c.getString(c.getColumnIndex("file_id"));
            }
        } catch (Exception e) {
            logger.error("queryFileId", e);

        } finally {
            if (null != c)
                c.close();
        }

        return id;
    }

    /**
     * -1 means no row or a failure; otherwise the stored file_status is returned unchanged.
     */
    public int queryFileStatus(long messageId) {
        int id = -1;
        Cursor c = null;
        try {

            c = SmsExtTable.queryByMsgId(mContentResolver, messageId);
            if (null != c && c.moveToFirst()) {
                id = c.getInt(c.getColumnIndex("file_status"));
            }
        } catch (Exception e) {
            logger.error("queryFileStatus", e);
        } finally {
            if (null != c)
                c.close();
        }

        return id;
    }
    
    /**
     * Looks up by file_id instead of message id; -1 again means not found.
     */
    public int queryFileStatusByFileId(String fileId) {
        int id = -1;

        Cursor c = null;
        try {
            c = SmsExtTable.queryByFileId(mContentResolver, fileId);
            if (null != c && c.moveToFirst()) {
                id = c.getInt(c.getColumnIndex("file_status"));
            }
        } catch (Exception e) {
            logger.error("queryFileStatusByFileId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return id;
    }

    public long queryFileTransferId(long recordId) {
        long queryResult = -1;
        Cursor c = null;
        try {
            c = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (null != c && c.moveToFirst()) {
                queryResult = c.getLong(c
                        .getColumnIndex("transfer_id"));
            }
        } catch (Exception e) {
            logger.error("queryFileTransferId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return queryResult;
    }

    /**
     * Reverse of queryFileTransferId: maps a transfer id back to the record _id, or -1.
     */
    public long queryFileTransferRecordId(long transferId) {
        long queryResult = -1;
        Cursor c = null;
        try {
            c = FileTransferTable.queryByTransferId(mContentResolver, transferId);
            if (null != c && c.moveToFirst()) {
                queryResult = c.getLong(c
                        .getColumnIndex("_id"));
            }
        } catch (Exception e) {
            logger.error("queryFileTransferRecordId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return queryResult;
    }

    /**
     * The argument is matched as the global transfer id. The record's _id is returned, or -1.
     */
    public long queryFileTransferRecordId(String fileFullPath) {
        long queryResult = -1;
        Cursor c = null;
        try {
            c = FileTransferTable.queryByGlobalTransId(mContentResolver, fileFullPath);
            if (null != c && c.moveToFirst()) {
                queryResult = c.getLong(c
                        .getColumnIndex("_id"));
            }
        } catch (Exception e) {
            logger.error("queryFileTransferRecordId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return queryResult;
    }
    
    /**
     * Shares its lookup with the overload above but reads transfer_status. -1 is returned when
     * nothing matches.
     */
    public long queryFileTransferStatus(String fileFullPath) {
        long queryResult = -1;
        Cursor c = null;
        try {
            c = FileTransferTable.queryByGlobalTransId(mContentResolver, fileFullPath);
            if (null != c && c.moveToFirst()) {
                queryResult = c.getLong(c
                        .getColumnIndex("transfer_status"));
            }
        } catch (Exception e) {
            logger.error("queryFileTransferStatus", e);
        } finally {
            if (null != c)
                c.close();
        }

        return queryResult;
    }

    public String queryGlobalMsgId(long msgId) {
        // Same convention as queryFileId: an empty string when there is no row or the query fails.
        String gId = "";

        Cursor c = null;
        try {
            c = SmsExtTable.queryByMsgId(mContentResolver, msgId);
            if (null != c && c.moveToFirst()) {
                gId = c.getString(c.getColumnIndex("global_id"));
            }
        } catch (Exception e) {
            logger.error("queryGlobalMsgId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return gId;
    }

    /**
     * address is never set here; only isHidden and uid come from the group message row.
     */
    public MessageExtInfo queryGroupExtInfo(long msgId) {
        Cursor cursor = null;
        MessageExtInfo info = null;
        try {
            cursor = GroupMessageTable.queryByMsgId(mContentResolver, msgId);

            if (cursor != null && cursor.moveToFirst()) {
                info = new MessageExtInfo();
                int hiddent = cursor.getInt(cursor
                        .getColumnIndex("is_hidden"));
                info.isHidden = (hiddent > 0) ? true : false;
                info.uid = cursor.getInt(cursor
                        .getColumnIndex("backup_id"));
            }

        } catch (Exception e) {
            logger.error("queryGroupExtInfo", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }
}
