package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.huawei.rcs.utils.logger.Logger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared by the static helpers and starts out null. Methods using mContentResolver or mContext
 * fail until these fields are assigned.
 */
public class MessageTable {
    static Context mContext = null;

    static ContentResolver mContentResolver = null;
    
    private static Logger logger = Logger.getLogger(MessageTable.TAG);

    /**
     * Copies the cursor's current row only, so the caller must position the cursor first.
     * getColumnIndexOrThrow throws IllegalArgumentException if any listed column is absent from
     * the projection.
     */
    private void fillSingleChatGroupEntry(Cursor cursor, ChatGroupEntry chatGroup) {
        chatGroup.setRecordId(cursor.getLong(cursor
                .getColumnIndexOrThrow("_id")));
        chatGroup.setThreadId(cursor.getLong(cursor
                .getColumnIndexOrThrow("thread_id")));
        chatGroup.setScGroupId(cursor.getLong(cursor
                .getColumnIndexOrThrow("sc_group_id")));
        chatGroup.setName(cursor.getString(cursor
                .getColumnIndexOrThrow("name")));
        chatGroup.setOwnerAddr(cursor.getString(cursor
                .getColumnIndexOrThrow("owner_addr")));
        chatGroup.setMyDispName(cursor.getString(cursor
                .getColumnIndexOrThrow("my_display_name")));
        chatGroup.setChairMan(cursor.getString(cursor
                .getColumnIndexOrThrow("chair_man")));
        chatGroup.setType(cursor.getInt(cursor
                .getColumnIndexOrThrow("type")));
        chatGroup.setStatus(cursor.getInt(cursor
                .getColumnIndexOrThrow("status")));
        chatGroup.setGlobalGroupId(cursor.getString(cursor
                .getColumnIndexOrThrow("global_group_id")));
        chatGroup.setChatUri(cursor.getString(cursor
                .getColumnIndexOrThrow("chat_uri")));
        chatGroup.setSubject(cursor.getString(cursor
                .getColumnIndexOrThrow("subject")));
        chatGroup.setServerSubject(cursor.getString(cursor
                .getColumnIndexOrThrow("server_subject")));
        chatGroup.setIsSavedToContact(cursor.getInt(cursor
                .getColumnIndexOrThrow("is_saved_to_contact")));
        chatGroup.setIsDispInChatList(cursor.getInt(cursor
                .getColumnIndexOrThrow("is_disp_in_chat_list")));
        chatGroup.setConversationId(cursor.getString(cursor
                .getColumnIndexOrThrow("conversation_id")));
        chatGroup.setContributionId(cursor.getString(cursor
                .getColumnIndexOrThrow("contribution_id")));
        chatGroup.setReplyToContributionId(cursor.getString(cursor
                .getColumnIndexOrThrow("reply_to_contribution_id")));
    }

    /**
     * Copies the current row; a missing column throws instead of leaving the field unset.
     */
    private void fillSingleFileTransferEntry(Cursor cursor,
            FileTransferEntry fileTransfer) {
        fileTransfer.setRecordId(cursor.getLong(cursor
                .getColumnIndexOrThrow("_id")));
        fileTransfer.setMessageID(cursor.getLong(cursor
                .getColumnIndexOrThrow("msg_id")));
        fileTransfer.setThreadId(cursor.getLong(cursor
                .getColumnIndexOrThrow("thread_id")));
        fileTransfer.setType(cursor.getInt(cursor
                .getColumnIndexOrThrow("type")));
        fileTransfer.setFileName(cursor.getString(cursor
                .getColumnIndexOrThrow("file_name")));
        fileTransfer.setFilesize(cursor.getLong(cursor
                .getColumnIndexOrThrow("file_size")));
        fileTransfer.setFiletype(cursor.getString(cursor
                .getColumnIndexOrThrow("file_type")));
        // The file_path column is stored through setFileContent.
        fileTransfer.setFileContent(cursor.getString(cursor
                .getColumnIndexOrThrow("file_path")));
        fileTransfer.setCompressPath(cursor.getString(cursor
                .getColumnIndexOrThrow("compress_path")));
        fileTransfer.setDuration(cursor.getInt(cursor
                .getColumnIndexOrThrow("file_duration")));
        fileTransfer.setTransferId(cursor.getLong(cursor
                .getColumnIndexOrThrow("transfer_id")));
        fileTransfer.setGlobalMsgId(cursor.getString(cursor
                .getColumnIndexOrThrow("global_msg_id")));
        fileTransfer.setGlobalDate(cursor.getString(cursor
                .getColumnIndexOrThrow("global_date")));
        fileTransfer.setGlobalTransId(cursor.getString(cursor
                .getColumnIndexOrThrow("global_trans_id")));
        fileTransfer.setStatus(cursor.getInt(cursor
                .getColumnIndexOrThrow("transfer_status")));
        fileTransfer.setProgress(cursor.getLong(cursor
                .getColumnIndexOrThrow("transfer_progress")));
        fileTransfer.setPeerName(cursor.getString(cursor
                .getColumnIndexOrThrow("peer_name")));
        fileTransfer.setPeerUri(cursor.getString(cursor
                .getColumnIndexOrThrow("peer_uri")));
        fileTransfer.setChatType(cursor.getInt(cursor
                .getColumnIndexOrThrow("chat_type")));
        fileTransfer
                .setFileDownloadUrl(cursor.getString(cursor
                        .getColumnIndexOrThrow("file_download_url")));
        fileTransfer.setFileValidity(cursor.getLong(cursor
                .getColumnIndexOrThrow("file_validity")));
        fileTransfer.setTransferType(cursor.getInt(cursor
                .getColumnIndexOrThrow("transfer_type")));
        fileTransfer.setContributionId(cursor.getString(cursor
                .getColumnIndexOrThrow("contribution_id")));
        fileTransfer.setReplyToContId(cursor.getString(cursor
                .getColumnIndexOrThrow("reply_to_contribution_id")));
        fileTransfer.setReplyTo(cursor.getString(cursor
                .getColumnIndexOrThrow("reply_to")));
        fileTransfer.setFilehash(cursor.getString(cursor
                .getColumnIndexOrThrow("file_hash")));
        // Only the value 1 counts as true; 0 or any other value gives false.
        fileTransfer.setNeedDisplay(1 == cursor.getInt(cursor
                .getColumnIndexOrThrow("need_display")));
        fileTransfer.setServiceKind(cursor.getInt(cursor
                .getColumnIndexOrThrow("service_kind")));
    }

