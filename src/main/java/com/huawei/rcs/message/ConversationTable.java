/*
 * Builds the conversation lists shown to the user and deletes conversations. It queries the sms
 * table, the group message table and the custom entry table, and turns each grouped row into a
 * MessageConversation, GroupConversation, MassConversation or CustomConversation.
 * getConversationList(int) gathers single chats, group chats, mass messages and custom entries,
 * sorts them newest first, puts top conversations in front, appends folder-only placeholders and
 * then cuts the list to the limit. Most queries get one row per thread by closing the provider's
 * selection with a parenthesis, or by writing the whole statement into a projection column, then
 * appending GROUP BY and a trailing "--". Most methods use the static resolver
 * MessageTable.mContentResolver, while the Context overloads use the resolver of the given
 * Context.
 */
package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.MessageUtil;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciIm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every member is static, so callers use the class directly and no instance state exists. The list
 * builders are protected, so they are meant to be reached from this package.
 */
public class ConversationTable {
    /**
     * One tag serves both the Logger instance below and the direct LogApi calls, so both log
     * streams can be filtered together.
     */
    private static final String TAG = "IM_ConversationTable";

    /**
     * These aliases name aggregate columns in the projections (count(*) as RowCount, sum(read = 0)
     * as unreadSize) and are then read back with getColumnIndex. Keeping both sides on one
     * constant means a rename cannot make getColumnIndex return -1 for a column the query still
     * produces.
     */
    private static final String C_SIZE = "RowCount";
    private static final String C_UNREAD = "unreadSize";
    private static final String C_MEMBER_SIZE = "memberCount";
    private static final String C_GROUP_STATUS = "groupStatus";

    /** Special device models. */
    public static final String HTC_DESIRE = "HTC Desire";
    /**
     * These model strings are compared with Build.MODEL. HTC_DESIRE and HTC_S510B are tested with
     * case-sensitive equals in fillMessageConversations. The remaining five are tested ignoring
     * case in getSmsTableReadReverseModel.
     */
    public static final String HTC_S510B = "HTC S510b";
    public static final String HTC_ONE_S = "HTC One S";
    public static final String HTC_Z715E = "HTC Z715e";
    public static final String HTC_Z710E = "HTC Z710e";
    public static final String HTC_DESIRE_HD_A9191 = "HTC Desire HD A9191";
    public static final String HTC_S720E = "HTC S720e";

    /**
     * This logger is shared by every static method. It is package-visible, so other classes in the
     * package can write under the same tag.
     */
    static Logger logger = Logger.getLogger(TAG);

