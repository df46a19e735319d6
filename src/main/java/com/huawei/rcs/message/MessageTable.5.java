package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi$BitmapUtils;
import com.huawei.rcs.system.SysApi$FileUtils;
import com.huawei.rcs.utils.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageTable {
    /**
     * The static methods that read these fields instead of taking a Context need them set before
     * they are called.
     */
    static ContentResolver mContentResolver = null;
    static Context mContext = null;
    private static final String TAG = "IM_" + MessageTable.class.getSimpleName();
    private static Logger logger = Logger.getLogger(TAG);
    private static MessageTable instance = null;
    /**
     * The compressed copy is preferred. The original file is loaded only when the compressed path
     * does not exist. Returns null when neither file exists.
     */
    public static Bitmap getImageFromDb(long messageId, int direction) {
        Bitmap bitmap = null;
        boolean bExist = false;
        //first try the compressed image
        String imageFilePath = getCompressFilePathByMessageIdFromExtDB(MessageTable.mContext, messageId, direction);
        //check image is exist 
        bExist = SysApi$FileUtils.isFileExist(imageFilePath);
        logger.debug("getImageFromDb() compressFilePath = " + imageFilePath + " messageId = " + messageId + "　bExist = " + bExist);
        //if compressPath not exist  , load from originalPath 
        if(!bExist ){
            //use original file path to load image 
            imageFilePath = getFilePathByMessageIdFromExtendedDB(mContext, messageId, direction);
            bExist = SysApi$FileUtils.isFileExist(imageFilePath);
            logger.debug("getImageFromDb() imageFilePath = " + imageFilePath + "　bExist = " + bExist);

        }
        if(true == bExist){
            bitmap= SysApi$BitmapUtils.createBitMap(MessageTable.mContext, imageFilePath);
        }
        return bitmap;
    }
    public static MessageTable getInstance() {
        // Returns whatever the static field currently holds, which can be null.
        return instance;
    }
    private static List getLocationMessage(Context context, String address, int msgBox, int limit) {
        Cursor cursor = null;
        List locationMessageList = new ArrayList();

        String serviceType = mapMessageTypeToService(msgBox);
        String selection = "thread_id='" + getConversationIdByAddress(address) + "' and service_center='"
                        + serviceType + "'";
        String sortOrder = "date";
        // A limit below 1 reads every row oldest first. Otherwise only the newest rows are
        // fetched, with LIMIT cutting after the DESC sort.
        sortOrder += (limit < 1) ? " ASC" : " DESC LIMIT " + limit;
        try {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = new String[] {"*"};
            cursor = resolver.query(SmsTable$Sms.CONTENT_URI, projection, selection, null, sortOrder);
            // A null cursor returns null rather than an empty list. After an exception the list is
            // returned with whatever was filled before it.
            if (cursor == null) {
                return null;
            }
            
            int count = cursor.getCount();
            if (count > 0) {
                if (limit <= 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < count; i++) {
                        fillMessageListByCursor(locationMessageList, cursor, mapMessageTypeToService(msgBox));
                        cursor.moveToNext();
                    }
                } else {
                    // The cursor is walked from last to first, so the limited result is still
                    // stored oldest first. For example, limit 5 keeps the newest 5 rows, added
                    // from the fifth newest to the newest.
                    cursor.moveToLast();
                    for (int j = 0; j < count; j++) {
                        fillMessageListByCursor(locationMessageList, cursor, mapMessageTypeToService(msgBox));
                        cursor.moveToPrevious();
                    }
                }
            }
        } catch (Exception e) {
            logger.error("getAllMessage", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return locationMessageList;
    }
    
    public static MessageEntry getMessageEntryByMessageId(Context context, long messageId) {
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        // The entry is created before the query, so a non-null entry is always returned. It stays
        // unfilled when no row matches or the query fails.
        MessageEntry messageEntry = new MessageEntry(context);
        logger.debug("getMessageEntryByMessageId message ID: " + messageId);
        String selection = "_id='" + messageId + "'";
        String[] projection = new String[] {"*"};
        try {
            cursor = contentResolver.query(SmsTable$Sms.CONTENT_URI, projection, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    fillSingleMessageByCursor(context, messageEntry, cursor);
                }
            }
        } catch (Exception e) {
            logger.error("getMessageEntryByMessageId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageEntry;
    }
    protected static List getMessageList(long threadId, int contactType, long messageId, int limit,
                    boolean isDesc) {
        // The initial capacity follows the limit, and falls back to 100 when the limit is zero or
        // negative.
        List messageList = new ArrayList(limit > 0 ? limit : 100);
        long startTime = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            // contact type 1 is a single chat, anything else a group chat
            if (contactType == 1) {
                cursor = getMessagesCursor(threadId, messageId, limit, isDesc);
                fillMessageList(messageList, cursor, isDesc);
            } else {
                cursor = getGroupMessagesCursor(threadId, messageId, limit, isDesc);
                fillGroupMessageList(messageList, cursor, isDesc);
                LogApi.d(TAG, "getMessageList() group result size:" + messageList.size() + ",threadId:" + threadId + ",useTime:" + (System.currentTimeMillis() - startTime));
            }
        } catch (Exception e) {
            logger.error("getMessageList() conversationId:" + threadId + ",chatType:" + contactType + ",fromTime:" + messageId + ",limit:" + limit, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("getMessageList() conversationId:" + threadId + ",chatType:" + contactType + ",fromTime:" + messageId + ",limit:" + limit + ",size:" + messageList.size() + ",useTime:" + (System.currentTimeMillis() - startTime));
        return messageList;
    }
    
    private static Cursor getMessagesCursor(long threadId, long messageId, int limit, boolean isDesc) {
        StringBuilder selectionBuilder = new StringBuilder();
        // Rows of type 3 are left out. This is the same type value that the draft query selects.
        selectionBuilder.append("type").append("!='").append(3).append("'");
        String order = getOrderAndSetWhereOfMessages(selectionBuilder, messageId, limit, isDesc);
        return gatherMessagesInCursor(null, threadId, selectionBuilder.toString(), order);
    }
    
    /**
     * The map caches old thread ids against new ones. It is filled only when the old thread has a
     * non-empty address, so such threads are queried again on every call and the method returns
     * null for them.
     */
    private static Long getNewThreadIdByOldId(HashMap map, Long oldThreadId) {
        Long newThreadId = (Long)map.get(oldThreadId);
        if (newThreadId == null) {
            Cursor query = MessageTable.mContentResolver.query(Uri.parse("content://sms"),
                            new String[] {"DISTINCT address"}, "thread_id=" + oldThreadId, null, null);
            // Only the first distinct address of the old thread is used to look up or create the
            // new thread.
            if (query.moveToFirst()) {
                String address = query.getString(0);
                if (!TextUtils.isEmpty((CharSequence)address)) {
                    // This depends on getInstance() returning a non-null instance.
                    newThreadId = MessageTable.getInstance().getOrCreateThreadId(address);
                    map.put(oldThreadId, newThreadId);
                }
            }
            query.close();
        }
        return newThreadId;
    }
    
    public static MessageEntry getNoRecipientDraft(Context context) {
        Cursor cursor = null;
        MessageEntry messageEntry = null;
        try {
            String[] projection = new String[] {"*"};
            cursor = context.getContentResolver().query(SmsTable$Sms$Draft.CONTENT_URI, projection,
                            "(address is null or address = '') and type='3'", null, "date desc");
            logger.debug(" getNoRecipientDraft where = (address is null or address = '') and type='3'");
            if (cursor != null && cursor.moveToFirst()) {
                messageEntry = new MessageEntry(context);
                long index = cursor.getLong(cursor.getColumnIndex("_id"));
                long conversationId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                messageEntry.setId(index);
                messageEntry.setConversationId(conversationId);
                messageEntry.setBody(body);
                logger.debug("getNoRecipientDraft body = " + body);
            }
        } catch (Exception e) {
            logger.error("getNoRecipientDraft exception error.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageEntry;
    }
    
    /**
     * Builds both the id bound and the sort order from the same flags. With messageId 50, limit 20
     * and isDesc true, this gives "_id>=50" ordered "_id ASC LIMIT 20". With isDesc false, it
     * gives "_id<50" ordered "_id DESC LIMIT 20". A negative messageId adds no bound at all.
     */
    private static String getOrderAndSetWhereOfMessages(StringBuilder selectionBuilder,
                    long messageId, int limit, boolean isDesc) {
        if (messageId >= 0L) {
            // When there is no limit, the bound is always ">=", whatever isDesc says. Only a
            // positive limit lets isDesc choose between ">=" and "<".
            boolean isAscRead = limit > 0 ? isDesc : true;
            selectionBuilder.append(" AND ").append("_id");
            selectionBuilder.append(isAscRead ? ">=" : "<");
            selectionBuilder.append(messageId);
        }
        StringBuilder orderBuilder = new StringBuilder(20);
        // A true isDesc yields " ASC" here. Callers pass the same isDesc on to the fill methods,
        // so the two must stay in step.
        orderBuilder.append("_id").append(isDesc ? " ASC" : " DESC");
        if (limit > 0) {
            orderBuilder.append(" LIMIT ").append(limit);
        }
        return orderBuilder.toString();
    }
    
    public static int getPTTDurationByMessageIdFromExtendedDB(Context context, long messageId, int direction) {
        ContentResolver contentResolver = MessageTable.mContentResolver;
        Cursor cursor = null;
        // Stays 0 when there is no file-transfer row for the message.
        int ptt_duration = 0;
        try {
            cursor = FileTransferTable.queryByMessageId(contentResolver, messageId, direction);
            if (cursor != null && cursor.moveToFirst()) {
                ptt_duration = cursor.getInt(cursor.getColumnIndex("file_duration"));
            }
        } catch (Exception e) {
            logger.error("getPTTDurationByMessageIdFromExtendedDB", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ptt_duration;
    }
    
    public static FileTransferEntry getPictureByMessageIdFromExtDB(Context context, long messageId, int direction) {
        Cursor cursor = null;
        String fileName = null;
        long fileSize = 0L;
        String filePath = null;
        int fileDuration = 0;
        ContentResolver contentResolver = context.getContentResolver();
        FileTransferEntry item = new FileTransferEntry();
        try {
            cursor = FileTransferTable.queryByMessageId(contentResolver, messageId, direction);
            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                fileDuration = cursor.getInt(cursor.getColumnIndex("file_duration"));
            }
        } catch (Exception e) {
            logger.error("getPictureByMessageIdFromExtDB exception: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The item is filled even when no row was found, leaving the name and path null and the
        // size and duration 0. The path is stored as the file content.
        item.setFileName(fileName);
        item.setFilesize(fileSize);
        item.setFileContent(filePath);
        item.setDuration(fileDuration);
        return item;
    }
    
    public static int getReadStatusByMsgId(long msgId) {
        Cursor cursor = null;
        // Defaults to 1, so a missing row or a failed query reports the message as read.
        int isRead = 1;
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);
            if (cursor != null && cursor.moveToFirst()) {
                isRead = cursor.getInt(cursor.getColumnIndex("read"));
            }
        } catch (Exception e) {
            logger.error("getReadStatusByMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.info("getReadStatusByMsgId isRead = " + isRead);
        return isRead;
    }

    public static List getSendNoticeFailedFromSmsExtByThreadId(long conversationId) {
        Cursor cursor = null;
        List entryList = new ArrayList();
        // Only rows with status 1 are gathered, in ascending date order.
        String where = "status=1 and thread_id=" + conversationId;
        try {
            cursor = mContentResolver.query(
                            SmsExtTable.CONTENT_URI,
                            SmsExtTable.DEFAULT_PROJECTION,
                            where,
                            null,
                            "date ASC");
            logger.debug("getSendNoticeFailedFromSmsExtByThreadId conversationId = " + conversationId);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long messageId, threadId;
                    String address, global_id, global_date, instance_id, contributionId;
                    int isRead, needDisplay, status;
                    MessageEntry messageEntry = new MessageEntry(mContext);
                    messageId = cursor.getLong(cursor.getColumnIndex("msg_id"));
                    threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                    address = cursor.getString(cursor.getColumnIndex("address"));
                    global_id = cursor.getString(cursor.getColumnIndex("global_id"));
                    global_date = cursor.getString(cursor.getColumnIndex("date"));
                    isRead = cursor.getInt(cursor.getColumnIndex("read"));
                    // The body column is what gets stored as the instance id.
                    instance_id = cursor.getString(cursor.getColumnIndex("body"));
                    status = cursor.getInt(cursor.getColumnIndex("status"));
                    contributionId = cursor.getString(cursor.getColumnIndex("contribution_id"));
                    // Unlike the other columns, a missing need_display column throws. The
                    // exception is caught below, and the entries gathered before it are returned.
                    needDisplay = cursor.getInt(cursor.getColumnIndexOrThrow("need_display"));
                    
                    logger.debug("gatherUnreadFromSmsExtByThreadId id = " + messageId + " threadid = "
                                    + threadId + " address = " + address + " read = " + isRead
                                    + " status = " + status + " contId = " + contributionId+" iNeedDis = "+needDisplay);
                    messageEntry.setIsRead((isRead == 1));
                    messageEntry.setStatus(status);
                    messageEntry.setConversationId(threadId);
                    messageEntry.setAddress(address);
                    messageEntry.setId(messageId);
                    messageEntry.setGlobalMsgId(global_id);
                    messageEntry.setGlobalDate(global_date);
                    messageEntry.setInstanceId(instance_id);
                    messageEntry.setContributionId(contributionId);
                    messageEntry.setNeedDisplay((1 == needDisplay));

                    //add to result
                    entryList.add(messageEntry);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("getSendNoticeFailedFromSmsExtByThreadId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entryList;
    }

    public static String getServiceTypeMessageId(Context context, String id) {
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        String serviceCenter = null;
        // The id is appended to the content URI as a path segment, so only that one row is
        // queried. Returns null when the row or column is absent.
        Uri uri = Uri.withAppendedPath(SmsTable$Sms.CONTENT_URI, "" + id);
        try {
            cursor = contentResolver.query(uri, new String[] {"service_center"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                serviceCenter = cursor.getString(cursor
                                .getColumnIndex("service_center"));
            }
        } catch (Exception e) {
            logger.error("getServiceTypeMessageId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return serviceCenter;
    }
    
    public static int getSmsTableEntryCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = SmsTable$Sms.queryEntryCount(mContentResolver);
            if (cursor != null && cursor.moveToFirst()) {
                // The count is read from the first column of the first row, and stays 0 on
                // failure.
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            logger.error("getSmsTableEntryCount", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("getFileTransferEntryCount count = " + count);
        return count;
    }
    
    public static List getUnreadFileMessage(Context context, String address) {
        Cursor cursor = null;
        List result = new ArrayList();
        
        // Selects file transfers of type 1 with transfer status 3 in the address's conversation.
        String selection = "thread_id='" + getConversationIdByAddress(address) + "' and type='"
                        + 1 + "' and transfer_status='" + 3 + "'";
        try {
            ContentResolver contentResolver = MessageTable.mContentResolver;
            String[] projection = new String[] {"*"};
            cursor = contentResolver.query(FileTransferTable.CONTENT_URI,
                            projection, selection, null, null);
            // As in getLocationMessage, a null cursor yields null while a failed query yields the
            // list filled so far.
            if (cursor == null) {
                return null;
            }
            
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    fillFileMessageList(result, cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            logger.error("getAllMessage", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
