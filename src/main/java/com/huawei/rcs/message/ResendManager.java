/*
 * Tracks outgoing chat, group, mass and file messages that have not been confirmed yet, and
 * resends them through the IM and file-transfer callbacks. addToResendList records an entry in a
 * shared static list and arms a send-timeout message on mHandler. setStatus or
 * removeFromResendList drops the entry and cancels its pending handler messages. retrySend and the
 * reSend loops dispatch each entry by message type and chat type to a callback code, counting
 * retries against a limit that depends on whether automatic resend is on. A second set of maps,
 * keyed by thread id, drives re-creation of group chats, with reCreateGroup counting attempts;
 * setImCallback and setFtCallback must be called before any resend path, since those paths call
 * the callbacks directly.
 */
package com.huawei.rcs.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.logger.Logger;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ResendManager {
  /**
   * Last known connectivity. Set false whenever a resend path finds no network or IMS, and true by
   * setContext or by retrySend when connected; addToResendList reads it to pick a new entry's wait
   * type.
   */
  private static boolean bServerConnected;

  /**
   * Thread ids, read as Long keys, that reLoopAutoCreateGroup asks the IM callback to re-create
   * with code 13 while connected.
   */
  protected static ConcurrentHashMap mGroupAutoReCreate = new ConcurrentHashMap();

  /**
   * When false, the retry limit becomes MAX_RETRY_TIMES_FOR_GSMA (0), so retrySend treats every
   * entry as exhausted on its first call.
   */
  private static boolean bSupAutoResend = true;
  /**
   * When true, an entry that has used up its retries stays in the list and retrySend reports true
   * instead of queuing the entry for removal.
   */
  private static boolean bSupBroadFailure = false;

  /**
   * Returned live by getGroupAddMemberList. reCreateGroup only checks its size: any entry forces a
   * group re-creation while the attempt count allows.
   */
  private static HashMap mGroupAddMemberList = new HashMap();
  /**
   * Maps a thread id to the number of create requests reCreateGroup has sent;
   * removeReCreateGroupList clears it per thread.
   */
  private static HashMap mGroupCreatedTimesMap = new HashMap();

  /**
   * Cached DM configuration strings, re-read on each add. Only when dmSupOffline is "0" can
   * dmDeliTimeout override mMaxSendTimeOut.
   */
  private static String dmSupOffline = null;
  private static String dmDeliTimeout = null;

  int ims_old_status = 0;

  private static ICommonCallback mImCallback;
  private static ICommonCallback mFtCallback;

  private static Context mContext = null;
  private static LocalBroadcastManager mLocalBroadcastManager = null;

  /**
   * Delay in milliseconds before a send-timeout or group-create-timeout fires; the default 180000
   * is three minutes. It is static, so a value set by one add stays for every later add.
   */
  private static int mMaxSendTimeOut = 180 * 1000;

  public void setFtCallback(ICommonCallback ftCallback) {
    mFtCallback = ftCallback;
  }

  public void setImCallback(ICommonCallback imCallback) {
    mImCallback = imCallback;
  }

  static Logger logger = Logger.getLogger(ResendManager.class.getName());

  /**
   * Recomputed from bSupAutoResend at the start of retrySend and reCreateGroup, so the initial 3
   * only holds until the first such call.
   */
  static int mMaxRetryTimes = 3;
  /**
   * A list in insertion order despite its name. addToResendList keeps at most one entry per global
   * id by looking the id up first, and every lookup is a linear scan.
   */
  static List mSendMessageMap = new ArrayList();
  /**
   * Maps a thread id to the ChatGroupEntry waiting to be created. reLoopCreateGroup walks its keys
   * and reCreateGroup checks membership.
   */
  static ConcurrentHashMap mGroupWaitCreateMap = new ConcurrentHashMap();
  /**
   * Global ids whose retries ran out while broad failure is off. retrySend only queues them, and
   * the three reSend loops remove them after their indexing loop is done.
   */
  private static List removeGlobalIdLst = new ArrayList();
  /**
   * Scratch list for markAllSendingMessageAsFailed, emptied at the end of each call.
   */
  private static List failedGlobalIdMap = new ArrayList();

  /**
   * Handler message codes. Send timeouts carry the global id String as obj, the group-create
   * timeout carries the thread id Long, and the three delay-send codes carry the
   * MessageRetryEntity itself.
   */
  private static final int WHAT_MESSAGE_SEND_TIMEOUT = 1;
  private static final int WHAT_GROUP_CREATE_TIMEOUT = 2;
  private static final int WHAT_MESSAGE_SINGLE_DELAY_SEND = 3;
  private static final int WHAT_MESSAGE_GROUP_DELAY_SEND = 4;
  private static final int WHAT_MESSAGE_ALL_SEND_TIMEOUT = 5;
  private static final int WHAT_MESSAGE_MASS_DELAY_SEND = 6;

  /**
   * Values stored in MessageRetryEntity.iWait.
   */
  private static final int ENTITY_SERVER_CONNECTED = 1;
  private static final int ENTITY_WAIT_SERVER_CONNECTED = 2;
  private static final int MAX_RETRY_TIMES = 3;
  private static final int MAX_RETRY_TIMES_FOR_GSMA = 0;

  /**
   * All zero, so each delay of step times index is 0 and every delayed send is queued at once, in
   * list order.
   */
  private static final int WHAT_MESSAGE_SINGLE_DELAY_TIME = 0;
  private static final int WHAT_MESSAGE_GROUP_DELAY_TIME = 0;
  private static final int WHAT_MESSAGE_MASS_DELAY_TIME = 0;

  private BroadcastReceiver mLoginStatusChangedReceiver = new LoginStatusChangedReceiver(this);

  /**
   * Static and shared by all instances; every timeout and delayed send goes through it.
   */
  static Handler mHandler = new ResendManagerHandler();

  /**
   * Returns the shared map itself, so a caller's changes reach reCreateGroup directly.
   */
  public static HashMap getGroupAddMemberList() {
    return mGroupAddMemberList;
  }

  protected static ConcurrentHashMap getGroupWaitCreateMap() {
    return mGroupWaitCreateMap;
  }

  /**
   * Returns the first entry in list order whose stored id equals strGlobalMsgId, or null for a
   * null id or no match. Entries of type 4 also match when strGlobalMsgId is a message id whose
   * transfer id, looked up through MessageTable with the entry's chat type, equals the entry's
   * stored id.
   */
  public static MessageRetryEntity getMessageRetryEntity(String strGlobalMsgId) {
    MessageRetryEntity msgEntry = null;
    if (strGlobalMsgId != null) {
      for (int i = 0; i < mSendMessageMap.size(); i++) {
        if (strGlobalMsgId.equals(((MessageRetryEntity) mSendMessageMap.get(i)).strGlobalId)) {
          msgEntry = (MessageRetryEntity) mSendMessageMap.get(i);
          logger.debug("getMessageRetryEntity strGlobalMsgId = " + strGlobalMsgId);
          break;
        } else {
          // Only type 4 gets this second lookup; file types 5 to 8 match only on the stored id.
          if (((MessageRetryEntity) mSendMessageMap.get(i)).msgtype == 4) {
            String strGlobalTransTd =
                MessageTable.queryFileTransIdByGlobalMsgId(strGlobalMsgId,
                                                           ((MessageRetryEntity) mSendMessageMap
                                                               .get(i)).chatType);
            // An empty result means no transfer id exists for this id and chat type, so nothing is
            // matched.
            if (!TextUtils.isEmpty(strGlobalTransTd)
                && strGlobalTransTd.equals(((MessageRetryEntity) mSendMessageMap.get(i)).strGlobalId)) {
              msgEntry = (MessageRetryEntity) mSendMessageMap.get(i);
              logger.debug("getMessageRetryEntity FileMessage strGlobalTransTd = "
                           + strGlobalTransTd);
              break;
            }
          }
        }
      }
    }
    return msgEntry;
  }

  /**
   * True when IMS is disconnected or no network is reported; the network check uses mContext from
   * setContext.
   */
  private static boolean getNotNetOrImsStatus() {
    return !LoginApi.isImsConnected() || !SysApi.NetUtils.isNetworkAvailable(mContext);
  }

  public static List getSendMessageMap() {
    return mSendMessageMap;
  }

  public static boolean getSupAutoResend() {

    logger.debug("getSupAutoResend bSupAutoResend " + bSupAutoResend);

    return bSupAutoResend;
  }

  public static boolean getSupBroadFailure() {

    logger.debug("getSupBroadFailure bSupBroadFailure " + bSupBroadFailure);

    return bSupBroadFailure;
  }

  /**
   * Maps chat types 1, 2 and 3 to file-callback codes 2, 4 and 15, passing the entry's global id.
   * Any other chat type is ignored.
   */
  public static void handleFileMessageByChatType(MessageRetryEntity msgEntry) {
    switch (msgEntry.chatType) {
      case 1:
        mFtCallback.handleMessage(2, -1, -1, msgEntry.strGlobalId);
        break;
      case 2:
        mFtCallback.handleMessage(4, -1, -1, msgEntry.strGlobalId);
        break;
      case 3:
        mFtCallback.handleMessage(15, -1, -1, msgEntry.strGlobalId);
        break;
      default:
        break;
    }
  }

  /**
   * Same mapping for the IM callback, with codes 1, 3 and 14. updateMessageStatus calls it for
   * text and location types.
   */
  public static void handleTextMessageByChatType(MessageRetryEntity msgEntry) {
    switch (msgEntry.chatType) {
      case 1:
        mImCallback.handleMessage(1, -1, -1, msgEntry.strGlobalId);
        break;

      case 2:
        mImCallback.handleMessage(3, -1, -1, msgEntry.strGlobalId);
        break;

      case 3:
        mImCallback.handleMessage(14, -1, -1, msgEntry.strGlobalId);
        break;

      default:
        break;
    }
  }

  // types that are resent as text or location messages are not file transfers
  static boolean isFileMessage(int msgType) {
    return !((msgType == 1)
             || (msgType == 20)
             || (msgType == 19)
             || (msgType == 18)
             || (msgType == 3) || (msgType == 17));
  }

  /**
   * Returns false only for a null entry. A non-null entry starts as true. For a file message with
   * transfer status 1 or 2, the first check clears the result and the second sets it back, so the
   * status only changes the log output. Chat type 2 selects the group table for the status lookup.
   */
  public static boolean isNeedUpdateMessageStatus(MessageRetryEntity msgEntry) {
    boolean isUpdate = false;
    if (msgEntry != null) {
      isUpdate = true;

      boolean isGroupChat = false;
      if (2 == msgEntry.chatType) {
        isGroupChat = true;
      }

      int status =
          MessageTable.getFileTransferStatusByGlobalTransId(msgEntry.strGlobalId, isGroupChat);

      boolean bIsFile = isFileMessage(msgEntry.msgtype);

      logger.debug("isNeedUpdateMessageStatus() status = " + status + " bIsFile = " + bIsFile);

      if (bIsFile
          && (1 == status || (2 == status))) {
        isUpdate = false;
      } else {
        logger.debug("isNeedUpdateMessageStatus() isUpdate = " + isUpdate);
      }

      if (bIsFile
          && ((status == 1) || (status == 2))) {
        isUpdate = true;
        logger.debug("isNeedUpdateMessageStatus() No Network isUpdate = " + isUpdate);
      }

      logger.debug("isNeedUpdateMessageStatus() isUpdate = " + isUpdate);
    }
    return isUpdate;
  }

  /**
   * First copies every pending global id, then posts an all-send-timeout for each with a 100 ms
   * delay. The entries themselves stay in the list here.
   */
  public static void markAllSendingMessageAsFailed(long threadId) {

    for (int i = 0; i < mSendMessageMap.size(); i++) {

      String strGlobalId = ((MessageRetryEntity) mSendMessageMap.get(i)).strGlobalId;
      failedGlobalIdMap.add(strGlobalId);
    }

    Iterator<String> iter = failedGlobalIdMap.iterator();
    while (iter.hasNext()) {

      String globalId = iter.next();
      mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_MESSAGE_ALL_SEND_TIMEOUT, globalId),
                                  100);
      logger.debug("markAllSendingMessageAsFailed MESSAGE_ALL send timeout,globalId = " + globalId);
    }
    // The scratch list is static, so it must be empty before the next call or the same ids would
    // be posted again.
    failedGlobalIdMap.clear();
  }


  /**
   * Single-chat file resend. It fetches the transfer entry by the stored id, copies the service
   * kind from the message's extension parameters, and hands the entry to the file callback with
   * code 7. Returns false for a null argument or when no transfer record exists.
   */
  private static boolean reSendFile(MessageRetryEntity messageRetryEntity) {
    boolean bResult = false;

    if (messageRetryEntity == null) {
      logger.debug("reSendFile msgReEntry is empty!");
    } else {
      FileTransferEntry ftEntity =
          MessageTable.getInstance().getFileTransferEntryByGlobalTransId(messageRetryEntity.strGlobalId);
      if (ftEntity == null) {
        logger.debug("reSendFile groupMessage is null!");
      } else {
        long msgId = MessageTable.queryMsgId(messageRetryEntity.strGlobalId);
        MessageExtPraram messgeExt = MessageTable.querySingleMessageExtParambyMsgId(msgId);
        ftEntity.setServiceKind(messgeExt.getServiceKind());
        mFtCallback.handleMessage(7, -1, -1, ftEntity);
        bResult = true;
      }
    }
    return bResult;
  }

  /**
   * Routes chat type 1 to the single, 2 to the group and 3 to the mass file resend. Other chat
   * types return false without a callback.
   */
  public static boolean reSendFileMessageByChatType(MessageRetryEntity msgEntry) {
    boolean isOK = false;
    switch (msgEntry.chatType) {
      case 1:
        isOK = reSendFile(msgEntry);
        break;
      case 2:
        isOK = reSendGroupFile(msgEntry);
        break;
      case 3:
        isOK = reSendMassFile(msgEntry);
        break;
      default:
        break;
    }

    return isOK;
  }

  /**
   * Group version of reSendFile: same lookup and callback code 9, without the service-kind copy.
   */
  private static boolean reSendGroupFile(MessageRetryEntity messageRetryEntity) {
    boolean bResult = false;

    if (messageRetryEntity == null) {
      logger.debug("reSendFile msgReEntry is empty!");
    } else {
      FileTransferEntry ftEntity =
          MessageTable.getInstance().getFileTransferEntryByGlobalTransId(messageRetryEntity.strGlobalId);
      if (ftEntity == null) {
        logger.debug("reSendFile groupMessage is null!");
      } else {
        mFtCallback.handleMessage(9, -1, -1, ftEntity);
        bResult = true;
      }
    }
    return bResult;
  }

  /**
   * Loads the group message by global id through mContext and passes it to the IM callback with
   * code 11. Returns false when the message is not found.
   */
  private static boolean reSendGroupLocationMsg(MessageRetryEntity messageRetryEntity) {
    boolean bResult = false;

    if (messageRetryEntity == null) {
      logger.debug("reSendTextMsg msgReEntry is empty!");
    } else {
      GroupMessageEntry groupMessage =
          GroupMessageTable.getGroupMessageByGlobalMsgId(mContext, messageRetryEntity.strGlobalId);
      if (groupMessage == null) {
        logger.debug("reSendTextMsg groupMessage is null!");
      } else {

        mImCallback.handleMessage(11, -1, -1, groupMessage);
        bResult = true;
      }
    }
    return bResult;
  }

  /**
   * Same as reSendGroupLocationMsg but with IM code 8.
   */
  private static boolean reSendGroupMsg(MessageRetryEntity messageRetryEntity) {
    boolean bResult = false;
    if (messageRetryEntity == null) {
      logger.debug("reSendTextMsg msgReEntry is empty!");
    } else {
      GroupMessageEntry groupMessage =
          GroupMessageTable.getGroupMessageByGlobalMsgId(mContext, messageRetryEntity.strGlobalId);
      if (groupMessage == null) {
        logger.debug("reSendTextMsg groupMessage is null!");
      } else {

        mImCallback.handleMessage(8, -1, -1, groupMessage);
        bResult = true;
      }
    }
    return bResult;
  }

  /**
   * Only chat types 1 and 2 have a location path; chat type 3 and any other type return false.
   */
  public static boolean reSendLocationMessageByChatType(MessageRetryEntity msgEntry) {
    boolean isOK = false;
    switch (msgEntry.chatType) {
      case 1:
        isOK = reSendLocationMsg(msgEntry);
        break;
      case 2:
        isOK = reSendGroupLocationMsg(msgEntry);
        break;
      default:
        break;
    }
    return isOK;
  }

  /**
   * Maps the global id to a local message id, where -1 means not found. It then loads that
   * message, copies its service kind and sends it with IM code 6.
   */
  private static boolean reSendLocationMsg(MessageRetryEntity messageRetryEntity) {
    boolean bResult = false;
    if (messageRetryEntity == null) {
      logger.debug("reSendLocationMsg msgReEntry is empty");
    } else {
      long msgId;
      msgId = MessageTable.queryMsgId(messageRetryEntity.strGlobalId);
      if (-1 == msgId) {
        logger.debug("reSendLocationMsg msgId is -1");
      } else {
        MessageEntry message = MessageTable.getMessageEntryByMessageId(mContext, msgId);
        MessageExtPraram messgeExt = MessageTable.querySingleMessageExtParambyMsgId(msgId);
        message.setServiceKind(messgeExt.getServiceKind());
        mImCallback.handleMessage(6, -1, -1, message);
        bResult = true;
      }
    }
    return bResult;
  }

  /**
   * Mass file resend with file-callback code 17, without the service-kind copy.
   */
  private static boolean reSendMassFile(MessageRetryEntity messageRetryEntity) {
    boolean bResult = false;

    if (messageRetryEntity == null) {
      logger.debug("reSendMassFile msgReEntry is empty!");
    } else {
      FileTransferEntry ftEntity =
          MessageTable.getInstance().getFileTransferEntryByGlobalTransId(messageRetryEntity.strGlobalId);
      if (ftEntity == null) {
        logger.debug("reSendMassFile MassMessage is null!");
      } else {
        mFtCallback.handleMessage(17, -1, -1, ftEntity);
        bResult = true;
      }
    }
    return bResult;
  }

  /**
   * Loads the message from the group table and sends it with IM code 16. Returns false when the
   * message is not found.
   */
  private static boolean reSendMassMsg(MessageRetryEntity messageRetryEntity) {
    boolean bResult = false;

    if (messageRetryEntity == null) {
      logger.debug("reSendMassMsg msgReEntry is empty!");
    } else {
      GroupMessageEntry groupMessage =
          GroupMessageTable.getGroupMessageByGlobalMsgId(mContext, messageRetryEntity.strGlobalId);
      if (groupMessage == null) {
        logger.debug("reSendMassTextMsg MassMessage is null!");
      } else {
        mImCallback.handleMessage(16, -1, -1, groupMessage);
        bResult = true;
      }
    }
    return bResult;
  }

  /**
   * Routes chat types 1, 2 and 3 to the single, group and mass text resend. Other types return
   * false.
   */
  public static boolean reSendTextMessageByChatType(MessageRetryEntity msgEntry) {
    boolean isOK = false;
    switch (msgEntry.chatType) {
      case 1:
        isOK = reSendTextMsg(msgEntry);
        break;
      case 2:
        isOK = reSendGroupMsg(msgEntry);
        break;
      case 3:
        isOK = reSendMassMsg(msgEntry);
        break;
      default:
        break;
    }

    return isOK;
  }

  /**
   * Single-chat text resend with IM code 5. The entry's IM mode goes as the third argument: 0
   * until reSendChatMessage sets it to 0x08.
   */
  private static boolean reSendTextMsg(MessageRetryEntity msgReEntry) {
    boolean bResult = false;
    if (msgReEntry == null) {
      logger.debug("reSendTextMsg msgReEntry is empty");
    } else {
      long msgId;
      msgId = MessageTable.queryMsgId(msgReEntry.strGlobalId);
      if (-1 == msgId) {
        logger.debug("reSendTextMsg msgId is -1");
      } else {
        MessageEntry message = MessageTable.getMessageEntryByMessageId(mContext, msgId);
        // Puts the tracked global id on the loaded entry before it is passed on, so the callback
        // gets the id this entry is listed under.
        message.setGlobalMsgId(msgReEntry.strGlobalId);

        logger.debug("reSendTextMsg address = " + message.address + ",mId = " + message.mId
                     + ",strGlobalId:" + (msgReEntry.strGlobalId) + ",getGlobalMsgId"
                     + message.getGlobalMsgId());
        mImCallback.handleMessage(5, -1, msgReEntry.getImMode(), message);
        bResult = true;
      }

    }
    return bResult;
  }

  /**
   * Finds the entry the same way as getMessageRetryEntity, removes it and cancels its pending
   * timeout and delayed sends. An unknown id or an empty list only logs.
   */
  public static void removeFromResendList(String strGlobalMsgId) {
    if (mSendMessageMap.size() == 0) {
      logger.debug("RemoveFromResendList mSendMessageMap is empty");
    } else {
      MessageRetryEntity msgEntry = ResendManager.getMessageRetryEntity(strGlobalMsgId);
      if (msgEntry == null) {
        logger.debug("RemoveFromResendList msgEntry is empty strGlobalMsgId = " + strGlobalMsgId);
      } else {
        mSendMessageMap.remove(msgEntry);

        if (!TextUtils.isEmpty(msgEntry.strGlobalId)) {
          // Handler.removeMessages matches obj by reference. The timeout was posted with the same
          // String object the entity stores, and the delayed sends were posted with the entity
          // itself, so both match here.
          mHandler.removeMessages(WHAT_MESSAGE_SEND_TIMEOUT, msgEntry.strGlobalId);
          mHandler.removeMessages(WHAT_MESSAGE_SINGLE_DELAY_SEND, msgEntry);
          mHandler.removeMessages(WHAT_MESSAGE_GROUP_DELAY_SEND, msgEntry);
          mHandler.removeMessages(WHAT_MESSAGE_MASS_DELAY_SEND, msgEntry);
        }
        logger.debug("RemoveFromResendList strGlobalId =" + msgEntry.strGlobalId + ",msgtype="
                     + msgEntry.msgtype + ",chatType = " + msgEntry.chatType + "; sendmap count = "
                     + mSendMessageMap.size());
      }
    }
  }

  /**
   * Works in two passes. The first collects the ids of group and mass entries that belong to
   * threadid. The second removes them one by one through removeFromResendList, so the list is not
   * shrunk while it is being indexed. Types 1 and 3 are looked up in the group message table, all
   * other types in the file transfer table.
   */
  public static void removeGroupMsgFromList(long threadid) {

    List list = new ArrayList();
    logger.debug("RemoveGroupMsgFromList threadid =" + threadid);
    try {
      for (int i = 0; (i < mSendMessageMap.size()); i++) {
        MessageRetryEntity msgEntry = (MessageRetryEntity) mSendMessageMap.get(i);

        if ((2 == msgEntry.chatType)
            || (3 == msgEntry.chatType)) {

          if ((1 == msgEntry.msgtype)
              || 3 == msgEntry.msgtype) {
            GroupMessageEntry groupMessage =
                GroupMessageTable.getGroupMessageByGlobalMsgId(mContext, msgEntry.strGlobalId);
            if (groupMessage != null) {
              if (groupMessage.getThreadId() == threadid) {
                // The id added is the one read from the table, and removeFromResendList matches it
                // against the list.
                list.add(groupMessage.getGlobalMsgId());
              }
            }
          } else {
            FileTransferEntry ftentity =
                MessageTable.getInstance().getFileTransferEntryByGlobalTransId(msgEntry.strGlobalId);
            if (ftentity != null) {
              if (ftentity.getThreadId() == threadid) {
                list.add(ftentity.getGlobalTransId());
              }
            }
          }
        }
      }
    } catch (ConcurrentModificationException e) {
      logger.debug("RemoveGroupMsgFromList ConcurrentModificationException");
    }

    Iterator<String> iter = list.iterator();
    while (iter.hasNext()) {
      String globalId = iter.next();
      ResendManager.removeFromResendList(globalId);
    }

    list.clear();
  }

  /**
   * Forgets the pending group and its create count, so a later reCreateGroup for the same thread
   * counts from zero again.
   */
  public static void removeReCreateGroupList(long threadId) {
    logger.debug("removeReCreateGroupList threadId " + threadId);

    mGroupWaitCreateMap.remove(Long.valueOf(threadId));

    mGroupCreatedTimesMap.remove(Long.valueOf(threadId));
  }

  /**
   * Retries one entry. iMsgtype and iChatType are only logged; dispatch uses the type and chat
   * type stored in the entry. Returns false for an empty id, an unknown id, or an exhausted entry
   * when broad failure is off; otherwise true, including when offline or when the type has no
   * resend path.
   */
  public static boolean retrySend(String strGlobalId,
                                  int iMsgtype,
                                  int iChatType) {
    boolean bResult = false;

    logger.debug("retrySend strGlobalMsgId = " + strGlobalId + ",msgType = " + iMsgtype
                 + ",chatType = " + iChatType);

    if (TextUtils.isEmpty(strGlobalId)) {
      logger.debug("retrySend strGlobalMsgId is null!");
    } else {
      MessageRetryEntity msgEntry = ResendManager.getMessageRetryEntity(strGlobalId);

      if (msgEntry == null) {
        logger.debug("retrySend mSendMessageMap is empty with strGlobalMsgId:" + strGlobalId);
      } else {
        // Example: with automatic resend on, the limit is 3, so an entry with retryTime 3 is
        // exhausted. With it off, the limit is 0 and a fresh entry with retryTime 0 is already
        // exhausted.
        if (ResendManager.getSupAutoResend()) {
          mMaxRetryTimes = MAX_RETRY_TIMES;
        } else {
          mMaxRetryTimes = MAX_RETRY_TIMES_FOR_GSMA;
        }
        logger.debug("retrySend retry times = " + msgEntry.retryTime + ", mMaxRetryTimes = "
                     + mMaxRetryTimes);
        if (msgEntry.retryTime >= mMaxRetryTimes) {
          boolean bSupBroadFailure = ResendManager.getSupBroadFailure();
          if (bSupBroadFailure == true) {
              bResult = true;
          } else {
              // Queued rather than removed because callers such as reSendGroupTextMsgWhenOk call
              // this while indexing the list; removing here would shift the entries they have not
              // reached yet.
              removeGlobalIdLst.add(strGlobalId);
              bResult = false;
          }
        } else {
          // Offline, the entry is only marked as waiting for the server. Its retry count is kept
          // and the call still reports success.
          if (getNotNetOrImsStatus()) {
            logger.debug("retrySend server disconnected, wait server connected!");
            bServerConnected = false;
            msgEntry.setWaittype(ENTITY_WAIT_SERVER_CONNECTED);
            bResult = true;
          } else {
            bServerConnected = true;
            msgEntry.setWaittype(ENTITY_SERVER_CONNECTED);

            // Types 4 to 8 are files, 1 and 17 to 20 are text, and 3 is location. Any other type
            // leaves bResult false and the retry count unchanged.
            switch (msgEntry.msgtype) {
              case 4:
              case 5:
              case 6:
              case 7:
              case 8:
                bResult = reSendFileMessageByChatType(msgEntry);
                break;

              case 1:
              case 17:
              case 18:
              case 19:
              case 20:
                bResult = reSendTextMessageByChatType(msgEntry);
                break;
              case 3:
                bResult = reSendLocationMessageByChatType(msgEntry);
                break;

              default:
                break;
            }

            // The count only rises when a callback was actually invoked, so a missing table row
            // does not use up a retry.
            if (bResult) {
              msgEntry.incRetryTime();
            }

            logger.debug("retrySend " + msgEntry.toString());
            // Once connected, the result is true whatever the dispatch returned.
            bResult = true;
          }
        }
      }
    }
    return bResult;
  }

  /**
   * A message that reached the peer (sent 16, delivered 8, read 0) needs no resend any more.
   */
  public void setStatus(long msgId, int originStatus, int newStatus) {
    logger.debug("setStatus msgId = " + msgId + " originStatus = " + originStatus + " newStatus = " + newStatus);
    if (newStatus == 16 || newStatus == 8 || newStatus == 0) {
      // Maps the local id back to its global id. removeFromResendList also cancels the entry's
      // timeout and delayed sends.
      ResendManager.removeFromResendList(MessageTable.getInstance().queryGlobalMsgId(msgId));
    }
  }

  public static void setSupAutoResend(boolean _bSupAutoResend) {
    bSupAutoResend = _bSupAutoResend;
  }

  public static void setSupBroadFailure(boolean _bSupBroadFailure) {

    logger.debug("SetSupBroadFailure bSupBroadFailure " + _bSupBroadFailure);

    bSupBroadFailure = _bSupBroadFailure;
  }

  /**
   * Routes text and location types (1, 3, 17 to 20) to the IM status handler and file types 4 to 8
   * to the file handler. Other types do nothing.
   */
  static void updateMessageStatus(MessageRetryEntity msgEntry) {
    switch (msgEntry.msgtype) {
      case 1:
      case 3:
      case 17:
      case 18:
      case 19:
      case 20:
        handleTextMessageByChatType(msgEntry);
        break;
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        handleFileMessageByChatType(msgEntry);
        break;

      default:
        break;
    }
  }

  /**
   * Registers threadId as waiting for group creation, refreshes the DM settings and arms a
   * group-create timeout carrying the thread id. A second call for the same thread replaces the
   * map entry but arms another timeout.
   */
  public void addToReCreateGroupList(Long threadId, ChatGroupEntry GroupEntry) {
    mGroupWaitCreateMap.put(threadId, GroupEntry);

    dmSupOffline = SysApi.getDMConfig("./IM/RCS/Ext/RCS-e/imCapAlwaysON");
    dmDeliTimeout = SysApi.getDMConfig("./APPLICATION/joyn/deliveryTimeout");
    logger.debug("addToReCreateGroupList threadId " + threadId + " dmSupOffline = " + dmSupOffline
                 + " dmDeliTimeout = " + dmDeliTimeout);
    if ("0".equals(dmSupOffline)) {
      if (!TextUtils.isEmpty(dmDeliTimeout)) {
        // deliveryTimeout is read as seconds, so "30" becomes 30000 ms. Integer.parseInt throws
        // NumberFormatException for a non-numeric value.
        mMaxSendTimeOut = (Integer.parseInt(dmDeliTimeout) * 1000);
      }
    }

    Message msg =
        mHandler.obtainMessage(ResendManager.WHAT_GROUP_CREATE_TIMEOUT, threadId);
    mHandler.sendMessageDelayed(msg, mMaxSendTimeOut);
  }

  /**
   * Adds a new entry with retry count 0 unless one already matches the id. In that case nothing
   * changes and no second timeout is armed.
   */
  public void addToResendList(String strGlobalId,
                              int iMsgtype,
                              int iChatType) {

    MessageRetryEntity msgEntry = ResendManager.getMessageRetryEntity(strGlobalId);

    if (msgEntry != null) {
      logger.debug("AddToResendList mSendMessageMap have " + strGlobalId);
    } else {

      int iWaitType = 0;

      logger.debug("AddToResendList bServerConnected = " + bServerConnected);

      if (bServerConnected) {
        iWaitType = ENTITY_SERVER_CONNECTED;
      } else {
        iWaitType = ENTITY_WAIT_SERVER_CONNECTED;
      }

      // The constructor ignores its retry argument and always starts the count at 0.
      msgEntry = new MessageRetryEntity(strGlobalId, 0, iMsgtype, iChatType, iWaitType);

      dmSupOffline = SysApi.getDMConfig("./IM/RCS/Ext/RCS-e/imCapAlwaysON");
      dmDeliTimeout = SysApi.getDMConfig("./APPLICATION/joyn/deliveryTimeout");
      if ("0".equals(dmSupOffline)) {
        if (!TextUtils.isEmpty(dmDeliTimeout)) {
          mMaxSendTimeOut = (Integer.parseInt(dmDeliTimeout) * 1000);
        }
      }

      // The timeout's obj is the same String object stored in the entry, which lets
      // removeFromResendList cancel it.
      Message msg =
          mHandler.obtainMessage(ResendManager.WHAT_MESSAGE_SEND_TIMEOUT, strGlobalId);
      mHandler.sendMessageDelayed(msg, mMaxSendTimeOut);

      mSendMessageMap.add(msgEntry);
      logger.debug("addToResendList strGlobalId =" + strGlobalId + " msgtype=" + iMsgtype
                   + " chatType = " + iChatType + " dmSupOffline = " + dmSupOffline
                   + " dmDeliTimeout = " + dmDeliTimeout + " sendMap count = "
                   + mSendMessageMap.size());
    }
  }

  /**
   * Decides whether the group chat for threadId must be created again. If so and connected, it
   * asks the IM callback with code 10 and counts the attempt. Returns false only when no
   * re-creation is needed, after clearing the thread's wait and count entries and the chat
   * manager's group message list; otherwise true, even when offline and nothing was sent.
   */
  public boolean reCreateGroup(long threadId) {

    boolean bNeedCreate;
    bNeedCreate = false;

    Integer CreateTimes = 0;
    logger.debug("reCreateGroup threadId = " + threadId);

    if (ResendManager.getSupAutoResend()) {
      mMaxRetryTimes = MAX_RETRY_TIMES;
    } else {
      mMaxRetryTimes = MAX_RETRY_TIMES_FOR_GSMA;
    }

    try {
      // Looks for a group-chat entry (chat type 2) of this thread that still has retries. Text and
      // location entries only need a matching thread; file entries also need transfer status 7 or
      // 0. The first hit ends the scan.
      for (int i = 0; (i < mSendMessageMap.size()); i++) {
        MessageRetryEntity msgEntry = (MessageRetryEntity) mSendMessageMap.get(i);

        logger.debug("mSendMessageMap mSendMessageMap.size = " + mSendMessageMap.size());

        if (2 == msgEntry.chatType) {
          if ((1 == msgEntry.msgtype)
              || 3 == msgEntry.msgtype) {
            GroupMessageEntry groupMessage =
                GroupMessageTable.getGroupMessageByGlobalMsgId(mContext, msgEntry.strGlobalId);
            if (groupMessage != null) {
              if ((groupMessage.getThreadId() == threadId)
                  && (msgEntry.retryTime < mMaxRetryTimes)) {
                bNeedCreate = true;
                break;
              }
            }

            // A group entry with no retries left gets a send timeout 100 ms later when broad
            // failure is off.
            if ((msgEntry.retryTime >= mMaxRetryTimes) && !ResendManager.getSupBroadFailure()) {
              mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_MESSAGE_SEND_TIMEOUT,
                                                                 msgEntry.strGlobalId), 100);
            }

          } else {
            FileTransferEntry ftentity =
                FileTransferTable.getFileTransferInfoByGlobalTransferid(mContext,
                                                                        msgEntry.strGlobalId, 2);
            if (null != ftentity) {
              if ((ftentity.getThreadId() == threadId)
                  && (msgEntry.retryTime < mMaxRetryTimes)
                  && ((7 == ftentity.getStatus()) || (0 == ftentity.getStatus()))) {
                bNeedCreate = true;
                break;
              }
            }

            if ((msgEntry.retryTime >= mMaxRetryTimes) && !ResendManager.getSupBroadFailure()) {
              mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_MESSAGE_SEND_TIMEOUT,
                                                                 msgEntry.strGlobalId), 100);
            }
          }
        }
      }
    } catch (ConcurrentModificationException e) {
      logger.debug("reCreateGroup ConcurrentModificationException");
    }

    // Number of create requests already sent for this thread, or 0 if none.
    CreateTimes = ((Integer) mGroupCreatedTimesMap.get(Long.valueOf(threadId)));
    if (CreateTimes == null) {
      CreateTimes = Integer.valueOf(0);
    }

    // Blocks a waiting thread whose count is past the limit. Example with limit 3: for a thread in
    // the wait map, counts 0, 1, 2 and 3 each lead to a request and count 4 stops it, so at most
    // four requests are sent.
    if ((mGroupWaitCreateMap.containsKey(Long.valueOf(threadId)))
        && (CreateTimes.intValue() > mMaxRetryTimes)) {
      bNeedCreate = false;
    }

    // Any pending add-member request, or any pending message of any thread, forces re-creation
    // while the count is at most the limit, whatever the scan found.
    if ((mGroupAddMemberList.size() > 0) || (mSendMessageMap.size() > 0)) {
      if (CreateTimes.intValue() <= mMaxRetryTimes) {
        bNeedCreate = true;
      }
    }

    logger.debug("reCreateGroup bNeedCreate = " + bNeedCreate);

    if (bNeedCreate) {

      // Offline, nothing is counted or sent, and the thread stays in the wait map for a later
      // reLoopCreateGroup.
      if (getNotNetOrImsStatus()) {
        logger.debug("reCreateGroup server disconnected, wait server connected.");
        bServerConnected = false;
      } else {
        // The count rises only when a request is actually sent.
        CreateTimes = Integer.valueOf(CreateTimes.intValue() + 1);

        mGroupCreatedTimesMap.put(Long.valueOf(threadId), CreateTimes);

        logger.debug("reCreateGroup createdTimes = " + CreateTimes);

        mImCallback.handleMessage(10, threadId, -1, null);
      }
    } else {
      // Clears the thread's pending state, then tells the chat manager to drop its queued group
      // messages.
      removeReCreateGroupList(threadId);

      ManagerFactory.createChatManager().removeGroupMessageList(threadId);
      return false;
    }

    return true;
  }

  /**
   * Asks the IM callback with code 13 to re-create each thread in mGroupAutoReCreate. Connectivity
   * is checked again for each thread, and a thread found offline is only logged.
   */
  public void reLoopAutoCreateGroup() {

    for (Object tmp : mGroupAutoReCreate.keySet()) {
         Long localLong = (Long) tmp;
         Long lThreadId = localLong;
         

         logger.debug("reLoopAutoCreateGroup lThreadId = " + lThreadId);

        if (getNotNetOrImsStatus()) {

          logger.debug("reLoopAutoCreateGroup server disconnected, wait server connected.");

        } else {
          mImCallback.handleMessage(13, lThreadId, -1, null);
        }
      
    }
  }

  /**
   * Runs reCreateGroup for each waiting thread. ConcurrentHashMap key iteration is weakly
   * consistent, so reCreateGroup removing the current thread does not break the loop. The result
   * is always true.
   */
  public boolean reLoopCreateGroup() {

    for (Object tmp : mGroupWaitCreateMap.keySet()) {
         Long localLong = (Long) tmp;
         Long lThreadId = localLong;

         logger.debug("reLoopCreateGroup lThreadId = " + lThreadId);

        reCreateGroup(lThreadId);
      
    }

    return true;
  }

  /**
   * When connected, posts a delayed send for every single-chat (1) and mass (3) entry and then
   * flushes the ids retrySend queued. Group entries (2) are not posted here. Offline, it only
   * records the disconnect and returns false.
   */
  public boolean reSendChatMessage() {

    boolean bResult = false;

    if (getNotNetOrImsStatus()) {
      logger.debug("reSendChatMessage server disconnect");
      bServerConnected = false;
    } else {
      logger.debug("reSendChatMessage mSendMessageMap.size =" + mSendMessageMap.size());
      try {
        for (int i = 0; (i < mSendMessageMap.size()); i++) {

          MessageRetryEntity msgEntry = (MessageRetryEntity) mSendMessageMap.get(i);
          if (msgEntry != null) {
            // Applied to every non-null entry, including group ones; reSendTextMsg passes this
            // mode to the IM callback.
            msgEntry.setImMode(0x08);
            logger.debug("reSendChatMessage chatType = " + msgEntry.chatType);

            if (1 == msgEntry.chatType) {

              mHandler.sendMessageDelayed(mHandler.obtainMessage(
                                                                 ResendManager.WHAT_MESSAGE_SINGLE_DELAY_SEND,
                                                                 msgEntry), WHAT_MESSAGE_SINGLE_DELAY_TIME
                                                                                * i);
            }
            if (3 == msgEntry.chatType) {

              mHandler.sendMessageDelayed(mHandler.obtainMessage(
                                                                 ResendManager.WHAT_MESSAGE_MASS_DELAY_SEND,
                                                                 msgEntry), WHAT_MESSAGE_MASS_DELAY_TIME
                                                                                * i);
            }
          }
        }
      } catch (ConcurrentModificationException e) {
        logger.debug("reSendSingleChatMessage ConcurrentModificationException");
      }

      // Removes the ids queued when they ran out of retries, then empties the queue so none is
      // removed twice.
      Iterator<String> iter = removeGlobalIdLst.iterator();
      while (iter.hasNext()) {
        String globalId = iter.next();
        ResendManager.removeFromResendList(globalId);
      }
      removeGlobalIdLst.clear();
      bResult = true;
    }

    return bResult;
  }

  /**
   * Posts a group delayed send for every entry in the list, whatever its chat type, then flushes
   * the ids retrySend queued. Offline, it only records the disconnect and returns false.
   */
  public boolean reSendGroupMsgForCreated() {

    boolean bResult = false;

    if (getNotNetOrImsStatus()) {
      logger.debug("reSendGroupMsgForCreated server disconnect");
      bServerConnected = false;
    } else {
      logger.debug("reSendGroupMsgForCreated mSendMessageMap.size =" + mSendMessageMap.size());
      try {
        for (int i = 0; i < mSendMessageMap.size(); i++) {

          MessageRetryEntity msgEntry = (MessageRetryEntity) mSendMessageMap.get(i);

          mHandler.sendMessageDelayed(mHandler.obtainMessage(ResendManager.WHAT_MESSAGE_GROUP_DELAY_SEND,
                                                             msgEntry), WHAT_MESSAGE_GROUP_DELAY_TIME
                                                                            * i);
        }
      } catch (ConcurrentModificationException e) {
        logger.debug("reSendGroupMsgForCreated ConcurrentModificationException");
      }

      Iterator<String> iter = removeGlobalIdLst.iterator();
      while (iter.hasNext()) {
        String globalId = iter.next();
        ResendManager.removeFromResendList(globalId);
      }
      removeGlobalIdLst.clear();
      bResult = true;
    }

    return bResult;
  }

  /**
   * Calls retrySend directly, in list order, for each group text or location entry, then removes
   * the entries that ran out of retries. Offline, it only records the disconnect and returns
   * false.
   */
  public boolean reSendGroupTextMsgWhenOk() {

    boolean bResult = false;

    if (getNotNetOrImsStatus()) {
      logger.debug("reSendGroupTextMsgWhenOk server disconnect");
      bServerConnected = false;
    } else {
      logger.debug("reSendGroupTextMsgWhenOk mSendMessageMap.size =" + mSendMessageMap.size());
      try {
        for (int i = 0; i < mSendMessageMap.size(); i++) {
          MessageRetryEntity msgEntry = (MessageRetryEntity) mSendMessageMap.get(i);
          if (msgEntry != null) {
            if (2 == msgEntry.chatType) {
              if ((1 == msgEntry.msgtype)
                  || 3 == msgEntry.msgtype) {
                ResendManager.retrySend(msgEntry.strGlobalId, msgEntry.msgtype, 2);
              }
            }
          }
        }
      } catch (ConcurrentModificationException e) {
        logger.debug("reSendGroupTextMsgWhenOk ConcurrentModificationException");
      }

      // Ids that retrySend queued during the loop above are removed only now, after the indexing
      // is done.
      Iterator<String> iter = removeGlobalIdLst.iterator();
      while (iter.hasNext()) {
        String globalId = iter.next();
        ResendManager.removeFromResendList(globalId);
      }
      removeGlobalIdLst.clear();
      bResult = true;
    }

    return bResult;
  }

  /**
   * Only the first call takes effect. It stores the context, registers the login-status receiver
   * on the local broadcast manager, assumes the server is connected and reads the DM settings for
   * logging. Later calls change nothing, even with another context.
   */
  public void setContext(Context _context) {
    if (mContext == null) {

      mContext = _context;

      mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
      mLocalBroadcastManager.registerReceiver(mLoginStatusChangedReceiver, new IntentFilter(
          "com.huawei.rcs.login.STATUS_CHANGED"));

      bServerConnected = true;

      dmSupOffline = SysApi.getDMConfig("./IM/RCS/Ext/RCS-e/imCapAlwaysON");
      dmDeliTimeout = SysApi.getDMConfig("./APPLICATION/joyn/deliveryTimeout");
      logger.debug("setContext param default dmSupOffline = " + dmSupOffline + " dmDeliTimeout = "
                   + dmDeliTimeout);
    }
  }

  /**
   * Tracking record for one pending message: its global id (a transfer id for file entries),
   * message type, chat type (1, 2 or 3 route to the single, group and mass paths), retry count,
   * wait type and IM mode.
   */
  public static class MessageRetryEntity {
    public int chatType;
    /**
     * Passed as an argument to the IM callback by reSendTextMsg; 0 until reSendChatMessage sets
     * 0x08.
     */
    public int iImMode;
    /**
     * Holds ENTITY_SERVER_CONNECTED or ENTITY_WAIT_SERVER_CONNECTED.
     */
    public int iWait;
    public int msgtype;
    /**
     * Raised once for each resend that reached a callback, and compared with mMaxRetryTimes.
     */
    public int retryTime;
    public String strGlobalId;

    public MessageRetryEntity(String _strGlobalId, int _retryTime, int _msgtype, int _chatType,
                              int _iWait) {
      retryTime = 0;
      strGlobalId = _strGlobalId;
      msgtype = _msgtype;
      chatType = _chatType;
      iWait = _iWait;
    }

    public int getImMode() {
      return iImMode;
    }

    /**
     * Logs the count before raising it by one.
     */
    public void incRetryTime() {
      ResendManager.logger.debug("addToReCreateGroupList before retryTime " + retryTime);
      retryTime += 1;
    }

    public void setImMode(int iSendMode) {
      iImMode = iSendMode;
    }

    public void setWaittype(int waitType) {
      iWait = waitType;
    }

    @Override
    public String toString() {
      return "MessageRetryEntityInfo: " + "retryTime=" + retryTime + "; " + "strGlobalId="
             + strGlobalId + "; " + "msgtype=" + msgtype + "; " + "chatType=" + chatType + "; "
             + "waittype=" + iWait;
    }
  }
}