    /**
     * Does nothing when the cursor or message is null. Unlike the fill methods above, this uses
     * getColumnIndex, which yields -1 for an absent column instead of throwing here.
     */
    protected static void fillSingleMessageByCursor(Context context,
            MessageEntry message, Cursor c) {
        if (null == c || null == message) {
            return;
        }
        
        message.setId(c.getLong(c.getColumnIndex("_id")));
        message.setConversationId(c.getLong(c
                .getColumnIndex("thread_id")));
        message.setAddress(c.getString(c.getColumnIndex("address")));
        message.setDate(c.getLong(c.getColumnIndex("date")));

        int type = c.getInt(c.getColumnIndex("type"));
        int status = c.getInt(c.getColumnIndex("status"));
        // set type and status
        switch (type) {
        case 1:
            message.setType(1);
            message.setStatus(-1);
            break;
        // No status is set here because the block below always sets it for type 2.
        case 2:
            message.setType(2);
            break;
        case 3:
            message.setType(3);
            message.setStatus(-1);
            break;
        case 4:
            message.setType(2);
            message.setStatus(0);
            break;
        case 5:
            message.setType(2);
            message.setStatus(4);
            break;
        case 6:
            message.setType(2);
            message.setStatus(-1);
            break;
        default:
            message.setType(0);
            message.setStatus(-1);
            break;
        }

        // sent messages take their status from the status column
        if (2 == type) {
            switch (status) {
            case 0:
                message.setStatus(3);
                break;
            case 8:
                message.setStatus(2);
                break;
            case 16:
                message.setStatus(1);
                break;
            case 64:
                message.setStatus(4);
                break;
            default:
                message.setStatus(-1);
                break;
            }
        }

        message.setSubject(c.getString(c.getColumnIndex("subject")));
        message.setBody(c.getString(c.getColumnIndex("body")));

        message.setServiceType(c.getString(c
                .getColumnIndex("service_center")));

        message.setIsRead(c.getInt(c
                .getColumnIndex("read")) == 1);

        message.setHasLocked(c.getInt(c
                .getColumnIndex("locked")) == 1);
    }

    /**
     * A limit below 1 returns the whole conversation oldest first. Otherwise it returns the newest
     * rows, for example limit 20 gives "date DESC LIMIT 20". The limit travels inside the sort
     * order string, so it depends on the provider placing that string in its SQL.
     */
    public static Cursor gatherAllMessagesInCursor(Context context,
            long conversationId, int limit) {
        String order = "date"
                + (limit < 1 ? " ASC" : " DESC LIMIT " + limit);

        // Rows with type 3 are never returned. The caller owns the cursor and must close it.
        return gatherMessagesInCursor(context, conversationId, "type!='3'", order);
    }

    /**
     * Resolves the conversation from the number and returns all its messages, excluding type 3,
     * oldest first.
     */
    public static Cursor gatherAllMessagesInCursorByPhoneNumber(
            Context context, String phoneNumber) {
        String order = "date ASC";

        long conversationId = getConversationIdByAddress(phoneNumber);

        return gatherMessagesInCursor(context, conversationId, "type!='3'", order);
    }

