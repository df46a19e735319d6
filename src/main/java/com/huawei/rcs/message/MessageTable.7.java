package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.huawei.rcs.imb.ImbGroupChatTable;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.provider.MessageProvider;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MessageTable {

    private static final String TAG = "IM_" + MessageTable.class.getSimpleName();

    static ContentResolver mContentResolver;

    private static Logger logger = Logger.getLogger(TAG);

    public static String queryFileGlobalMsgId(long recordId) {
        Cursor cursor = null;
        String result = "";
        try {
            cursor = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("global_msg_id"));
            }
        } catch(Exception e) {
            logger.error("queryFileGlobalMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static String queryFileGlobalTransferId(long recordId) {
        Cursor cursor = null;
        String globalTransId = "";
        try {
            cursor = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (cursor != null && cursor.moveToFirst()) {
                globalTransId = cursor.getString(cursor.getColumnIndex("global_trans_id"));
            }
        } catch(Exception e) {
            logger.error("queryFileGlobalTransferId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return globalTransId;
    }

    public static long queryFileRecordIdByGlobalMsgId(String globalMsgId, int chatType) {
        Cursor cursor = null;
        long result = -1;
        try {
            cursor = FileTransferTable.queryByGlobalMsgId(mContentResolver, globalMsgId, chatType);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch(Exception e) {
            logger.error("queryFileRecordIdByMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static long queryFileRecordIdByMsgId(String msgId, int chatType) {
        Cursor cursor = null;
        long result = -1;
        try {
            cursor = FileTransferTable.queryByMsgId(mContentResolver, msgId, chatType);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch(Exception e) {
            logger.error("queryFileRecordIdByMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("queryFileRecordIdByMsgId msgId = "+ msgId + " recordId = " + result + " chatType = " + chatType);
        return result;
    }

    public static String queryFileTransIdByGlobalMsgId(String globalMsgId, int chatType) {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = FileTransferTable.queryByGlobalMsgId(mContentResolver, globalMsgId, chatType);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("global_trans_id"));
            }
        } catch(Exception e) {
            logger.error("queryFileTransIdByGlobalMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static String queryGlobalDateTime(long msgId) {
        Cursor cursor = null;
        String result = "";
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("global_date"));
            }
        } catch(Exception e) {
            logger.error("queryGlobalDateTime", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static Message queryGroupMessageExtParambyMsgId(long msgId) {
        Cursor cursor = null;
        Message message = new Message();
        try {
            cursor = GroupMessageTable.queryByMsgId(mContentResolver, msgId);

            if (cursor != null && cursor.moveToFirst()) {
                message.setContributionId(cursor.getString(cursor
                        .getColumnIndex("contribution_id")));
                message.setReplyToContributionId(cursor.getString(cursor
                        .getColumnIndex("reply_to_contribution_id")));
                message.setReplyTo(cursor.getString(cursor
                        .getColumnIndex("reply_to")));
                message.setServiceKind(cursor.getInt(cursor
                        .getColumnIndex("service_kind")));
            }
        } catch (Exception e) {
            logger.error("queryGlobalDateTime", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    public static long queryGroupMsgId(String globalMsgId) {
        Cursor cursor = null;
        long result = -1L;
        try {
            cursor = GroupMessageTable.queryByGlobalMsgId(mContentResolver,
                    globalMsgId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            logger.error("queryGroupMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("queryGroupMsgId result = " + result);
        return result;
    }

    public static String queryInstaneId(long msgId) {
        Cursor cursor = null;
        String result = "";
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("body"));
            }
        } catch(Exception e) {
            logger.error("queryGlobalDateTime", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static String queryInstaneIdByFileId(String fileId) {
        Cursor cursor = null;
        String result = "";
        try {
            cursor = SmsExtTable.queryByFileId(mContentResolver, fileId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("body"));
            }
        } catch(Exception e) {
            logger.error("queryInstaneIdByFileId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static long queryMsgId(String globalMsgId) {
        Cursor cursor = null;
        long result = -1L;
        try {
            cursor = SmsExtTable.queryByGlobalMsgId(mContentResolver, globalMsgId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex("msg_id"));
            }
        } catch(Exception e) {
            logger.error("queryMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("queryMsgId result = " + result);
        return result;
    }

    public static long queryMsgIdByFileId(String fileId) {
        Cursor cursor = null;
        long result = -1L;
        try {
            cursor = SmsExtTable.queryByFileId(mContentResolver, fileId);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex("msg_id");
                if (index >= 0) {
                    result = cursor.getLong(cursor.getColumnIndex("msg_id"));
                }
            }
        } catch(Exception e) {
            logger.error("queryMsgIdByFileId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("queryMsgIdByFielId result = " + result);
        return result;
    }

    public static String queryPeerNameByUri(String uri) {
        String result = "";
        if (!TextUtils.isEmpty(uri)) {
            Cursor cursor = null;
            try {
                cursor = SmsExtTable.queryByUri(mContentResolver, uri);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("peer_name"));
                }
            } catch(Exception e) {
                logger.error("queryPeerNameByUri", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    public static Message querySingleMessageExtParambyMsgId(long msgId) {
        Cursor cursor = null;
        Message message = new Message();
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);
            if (cursor != null && cursor.moveToFirst()) {
                message.setContributionId(cursor.getString(cursor.getColumnIndex("contribution_id")));
                message.setReplyToContributionId(cursor.getString(cursor.getColumnIndex("reply_to_contribution_id")));
                message.setReplyTo(cursor.getString(cursor.getColumnIndex("reply_to")));
                message.setServiceKind(cursor.getInt(cursor.getColumnIndex("service_kind")));
            }
        } catch(Exception e) {
            logger.error("queryGlobalDateTime", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    public static int queryUnreadMessagesCount(Context context, long numberId) {
        int unreadCount = 0;
        Cursor unreadSms = null;
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{"COUNT(*)"};
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.Conversations.CONTENT_URI, String.valueOf(numberId));
        String selection = "read=0";
        try {
            unreadSms = resolver.query(uri, projection, selection, null, null);
            if (unreadSms != null && unreadSms.moveToFirst()) {
                unreadCount = unreadSms.getInt(0);
            }
        } catch (Exception e) {
            logger.error("queryUnreadMessagesCount", e);
        } finally {
            if (unreadSms != null) {
                unreadSms.close();
            }
        }
        return unreadCount;
    }

    public static HashMap queryUnreadMessagesCount(Context context) {
        Cursor unreadSms = null;
        ContentResolver resolver = context.getContentResolver();
        HashMap<Long, Integer> fillMap = new HashMap<Long, Integer>();
        String[] projection = new String[]{"thread_id", "COUNT(*)"};
        // closes the WHERE clause early so that the rows are grouped per thread
        String selection = "read=0) group by(thread_id ";
        try {
            unreadSms = resolver.query(SmsTable.Sms.CONTENT_URI, projection, selection, null, " date desc ");
            if (unreadSms != null && unreadSms.moveToFirst()) {
                do {
                    long threadId = unreadSms.getLong(0);
                    int count = unreadSms.getInt(1);
                    fillMap.put(threadId, count);
                } while (unreadSms.moveToNext());
            }
        } catch (Exception e) {
            logger.error("queryUnreadMessagesCount exception.");
        } finally {
            if (unreadSms != null) {
                unreadSms.close();
            }
        }
        return fillMap;
    }

    public static boolean resetImbGroupThreadId(long oldThreadId, long newThreadId) {
        SciLog.d(TAG, "resetImbGroupThreadId recordId:" + oldThreadId + " newThreadId:" + newThreadId);
        int cnt = ImbGroupChatTable.udpateImbThreadId(mContentResolver, oldThreadId, newThreadId);
        return cnt > 0;
    }

    public static int resumeDB() {
        MessageProvider.resumeDB(mContentResolver);
        return 0;
    }

    protected static List searchGroupMessages(long conversationId,
            String condition, ArrayList consistentNums, Message firstMessage,
            int pageSize) {
        long preTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder(100);
        List<String> argList = new ArrayList<String>();
        builder.append("thread_id").append("= ? AND ");
        argList.add("" + conversationId);
        builder.append("type").append(" in(?,?)");
        argList.add("1");
        argList.add("4");

        if (firstMessage != null) {
           builder.append(" AND ").append("_id").append("< ?");
            argList.add("" + firstMessage.getKeyId());
        }

        String nubmerlength = "strLeng";
        buildGroupSearchWhere(builder, condition, consistentNums,
                nubmerlength, argList);

        String[] projection = new String[GroupMessageTable.DEFAULT_PROJECTION.length + 1];
        System.arraycopy(GroupMessageTable.DEFAULT_PROJECTION, 0,
                projection, 0, GroupMessageTable.DEFAULT_PROJECTION.length);
        projection[projection.length - 1] = "length(address)"
                + " as " + nubmerlength;

        Cursor cursor = mContentResolver.query(
                GroupMessageTable.CONTENT_URI,
                projection,
                builder.toString(),
                argList.toArray(new String[argList.size()]),
                "_id DESC" + " limit " + pageSize);
        List<Message> listGroupMsg = new ArrayList<Message>(pageSize);
        fillGroupMessageList(listGroupMsg, cursor, true);
        cursor.close();
        LogApi.d(TAG, "searchGroupMessages result size:" + listGroupMsg.size() + ",useTime:" + (System.currentTimeMillis() - preTime));
        return listGroupMsg;
    }

    private static Cursor searchTextGroupMessagesInCursor(Context context, String pattern) {
        Cursor cursor = null;
        if (pattern != null) {
            String newPattern = pattern.replace("[", "/[");
            newPattern = newPattern.replace("%", "/%");
            newPattern = newPattern.replace("_", "/_");
            newPattern = newPattern.replace("^", "/^");
            newPattern = newPattern.replace("'", "''");
            pattern = "body LIKE '%" + newPattern + "%' ESCAPE '/' AND (type= '1' or type= '3' or type= '4')";
            cursor = mContentResolver.query(GroupMessageTable.CONTENT_URI, null, pattern, null,
                    "date DESC");
        }
        return cursor;
    }

    public static List searchTextMessagesByCondition(List conversations, HashMap numbers, String condition) {
        List<Conversation> findConversations = new ArrayList<Conversation>();
        if (TextUtils.isEmpty(condition) || conversations == null || conversations.isEmpty()) {
            return findConversations;
        }

        Map<Long, Conversation> groupConversations = new HashMap<Long, Conversation>();
        Map<Long, Conversation> topicConversations = new HashMap<Long, Conversation>();
        String searchCondition = condition.toLowerCase(Locale.getDefault());
        StringBuffer allSearchId = new StringBuffer();
        Set<Map.Entry> entries = numbers.entrySet();
        Map convertNumbers = new HashMap(entries.size() + 1);
        for (Map.Entry entry : entries) {
            convertNumbers.put(SysApi.PhoneUtils
                                .getOnlyUri((String) entry.getKey()),
                                entry.getValue());
        }

        for (Object object : conversations) {
            Conversation temp = (Conversation)object;
            if (temp.isGroup()) {
                GroupConversation groupConversation = (GroupConversation)temp;
                groupConversations.put(((Conversation)temp).getThreadId(),
                        (Conversation)temp);
                if (!TextUtils.isEmpty(groupConversation.getTopic())) {
                    if (groupConversation.getTopic().toLowerCase(Locale.getDefault()).contains(
                            searchCondition)) {
                        topicConversations.put(((Conversation)temp).getThreadId(),
                                (Conversation)temp);
                        findConversations.add((Conversation)temp);
                    }
                }
            } else {
                String number = ((Conversation)temp).getNumber();
                if (number != null && !"".equals(number.trim())) {
                    if (number.contains(condition)) {
                        findConversations.add((Conversation)temp);
                        allSearchId.append(((Conversation)temp).getThreadId()).append("|");
                    } else {
                        final String tempNumber = number.replaceAll(" ", "").replaceAll("-", "");
                        String tempName = (String) convertNumbers.get(SysApi.PhoneUtils.getOnlyUri(tempNumber));

                        if (!TextUtils.isEmpty(tempName)) {
                            tempName = tempName.toLowerCase(Locale.getDefault());
                            if (tempName.contains(searchCondition)) {
                                findConversations.add((Conversation)temp);
                                allSearchId.append(((Conversation)temp).getThreadId()).append("|");
                            }
                        }
                    }
                }
            }
        }

        Cursor items;

        if (conversations.size() > findConversations.size()) {
            items = null;
            try {
                items = searchTextMessagesInCursor(null, condition);
                if (items != null && items.moveToFirst()) {
                    int idxKeyId = items.getColumnIndex("_id");
                    int idxBody = items.getColumnIndex("body");
                    int idxThreadId = items.getColumnIndex("thread_id");
                    do {
                        final long threadId = items.getLong(idxThreadId);
                        // thread ids are stored as "id|" entries; match whole entries only
                        if (("|" + allSearchId.toString()).indexOf("|" + threadId + "|") < 0) {
                            for (Object object : conversations) {
                                Conversation temp = (Conversation)object;
                                if (!temp.isGroup() && temp.getThreadId() == threadId) {
                                    temp.lastMsg.setKeyId(items.getLong(idxKeyId));
                                    temp.lastMsg.setBody(items.getString(idxBody));
                                    findConversations.add(temp);
                                    allSearchId.append(temp.getThreadId()).append("|");
                                    break;
                                }
                            }
                        }
                    } while (items.moveToNext());
                }
            } finally {
                if (items != null) {
                    items.close();
                }
            }
        }

        if (conversations.size() > findConversations.size()) {
            items = null;
            try {
                items = searchTextGroupMessagesInCursor(null, condition);

                if (items != null && items.moveToFirst()) {
                    final int idxThreadId = items.getColumnIndex("thread_id");
                    final int idxBody = items.getColumnIndex("body");
                    final int idIdx = items.getColumnIndex("_id");
                    do {
                        final long id = items.getLong(idIdx);
                        final long threadId = items.getLong(idxThreadId);

                        if (!topicConversations.containsKey(threadId)) {
                            Conversation temp = groupConversations.get(threadId);
                            if (temp != null) {
                                temp.getLastMsg().setKeyId(id);
                                temp.getLastMsg().setBody(items.getString(idxBody));
                                topicConversations.put(threadId, (Conversation)temp);
                                findConversations.add((Conversation)temp);
                            }
                        }
                    } while (items.moveToNext());
                }
            } finally {
                if (items != null) {
                    items.close();
                }
            }
        }

        groupConversations.clear();
        topicConversations.clear();

        if (findConversations.size() > 0) {
            Collections.sort(findConversations, new Comparator<Object>() {
                @Override
                public int compare(final Object lhs, final Object rhs) {
                    Conversation l = (Conversation)lhs;
                    Conversation r = (Conversation)rhs;

                    if (l.hasDraft() || r.hasDraft()) {
                        if (l.isDraftWithName()) {
                            if (r.isDraftWithName()) {
                                if (l.getNumber().equals(r.getNumber())) {
                                    return r.getLastMsg().getId() - l.getLastMsg().getId();
                                }
                                return l.getLastMsg().getNumber().compareTo(r.getLastMsg().getNumber());
                            }
                            return 1;
                        }
                        if (r.isDraftWithName()) {
                            return -1;
                        }
                        return r.getLastMsg().getId() - l.getLastMsg().getId();
                    } else {
                        return r.getLastMsg().getId() - l.getLastMsg().getId();
                    }
                }
            });
        }

        return findConversations;
    }
}