    /**
     * A single worker thread means cleanup tasks run one at a time in the order deleteConversation
     * submits them. Cleanups of two deleted threads therefore never overlap.
     */
    private static final ExecutorService DELETE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Deletes the specified conversation.
     * @param context context
     * @param conversationId ID of the conversation to delete.
     * @return the number of deleted rows
     */
    public static int deleteConversation(Context context, long conversationId) {
        // This stays null when the thread has no sms rows or the query fails, and the null is
        // still passed to SciIm.imClearRecord below.
        String number = null;
        ContentResolver contentResovler = MessageTable.mContentResolver;
        // The thread id is written as a quoted literal here, while the delete below uses it
        // unquoted. Both select the rows of the same thread.
        String selectStr = "thread_id='" + conversationId + "'";
        Uri uri = SmsTable.Sms.CONTENT_URI;

        Cursor cursor = null;
        try {
            cursor = contentResovler.query(uri, null, selectStr, null, null);
            // Only the first row the provider returns is read, so the address comes from whichever
            // message of the thread sorts first in the provider's default order.
            if (cursor != null && cursor.moveToFirst()) {
                int addressIndex = cursor.getColumnIndex("address");
                number = cursor.getString(addressIndex);
            }
        } catch (Exception e) {
            logger.error("getAddressByConversationId exception.");
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        // Records for the address are cleared before any sms row is removed. This call runs even
        // when the lookup above found nothing.
        SciIm.imClearRecord(number);

        // Number of deleted records.
        int result = 0;
        try {
            // The returned count covers sms rows only. Extension and file transfer rows are
            // removed later on the executor and are never counted in the result.
            result = contentResovler.delete(SmsTable.Sms.CONTENT_URI, " thread_id = " + conversationId, null);
            // Delete extension messages and file transfer records in the background.
            final long threadId = conversationId;
            // Extension rows are deleted before file transfer rows inside one task, so the two
            // cleanups for a thread are always ordered the same way.
            Runnable runnable = new Runnable() {
                public void run()
                {
                    logger.info("start new thread for delet conversationId = " + threadId);
                    deleteExtensionMessageByConversationId(context, threadId);
                    deleteFileTransferRecordByConversationId(context, threadId);
                    logger.info("over new thread for delet conversationId = " + threadId);
                }
            };
            // All calls share one single-thread executor.
            DELETE_EXECUTOR.submit(runnable);
        } catch (Exception ex) {
            // If the delete throws, the background task is never submitted and the method returns
            // 0.
            logger.error("deleteConversation exception = " + ex);
        }

        logger.debug("Delete conversation, ID = " + conversationId + " (" + result + " rows)");
        // A caller that sees 0 cannot tell an empty thread from a failed delete, because both
        // paths leave result at 0.
        return result;
    }

    /**
     * The deletion goes through MessageTable's shared resolver. The number of removed rows is only
     * logged and not returned.
     */
    static void  deleteExtensionMessageByConversationId(Context context, long threadId)
    {
        int ext = SmsExtTable.deleteByThreadId(MessageTable.mContentResolver, threadId);

        logger.debug("Delete message extension information: conversation Id = " + threadId + ", number of rows = " + ext);
    }
    /**
     * The fixed third argument 1 is forwarded unchanged to FileTransferTable.deleteByThreadId. The
     * number of removed rows is only logged.
     */
    static void deleteFileTransferRecordByConversationId(Context context ,long threadId){
        int ext = FileTransferTable.deleteByThreadId(MessageTable.mContentResolver,threadId, 1);
        logger.debug("Delete file transfer conversation: conversation Id = "+threadId+", number of rows = " + ext);
    }

    /**
     * Delete the specified mass conversation with matching thread ID.
     * @param threadId thread ID of the mass conversation
     * @return whether the deletion succeeded
     */
    protected static boolean deleteMassConversation(long threadId) {
        // The boolean result comes straight from MessageTable's group chat deletion for that
        // thread, covering both group and mass threads stored there.
        return MessageTable.getInstance().deleteGroupChatAllByThreadId(threadId);
    }

    /**
    * Fills the list with custom conversations read from the cursor.
    */
    private static void fillCustomConversation(Cursor cursor, List list) {
      // A null or empty cursor leaves the list unchanged. The cursor is owned and closed by the
      // caller, getCustomCoversationList.
      if (cursor != null && cursor.moveToFirst())
      {
          // Column indexes are looked up once before the loop, so every row must come from the
          // same custom entry query.
          int threadIdIndex = cursor.getColumnIndex("thread_id");
          int nameIndex = cursor.getColumnIndex("name");
          int ownerAddrIndex = cursor.getColumnIndex("owner_addr");
          int timeIndex = cursor.getColumnIndex("date");
          do {
              long threadId = cursor.getLong(threadIdIndex);
              String name = cursor.getString(nameIndex);
              String ownerAddr = cursor.getString(ownerAddrIndex);
              long time = cursor.getLong(timeIndex);

              // Custom conversations carry only owner, name and thread id, with no last message or
              // counts. Their date is still set so the time sort can place them among the other
              // kinds.
              CustomConversation conversation = new CustomConversation(ownerAddr, name, threadId);
              conversation.setTime(time);
              list.add(conversation);

          }while(cursor.moveToNext());
      }
   }

    /**
     * Fills the list with group conversations read from the cursor.
     */
     private static void fillGroupConversation(Cursor cursor, List resultList, HashMap groupInfos) {
         // Each row is one group thread with its latest message and aggregate counts. Rows without
         // a matching entry in groupInfos, or whose chat_type is not 2, are skipped. The rest
         // become GroupConversations whose name, subject, status and flags come from the
         // ChatGroupEntry, not from the message row.
         if (cursor != null && cursor.moveToFirst())
         {
             int idIndex = cursor.getColumnIndex("_id");
             int threadIdIndex = cursor.getColumnIndex("thread_id");
             int numberIndex = cursor.getColumnIndex("address");
             int bodyIndex = cursor.getColumnIndex("body");
             int typeIndex = cursor.getColumnIndex("type");
             int timeIndex = cursor.getColumnIndex("date");
             int statusIndex = cursor.getColumnIndex("status");
             // RowCount and unreadSize exist only because getGroupCoversationList adds count(*)
             // and sum(read = 0) to its projection. Another caller's cursor without them would
             // make these indexes -1.
             int msgCountIndex = cursor.getColumnIndex(C_SIZE);
             int unreadSizeIndex = cursor.getColumnIndex(C_UNREAD);
             int globalIdIndex = cursor.getColumnIndex("global_id");
             int globalTimeIndex = cursor.getColumnIndex("global_date");
             int readIndex = cursor.getColumnIndex("operate_code");
             int chatTypeIndex = cursor.getColumnIndex("chat_type");

             do {
                 long threadId = cursor.getLong(threadIdIndex);
                 // In a do-while loop, continue jumps to the moveToNext test, so a thread without
                 // group info is dropped and the loop moves on to the next row.
                 if (!groupInfos.containsKey(threadId)) {
                  LogApi.d(TAG, "fillGroupConversation() no groupInfo thread:" + threadId);
                  continue;
                 }

                 ChatGroupEntry groupEntry = (ChatGroupEntry) groupInfos.get(threadId);

                 long msgId = cursor.getLong(idIndex);
                 String number = cursor.getString(numberIndex);
                 int msgCount = cursor.getInt(msgCountIndex);
                 int unreadSize = cursor.getInt(unreadSizeIndex);
                 String globalId = cursor.getString(globalIdIndex);
                 String globalTime = cursor.getString(globalTimeIndex);
                 String body = cursor.getString(bodyIndex);
                 int type = cursor.getInt(typeIndex);
                 long time = cursor.getLong(timeIndex);
                 int chatType = cursor.getInt(chatTypeIndex);
                 int status = 0;

                // The returned pair holds the mapped message type at index 0 and the system
                // message type at index 1. A system type of 1 makes the message incoming.
                int[] msgAndSysTypes = MessageTable.mapGroupMsgTypeToMessageType(type);

                 int sysMsgType = msgAndSysTypes[1];
                 int msgType = msgAndSysTypes[0];
                 boolean isIncomming = (sysMsgType == 1);

                 PeerInfo peer = new PeerInfo(number);

                 // The raw row type, not the mapped msgType, is passed in, together with the
                 // direction just derived.
                 status = MessageTable.mapMsgEntryStatusToMsgStatus(
                      cursor.getInt(statusIndex), isIncomming, type);

                 // Fetch message extension information to check out
                 // whether the message has been cancelled.
                 boolean isCanceled = false;

                 int chatTypeTmp = chatType;
                  // 2: group chat
                  if (2 != chatTypeTmp) {
                   LogApi.i(TAG, "fillGroupConversation is not group");
                         continue;
                 }

                  // System messages (type 27) are not counted
                  if ((27 == msgType) && (msgCount > 0)){
                       msgCount--;
                    }
                 // Massage extension information.
                 MessageTable.MessageExtInfo extInfo = MessageTable.getInstance()
                         .queryGroupExtInfo(msgId);
                 if (extInfo != null) {
                     isCanceled = extInfo.isHidden;
                 }

                 Message message = null;
                 // For a type 27 row, no Message is built, so the conversation below is created
                 // with a null last message but still gets its time and number.
                 if (27 != msgType) {
                 // Generate message conversation information
                 message = MessageTable.createMessage(2, msgId, isIncomming,
                         peer, msgType, globalId, threadId);
                 message.setLocalDateTime(time);
                 message.setDateTime(time);
                 message.setGlobalMsgTime(globalTime);

                 // Set the message body
                 message.setBody(body);
                 message.setStatus(status);
                 message.setIsNeedHidden(isCanceled);

                 // An operate_code of 1 is the only value treated as operate read. Any other
                 // value, including a missing 0, leaves the message unread by that flag.
                 int readCode = cursor.getInt(readIndex);
                 boolean isOperateRead = (readCode == 1);
                 // Set whether the message is operate read.
                 MessageTable.setMessageRead(message, isOperateRead);
             }
                 // Generate a new groupchat
                 GroupConversation conversation = new GroupConversation(
                         groupEntry.getName(),
                         groupEntry.getSubject(),
                         groupEntry.getGlobalGroupId(),
                         groupEntry.getChatUri(),
                         message,
                         msgCount,
                         unreadSize,
                         threadId,
                         groupEntry.getStatus(),
                         groupEntry.getIsSavedToContact(),
                         groupEntry.getIsDispInChatList(),
                         groupEntry.getGroupType());
                 //storage group server subject
                 conversation.setServerSubject(groupEntry.getServerSubject());
                 // The member count comes from the cached group entry here.
                 // getGroupConversation(long, Message) instead counts rows of the member table.
                 conversation.setMemberCount(groupEntry.getMemberCount());
                 // The date of the thread's latest row becomes the conversation time, which
                 // sortConversationList and the top list sort use.
                 conversation.setTime(time);
                 conversation.setOwnerAddr(groupEntry.getOwnerAddr());
                 conversation.setChairMan(groupEntry.getChairMan());
                 // The numbers field holds the address of the latest row's sender, not a list of
                 // group members.
                 conversation.setNumbers(number);
                 resultList.add(conversation);

             } while(cursor.moveToNext());
         }
     }

 /**
  * Builds a MassConversation from each chat_type 3 row of the cursor produced by
  * getMassCoversationList. Unlike the group fill, it reads no count or unread columns, so mass
  * conversations carry neither.
  */
 private static void fillMassConversation(Cursor cursor, List resultList) {
     if (cursor != null && cursor.moveToFirst()) {
         int idIndex = cursor.getColumnIndex("_id");
         int threadIdIndex = cursor.getColumnIndex("thread_id");
         int numberIndex = cursor.getColumnIndex("address");
         int bodyIndex = cursor.getColumnIndex("body");
         int typeIndex = cursor.getColumnIndex("type");
         int timeIndex = cursor.getColumnIndex("date");
         int statusIndex = cursor.getColumnIndex("status");

         int globalIdIndex = cursor.getColumnIndex("global_id");
         int globalTimeIndex = cursor.getColumnIndex("global_date");
         int readIndex = cursor.getColumnIndex("operate_code");
         int chatTypeIndex = cursor.getColumnIndex("chat_type");

         do {
             long threadId = cursor.getLong(threadIdIndex);
             long msgId = cursor.getLong(idIndex);
             String number = cursor.getString(numberIndex);
             String globalId = cursor.getString(globalIdIndex);
             String globalTime = cursor.getString(globalTimeIndex);
             String body = cursor.getString(bodyIndex);
             int type = cursor.getInt(typeIndex);
             long time = cursor.getLong(timeIndex);
             int chatType = cursor.getInt(chatTypeIndex);
             int status = 0;

             // The same type pair mapping as in fillGroupConversation applies: index 0 is the
             // message type, and a system type of 1 marks the message incoming.
             int[] msgAndSysTypes = MessageTable.mapGroupMsgTypeToMessageType(type);
             int sysMsgType = msgAndSysTypes[1];
             int msgType = msgAndSysTypes[0];
             boolean isIncomming = (sysMsgType == 1);
             PeerInfo peer = new PeerInfo(number);

             status = MessageTable.mapMsgEntryStatusToMsgStatus(cursor.getInt(statusIndex),
                     isIncomming, type);
             // 3: mass message
             if (3 != chatType) {
                 continue;
             }

             // Get message extension information to
             // check whether the message has been recalled.
             boolean isCanceled = false;
             MessageTable.MessageExtInfo extInfo = MessageTable.getInstance().queryGroupExtInfo(msgId);
             if (extInfo != null) {
                 isCanceled = extInfo.isHidden;
             }
             // Generate message conversation information
             Message message = MessageTable.createMessage(chatType, msgId, isIncomming,
                     peer, msgType, globalId, threadId);

             message.setLocalDateTime(time);
             message.setDateTime(time);
             message.setGlobalMsgTime(globalTime);

             // Set the message body
             message.setBody(body);
             message.setStatus(status);
             message.setIsNeedHidden(isCanceled);

             int readCode = cursor.getInt(readIndex);
             boolean isRead = (readCode == 1);

             // Set whether the message is operate read.
             MessageTable.setMessageRead(message, isRead);

             // Each mass thread costs one extra member query, so the time grows with the number of
             // mass threads returned.
             List members = GroupMessageTable.getGroupMemberNumbers(threadId);
             // The fourth constructor argument is passed as null for every mass conversation built
             // here.
             MassConversation conversation = new MassConversation(members, message, threadId, null);
             // The latest row's date gives the mass conversation a sort time comparable with the
             // other conversation kinds.
             conversation.setTime(time);
             resultList.add(conversation);

         } while (cursor.moveToNext());
       }
    }

    /**
     * Fills the list with single chat conversations read from the cursor.
     */
    private static void fillMessageConversation(Cursor cursor, List resultList) {
        // Rows come from the statement built in getMessageCoversationList, one per sms thread with
        // its latest message and the RowCount and unreadSize aggregates.
        if (cursor != null && cursor.moveToFirst())
        {
            LogApi.d(TAG, "fillMessageConversation size:"+ cursor.getCount() +",msgList:"+resultList.size());
            int idIndex = cursor.getColumnIndex("_id");
            int threadIdIndex = cursor.getColumnIndex("thread_id");
            int numberIndex = cursor.getColumnIndex("address");
            int bodyIndex = cursor.getColumnIndex("body");
            int typeIndex = cursor.getColumnIndex("type");
            int timeIndex = cursor.getColumnIndex("date");
            // The service_center column is read as a custom type string. It is mapped to a message
            // type below and also stored on the message with setCustomType.
            int custTypeIndex = cursor.getColumnIndex("service_center");
            int statusIndex = cursor.getColumnIndex("status");
            int msgCountIndex = cursor.getColumnIndex(C_SIZE);
            int unreadSizeIndex = cursor.getColumnIndex(C_UNREAD);

            do {
                long msgId = cursor.getLong(idIndex);
                long threadId = cursor.getLong(threadIdIndex);
                String number = cursor.getString(numberIndex);
                String custType = cursor.getString(custTypeIndex);
                int msgCount = cursor.getInt(msgCountIndex);
                int unreadSize = cursor.getInt(unreadSizeIndex);
                String body = cursor.getString(bodyIndex);
                int type = cursor.getInt(typeIndex);
                long time = cursor.getLong(timeIndex);
                boolean isIncomming = (type != 1);
                int status = 0;

                PeerInfo peer = new PeerInfo(number);
                // The peer URI prefers the contact URI for the address. When there is none, it
                // falls back to the number converted by SysApi.PhoneUtils.adjustNumberToUri.
                String eabUri = ChatManager.getContactUri((String)number);
                if(null == eabUri){
                     peer.setUri(SysApi.PhoneUtils.adjustNumberToUri((String)number));
                } else {
                     peer.setUri(eabUri);
                 }

                LogApi.i(TAG, "fillMessageConversation eab_uri : "+eabUri +
                        " address : "+ number);

                String conNumber = number;
                // The conversation is keyed by the contact URI only when the private IM extension
                // is supported and a contact URI exists. Otherwise it uses the raw address. For
                // example, with the extension off, "+123" stays "+123" even if a contact URI is
                // found.
                if(!Messaging.getInstance().getIsSuptPrvImExt() || null == eabUri){
                    conNumber = number;
                } else{
                    conNumber = eabUri;
                }

                // Fetch message extension information to check out
                // whether the message has been cancelled.
                boolean isCanceled = false;
                // Single chats use queryExtInfo, while group and mass rows use queryGroupExtInfo.
                // A missing extension row leaves the message visible.
                MessageTable.MessageExtInfo extInfo = MessageTable.getInstance().queryExtInfo(msgId);
                if (extInfo != null) {
                    isCanceled = extInfo.isHidden;
                }

                int msgType = MessageTable.mapServiceToMessageType(custType);
                // The status comes from both the sms type and the raw status column, so the same
                // raw status can map differently for sent and received rows.
                status = MessageTable.mapMsgStatusBySmsType(type,
                        cursor.getInt(statusIndex));

                // Generate message conversation information
                Message message = MessageTable.createMessage(1, msgId, isIncomming,
                        peer, msgType, null, threadId);

                message.setDateTime(time);
                // The global time is taken from the cursor itself, positioned on the current row.
                // The other fill methods pass a global_date string instead.
                message.setGlobalMsgTime(cursor);
                message.setLocalDateTime(time);//store local time
                // Set the message body
                message.setBody(body);
                message.setStatus(status);
                message.setIsNeedHidden(isCanceled);
                message.setCustomType(custType);

                // The conversation uses conNumber, which may be a contact URI, while the message's
                // peer keeps the raw address.
                MessageConversation conversation = new MessageConversation(
                        conNumber,
                        message,
                        msgCount,
                        unreadSize,
                        threadId);
                conversation.setTime(time);
                resultList.add(conversation);

            } while(cursor.moveToNext());
        }
    }

    /**
     * This method serves getConversationList(Context, int), whose projection aliases count(1) as
     * count. It returns null for a null or empty cursor and otherwise a list sized to the row
     * count, with one MessageConversation per thread.
     */
    private static List fillMessageConversations(Context context, Cursor cursor) {
        List messageList = null;
        if (cursor != null && cursor.moveToFirst()) {
            messageList = new ArrayList(cursor.getCount());
            do {
                // Column indexes are looked up on every row here, unlike the other fill methods,
                // which resolve them once before their loops.
                long messageId = cursor.getLong(cursor.getColumnIndex("_id"));
                long conversationId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                String number = cursor.getString(cursor.getColumnIndex("address"));
                String serviceCenter = cursor.getString(cursor.getColumnIndex("service_center"));
                int messageCount = cursor.getInt(cursor.getColumnIndex("count"));
                int smsType = cursor.getInt(cursor.getColumnIndex("type"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                int smsStatus = cursor.getInt(cursor.getColumnIndex("status"));
                // Two extra queries run per thread, one for the global message id and one for the
                // unread badge. The unread count therefore comes from MessageTable, not from the
                // grouped cursor.
                String globalMsgId = MessageTable.getInstance().queryGlobalMsgId(messageId);
                int badge = MessageTable.getUnreadMessagesCount(conversationId);
                Message message = null;

                // On these devices the body is loaded from the conversation instead.
                if(getSmsTableReadReverseModel()
                        || (HTC_DESIRE.equals(Build.MODEL) && !getRcsImType(serviceCenter))
                        || HTC_S510B.equals(Build.MODEL)) {
                    body = getLatestBodyByConversionId(context, conversationId);
                }

                // The service center string chooses the message class. A null or "rcs.im" value
                // gives a TextMessage with a type argument of 0 for null and 1 for "rcs.im". Files
                // use 4, locations 3, enterprise bulletins 26, images an ImageMessage, and
                // anything else a TextMessage with 1.
                if ((serviceCenter == null) || serviceCenter.equals("rcs.im")) {
                    message = new TextMessage(messageId, smsType != 1,
                            new PeerInfo(number), globalMsgId, "", (serviceCenter != null) ? 1 : 0,
                            1);
                    // Set the message body
                    ((TextMessage) message).setContent(body);

                } else if (serviceCenter.equals("rcs.file")) {

                    message = new FileMessage(messageId, smsType != 1,
                            new PeerInfo(number), globalMsgId, "", 4,
                            1);
                    // Set the message body
                    ((FileMessage) message).setFileName(body);

                } else if (serviceCenter.equals("rcs.image")) {
                    message = new ImageMessage(messageId, smsType != 1,
                            new PeerInfo(number), globalMsgId, "", body, 1);
                } else if (serviceCenter.equals("rcs.location")) {
                    message = new LocationMessage(messageId, smsType != 1,
                            new PeerInfo(number), globalMsgId, "", 3,
                            1);
                    ((LocationMessage) message).setBody(body);
                }else if(serviceCenter.equals("rcs.enterprise_bulletin")){
                    message = new TextMessage(messageId, smsType != 1,
                            new PeerInfo(number), globalMsgId, "",26, 1);
                    ((TextMessage) message).setContent(body);
                }  else {    // normal text message
                    message = new TextMessage(messageId, smsType != 1,
                            new PeerInfo(number), globalMsgId, "", 1,
                            1);
                    ((TextMessage) message).setContent(body);
                }
                // An sms of type 3 always gets status 2, whatever its stored status column holds.
                if(smsType == 3){
                    smsStatus = 2;
                }
                message.setStatus(smsStatus);
                message.setGlobalMsgTime(cursor);
                MessageConversation conv = new MessageConversation(number, message,
                        messageCount, badge, conversationId);
                messageList.add(conv);
            } while (cursor.moveToNext());
        }

        // The result is null, not an empty list, when the cursor had no rows. The caller converts
        // that null to an empty list.
        return messageList;
    }

    // Whether the service center marks an RCS message.
    private static boolean getRcsImType(String serviceCenter) {
        // Only a non-empty string starting with "rcs." counts. For example, "rcs.file" gives true,
        // while null, "" and a plain service center number give false.
        boolean ret = false;
        if (!TextUtils.isEmpty(serviceCenter)) {
            if (serviceCenter.startsWith("rcs.")) {
                ret = true;
            }
        }
        return ret;
    }

    //get the texts sms body for special device
    private static String getLatestBodyByConversionId(Context context, long converstionId) {
        Cursor cursor = null;
        String body = null;
        long resultId = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = new String[] { "*" };
            // The thread id is appended to the conversations URI, and rows are sorted by date
            // descending, so the first row holds the newest message.
            Uri uri = Uri.withAppendedPath(SmsTable.Sms.Conversations.CONTENT_URI,
                     String.valueOf(converstionId));

            cursor = resolver.query(uri, projection, null, null, " date desc");

            if (cursor != null && cursor.moveToFirst()) {
                body = cursor.getString(cursor.getColumnIndex("body"));
                resultId = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            logger.error("getLatestBodyByConversionId catch exception");
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        // resultId stays 0 when no row was found, and the returned body is then null.
        logger.debug("getLatestBodyByConversionId conversationid = " + converstionId
                + " msgid = " + resultId);
        return body;
    }


    /**
     * Find the single chat conversation with the given number.
     * @param context Context context
     * @param number The peer number.
     * @return The found conversation, or a new one if none exists.
     */
    protected static MessageConversation getConversation(Context context, String number) {
        // The number is normalized and reduced to its URI user part, and that part selects the
        // thread id. Only that thread is then queried, with a limit of 1.
        String exactNumber = MessageTable.adjustNumber(number);
        String recipientPhone = MessageUtil.getUriUserPart(exactNumber);
        long conversationId = MessageTable.getConversationIdByAddress(recipientPhone);

        // Threads whose threads-table type is 1 are excluded, so only single chat threads can
        // match here.
        String selectionDisplayIM = "address is not null"
            + " and thread_id = "
            + conversationId
            + " and thread_id not in (select _id from threads where type = 1) ";
        List resultList = new ArrayList(1);
        getMessageCoversationList(resultList, selectionDisplayIM, 1);

        LogApi.d(TAG, "getConversation() number :" + recipientPhone + ", address : " + number
                + ", threadId:" + conversationId + ", isEmpty:" + resultList.isEmpty());

        MessageConversation conversation;

        // With no sms rows, a fresh conversation is returned instead of null. It still carries the
        // thread id from getConversationIdByAddress, whatever that value is.
        if (resultList.isEmpty()) {
            // resultList is empty, under this situation, we
            // need new a conversation by ourselves.
            conversation = new MessageConversation();
            // With the private IM extension, the caller's original number is kept. Otherwise the
            // bare user part is stored, matching how fillMessageConversation picks conNumber.
            if (Messaging.getInstance().getIsSuptPrvImExt()) {
                conversation.setNumbers(number);
            } else {
                conversation.setNumbers(recipientPhone);
            }
            conversation.setThreadId(conversationId);
        } else {
            conversation = (MessageConversation) resultList.get(0);
        }

        return conversation;
    }

    /**
    * For SMS table whose thread_id is not in the group threads
    * @param limit The amount of return records.
    * @return list of conversations
    */
    protected static List getConversationList(int limit) {
        // The steps run in a fixed order: non-top single chats, peer names, non-top group chats,
        // mass and custom conversations, a time sort, top conversations prepended, folder
        // placeholders appended, then truncation. Moving the sort after the prepend would mix top
        // conversations into the time order.
        long start = System.currentTimeMillis();

        // The limit is only the initial capacity here. Each source below applies its own LIMIT, so
        // the combined list can exceed it until the final truncation.
        List resultList = new ArrayList(limit);
        // Key 0 selects the top single chat thread ids and key 1, used further down, the top group
        // thread ids.
        Set ids_single = TopConversation.getConversationIds(0);
        String topIds_single = null;
        if (!ids_single.isEmpty()) {
            topIds_single = TextUtils.join(",", ids_single);
        }
        // With top ids "3,7", the clause ends in " and  thread_id not in (3,7)". Those threads are
        // then left to getTopConversationList, which keeps them from appearing twice.
        String whereClause = (TextUtils.isEmpty(topIds_single)) ? (("address is not null")
                + (" and address != ''")
                + " and thread_id not in (select _id from threads where type = 1)"
                + " and thread_id > 0")
                :  (("address is not null")
                        + (" and address != ''")
                        + " and thread_id not in (select _id from threads where type = 1)"
                        + " and thread_id > 0"
                        + (" and  thread_id not in ("+topIds_single+")"));
        getMessageCoversationList(resultList,whereClause, limit);

        // Only single chats are in the list at this point, so every cast holds. Each entry costs
        // one peer name query by its number.
        for(Object o: resultList){
            String uri = ((MessageConversation)o).getNumber();
            ((MessageConversation)o).setPeerName(MessageTable.queryPeerNameByUri(uri));
            }

        Set ids_group = TopConversation.getConversationIds(1);
        String topIds_group = null;
        if (!ids_group.isEmpty()) {
            topIds_group = TextUtils.join(",", ids_group);
        }
        // A null map skips non-top groups. It also makes getTopConversationList skip top groups,
        // because that method checks the same map.
        HashMap groupInfos = GroupChatTable.getAllGroupInfoDispInChatList();
        if (groupInfos != null) {
            LogApi.i(TAG, "getConversationList groupInfos is not empty");
            getGroupCoversationList(resultList, topIds_group, false, limit, groupInfos);
        }

        // Mass conversations get no top handling, and custom entries are read without any limit.
        getMassCoversationList(resultList, limit);
        getCustomCoversationList(resultList);


        // sort the conversationList in descending order
        if (!resultList.isEmpty()) {
            sortConversationList(resultList);
        }
        // Top conversations are sorted by time among themselves and inserted at index 0, so they
        // stay ahead of every non-top conversation regardless of date.
        List topResultList = getTopConversationList(topIds_single, topIds_group, groupInfos);
        if (!topResultList.isEmpty()) {
            resultList.addAll(0, topResultList);
        }

        long cost = (System.currentTimeMillis() - start);
        LogApi.i(TAG, "getMessageConversationList() limit: " + limit
                + ", useTime : " + cost);

        LogApi.i(TAG, "getMessageConversationList() conversationList size : " + resultList.size());
        // Folder placeholders are appended after the sorted and top entries but before truncation,
        // so they are the first entries dropped when the list is over the limit.
        fillWithFolder(resultList);

        // For example, with limit 20 and 18 conversations plus 4 placeholders, the first 20 are
        // returned as a subList view of the built list. A limit of 0 or less returns everything.
        if (limit > 0 && resultList.size() > limit) {
            return resultList.subList(0, limit);
        } else {
            return resultList;
        }
    }

    /**
     * Get list of read send message, just set the top size limit
     * @param context context
     * @param limit below 1 means no limitation, else the maximum number.
     * @return list of read send message, or null if the query failed
     */
    protected static List getConversationList(Context context, int limit) {
        logger.debug("getMessageConversationList Build.MODEL: " + Build.MODEL);

        List resultList = null;
        Cursor cursor = null;

        // A limit of 10 gives "date DESC  LIMIT 10", while 0 or less gives just "date DESC " with
        // no limit.
        String limitClause = (limit < 1) ? "" : (" LIMIT " + limit);
        String sortOrderClause = "date DESC " + limitClause;

        try {
            ContentResolver contentResovler = context.getContentResolver();
            // max(date) and count(1) are aggregated per thread because of the group by at the end
            // of the selection. The other columns describe one row of each thread.
            cursor = contentResovler.query(SmsTable.Sms.CONTENT_URI,
                    new String[] {
                "_id",
                "address",
                "thread_id",
                "service_center",
                "max(date) as date",
                "count(1) as count",
                "body",
                "type",
                "status"
            },
                    // The extra parenthesis closes the selection so that GROUP BY can be appended.
                    ("address is not null")
                    + (" and address != ''")
                    + " and thread_id not in (select _id from threads where type = 1)) group by (thread_id ",
                    null, sortOrderClause);

            // This is the only path that returns null. An exception falls through to the empty
            // list below instead.
            if (cursor == null) {
                LogApi.e(TAG, "SmsTable.Sms.CONTENT_URI query failed!");
                return null;
            }

            resultList = fillMessageConversations(context, cursor);
        } catch (Exception e) {
            logger.error("getMessageConversationList caught exception = " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A failed fill or an empty cursor both end here, so callers other than the null-cursor
        // case always get a list.
        if (resultList == null){
            resultList = new ArrayList();
        }

        return resultList;
    }


    /**
      * Retrieves all custom entry information.
      */
     private static void getCustomCoversationList(List resultList){
        // Custom entries are appended to the caller's list without a limit. A failure is logged
        // and leaves the list as it was.
        Cursor cursor = null;
        try {
          // The null second argument is passed straight to GroupChatTable.queryCustomEntry. The
          // cursor is closed here after filling.
          cursor = GroupChatTable.queryCustomEntry(MessageTable.mContentResolver, null);
          if (cursor != null && cursor.moveToFirst()) {
              fillCustomConversation(cursor, resultList);
          }
        } catch(Exception e) {
            logger.error("getChatGroupEntryGlobalGroupId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
    * Get the group conversation information according to the group message id passed in.
    * @param conversationId The group message id.
    * @return GroupConversation Returns the New GroupConversation instance.
    * If failed to access the database, it will return null.
    */
    protected static GroupConversation getGroupConversation(long conversationId) {
       // Query the group messages
       Cursor cursor = null;
       // The parameter is used as a group message _id here, not a thread id, and is reassigned to
       // the message's thread id once that is read.
       try {
           // The list is only used to test that the message exists and to take its first entry.
           List messageList = new ArrayList(2);
           cursor = MessageTable.mContentResolver.query(
               GroupMessageTable.CONTENT_URI,
               new String[] {
                       "*"
               },
               "_id=" + conversationId,
               null,
               null);

           // An empty list means no group message has that _id, and the method returns null.
           MessageTable.fillGroupMessageList(messageList, cursor);

           if (messageList.isEmpty()) {
               return null;
           }

           Message message = (Message) messageList.get(0);
           // The cursor is moved back to the first row because the fill above may have advanced
           // it. thread_id is then read from the same row the message came from.
           cursor.moveToFirst();
           conversationId = cursor.getLong(cursor.getColumnIndex("thread_id"));
           // The thread id and the found message are handed to the overload, which builds the
           // conversation from the group entry.
           return getGroupConversation(conversationId, message);
         } catch(Exception e) {
             logger.error("getMessageByMessageId", e);
           } finally {
             if (cursor != null) {
                    cursor.close();
                }
           }

       return null;
    }

    /**
     * Get group conversation information according to the thread id.
     */
    protected static GroupConversation getGroupConversation( long uid, Message message)
    {
        // The conversation is built only when the group entry exists. If an exception occurs after
        // construction, the conversation built so far is returned; if it occurs before, null is
        // returned.
        GroupConversation conversation = null;
                Cursor cursor = null;
                Cursor memberCursor = null;
                try {
        ChatGroupEntry groupEntry = GroupChatTable.getGroupChatEntryByThreadId(null, uid);
        if (groupEntry == null) {
            logger.error("getGroupConversation chatGroupEntry is null");
            return null;
        }

                // Get message count and unread count.
                int count = 0;
                int unread = 0;

                    // Counting covers every message of the thread. sum(read=0) adds one for each
                    // row whose read flag is 0, giving the unread total.
                    cursor = MessageTable.mContentResolver.query(
                            GroupMessageTable.CONTENT_URI,
                            new String[] {
                                    "count(*) as " + C_SIZE,
                                    "sum(read=0) as " + C_UNREAD
                            },
                            "thread_id=" + uid,
                            null,
                            null);

                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(cursor.getColumnIndex(C_SIZE));
                        unread = cursor.getInt(cursor.getColumnIndex(C_UNREAD));
                    }

                    memberCursor = MessageTable.mContentResolver.query(ChatMemberTable.CONTENT_URI, new String[] { "count(*) as "
                            + C_SIZE }, "thread_id=" + uid, null, null);
                    // A member row count of 3 gives a member count of 4. If the aggregate cursor
                    // has no row, the count is 0.
                    int memberCnt = memberCursor.moveToFirst() ?(memberCursor.getInt(cursor.getColumnIndex(C_SIZE))+1):0;
                // Create the group conversation from the ChatGroupEntry.
                conversation = new GroupConversation(groupEntry.getName(), groupEntry.getSubject(),
                        groupEntry.getGlobalGroupId(),
                        groupEntry.getChatUri(),
                        message,
                        count,
                        unread,
                        uid,
                        groupEntry.getStatus(),
                        groupEntry.getIsSavedToContact(),
                        groupEntry.getIsDispInChatList(),
                        groupEntry.getGroupType() );

                //storage group server subject
                conversation.setMemberCount(memberCnt);
                conversation.setServerSubject(groupEntry.getServerSubject());
                // With a null message, the numbers and time stay unset, so the conversation sorts
                // by its default time.
                if (null != message) {
                    conversation.setNumbers(message.getPeer().getNumber());
                    conversation.setTime(message.getDateTime());
                }
                conversation.setOwnerAddr(groupEntry.getOwnerAddr());
                conversation.setChairMan(groupEntry.getChairMan());
            return conversation;
          } catch(Exception e) {
              logger.error("getGroupConversation", e);
            } finally {
              if (cursor != null) {
                     cursor.close();
                 }
              if (memberCursor != null) {
                     memberCursor.close();
                 }
            }
          return conversation;
    }

   /**
    * Get a group conversation list saved to the contact.
    * @param limit The amount of return records.
    */
    protected static List getGroupConversationListSaveInContact(int limit)
    {
        // Builds the list of group chats saved to contacts. Top groups are fetched first and
        // non-top groups after, and then all are sorted by time.
        List resultList = new ArrayList(limit);
        Set ids = TopConversation.getConversationIds(1);
        String topIds = null;
        if (!ids.isEmpty()) {
            topIds = TextUtils.join(",", ids);
        }
        // A null map leaves the list empty and skips every query below.
        HashMap groupInfos = GroupChatTable.getAllGroupInfoSaveInContact();
        if (groupInfos != null) {
            // Each pass applies its own limit, so up to twice the limit can be collected before
            // the final truncation.
            if (!TextUtils.isEmpty(topIds)) {
                getGroupCoversationList(resultList, topIds, true, limit , groupInfos );
                getGroupCoversationList(resultList, topIds, false, limit, groupInfos);
            } else {
                // With no top ids, the isTop flag has no effect, and this single call returns
                // every saved group without a thread filter.
                getGroupCoversationList(resultList, topIds, false, limit, groupInfos);
            }
        }

        if (!resultList.isEmpty()) {
            // Sorting interleaves top and non-top groups by time, so top groups are not kept in
            // front here.
            sortGroupConversationListSaveInContact(resultList);
        }

        // The subList is a view of the sorted list. A limit of 0 or less returns the whole list.
        if (limit > 0 && resultList.size() > limit) {
            return resultList.subList(0, limit);
        } else {
            return resultList;
        }
    }

     /**
      * Queries the group message table for one row per group thread and hands the cursor to
      * fillGroupConversation. topIds restricts the threads to, or excludes them from, the top set
      * depending on isTop. A limit above 0 caps the number of threads.
      */
     private static void getGroupCoversationList(List resultList, String topIds, boolean isTop, int limit , HashMap groupInfos) {
            Cursor cursor = null;
            try {
                StringBuilder builder = new StringBuilder(100);

                builder.append("type").append("<>? ").append(" AND ");
                // Group chat only
                builder.append("chat_type").append("=?");
                // The two arguments bind to the two placeholders in order: type must not be 200,
                // and chat_type must be 2.
                String[] args = new String[] {"200", "2" };
                // Restrict to or exclude the top conversations
               if(!TextUtils.isEmpty(topIds)){
                 builder.append(" AND ").append("thread_id");
                 if(!isTop){
                  builder.append(" NOT");
                 }
                 builder.append(" IN (");
                     builder.append(topIds);
                     builder.append(")");
               }

                // With top ids "5,9", isTop false and limit 20, the selection reads "type<>?  AND
                // chat_type=? AND thread_id NOT IN (5,9)) GROUP BY thread_id ORDER BY _id DESC
                // LIMIT 20--".
                builder.append(") GROUP BY ")
                .append("thread_id")
                .append(" ORDER BY ")
                .append("_id")
                .append(" DESC");
               if (limit > 0) {
                builder.append(" LIMIT ").append(limit);
               }
                // The trailing "--" turns into an SQL comment whatever the provider appends after
                // the selection, such as its closing parenthesis.
                builder.append("--");
                LogApi.d(TAG,"where = "+ builder.toString());
                 // Under SQLite's rule for bare columns beside max(), the other columns are taken
                 // from the row with the largest _id, so each thread row shows its newest message.
                 String[] projection = new String[] { "_id",
                            "thread_id",
                            "address",
                            "body",
                            "read",
                            "type",
                            "status",
                            "count(*) as " + C_SIZE,
                            "sum(read = 0) as " + C_UNREAD,
                            "date" ,
                            "global_id",
                            "chat_type",
                            "global_date",
                            "operate_code",
                            " max(_id)",
                    };
                 cursor = MessageTable.mContentResolver.query(
                         GroupMessageTable.CONTENT_URI,
                         projection,
                         builder.toString(),
                         args,
                         null);

                // A null cursor ends the method quietly, leaving the list as it was. The failure
                // is only logged.
                if (cursor == null) {
                    LogApi.e(TAG, "GroupMessageTable.CONTENT_URI query failed!");
                    return;
                }

                fillGroupConversation(cursor, resultList,groupInfos);
            } catch (Exception ex) {
                logger.error("getMessageConversationList caught exception = " + ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    /**
     * Retrieves all mass message information.
     */
     private static void getMassCoversationList(List resultList, int limit) {
        // Works like the group query but with chat_type 3 and no top filtering. Each thread's
        // newest row becomes a MassConversation.
        Cursor cursor = null;
        try {
          StringBuilder builder = new StringBuilder(100);

          builder.append("type").append("<>? ").append(" AND ");
          // Mass messages only
          builder.append("chat_type").append("=?");
          // The arguments bind in order: type must not be 200, and chat_type must be 3, the mass
          // message chat type.
          String[] args = new String[] {"200", "3" };
          builder.append(") GROUP BY ")
            .append("thread_id")
            .append(" ORDER BY ")
            .append("_id")
            .append(" DESC");
            // A limit of 0 or less appends no LIMIT, so every mass thread is returned.
            if (limit > 0) {
                builder.append(" LIMIT ").append(limit);
            }
            builder.append("--");
                LogApi.d(TAG,"where = "+ builder.toString());
                 String[] projection = new String[] { "_id",
                         "thread_id",
                         "address",
                         "body",
                         "read",
                         "type",
                         "status",
                         "count(*) as " + C_SIZE,
                         "sum(read = 0) as " + C_UNREAD,
                         "date" ,
                         "global_id",
                         "chat_type",
                         "global_date",
                         "operate_code",
                    " max(_id)",
                };
                  cursor = MessageTable.mContentResolver.query(
                          GroupMessageTable.CONTENT_URI,
                          projection,
                          builder.toString(),
                          args,
                          null);

                if (cursor == null) {
                     LogApi.e(TAG, "GroupMessageTable.CONTENT_URI query failed!");
                     return;
                 }

                 // Mass conversations are appended after whatever the list already holds. Order is
                 // restored later by the caller's sort.
                 fillMassConversation(cursor, resultList);
             } catch(Exception e) {
                 logger.error("getMassCoversationList caught exception = " + e.getMessage());
               } finally {
                 if (cursor != null) {
                        cursor.close();
                    }
               }
         }

    /**
     * Common query of single chat conversations in the sms table.
     * @param resultList resultList
     * @param where where
     * @param limit limit
     */
    private static void getMessageCoversationList(List resultList, String where, int limit) {
        // Runs one grouped query over the sms table using a caller-supplied where clause, and
        // appends one MessageConversation per thread. getConversation, getConversationList and
        // getTopConversationList all pass their own filters through here.
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder(100);
            // With where "address is not null" and limit 1, the last projection column becomes
            // "date from sms where (address is not null) GROUP BY thread_id ORDER BY _id DESC
            // LIMIT 1 --".
            builder.append(where).append(") GROUP BY ")
               .append("thread_id")
               .append(" ORDER BY ")
               .append("_id")
               .append(" DESC");
            // A limit of 0 or less leaves out LIMIT. getTopConversationList passes 0 to get every
            // top single chat.
            if (limit > 0) {
                builder.append(" LIMIT " + limit);
            }
        // The last column carries the whole query; "--" comments out the rest.
        String projection[] = new String[] {
            "_id",
            "thread_id",
            "address",
            "body",
            "read",
            "type",
            "service_center",
            "status",
            "count(*) as " + C_SIZE,
                "sum(read = 0) as " + C_UNREAD,
                " max(_id)",
                    "date from sms where (" + builder.append(" --").toString()
            };

            // The selection is null because the whole statement, including WHERE, already sits
            // inside the projection.
            cursor = MessageTable.mContentResolver.query(SmsTable.Sms.CONTENT_URI, projection, null,null, null);
            if (cursor == null) {
                LogApi.e(TAG, "SmsCONTENT_URI query failed!");
                return;
            }

            // Results are appended to the caller's list, so a list that already holds entries
            // keeps them ahead of these.
            fillMessageConversation(cursor, resultList);
        } catch (Exception e) {
            logger.error("getMessageConversationList caught exception = " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The model check ignores case, and a match is enough for fillMessageConversations to load
     * each body from the conversation instead of the sms row.
     */
    private static boolean getSmsTableReadReverseModel(){
        // Models whose read flag in the sms table is reversed
        return Build.MODEL.equalsIgnoreCase(HTC_ONE_S)
                || Build.MODEL.equalsIgnoreCase(HTC_Z715E)
                || Build.MODEL.equalsIgnoreCase(HTC_Z710E) || Build.MODEL.equalsIgnoreCase(HTC_DESIRE_HD_A9191)
                || Build.MODEL.equalsIgnoreCase(HTC_S720E);
    }


    // Get thread count
    public static int getThreadCount(Context context) {
        // The resolver comes from the given Context, not from MessageTable's shared resolver.
        ContentResolver contentResovler = context.getContentResolver();
        Cursor cursor = null;
        int count = 0;
       try{
            // The single projection column makes the statement select every row of the threads
            // table, and "--" comments out the rest of the generated SQL.
            cursor  = contentResovler.query(SmsTable.Sms.CONTENT_URI,new String[]{"* from threads--"},null,null,null);
            // The count is built by stepping through each row, so it equals the number of rows in
            // the threads table, or 0 when it is empty.
            if(cursor.moveToFirst()){
                do{
                    count++;
                }while(cursor.moveToNext());
            }
            logger.debug("getThreadCount count = " + count);
        }catch(Exception ex){
            logger.error("getThreadCount",ex);
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
       // A failed query is logged and reported as 0, the same value as an empty table.
       return count;
     }


    /**
     * get top conversation list
     *
     * @param topIds_single comma separated thread ids of top single chats
     * @param topIds_group comma separated thread ids of top group chats
     * @param groupInfos group information by thread id
     * @return List, mixed MessageConversation and GroupConversation
     */
    private static List getTopConversationList(String topIds_single, String topIds_group, HashMap groupInfos) {
        // Both id strings may be null, and each null or empty string skips its query.
        logger.debug("getTopConversationList() topIds_single:" + topIds_single
                + ",topIds_group:" + topIds_group);

        List resultList = new ArrayList();
        // Top groups are read with limit 0, which means no LIMIT, and only when group info exists.
        if( !TextUtils.isEmpty(topIds_group) && groupInfos != null) {
            getGroupCoversationList(resultList, topIds_group, true, 0, groupInfos);
        }

        if(!TextUtils.isEmpty(topIds_single)){
            String whereClause = "address is not null"
                    + " and address != ''"
                    + (" and thread_id in (" + topIds_single + ")");
            // This filter does not exclude threads whose threads-table type is 1, unlike the
            // non-top single chat query.
            getMessageCoversationList(resultList, whereClause, 0);
        }

        if (!resultList.isEmpty()) {
            // The comparator sorts by time descending. Comparing times 100 and 200 returns 1, so
            // the conversation at 200 comes first; equal times return 0.
            Collections.sort(resultList, new Comparator() {
                public int compare(Object lhs, Object rhs) {
                    long lhsTime = ((Conversation) lhs).getTime();
                    long rhsTime = ((Conversation) rhs).getTime();
                    return lhsTime < rhsTime ? 1 : (lhsTime > rhsTime ? -1 : 0);
                }
            });
        }

        return resultList;
    }

    /**
     * Sort the conversation list in descending order
     * @param src source conversation list
     */
    private static void sortConversationList(List src) {
        /* Single chat and group chat are in descending order */
        Collections.sort(src, new Comparator() {
            // It returns 1 when the left item is older, so newer conversations move to the front.
            // Collections.sort is stable, so equal times keep their fetch order.
            public int compare(Object lhs, Object rhs) {
                long lhsTime = ((Conversation) lhs).getTime();
                long rhsTime = ((Conversation) rhs).getTime();
                return lhsTime < rhsTime ? 1 : (lhsTime > rhsTime ? -1 : 0);
            }
        });
    }

    /**
     * Sort group conversation list saved to contact in descending order
     * @param src source group conversation list
     */
    private static void sortGroupConversationListSaveInContact(List src) {
        /* Groups chat saved in contact are in descending order */
        Collections.sort(src, new Comparator() {
            // The same descending comparison applies, here used to interleave top and non-top
            // saved groups.
            public int compare(Object lhs, Object rhs) {
                long lhsTime = ((Conversation) lhs).getTime();
                long rhsTime = ((Conversation) rhs).getTime();
                return lhsTime < rhsTime ? 1 : (lhsTime > rhsTime ? -1 : 0);
            }
        });
    }


    /**
     * The list should fill with folder information.
     *
     * @param conversationList
     */
    private static void fillWithFolder(List conversationList) {
        // A null list is only logged, and nothing is filled.
        if (null == conversationList) {
            LogApi.e(TAG, "fillWithFolder conversationList is null");
            return;
        }

        // With no folders configured, entries keep whatever folder path they already had and no
        // placeholders are added.
        if (ChatManager.getConvFolderList().size() == 0) {
            LogApi.i(TAG, "fillWithFolder convFolderList is empty");
            return;
        }

        // Store conversation info which exists in conversationList
        Map currentConvMap = new HashMap<String, String>();

        // Go through conversation list and set the corresponding folder path
        // to each entry
        for (Object obj : conversationList) {
            // Single chats are matched by the number normalized with getOnlyUri, so folder keys
            // must use that same normalized form. Mass and custom conversations fall through both
            // branches untouched.
            if (((Conversation) obj).getChatType() == 1) {
                final Conversation msgConv = (Conversation) obj;
                // Here we should replace the original number with the standard
                // format
                final String number = SysApi.PhoneUtils.getOnlyUri(msgConv.getNumber());
                Conversation.FolderInfo folderInfo = ChatManager.getFolderByConvKey(number);
                String folderPath = null;
                if (null != folderInfo) {
                    folderPath = folderInfo.folderPath;
                }
                LogApi.i(TAG, "fillWithFolder messageConv onlyUri : " + number
                        + " folderPath : " + folderPath);
                // A null path is set when no folder matches, which clears any earlier path on the
                // entry.
                msgConv.setFolderPath(folderPath);
                if (!TextUtils.isEmpty(number)) {
                    currentConvMap.put(number, number);
                }

            } else if (((Conversation) obj).getChatType() == 2) {
                // Group conversations are matched by global group id. An empty id is not recorded,
                // so a folder with that key would get a placeholder.
                final GroupConversation groupConv = (GroupConversation) obj;
                final String globalGrpId = groupConv.getGlobalGroupId();
                Conversation.FolderInfo folderInfo = ChatManager.getFolderByConvKey(globalGrpId);
                String folderPath = null;
                if (null != folderInfo) {
                    folderPath = folderInfo.folderPath;
                }
                LogApi.i(TAG, "fillWithFolder groupConv globalGrpId : " + globalGrpId
                        + " folderPath : " + folderPath);
                groupConv.setFolderPath(folderPath);
                if (!TextUtils.isEmpty(globalGrpId)) {
                    currentConvMap.put(globalGrpId, globalGrpId);
                }
            }
        }

        // Go through convFolderList and find out which entry has not been added
        // into the list
        for (Object obj : ChatManager.getConvFolderList().entrySet()) {
            // Each folder entry maps a conversation key to its FolderInfo.
            final Map.Entry entry = (Map.Entry) obj;
            final String convKey = (String) entry.getKey();
            final Conversation.FolderInfo convInfo = (Conversation.FolderInfo) entry.getValue();
            LogApi.i(TAG, "fillWithFolder convFolderList convKey : " + convKey);
            // Both convGlobalId and convInfo should not be null and the entry
            // should not have been presented in the list yet
            if (null != convInfo && null != convKey && null == currentConvMap.get(convKey)) {
                // Chat type 1 yields a single chat placeholder, and any other value yields a group
                // placeholder.
                if (1 == convInfo.chatType) {
                    final MessageConversation msgConv = generateMsgConv(convKey,
                            convInfo.folderPath);
                    conversationList.add(msgConv);
                } else {
                    // Group conversation without group entry
                    final GroupConversation groupConv = generateGroupConv(convKey,
                            convInfo.folderPath);
                    conversationList.add(groupConv);
                }
                LogApi.i(TAG, "fillWithFolder conversationList add conv, convKey : " + convKey
                        + " chatType : " + convInfo.chatType + " folderPath : " + convInfo.folderPath);
            }
        }
    }

    /**
     * Generate group conversation by group chat id and folder path.
     *
     * @param conversationId
     * @param folderPath
     * @return the generated group conversation
     */
    private static GroupConversation generateGroupConv(String conversationId, String folderPath) {
        // The placeholder has no message, counts or thread id, only the group id and folder path.
        final GroupConversation groupConv = new GroupConversation();
        groupConv.setGlobalGroupId(conversationId);
        groupConv.setFolderPath(folderPath);
        // chatType is set directly so that getChatType returns 2 and later passes over the list
        // classify it as a group.
        groupConv.chatType = 2;
        return groupConv;
    }

    /**
     * Generate message conversation by number and folder path.
     *
     * @param number
     * @param folderPath
     * @return the generated message conversation
     */
    private static MessageConversation generateMsgConv(String number, String folderPath) {
        // The placeholder carries only the number and folder path, so it has no message and no
        // thread id.
        MessageConversation msgConv = new MessageConversation();
        msgConv.setNumbers(number);
        msgConv.setFolderPath(folderPath);
        // chatType 1 makes later passes treat it as a single chat.
        msgConv.chatType = 1;
        return msgConv;
    }

}