    /**
     * May return null if the provider gives no cursor. Any cursor returned must be closed by the
     * caller.
     */
    private static Cursor gatherMessagesInCursor(Context context,
            long conversationId, String selection, String order) {
        Cursor cursor = null;

        cursor = mContentResolver.query(Uri.withAppendedPath(
                SmsTable.Sms.Conversations.CONTENT_URI,
                String.valueOf(conversationId)), new String[] { "*" },
                selection, null, order);

        return cursor;
    }

    /**
     * Method will gather all unread message in smsExt database
     * 
     * @param conversationId
     *            :thread id
     * @return List<MessageEntry> the list has all unread message
     */
    public static List<MessageEntry> gatherUnreadFromSmsExtByThreadId(long conversationId) {
        List<MessageEntry> messageList = new ArrayList<MessageEntry>();
        Cursor cs = null;
        String selection = "read=0 and thread_id=" + conversationId;
        
        // Uses the static mContext rather than a parameter, so it must already be set.
        ContentResolver contentResolver = mContext.getContentResolver();
        try {
            cs = contentResolver.query(SmsExtTable.CONTENT_URI, SmsExtTable.DEFAULT_PROJECTION,
                    selection, null, "date ASC");
            logger.debug("gatherUnreadFromSmsExtByThreadId conversationId = " + conversationId);
            if (null != cs && cs.moveToFirst()) {
                do {
                    MessageEntry message = new MessageEntry(mContext);
                    long id = cs.getLong(cs.getColumnIndex("msg_id"));
                    long tId = cs.getLong(cs.getColumnIndex("thread_id"));
                    String address = cs.getString(cs.getColumnIndex("address"));
                    String globalId = cs.getString(cs.getColumnIndex("global_id"));
                    String date = cs.getString(cs.getColumnIndex("date"));
                    String serviceType = cs.getString(cs.getColumnIndex("type"));
                    int reading = cs.getInt(cs.getColumnIndex("read"));
                    int status = cs.getInt(cs.getColumnIndex("status"));
                    // Unlike the other columns, a missing need_display column throws. The catch
                    // below then returns only the rows read so far.
                    int iNeedDis = cs.getInt(cs.getColumnIndexOrThrow("need_display"));
                    logger.debug("gatherUnreadFromSmsExtByThreadId id = " + id + " threadid = "
                            + tId + " address = " + address + " read = " + reading + " status = "
                            + status + " iNeedDis = " + iNeedDis);
                    message.setIsRead(reading == 1);
                    message.setStatus(status);
                    message.setConversationId(tId);
                    message.setAddress(address);
                    message.setId(id);
                  
                    message.setGlobalMsgId(globalId);
                    message.setGlobalDate(date);
                    message.setServiceType(serviceType);
                    
                    message.setNeedDisplay(1 == iNeedDis ? true : false);
                    messageList.add(message);
                } while (cs.moveToNext());
            }
        } catch (Exception e) {
            logger.error("gatherUnreadFromSmsExtByThreadId", e);
        } finally {
            if (null != cs) {
                cs.close();
            }
        }

        return messageList;
    }

