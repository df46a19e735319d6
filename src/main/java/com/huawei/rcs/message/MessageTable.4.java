package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.logger.Logger;
import java.util.ArrayList;
import java.util.List;

/**
 * Every static method here depends on mContext or mContentResolver having been assigned before it
 * is called. Some methods take a Context argument and get their resolver from it instead.
 */
public class MessageTable {
    private static final String TAG = "IM_" + MessageTable.class.getSimpleName();

    static Context mContext;
    static ContentResolver mContentResolver;

    private static String MESSAGE_CONTENT_TYPE_FILE = null;

    private static String MESSAGE_CONTENT_TYPE_IMAGE = null;

    private static String MESSAGE_CONTENT_TYPE_PTT = null;

    private static String MESSAGE_CONTENT_TYPE_VCARD = null;

    private static String MESSAGE_CONTENT_TYPE_VIDEO = null;


    private static Logger logger = Logger.getLogger(TAG);

    /**
     * 从扩展表中取压缩路径
     */
    public static String getCompressFilePathByMessageIdFromExtDB(Context context,
            long messageID, int chatType)
    {
        // Returns the compress_path of the first matching transfer row. It is null when there is
        // no row or the query fails.
        String compressPath = null;
        ContentResolver resolver = mContentResolver;
        Cursor compressPathCursor = null;
        try
        {
            compressPathCursor = FileTransferTable.queryByMessageId(resolver, messageID,
                    chatType);
            if (compressPathCursor != null && compressPathCursor.moveToFirst())
            {
                compressPath = compressPathCursor
                        .getString(compressPathCursor
                                .getColumnIndex("compress_path"));
            }
        }
        catch (Exception e)
        {
            logger.error("getCompressFilePathByMessageIdFromExtDB", e);
        }
        // The close sits after the catch rather than in a finally. It is still reached on normal
        // completion and after any caught Exception.
        if (compressPathCursor != null)
        {
            compressPathCursor.close();
        }

        return compressPath;
    }

    /**
     * 根据手机号查询线程id
     */
    protected static long getConversationIdByAddress(String phoneNumber)
    {
        // Return values: 0 for a null or empty number, with no query made. -1 when no row matches,
        // when the fuzzy check rejects the row, or when the query throws. Otherwise the thread_id
        // of the first matching row.
        long theadId = -1;
        ContentResolver resolver = mContentResolver;

        if (phoneNumber == null || TextUtils.isEmpty(phoneNumber))
        {
            return 0;
        }
        String number = adjustNumber(phoneNumber);
        boolean fuzzy = false;
        final StringBuilder whereBuilder = new StringBuilder();
        String[] selectionArgs;
        // Numbers shorter than getMaxUriLenForCmp() need an exact match on the adjusted number.
        // Longer ones match any address that contains the getOnlyUri part.
        if (number.length() >= SysApi.PhoneUtils.getMaxUriLenForCmp())
        {
            fuzzy = true;
            // 号码较长时按URI部分做模糊匹配
            whereBuilder.append("address").append(" LIKE ?").append(" and ").append("thread_id")
                    .append(" not in (select _id from threads where type = ")
                    .append(1 + ")");
            selectionArgs = new String[] { "%" + SysApi.PhoneUtils.getOnlyUri(number) + "%" };
        }
        else
        {
            // Both branches skip messages whose thread has type 1 in the threads table. Only the
            // address goes through selectionArgs; the type is written into the SQL text.
            whereBuilder.append("address").append(" = ?")
                    .append(" and ").append("thread_id")
                    .append(" not in (select _id from threads where type = ")
                    .append(1 + ")");
            selectionArgs = new String[] { number };
        }
        Cursor threadCursor = null;
        try
        {
            threadCursor = resolver.query(SmsTable.Sms.CONTENT_URI, null, whereBuilder.toString(),
                    selectionArgs, null);
            if (threadCursor != null && threadCursor.moveToFirst())
            {
                // Only the first row is examined. The fuzzy check below tests the stored address
                // against the caller's unadjusted phoneNumber, not against the adjusted number. An
                // address containing "@" passes without that test.
                theadId = threadCursor.getLong(threadCursor
                        .getColumnIndex("thread_id"));
                String tmpNumber = threadCursor.getString(threadCursor
                        .getColumnIndex("address"));
                logger.debug("MessageTable getConversationIdByAddress address ="
                      +  tmpNumber + " theadId = " + theadId);
                // 模糊匹配到的号码须以原号码结尾，否则视为匹配错误
                if (fuzzy && null != tmpNumber && !tmpNumber.contains("@") && !tmpNumber.endsWith(phoneNumber)) {
                	logger.debug("MessageTable getConversationIdByAddress fuzzy matching error");
                    theadId = -1;
                }
            }
            else
            {
                theadId = -1;
            }
        }
        catch (Exception e)
        {
            logger.error("getConversationIdByAddress exception.");
        }
        if (threadCursor != null)
        {
            threadCursor.close();
        }
        return theadId;
    }