    /**
     * Returns 0 when the query yields no cursor or no row, or throws.
     */
    public static int getAllFavoriteMessagesCount() {
        int cnt = 0;
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(
                    FavoriteMessageTable.CONTENT_URI,
                    new String[] {
                        "COUNT(1)"
                    },
                    null,
                    null,
                    null);

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    cnt = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            logger.error("getAllMessagesCount", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cnt;
    }

    /**
     * Types 4 and 5 read from the file transfer path and type 3 from the location path. Only other
     * types reach the query below.
     */
    protected static List<MessageEntry> getAllMessage(Context context,
            String address, int msgType, int count) {
        List<MessageEntry> list = new ArrayList<MessageEntry>();
        Cursor cursor = null;
        int total = 0;

        // get file messages from filetransferTable.
        if (5 == msgType || 4 == msgType) {
            list = getFileMessage(context, address, msgType, count);
            return list;
        }

        if (3 == msgType) {
            list = getLocationMessage(context, address, msgType, count);

            return list;
        }

        // A count below 1 reads every row in ascending order. Otherwise the sort is descending and
        // at most count rows are kept.
        String order = "date" + (count < 1 ? " ASC" : " DESC");
        long conversationId = getConversationIdByAddress(address);
        try {
            cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(
                            SmsTable.Sms.Conversations.CONTENT_URI,
                            String.valueOf(conversationId)), new String[] {
                        "*"
                    }, "type!='3'",
                    null, order);

            // This is the only path that returns null; an empty or failed query returns a list.
            if (null == cursor) {
                return null;
            }

            total = cursor.getCount();
            if (total > 0) {
                if (count <= 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < total; i++) {

                        // A msgType outside 0 to 2 still walks every row but adds nothing, giving
                        // an empty list.
                        switch (msgType) {
                        case 0: {
                            fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        case 1:
                        case 2: {
                            fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        case 3: {
                            fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        default:
                        }
                        cursor.moveToNext();
                    }
                } else {
                    int cnt = 0;
                    boolean filled;

                    // walk backwards from the newest message until enough are filled
                    cursor.moveToLast();
                    // Only rows accepted by fillMessageListByCursor count toward the limit.
                    // Rejected rows are skipped without using up the count.
                    for (int i = 0; i < total; i++) {
                        filled = false;

                        switch (msgType) {
                        case 0: {
                            filled = fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        case 1:
                        case 2: {
                            filled = fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        case 3: {
                            filled = fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        default:
                        }

                        if (filled) {
                            if (++cnt >= count) {
                                break;
                            }
                        }

                        cursor.moveToPrevious();
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("getAllMessage", ex);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        logger.debug("getAllMessage  size = " + list.size());
        return list;
    }

    /**
     * Type 2 counts group messages; every other value counts the Sms table.
     */
    public static int getAllMessagesCount(int type) {
        int cnt = 0;
        Cursor cursor = null;

        // Returns 0 if either URI is null, even when only the other table would be queried.
        if (null == SmsTable.Sms.CONTENT_URI || null == GroupMessageTable.CONTENT_URI) {
            return 0;
        }

        try {
            if (type == 2) {
                cursor = mContentResolver.query(
                        GroupMessageTable.CONTENT_URI,
                        new String[] {
                            "COUNT(1)"
                        },
                        null,
                        null,
                        null);
            }
            else {
                cursor = mContentResolver.query(
                        SmsTable.Sms.CONTENT_URI,
                        new String[] {
                            "COUNT(1)"
                        },
                        null,
                        null,
                        null);
            }

            if (null != cursor) {
                // COUNT(1) gives a single row, so moveToLast lands on the same row as moveToFirst.
                if (cursor.moveToLast()) {
                    cnt = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            logger.error("getCustomMessagesCount exception.");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cnt;
    }

    /**
     * Counts every row in the thread; the sort order has no effect on a COUNT result. Returns 0 on
     * error or when there is no cursor.
     */
    protected static int getAllMessagesCount(Context context, long conversationId) {
        int cnt = 0;
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(
                    SmsTable.Sms.CONTENT_URI,
                    new String[] {
                        "COUNT(1)"
                    },
                    " thread_id = " + conversationId,
                    null,
                    " date desc ");

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    cnt = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            logger.error("getAllMessagesCount", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cnt;
    }

    /**
     * Type 1 counts SmsExt rows whose service_kind is 0 or 2. Any other value counts group rows
     * whose type is in the fixed list. Types such as 9, 11 to 16 and 21 to 24 are left out of that
     * list.
     */
    public static int getBackupMessagesCount(int type) {
        int cnt = 0;
        Cursor cursor = null;

        if (null == SmsExtTable.CONTENT_URI || null == GroupMessageTable.CONTENT_URI) {
            return 0;
        }

        try {
            if (type == 1) {
                cursor = mContentResolver.query(
                        SmsExtTable.CONTENT_URI,
                        new String[] {
                            "COUNT(1)"
                        },
                        "service_kind = 0 OR service_kind = 2",
                        null,
                        null);
            }
            else {
                cursor = mContentResolver.query(
                        GroupMessageTable.CONTENT_URI,
                        new String[] {
                            "COUNT(1)"
                        },
                        "type = 0 OR type = 1 OR type = 2 OR type = 3 OR type = 4 OR type = 5 OR type = 6 OR type = 7 OR type = 8 OR type = 10 OR type = 17 OR type = 18 OR type = 19 OR type = 20 OR type = 25",
                                null,
                                null);
            }

            // Errors, a null cursor and an empty result all give 0.
            if (null != cursor) {
                if (cursor.moveToLast()) {
                    cnt = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            logger.error("getBackupMessagesCount exception.");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cnt;
    }

    /**
     * Returns null when no row matches or the query fails.
     */
    public static String getBodyByMessageId(Context context, String messageId) {
        Cursor cursor = null;
        ContentResolver resolver;
        Uri uri;
        String body = null;

        resolver = context.getContentResolver();
        // Concatenating with "" turns a null messageId into the path segment "null" instead of
        // throwing.
        uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, "" + messageId);
        try {
            // A null projection returns every column; their names are logged before the body is
            // read.
            cursor = resolver.query(uri, null, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                	logger.debug(Arrays.toString(cursor.getColumnNames()));
                    body = cursor.getString(cursor.getColumnIndex("body"));
                }
            }
        } catch (Exception e) {
            logger.error("getBodyByMessageId", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return body;
    }
}