    /**
     * 根据消息id查询线程id.
     */
    public static long getConversationIdByMessageId(long messageId)
    {
        // Returns 0 when the message is not found or the query fails, unlike the -1 from
        // getConversationIdByAddress.
        long theadId = 0;
        ContentResolver resolver = mContext.getContentResolver();
        Uri uriSms = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, "" + messageId);
        Cursor threadCursor = null;
        try
        {
            threadCursor = resolver.query(uriSms, null, null, null, null);
            if (threadCursor != null && threadCursor.moveToFirst())
            {
                theadId = threadCursor.getLong(threadCursor
                        .getColumnIndex("thread_id"));
            }
        }
        catch (Exception e)
        {
            logger.error("getConversationIdByMessageId", e);
        }
        finally
        {
            if (threadCursor != null)
            {
                threadCursor.close();
            }
        }
        return theadId;
    }

    /**
     * 获取自定义分类消息机器人文件夹未读信息数量.
     */
    protected static int getCustomMessagesUnreadCount(long theadId, String collector_id)
    {
        Cursor threadCursor = null;
        int size = 0;
        try
        {
            ContentResolver resolver = mContentResolver;
            // COUNT(1) yields one row whose column 0 is the count. The arguments are, in order:
            // read = 0, the thread id, and collector_id compared against service_center.
            String[] projection = new String[] { "COUNT(1)"};
            String[] selectionArgs = new String[] { String.valueOf(0),
                    String.valueOf(theadId), collector_id};
            threadCursor = resolver.query(SmsTable.Sms.CONTENT_URI, projection,
                    "read = ? AND thread_id = ? AND service_center = ?", selectionArgs, null);
            if (threadCursor != null && threadCursor.moveToFirst())
            {
                size = threadCursor.getInt(0);
            }
        }
        catch (Exception ex)
        {
            logger.error("getCustomMessagesUnreadCount exception.");
        }
        finally
        {
            if (threadCursor != null)
            {
                threadCursor.close();
            }
        }
        return size;
    }

    /**
     * 获取消息时间.
     */
    public static Long getDateTimeByMessageId(Context context, long messageId, int chatType)
    {
        // chatType values other than 1 and 2 return 0 without any query.
        Long dateTime = (long) 0;
        Cursor threadCursor = null;
        ContentResolver resolver = context.getContentResolver();
        try
        {
            // 1: 单聊, 2: 群聊
            if (1 == chatType)
            {
                Uri uriSms = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, "" + messageId);
                threadCursor = resolver.query(uriSms, null, null, null, null);
                if (threadCursor != null && threadCursor.moveToFirst())
                {
                    dateTime = threadCursor.getLong(threadCursor
                            .getColumnIndex("date"));
                }
            }
            else if (2 == chatType)
            {
                dateTime = GroupMessageTable.getGroupDateTimeMessageByMsgId(context, messageId);
            }

        }
        catch (Exception e)
        {
            logger.error("getDateTimeByMessageId", e);
        }
        finally
        {
            if (threadCursor != null)
            {
                threadCursor.close();
            }
        }
        logger.debug("getDateTimeByMessageId dateTime = " + dateTime + " chatType = " + chatType);
        return dateTime;
    }

    protected static TextMessage getDraftByConversationId(long conversationId)
    {
        TextMessage tMsg = null;
        Cursor draftsCursor = null;
        try
        {
            ContentResolver resolver = mContentResolver;
            String[] projection = new String[] { "*"};
            Uri uriSms = Uri.withAppendedPath(SmsTable.Sms.Conversations.CONTENT_URI, ""
                    + conversationId);
            // type 3 为草稿
            draftsCursor = resolver.query(uriSms, projection, "type='3'", null, null);
            // Only the first draft row is used. The returned message gets status 2 and the
            // conversation id. It is null when there is no draft or the query fails.
            if (draftsCursor != null && draftsCursor.moveToFirst())
            {
                long id = draftsCursor.getLong(draftsCursor.getColumnIndex("_id"));
                String body = draftsCursor.getString(draftsCursor
                        .getColumnIndex("body"));
                String address = draftsCursor.getString(draftsCursor
                        .getColumnIndex("address"));
                PeerInfo peerInfo = new PeerInfo(address);
                tMsg = new TextMessage(id, true, peerInfo, "", "", body, 1);
                tMsg.setStatus(2);
                tMsg.setConversationId(conversationId);
                logger.debug(" getDraftByConversationId body = " + body);
            }
        }
        catch (Exception e)
        {
            logger.error("getDraftByConversationId", e);
        }
        finally
        {
            if (draftsCursor != null)
            {
                draftsCursor.close();
            }
        }
        return tMsg;
    }

    protected static TextMessage getDraftByNumber(String number)
    {
        // A null or empty number gives id 0 and an unknown number gives -1. Either value is passed
        // straight on to the draft lookup.
        return getDraftByConversationId(getConversationIdByAddress(number));
    }

    /**
     * 扩展表中获取文件类时长.
     */
    public static int getDurationByMessageIdFromExtendedDB(Context context, long messageID,
            int chatType)
    {
        ContentResolver resolver = context.getContentResolver();

        Cursor durationCursor = null;
        // Returns 0 when there is no matching row or the query fails.
        int fileDuration = 0;
        try
        {
            durationCursor = FileTransferTable.queryByMessageId(resolver, messageID, chatType);
            if (durationCursor != null && durationCursor.moveToFirst())
            {
                fileDuration = durationCursor.getInt(durationCursor
                        .getColumnIndex("file_duration"));
            }
        }
        catch (Exception e)
        {
            logger.error("getDurationByMessageIdFromExtendedDB", e);
        }
        finally
        {
            if (durationCursor != null)
            {
                durationCursor.close();
            }
        }
        return fileDuration;
    }

    // 重要消息标记
    public static List getFavoritMessageList(int favoriteMode){
    	return FavoriteMessageTable.getMessageList(mContext,favoriteMode);
    }
	public static FavoriteMessage getFavoriteMessageEntryByMessageId(long favoriteId) {	
         // A non-positive id returns null without a query.
         if (favoriteId <= 0) {
            return null;
        }
        return FavoriteMessageTable.getFavoriteMessageEntryByMessageId(mContext,favoriteId);
	}


    private static List getFileMessage(Context context, String phoneNumber, int messageType, int mode) 
    {
    	int rows_count = 0;
        Cursor cursor = null;
        List<Message> list = new ArrayList<Message>();
        String mimeType = mapMessageTypeToService(messageType);
	
	    	long threadId = getConversationIdByAddress(phoneNumber);
	        // threadId and mimeType are written straight into the where text. When the number has
	        // no conversation, threadId is 0 or -1 and the query runs with that value.
	        StringBuffer where = new StringBuffer();
	        where.append("thread_id").append("=").append(
	                "'" + threadId + "'").append(" and ").append("file_type").append(
	                "=").append("'" + mimeType + "'");
	        
	        String orderby =  "global_date";
	        if (mode < 1)
	        {
	            //从最旧开始
	            orderby = orderby + " ASC";
	        }
	        else
	        {
	            //以最新开始
	            orderby = orderby + " DESC";
	        }
	        logger.debug("getFileMessage orderby = "  + orderby);
	        try
	        {
	            ContentResolver cr = context.getContentResolver();	
	        	cursor = cr.query(FileTransferTable.CONTENT_URI, 
	        			new String[] { "*"}, 
	        			where.toString(), null, orderby);
	            
	            // A null cursor returns null. An empty result returns an empty list. An exception
	            // part-way through returns the entries already added.
	            if (cursor == null)
	            {
	                return null;
	            }
	            
	            rows_count = cursor.getCount();
	            logger.debug("getFileMessage rows_count = "  + rows_count + " limited = " + mode);

                if (rows_count > 0)
                {
                    // The read direction combines with the sort chosen above. Mode <= 0 walks an
                    // ASC result forward, and mode > 0 walks a DESC result backward from the last
                    // row, so both list global_date oldest first.
                    if (mode <= 0)
                    {
                        // 顺序取结果
                        if (cursor.moveToFirst())
                        {
                            // The loop is bounded by rows_count and also stops when the cursor
                            // cannot move, so it never reads past either end.
                            for (int i = 0; i < rows_count; i++)
                            {
                                Message tmpMsg = fillFileMessageListByCursor(cursor);
                                list.add(tmpMsg);
                                if (!cursor.moveToNext())
                                {
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        // 逆序取结果
                        if (cursor.moveToLast())
                        {
                            for (int i = 0; i < rows_count; i++)
                            {
                                Message tmpMsg = fillFileMessageListByCursor(cursor);
                                list.add(tmpMsg);
                                if (!cursor.moveToPrevious())
                                {
                                    break;
                                }
                            }
                        }
                    }
                }
	        }
	        catch (Exception e)
	        {
	            logger.error("getAllMessage", e);
	        }
	        finally
	        {
	            if (cursor != null)
	            {
	        		cursor.close();
	            }
	        }
	        return list;
    }

    // 根据消息ID取文件路径
    public static String getFilePathByMessageIdFromExtendedDB(Context context, long messageID,
            int chatType)
    {
        // The path is read from the file_name column of the first row. It is null when there is no
        // row.
        String filePath = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor pathCursor = null;
        try
        {
            pathCursor = FileTransferTable.queryByMessageId(resolver, messageID, chatType);
            if (pathCursor != null && pathCursor.moveToFirst())
            {
                filePath = pathCursor.getString(pathCursor
                        .getColumnIndex("file_name"));
            }
        }
        catch (Exception e)
        {
            logger.error("getFilePathByMessageIdFromExtendedDB", e);
        }
        finally
        {
            if (pathCursor != null)
            {
                pathCursor.close();
            }
        }
        return filePath;
    }

    
    /**
     * 获取文件传输记录数.
     */
    public static int getFileTransferEntryCount()
    {
        Cursor fileTransferCursor = null;
        int count = 0;
        try
        {
            fileTransferCursor = FileTransferTable.queryFileRecordCount(mContentResolver);
            // The count is column 0 of the first row; it is 0 when there is no row or on failure.
            if (fileTransferCursor != null && fileTransferCursor.moveToFirst())
            {
                count = fileTransferCursor.getInt(0);
            }
        }
        catch (Exception e)
        {
            logger.error("getFileTransferEntryCount", e);
        }
        finally
        {
            if (fileTransferCursor != null)
            {
                fileTransferCursor.close();
            }
        }
        logger.debug("getFileTransferEntryCount count = " + count);
        return count;
    }

    public static String getFileTransferIddMessageId(long message_id, int chatType)
    {
        String fileTransId = null;
        Cursor fileTransferCursor = null;
        try
        {
            fileTransferCursor = FileTransferTable.queryByMessageId(mContentResolver, message_id,
                    chatType);
            if (fileTransferCursor != null && fileTransferCursor.moveToFirst())
            {
                // getColumnIndexOrThrow makes a missing column throw instead of reading index -1.
                // That exception is caught, and null is returned.
                fileTransId = fileTransferCursor
                        .getString(fileTransferCursor
                                .getColumnIndexOrThrow("global_trans_id"));
            }
        }
        catch (Exception e)
        {
            logger.error("getFileTransferIddMessageId", e);
        }
        finally
        {
            if (fileTransferCursor != null)
            {
                fileTransferCursor.close();
            }
        }
        logger.info("getFileTransferIddMessageId fileTransId = " + fileTransId);
        return fileTransId;
    }

    public static long getFileTransferMsgIdByRecordId(long recordId)
    {
        long messageId = -1;
        ContentResolver cr = mContentResolver;
        Cursor cursor = null;
        try
        {
            cursor = FileTransferTable.queryByRecordId(cr, recordId);
            if (cursor != null && cursor.moveToFirst())
            {
                // msg_id is stored as text and parsed here. A null or non-numeric value throws,
                // the exception is caught, and -1 is returned.
                messageId = Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("msg_id")));
            }
        }
        catch (Exception e)
        {
            logger.error("getFileTransferMsgIdByRecordId", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return messageId;
    }

    public static long getFileTransferMsgIdByRecordId(Context context, long recordId)
    {
        long messageId = -1;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try
        {
            cursor = FileTransferTable.queryByRecordId(cr, recordId);
            if (cursor != null && cursor.moveToFirst())
            {
                // Same parsing rule as the overload above; it differs only in taking the resolver
                // from the given context.
                messageId = Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("msg_id")));
            }
        }
        catch (Exception e)
        {
            logger.error("getFileTransferMsgIdByRecordId", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return messageId;
    }

    protected static int getFileTransferStatusByGlobalTransId(String global_id,
            boolean isCompressPath)
    {
        return FileTransferTable.getFileTransferStatusByGlobalTransId(mContentResolver, global_id,
                isCompressPath);
    }

    public static int getFileTransferStatusByMsgId(long messageId, boolean isCompressPath)
    {
        return FileTransferTable
                .getFileTransferStatusByMsgId(mContentResolver, messageId, isCompressPath);
    }

    /**
     * 根据消息内容获取消息类型
     */
    private String getFileType(String body)
    {
        // The markers are checked in order: File, Image, Voice message, vCard, Video. A body
        // containing several gets the first. A null body, or one with no marker, returns null.
        String type = null;
        if (body == null)
        {
            return type;
        }
        if (body.contains("[File]"))
        {
            type = MESSAGE_CONTENT_TYPE_FILE;
        }
        else if (body.contains("[Image]"))
        {
            type = MESSAGE_CONTENT_TYPE_IMAGE;
        }
        else if (body.contains("[Voice message]"))
        {
            type = MESSAGE_CONTENT_TYPE_PTT;
        }
        else if (body.contains("[vCard]"))
        {
            type = MESSAGE_CONTENT_TYPE_VCARD;
        }
        else if (body.contains("[Video]"))
        {
            type = MESSAGE_CONTENT_TYPE_VIDEO;
        }
        return type;
    }

    protected static List getGroupMessageListExt(String refferedbyUri, long fromTime, int limit,
            boolean isGroupStatistics)
    {
        // Initial capacity is 100 when limit <= 0, otherwise limit; for example, limit 20 gives
        // 20. This only sizes the list and does not cap it. On an exception the rows added so far
        // are still returned.
        List messages = new ArrayList(limit <= 0 ? 100 : limit);
        Cursor cursor = null;
        long start = System.currentTimeMillis();
        try
        {
            cursor = getGroupMessagesCursorByRefUri(refferedbyUri, fromTime, limit,
                    isGroupStatistics);
            fillGroupMessageList(messages, cursor, isGroupStatistics);
            LogApi.d(TAG, "getGroupMessageListExt() group result size:" + messages.size()
                    + ",useTime:" + (System.currentTimeMillis() - start));
        }
        catch (Exception e)
        {
            logger.error("getGroupMessageListExt() ,fromTime:" + fromTime + ",limit:" + limit, e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        logger.debug("getGroupMessageListExt() referredbyUri" + refferedbyUri + ",fromTime:"
                + fromTime + ",limit:" + limit + ",size:" + messages.size() + ",useTime:"
                + (System.currentTimeMillis() - start));
        return messages;
    }

    /**
	 * 按线程id查询群消息
	 */
	private static Cursor getGroupMessagesCursor(long theadId,
			long lastConversationMessageId, int limit, boolean isGroupStatistics) {
		StringBuilder where = new StringBuilder();
		    where.append("thread_id").append("= ?  AND ")
            .append("type")
            .append(" not in(?,?) AND (").append("file_mode")
            .append(" in(?,?,?,?) OR ").append("status")
            .append(" = ?)");

		// The arguments must follow the placeholder order: thread id, the two excluded types 3 and
		// 30, the four file_mode values, then status 6. A new placeholder needs its argument
		// inserted at the same position.
		String[] selectionArgs = new String[] {
				"" + theadId,
				"3",
				"30",
				"0",
				"1",
				"3",
				"2",
				"6" };

		// This call receives the same where builder and runs before the query. Because
		// where.toString() is taken only afterwards, anything it writes into where is included.
		String sortOrder = getOrderAndSetWhereOfMessages(where, lastConversationMessageId, limit,
				isGroupStatistics);
		

		Cursor cursor = null;
		cursor =  mContentResolver.query(GroupMessageTable.CONTENT_URI,
				GroupMessageTable.DEFAULT_PROJECTION, where.toString(),
				selectionArgs, sortOrder);

		return cursor;
	}
	
	private static Cursor getGroupMessagesCursorByRefUri(String refferedbyUri,
            long lastConversationMessageId, int limit, boolean isGroupStatistics)
    {
        StringBuilder where = new StringBuilder();
        where.append("reffered_by_uri").append("= ?  AND ")
                .append("type").append(" not in(?,?) AND (")
                .append("file_mode").append(" in(?,?,?,?) OR ")
                .append("status").append(" = ?)");

        // Same placeholder order as in getGroupMessagesCursor, with reffered_by_uri in the first
        // slot instead of the thread id.
        String[] selectionArgs = new String[] {
                "" + refferedbyUri,
                "3",
                "30",
                "0",
                "1",
                "3",
                "2",
                "6" };

        String sortOrder = getOrderAndSetWhereOfMessages(where, lastConversationMessageId, limit,
                isGroupStatistics);

        Cursor cursor = null;
        cursor = mContentResolver.query(GroupMessageTable.CONTENT_URI,
                GroupMessageTable.DEFAULT_PROJECTION, where.toString(), selectionArgs, sortOrder);

        return cursor;
    }

}
