/*
 * Acts as a single process-wide facade over a chat manager and a file-transfer manager built by
 * ManagerFactory, and registers itself as a listener on both so that their events return here.
 * Outgoing calls mostly check that the matching manager is non-null and then delegate. File sends
 * ask the manager for a record id and wrap it in a FileTransferSession held in the static
 * mFtSessions map under that id. Transfer callbacks look up that map, drop the entry on final
 * events and notify the session. Group events go to registered GroupChatEventListener objects and
 * out as local broadcast intents. getInstance(Context) must run once before getInstance() returns
 * anything but null.
 */
package com.huawei.rcs.message;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.system.SysApi.BitmapUtils;
import com.huawei.rcs.system.SysApi.FileUtils;
import com.huawei.rcs.system.SysApi.PhoneUtils;
import com.huawei.rcs.utils.MessageUtil;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciIm;
import com.huawei.sci.SciLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Messaging
  implements ChatManagerEventListener, FileTransferListener, FileTransferManagerEventListener, FileTransferSessionListener
{
  /**
   * Conversation-level message kinds. The file-transfer calls below do not use these numbers: they
   * pass literal codes where 0 is image, 1 is voice clip, 2 is vCard, 3 is a generic file, 4 is
   * video and 5 is location.
   */
  public static final int MESSAGE_TYPE_FILE = 4;
  public static final int MESSAGE_TYPE_IMAGE = 2;
  public static final int MESSAGE_TYPE_LOCATION = 3;
  public static final int MESSAGE_TYPE_PTT = 1;
  public static final int MESSAGE_TYPE_TEXT = 0;
  public static final int MESSAGE_TYPE_VCARD = 5;
  public static final int MESSAGE_TYPE_VIDEO = 6;
  private static final String TAG = "IM_Messaging";
  /**
   * Set once, by the first call to getInstance(Context), and never cleared.
   */
  private static Messaging instance = null;
  /**
   * Appended to a millisecond timestamp to name the location files built by the location transfer
   * methods.
   */
  private static String LOCATION_SUFFIX_NAME = ".xml";
  /**
   * Both managers are static and are assigned only in init(), so they stay null until the first
   * instance is built; most public methods return a neutral value while they are null.
   */
  private static ChatManager mImManager = null;
  private static FileTransferManager mFtManager = null;
  /**
   * Plain ArrayList with no locking; it is iterated on every group callback and changed by
   * registerGroupListener and removeGroupListener.
   */
  private static final List<GroupChatEventListener> mGcSessions = new ArrayList();
  /**
   * File sessions keyed by the record id the transfer manager returns. A ConcurrentHashMap lets
   * callbacks remove entries while cancelAllGroupFileSession or reSendAllGroupFile iterate over
   * it.
   */
  private static ConcurrentHashMap<Long, FileTransferSession> mFtSessions = new ConcurrentHashMap();
  /**
   * The cookie stored with each listener is the recipient it watches; onReceiveComposingStatus
   * compares it with the sender.
   */
  private static RemoteCallbackList<IComposingStatusEventListener> mIComposingStatusEventListeners = new RemoteCallbackList();
  private static final List<FileTransferListener> mFileTransferListener = new ArrayList();
  /**
   * Only read and written through getSupDb and setSupDb; nothing else in this class consults it.
   */
  private static boolean mbSupDb = true;
  /**
   * Cleared after the first secretary message, so addSecretaryMessageToInbox inserts at most one
   * message per process.
   */
  private static boolean bSecretarty = true;
  protected static final String Log_TAG_Head = "IM_";
  private Logger logger = Logger.getLogger("IM_Messaging");
  private Context mContext;

  /**
   * Private so that only getInstance(Context) builds the object; init() then wires the managers to
   * this instance.
   */
  private Messaging(Context context)
  {
    this.logger.info("Messaging is loaded");
    this.mContext = context;
    init();
  }

  /**
   * LocalBroadcastManager keeps the intent inside this app's process, so only in-app receivers see
   * group creation results.
   */
  private void broadcastGroupCreateStatus(String groupId, boolean groupSuccess)
  {
    Intent intent = new Intent("com.huawei.rcs.message.EVENT_GROUP_CREATE");
    intent.putExtra("status", groupSuccess);
    intent.putExtra("group_id", groupId);
    SciLog.logNty("IM_Messaging", "broadcast EVENT_GROUP_CREATE groupId "+groupId + " status = "+groupSuccess);
    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
  }

  private void broadcastGroupMemberAdded(String groupName, boolean status, String participantName)
  {
    this.logger.debug("broadcast GroupMemberAdd: groupId = " + groupName + " status = " + status);
    Intent intent = new Intent("com.huawei.rcs.message.EVENT_GROUP_MEMBER_ADD_RESULT");
    intent.putExtra("status", status);
    intent.putExtra("group_id", groupName);
    intent.putExtra("pc_uri", participantName);
    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
  }

  /**
   * The member count comes from GroupMessageTable; for a positive messageId the stored message is
   * read with type 2 and attached to the intent as well.
   */
  private void broadcastGroupMemberChange(String groupName, long messageId)
  {
    int memberCount = GroupMessageTable.getGroupMemberCount(null, groupName);
    this.logger.debug("broadcast GroupMemberChange: groupId = " + groupName + " memberCount = " + memberCount+"msgId:"+messageId);
    Intent intent = new Intent("com.huawei.rcs.message.EVENT_GROUP_MEMBER_CHANGE");
    intent.putExtra("count", memberCount);
    intent.putExtra("group_id",groupName);
    if (messageId > 0L){
    	  Message message = MessageTable.getInstance().getMessageByMessageId(messageId, 2);
    	  intent.putExtra("message",message);
    	  String body = message.getBody();
          this.logger.debug("broadcast GroupMemberChange: body = "+body);
    }
    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
  }

  private void broadcastGroupMemberRemove(String groupName, boolean status, String participantName)
  {
    this.logger.debug("broadcast GroupMemberChangeRemove: groupId = " + groupName + " status = " + status);
    Intent intent = new Intent("com.huawei.rcs.message.EVENT_GROUP_MEMBER_REMOVE_RESULT");
    intent.putExtra("status", status);
    intent.putExtra("group_id", groupName);
    intent.putExtra("pc_uri", participantName);
    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
  }

  /**
   * Finds group sessions (chat type 2) with a positive id whose remote contact equals groupName
   * and tells the transfer manager to exit each one. Ids are gathered first and taken out of
   * mFtSessions only after the loop, so a session leaves the map only once its exit call has been
   * made.
   */
  private void cancelAllGroupFileSession(String groupName, boolean isExit)
  {
    if ((mFtManager == null) || (groupName == null))
      return;
    List fileDbIds = new ArrayList();
    this.logger.debug("cancelAllGroupFileSession groupName=" + groupName + " mFtSessions.size = " + mFtSessions.size());
    try {
      Iterator localIterator = mFtSessions.keySet().iterator();
      while (localIterator.hasNext()){
    	  Long key = (Long)localIterator.next();
    	  FileTransferSession session = (FileTransferSession)mFtSessions.get(key);
        // Skips one-to-one and mass sessions; only group sessions can belong to groupName.
        if ((session == null) || (2 != session.getChatType()))
          continue;
        long fileDbId = session.getSessionId();
        this.logger.debug("cancelAllGroupFileSession fileDbId=" + fileDbId + " getFileName = " + session.getFileName() + " msgId = " + session.getMessageID());
        if ((0L >= fileDbId) || (!groupName.equals(session.getRemoteContact())))
          continue;
        fileDbIds.add(Long.valueOf(fileDbId));
        mFtManager.exitGroupFileTransfer(groupName, fileDbId, session.getFiletype(), session.getMessageID(), isExit);
        this.logger.debug("cancelAllGroupFileSession groupName=" + groupName + " fileDbId=" + fileDbId + " msgId = " + session.getMessageID());
      }
    } catch (Exception e) {
      this.logger.error("cancelAllGroupFileSession Error groupName=" + groupName);
    }
    Iterator localIterator = fileDbIds.iterator();
    while (localIterator.hasNext()){
    	Long key = (Long)localIterator.next();
    	mFtSessions.remove(key);
    }
    fileDbIds.clear();
  }

  /**
   * Builds a one-to-one session (chat type 1) with no waiting flag, preview image, contribution id
   * or reply id.
   */
  private FileTransferSession createFileTransferSession(long sessionId, String remote, String fileName, int type, long messageID){
    return createFileTransferSession(sessionId, remote, fileName, type, messageID, 1, false, null, false, null, null);
  }

  /**
   * Copies every argument onto a new session and stores it in mFtSessions. Chat type, waiting flag
   * and preview image are set only when chatType is 2; for types 1 and 3 they keep the values
   * FileTransferSession starts with.
   */
  private FileTransferSession createFileTransferSession(long sessionId, String remote, String fileName, int type, long messageID, int chatType, boolean isWaiting, String compressImage, boolean receivedSession, String contributionId, String replyToContId){
    FileTransferSession session = new FileTransferSession(sessionId, this);
    session.setSessionId(sessionId);
    session.setRemoteContact(remote);
    session.setFileName(fileName);
    session.setMessageID(messageID);
    session.setRecordId(sessionId);
    session.setFiletype(type);
    session.setReceivedSession(receivedSession);
    session.setContributionId(contributionId);
    session.setReplyToContId(replyToContId);
    if (2 == chatType) {
      session.setChatType(chatType);
      session.setWaiting(isWaiting);
      session.setCompressImage(compressImage);
    }
    this.logger.debug("createFileTransferSession() recipient:" + remote + ", messageId: " + messageID + " recordId:" + sessionId + "file:" + fileName);
    // An existing session with the same record id is replaced, so the newest send for an id wins.
    mFtSessions.put(Long.valueOf(sessionId), session);
    return session;
  }

  /**
   * Returns null until getInstance(Context) has built the instance.
   */
  public static Messaging getInstance(){
    return instance;
  }

  /**
   * Synchronized so that two first callers cannot each build an instance; the context passed after
   * the first call is ignored.
   */
  public static synchronized Messaging getInstance(Context context){
    if (instance == null) {
      instance = new Messaging(context);
    }
    return instance;
  }

  public static boolean getSupDb(){
    return mbSupDb;
  }

  /**
   * Contexts are set on both managers and on FileMessageExt before this object is added as a
   * listener and the resend managers are attached; MessageTable is created last.
   */
  private void init()
  {
    mImManager = ManagerFactory.createChatManager();
    mFtManager = ManagerFactory.createFileTransferManager();
    mImManager.setContext(this.mContext);
    mFtManager.setContext(this.mContext);
    FileMessageExt.setContext(this.mContext);
    mImManager.addListener(this);
    mFtManager.addListener(this);
    this.logger.info("Messaging init()");
    mImManager.attachResendManager();
    mFtManager.attachResendManager();
    MessageTable.createInstance(this.mContext);
  }

  /**
   * Restarts the group files that were held back until the group existed. For each waiting group
   * session whose positive id belongs to remote, it clears the waiting flag and starts the
   * transfer again with duration 0 and the stored preview. The session stays in the map under its
   * old key, and the new record id is only logged.
   */
  private void reSendAllGroupFile(String remote){
    if ((mFtManager == null) || (remote == null))
      return;
    try{
      // One-element array the manager fills with a message id; its value is not read afterwards.
      long[] messageId = {
        0L };
      Iterator iterator = mFtSessions.values().iterator();
      FileTransferSession session;
      long fileDbId;
      while (iterator.hasNext()){
        session = (FileTransferSession)iterator.next();
        if ((session == null) || (2 != session.getChatType()) || (!session.getWaiting()))
          continue;
        fileDbId = session.getSessionId();
        if ((0L < fileDbId) && (remote.equals(session.getRemoteContact())))
        {
          // Cleared before sending, so a later call for the same group does not start the same
          // file twice.
          session.setWaiting(false);
          long recordId = mFtManager.transferGroupFile(remote, session.getFileName(), session.getFiletype(), 0, fileDbId, messageId, session.getCompressImage(), session.getContributionId(), session.getReplyToContId());
          this.logger.debug("reSendAllGroupFile groupName=" + remote + " fileDbId = " + fileDbId + " recordId = " + recordId);
        }
      }
    }
    catch (Exception e){
      this.logger.debug("reSendAllGroupFile Error groupName = " + remote);
    }
  }

  private void sendFileReceivedBroadcast(long threadId, long recordId, long fileDbId, String contact, String fileName, int duration, String previewImage, int type){
  }

  public static void setDefaultVideoImage(String path){
    FileTransferManager.setDefaultVideoImage(path);
  }

  public static void setSupDb(boolean flag){
    mbSupDb = flag;
  }

  /**
   * Sends one group file of any type. The chat manager first says whether the group is not yet
   * ready, in which case the file is only written to the database as waiting. With a positive
   * fileDbId the existing row is reset, otherwise a new row is added. When it is not waiting, the
   * file is sent at once. In both cases a group session (chat type 2) records the waiting flag, so
   * reSendAllGroupFile can send it when the group is created or joined.
   */
  private IFileTransferSession transferGroupFile(String groupName, String fileName, int type, int duration, long fileDbId, String previewImage){
    LogApi.d("IM_Messaging", "transferGroupFile mImManager:" + mImManager + ", groupName:" + groupName + ", file:" + fileName);
    if (mImManager == null)
      return null;
    if (mFtManager == null)
    {
      return null;
    }
    // Out-parameter: the manager writes the message id it creates into element 0, which becomes
    // the session's message id.
    long[] messageIdArray = { 0L };
    long recordId = 0L;
    // A fresh global group id per send; it is stored on the session as its contribution id and
    // reused if the file is resent.
    String globalGroupId = SciIm.imGenerateGlobalGrpId();
    boolean isWaiting = mImManager.setWaitGroupFileMessage(groupName, fileName);
    if (isWaiting)
    {
      if (fileDbId > 0L)
        recordId = mFtManager.resetTransferGroupFileToDb(groupName, fileDbId, messageIdArray, type);
      else
        recordId = mFtManager.addTransferGroupFileToDb(groupName, fileName, type, duration, messageIdArray, previewImage, globalGroupId, null, null);
    }
    else {
      recordId = mFtManager.transferGroupFile(groupName, fileName, type, duration, fileDbId, messageIdArray, previewImage, globalGroupId, null);
    }

    // The record id returned above is the session's key; a waiting send still gets a session so
    // the later resend can find it.
    return createFileTransferSession(recordId, groupName, fileName, type, messageIdArray[0], 2, isWaiting, previewImage, false, globalGroupId, null);
  }

  private long transferGroupFileAsFail(String groupName, String path, int type, int duration){
    return transferGroupFileAsFail(groupName, path, type, duration, null);
  }

  /**
   * Stores a group file row already marked as failed and returns its record id; the result is 0
   * when the transfer manager is missing.
   */
  private long transferGroupFileAsFail(String groupName, String path, int type, int duration, String previewImage){
    long recordId = 0L;
    if (mFtManager != null) {
      long[] messageIdArray = { 0L };
      recordId = mFtManager.addTransferGroupFileToDbAsFail(groupName, path, type, duration, messageIdArray, previewImage);
      this.logger.debug("Transfer fail file to " + groupName + ", messageId: " + messageIdArray[0] + " recordId = " + recordId);
    }
    return recordId;
  }

  /**
   * Maps each participant's URI and name onto a ChatMemberEntry in the same order; null gives null
   * and an empty list gives an empty list.
   */
  private List<ChatMemberEntry> translateParticipantToChatMemberInfo(List<Participant> listInfo){
    if (listInfo == null) {
      return null;
    }
    List chatList = new ArrayList();
    Iterator iterator = listInfo.iterator();
    while (iterator.hasNext()) {
      Participant participant = (Participant)iterator.next();
      ChatMemberEntry chatMemeberEntry = new ChatMemberEntry();
      chatMemeberEntry.setRcsUri(participant.getUri());
      chatMemeberEntry.setNickName(participant.getName());
      chatList.add(chatMemeberEntry);
    }
    return chatList;
  }

  /**
   * Single-participant version of the mapping above; null gives null.
   */
  private ChatMemberEntry translateParticipantToChatMemberSingle(Participant parti){
    if (parti == null) {
      return null;
    }
    ChatMemberEntry chatMemeberEntry = new ChatMemberEntry();
    chatMemeberEntry.setRcsUri(parti.getUri());
    chatMemeberEntry.setNickName(parti.getName());
    return chatMemeberEntry;
  }

  public String UTCToLocalTime(long utcTime){
    return SciIm.UTCToLocalTime(utcTime);
  }

  public long UTCToLocalTimeSec(long utcTime){
    return SciIm.UTCToLocalTimeSec(utcTime);
  }

  /**
   * Returns 0 when the chat manager is missing, otherwise whatever the manager returns.
   */
  protected long acceptFileExt(String contact, String groupId, String fileID, Intent rcsMessageExt){
    LogApi.d("IM_Messaging", "acceptFileExt recipient : " + contact + " filePath : " + groupId + " fileId : " + fileID);
    if (mImManager == null) {
      return 0L;
    }
    return mImManager.acceptFileExt(contact, groupId, fileID, rcsMessageExt);
  }

  /**
   * No null guard, so the transfer manager must already exist (init must have run).
   */
  public void acceptFileTransfer(long messageId, int fileType){
    mFtManager.acceptFileTransfer(messageId, fileType);
  }

  /**
   * Throws the checked Exception through sneakyThrow when the transfer manager is missing, even
   * though the signature declares none; callers such as onReceiveIncomingGroupTransfer catch
   * Exception for this reason.
   */
  @Override
  public void acceptFileTransferSession(long sessionId)
  {
    this.logger.debug("Accept file transfer session: sessionId = " + sessionId);
    if (mFtManager == null) {
    	throw sneakyThrow(new Exception("File Transfer Manager is NOT ready."));
    }
    mFtManager.acceptFileTransferSession(sessionId);
  }

  /**
   * Null listeners are ignored; RemoteCallbackList stores the recipient as the listener's cookie.
   */
  public void addComposingStatusEventListener(String recipient, IComposingStatusEventListener listener){
    if (listener == null) {
      return;
    }
    mIComposingStatusEventListeners.register(listener, recipient);

  }

  /**
   * Stores an outgoing location message that is never sent: it creates fresh global ids, finds or
   * creates the thread for recipient, inserts the body with a "[Location]" prefix and marks it
   * failed, then returns the new message id.
   */
  public long addLocationAndMarkStatusAsFailure(String recipient, String content)
  {
    this.logger.debug("addLocationAndMarkStatusAsFailure Location to: " + recipient + ", locationInfo: " + content);
    String global_msg_id = SciIm.imGenerateGlobalMsgId();
    String global_grp_id = SciIm.imGenerateGlobalGrpId();

    long threadId = MessageTable.getInstance().getOrCreateThreadId(recipient);

    long messageId = MessageTable.getInstance().addOutgoingLocationMessage(threadId, recipient, "[Location]" + content, global_msg_id, global_grp_id, null, null, 0);

    MessageTable.getInstance().markOutgoingTextMessageStatusAsFailure(messageId);
    return messageId;
  }

  /**
   * Same as the location variant, but for plain text with service "rcs.im"; the returned id is the
   * failed message's row.
   */
  public long addOutgoingAndMarkStatusAsFailure(String recipient, String content){
    String global_msg_id = SciIm.imGenerateGlobalMsgId();
    String global_grp_id = SciIm.imGenerateGlobalGrpId();

    long threadId = MessageTable.getInstance().getOrCreateThreadId(recipient);

    long messageId = MessageTable.getInstance().addOutgoingTextMessage(threadId, recipient, content, global_msg_id, "rcs.im", global_grp_id, null, null, -1L, 0);

    MessageTable.getInstance().markOutgoingTextMessageStatusAsFailure(messageId);
    return messageId;
  }

  /**
   * Does nothing for a null group or list, an empty list or a missing chat manager; otherwise it
   * converts the participants and asks the manager to add them.
   */
  protected void addParticipants(String groupName, List<Participant> participants){
    if ((groupName == null) || (participants == null)) {
      return;
    }
    this.logger.debug("Add participants: groupName = " + groupName + ", count = " + participants.size());

    if ((participants.size() < 1) || (mImManager == null)) {
      return;
    }
    List chatList = translateParticipantToChatMemberInfo(participants);

    mImManager.addGroupChatMember(groupName, chatList);
  }

  /**
   * Inserts content as an incoming "rcs.sysim" message from recipient, with empty global ids. It
   * works only once per process: later calls return -1 because bSecretarty is then false.
   */
  public long addSecretaryMessageToInbox(String recipient, String content){
    this.logger.debug("addSecretaryMessageToInbox recipient = " + recipient);
    if (!bSecretarty) {
      return -1L;
    }
    long threadId = MessageTable.getInstance().getOrCreateThreadId(recipient);
    this.logger.debug("addSecretaryMessageToInbox thread_id = " + threadId);

    long messageId = MessageTable.getInstance().addIncomingTextMessage(threadId, recipient, content, "", "", "rcs.sysim", null, null, null, false, 0, null);

    bSecretarty = false;
    return messageId;
  }

  /**
   * Carries no extras; receivers only learn that group conversation contacts changed.
   */
  protected void broadCastMessageGroupConversationContactChangedEvent(){
    Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_GROUUP_CONVERSATION_CONTACT_CHANGED_NOTIFY");
    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
  }

  /**
   * Returns 0 when the chat manager is missing.
   */
  protected long cancelFileExt(String contact, String fileID, Intent rcsMessageExt){
    LogApi.d("IM_Messaging", "cancelFileExt recipient : " + contact + " fileId : " + fileID);
    if (mImManager == null) {
      return 0L;
    }
    return mImManager.cancelFileExt(contact, fileID, rcsMessageExt);
  }

  /**
   * Same missing-manager behaviour as acceptFileTransferSession: a checked Exception thrown
   * through sneakyThrow.
   */
  @Override
  public void cancelFileTransferSession(long sessionId){
    this.logger.debug("Accept file transfer session: sessionId = " + sessionId);
    if (mFtManager == null)
    {
      throw sneakyThrow(new Exception("File Transfer Manager is NOT ready."));
    }
    mFtManager.cancelFileTransferSession(sessionId);
  }

  /**
   * Addresses the transfer by message id and file type rather than session id, with no null guard
   * on the manager.
   */
  public void cancelFileTransferSession(long messageId, int fileType){
    mFtManager.cancelFileTransferSession(messageId, fileType);
  }

  /**
   * For a permanent group, pending group file sessions are cancelled first with isExit true;
   * history is then cleared by thread id for any group.
   */
  protected void clearGroupChatHistory(String groupName, long ThreadId){
    this.logger.debug("clearGroupChatHistory: groupName = " + groupName);
    if (mImManager == null)
    {
      return;
    }LogApi.d("TAG", "clearGroupChatHistory isPremanentGroup = " + mImManager.isPremanentGroup(groupName));
    if (mImManager.isPremanentGroup(groupName))
    {
      cancelAllGroupFileSession(groupName, true);
    }mImManager.clearGroupChatHistory(ThreadId);
  }

  public void close(){
  }

  public long convertGMTToUTC(String gmtTime){
    return SciIm.convertGMTToUTC(gmtTime);
  }

  public void deleteGroup(long ThreadId){
    this.logger.debug("delete group: threadId = " + ThreadId);
    if (mImManager == null) {
      return;
    }
    mImManager.deleteGroupChat(ThreadId);
  }

  /**
   * An empty group name is only logged; the call still goes through. It passes true as the third
   * exitGroupChat argument, where exitGroup passes false.
   */
  protected void dismissGroup(String groupName, boolean isSendNotify){
    if (TextUtils.isEmpty(groupName))
    {
      LogApi.d("TAG", "dismissGroup groupName is null");
    }
    this.logger.debug("Dismiss group: groupName = " + groupName);
    if (mImManager == null)
    {
      return;
    }mImManager.exitGroupChat(groupName, isSendNotify, true);
  }

  /**
   * For a permanent group it cancels the group's pending file sessions. When isSendNotify is true
   * it also deletes the conversation's stored files in the background. Non-permanent groups go
   * straight to exitGroupChat.
   */
  protected void exitGroup(final String groupName, final boolean isSendNotify, final long threadId){
    this.logger.debug("exit group: groupName = " + groupName);
    if (mImManager == null)
    {
      return;
    }if (mImManager.isPremanentGroup(groupName))
    {
      cancelAllGroupFileSession(groupName, true);
      if (isSendNotify)
      {
        // Paths are read on the calling thread with type 2, so the background task gets a fixed
        // list and does no database work.
        final ArrayList filePathList = FileTransferTable.getAllFilePathInConversation(MessageTable.mContentResolver, threadId, 2);
        // A new single-thread executor per call; shutdown() right after submit lets the one task
        // finish and then ends the thread.
        ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        // Delete the conversation's files off the calling thread
        mExecutor.submit(new Runnable(){
          @Override
          public void run(){
            Iterator iterator = filePathList.iterator();
            while (iterator.hasNext()) {
              String path = (String)iterator.next();
              FileUtils.deleteFile(path);
            }
          }
        });
        mExecutor.shutdown();
      }

    }

    // Runs without waiting for the file deletion, so the group may be left before its files are
    // gone.
    mImManager.exitGroupChat(groupName, isSendNotify, false);
  }

  /**
   * Returns null for an id that is not in mFtSessions.
   */
  public IFileTransferSession getFileTransferSession(long sessionId){
    return mFtSessions.containsKey(Long.valueOf(sessionId)) ? (IFileTransferSession)mFtSessions.get(Long.valueOf(sessionId)) : null;
  }

  /**
   * Returns each session's binder in the map's iteration order and skips null values; any failure
   * is rethrown as ServerApiException carrying only the message.
   */
  public List getFileTransferSessions() throws ServerApiException{
    try {
      Collection<FileTransferSession> values = mFtSessions.values();
      ArrayList ret = new ArrayList(values.size());
      Iterator iterator = values.iterator();
      FileTransferSession element;
      while (iterator.hasNext()) {
        element = (FileTransferSession)iterator.next();
        if (element != null) {
          ret.add(element.asBinder());
        }
      }
      return ret;
    }
    catch (Exception e){
      throw new ServerApiException(e.getMessage());
    }
  }

  /**
   * False when the transfer manager is missing.
   */
  public boolean getGroupFileAutoAccept(){
    if (mFtManager == null)
    {
      return false;
    }
    return mFtManager.getGroupFileAutoAccept();
  }

  /**
   * Unlike most getters here, this one defaults to true when the chat manager is missing.
   */
  public boolean getIdleExitGrpSendBye(){
    if (mImManager == null) {
      return true;
    }
    return mImManager.getIdleExitGrpSendBye();
  }

  public boolean getImageShareAutoAccept(){
    if (mFtManager == null)
    {
      return false;
    }
    return mFtManager.getImageShareAutoAccept();
  }

  public boolean getIsNeedToAdjustUri(){
    if (mImManager == null) {
      return false;
    }
    return mImManager.getIsNeedToAdjustUri();
  }

  public boolean getIsNeedToRejectInvitationWhenExitGroup(){
    if (mImManager == null) {
      return false;
    }
    return mImManager.getIsNeedToRejectInvitationWhenExitGroup();
  }

  public boolean getIsSupGroupLocationViaFt(){
    if (mFtManager == null) {
      return false;
    }
    return mFtManager.getIsSupGroupLocationViaFt();
  }

  public boolean getIsSuptHtmlFilter(){
    if (mImManager == null) {
      return false;
    }
    return mImManager.getIsSuptHtmlFilter();
  }

  /**
   * Also defaults to true when the chat manager is missing.
   */
  public boolean getIsSuptPrvImExt(){
    if (mImManager == null) {
      return true;
    }
    return mImManager.getIsSuptPrvImExt();
  }

  /**
   * Read straight from SciIm, so it does not depend on either manager.
   */
  public long getMaxFileShareSize(){
    return SciIm.imShareGetMaxFileSize();
  }

  public long getMaxImageShareSize()
  {
    return SciIm.imShareGetMaxImageSize();
  }

  /**
   * No null guard: the chat manager must exist.
   */
  public boolean getMsgTypeFilter(int type){
    return mImManager.getMsgTypeFilter(type);
  }

  /**
   * SciIm keeps these delivery and display report flags; the matching setters are below.
   */
  protected boolean getSendRequestDeli(){
    return SciIm.imGetSentDeli();
  }

  protected boolean getSendRequestDisp(){
    return SciIm.imGetSentDisp();
  }

  /**
   * Auto-resend settings are held by ResendManager, not by this class.
   */
  public boolean getSupAutoResend(){
    return ResendManager.getSupAutoResend();
  }

  public boolean getSupBroadFailure(){
    return ResendManager.getSupBroadFailure();
  }

  public boolean getVideoShareAutoAccept(){
    if (mFtManager == null)
    {
      return false;
    }
    return mFtManager.getVideoShareAutoAccept();
  }

  public void groupInviteAccept(String groupName){
    this.logger.debug(" send groupInviteAccept to: " + groupName);
    if (mImManager == null)
    {
      return;
    }mImManager.groupInviteAccept(groupName);
  }

  public void groupInviteReject(String groupName){
    this.logger.debug(" send groupInviteReject to: " + groupName);
    if (mImManager == null) {
      return;
    }
    // 0L is passed as the second argument to groupInviteReject.
    mImManager.groupInviteReject(groupName, 0L);
  }

  /**
   * Passes the start event to every registered file listener in registration order; the list has
   * no locking.
   */
  @Override
  public void handleFileStarted(long fileDbId){
    this.logger.debug("handleFileStarted messageId: " + fileDbId);
    Iterator iterator = mFileTransferListener.iterator();
    while (iterator.hasNext()) {
      FileTransferListener listener = (FileTransferListener)iterator.next();
      listener.handleFileStarted(fileDbId);
    }
  }

  /**
   * Returns null for a null or empty participant list or a missing chat manager; otherwise it
   * returns the group id the chat manager creates. The URI list is built only for the log line.
   */
  protected String initiateGroupChat(String subject, List<Participant> participants)
  {
    StringBuffer pcUri;
    Iterator iterator;
    if (participants == null) {
      return null; }
    if (participants.size() < 1) {
      return null;
    }
    pcUri = new StringBuffer();

    for (iterator = participants.iterator(); iterator.hasNext(); )
      pcUri.append(((Participant)iterator.next()).getUri() + ", ");
    this.logger.debug("Initiate group chat session. Participant: " + pcUri.toString());
    if (mImManager == null) {
      return null;
    }
    List chatList = translateParticipantToChatMemberInfo(participants);
    String groupChatId = mImManager.initiateGroupChat(subject, chatList);
    this.logger.debug("Initiate group chat. group name: " + groupChatId+" subject:"+subject);
    return groupChatId;
  }

  /**
   * Returns null for a null or empty member list or a missing chat manager. A null result from the
   * manager is logged as an error and returned.
   */
  protected MassConversation initiateMassChat(List<String> mass){
    if (mass == null)
    {
      return null;
    }if (mass.size() < 1)
    {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    Iterator iterator = mass.iterator();
    while (iterator.hasNext()){
      String str = (String)iterator.next();
      sb.append(str + ", ");
    }
    this.logger.debug("Initiate mass chat. members: " + sb.toString());
    if (mImManager == null)
    {
      return null;
    }MassConversation massConv = mImManager.initiateMassChat(mass);

    if (massConv != null)
      this.logger.debug("Initiate mass chat. threadId: " + massConv.threadId);
    else {
      this.logger.error("Initiate a null mass chat.");
    }
    return massConv;
  }

  public boolean isPremanentGroup(String groupName){
    if (mImManager == null) {
      return false;
    }
    return mImManager.isPremanentGroup(groupName);
  }

  public boolean isSupOfflineSend(){
    return SciIm.isSupOfflineSend();
  }

  public boolean isSupOfflineShare(){
    return SciIm.imShareIsSupOffline();
  }

  /**
   * Both of these flags come straight from SciIm.
   */
  public boolean isSupShareAt2G(){
    return SciIm.imShareIsSupAt2G();
  }

  /**
   * Like clearGroupChatHistory, a permanent group's pending group file sessions are cancelled
   * before the manager leaves the group.
   */
  protected void leaveGroup(String groupName){
    this.logger.debug("Leave group: groupName = " + groupName);
    if (mImManager == null)
    {
      return;
    }if (mImManager.isPremanentGroup(groupName))
    {
      cancelAllGroupFileSession(groupName, true);
    }
    mImManager.leaveGroupChat(groupName);
  }

  public void modifyGroupMyDispName(String groupName, String dispName){
    if (mImManager == null) {
      return;
    }
    mImManager.modifyGroupMyDispName(groupName, dispName);
  }

  public void modifyGroupSubject(String groupName, String subject)
  {
    this.logger.debug("modify group: groupName = " + groupName+" subject = "+subject);
    if (mImManager == null)
    {
      return;
    }
    // Uses modifyGroupSubject; updateGroupSubject near the end calls a different manager method.
    this.logger.debug("modify group: use modify[new]");
    mImManager.modifyGroupSubject(groupName, subject);
  }

  /**
   * A non-empty subject triggers the resend of files that were waiting for this group; the create
   * broadcast always reports success.
   */
  @Override
  public void onChatGroupCreated(String groupName, String subject)
  {
    if (!TextUtils.isEmpty(subject))
    {
      reSendAllGroupFile(groupName);
    }
    broadcastGroupCreateStatus(groupName, true);
  }

  /**
   * Listeners are told first; the broadcast then carries isUnseal as "status" and the numeric
   * result as "reason".
   */
  @Override
  public void onChatGroupDeleted(String groupName, String subject, boolean  isUnseal, int result)
  {
    Iterator iterator = mGcSessions.iterator();
    while (iterator.hasNext()) {
      GroupChatEventListener listener = (GroupChatEventListener)iterator.next();
      listener.onGroupChatDeleted(groupName, subject);
    }
    SciLog.logNty("IM_Messaging", "broadcast EVENT_GROUP_DELETED groupName : " + groupName  + " state : " + isUnseal+ " reason : " + result);
    Intent intent = new Intent("com.huawei.rcs.message.EVENT_GROUP_DELETED");
    intent.putExtra("status",  isUnseal);
    intent.putExtra("group_id", groupName);
    intent.putExtra("reason", result);
    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
  }

  /**
   * Handled exactly like creation: files waiting for this group are resent and success is
   * broadcast.
   */
  @Override
  public void onChatGroupInvited(String groupName, String subject)
  {
    if (!TextUtils.isEmpty(subject))
    {
      reSendAllGroupFile(groupName);
    }
    broadcastGroupCreateStatus(groupName, true);
  }

  /**
   * groupInfo is passed to the listeners and sent as the broadcast's "pc_uri" extra.
   */
  @Override
  public void onChatGroupMemberAdded(String groupName, String groupInfo, boolean success)
  {
    Iterator iterator = mGcSessions.iterator();
    while (iterator.hasNext()) {
      GroupChatEventListener listener = (GroupChatEventListener)iterator.next();
      listener.onGroupChatMemberAdded(groupName, groupInfo, success);
    }
    broadcastGroupMemberAdded(groupName, success, groupInfo);
  }

  @Override
  public void onChatGroupMemberDeleted(String groupName, String contactId, boolean result)
  {
    Iterator iterator = mGcSessions.iterator();
    while (iterator.hasNext()) {
      GroupChatEventListener listener = (GroupChatEventListener)iterator.next();
      listener.onGroupChatMemberDeleted(groupName, contactId, result);
    }
    broadcastGroupMemberRemove(groupName, result, contactId);
  }

  /**
   * Listeners receive only the group name; the broadcast adds the member count and, for a positive
   * messageId, the stored message.
   */
  @Override
  public void onChatGroupMemberUpdate(String groupName, long messageId)
  {
    Iterator iterator = mGcSessions.iterator();
    while (iterator.hasNext()) {
      GroupChatEventListener listener = (GroupChatEventListener)iterator.next();
      listener.onGroupChatMemberUpdate(groupName);
    }
    this.logger.debug("onChatGroupMemberUpdate: groupName = " + groupName);
    broadcastGroupMemberChange(groupName, messageId);
  }

  /**
   * The cast needs peerInfo to be Serializable, or it throws ClassCastException.
   * onFileChatGroupPartpInfoChange sends the same action and extras.
   */
  @Override
  public void onChatGroupPartpInfoChange(String groupName, int type, List peerInfo){
    this.logger.debug("onChatGroupPartpInfoChange: groupName = " + groupName + " partpInfoType = " + type);
    Intent intent = new Intent("com.huawei.rcs.message.EVENT_GROUP_PARTP_INFO_CHANGE");
    intent.putExtra("group_id", groupName);
    intent.putExtra("param_type_partp_info", type);
    intent.putExtra("peer_info", (Serializable)peerInfo);
    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
  }

  /**
   * Unlike creation, a failed re-creation cancels the group's file sessions with isExit false and
   * broadcasts failure.
   */
  @Override
  public void onChatGroupReCreatedError(String groupName, String subject)
  {
    if ((subject != null) && (!"".equals(subject)))
    {
      cancelAllGroupFileSession(groupName, false);
    }
    broadcastGroupCreateStatus(groupName, false);
  }

  @Override
  public void onChatGroupSubjectChange(String groupName, String subject){
    this.logger.debug("broadcastGroupSubjectChange: groupId = " + groupName + "new subject = " + subject);
    Intent intent = new Intent("com.huawei.rcs.message.EVENT_GROUP_SUBJECT_CHANGE");
    intent.putExtra("group_id",groupName);
    intent.putExtra("subject",subject);
    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
  }

  @Override
  public void onChatGroupSubjectModifyStat(String groupId, boolean result){
    this.logger.debug("broadcastGroupSubjectModifyStat: groupId = " + groupId + "modify result = " + result);
    Intent intent = new Intent("com.huawei.rcs.message.EVENT_GROUP_SUBJECT_MODIFY_RESULT");
    intent.putExtra("group_id",groupId);
    intent.putExtra("status",result);
    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
  }

  @Override
  public void onFileChatGroupPartpInfoChange(String groupName, int type, List peerInfo){
    this.logger.debug("onFileChatGroupPartpInfoChange: groupName = " + groupName + " partpInfoType = " + type);
    Intent intent = new Intent("com.huawei.rcs.message.EVENT_GROUP_PARTP_INFO_CHANGE");
    intent.putExtra("group_id", groupName);
    intent.putExtra("param_type_partp_info", type);
    intent.putExtra("peer_info", (Serializable)peerInfo);
    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
  }

  /**
   * The session stays in the map because acceptance is not a final state; progress and end events
   * still need it.
   */
  @Override
  public void onFileTransferAccepted(long sessionId)
  {
    if (mFtSessions.containsKey(Long.valueOf(sessionId))){
      FileTransferSession session = (FileTransferSession)mFtSessions.get(Long.valueOf(sessionId));
      session.notifyFileTransferAccepted();
    }
  }

  /**
   * Final events remove the session before notifying it; ids not in the map are ignored.
   */
  @Override
  public void onFileTransferCanceled(long sessionId){
    if (mFtSessions.containsKey(Long.valueOf(sessionId))){
      FileTransferSession session = (FileTransferSession)mFtSessions.remove(Long.valueOf(sessionId));
      session.notifyFileTransferCanceled();
    }
  }

  @Override
  public void onFileTransferCompleted(long sessionId)
  {
    this.logger.debug("onFileTransferCompleted recordId = " + sessionId);
    if (mFtSessions.containsKey(Long.valueOf(sessionId))){
      FileTransferSession session = (FileTransferSession)mFtSessions.remove(Long.valueOf(sessionId));
      session.notifyFileTransferCompleted();
    }
  }

  @Override
  public void onFileTransferFailed(long sessionId){
    if (mFtSessions.containsKey(Long.valueOf(sessionId))){
      FileTransferSession session = (FileTransferSession)mFtSessions.remove(Long.valueOf(sessionId));
      session.notifyFileTransferFailed();
    }
  }

  @Override
  public void onFileTransferRejected(long sessionId){
    if (mFtSessions.containsKey(Long.valueOf(sessionId))){
      FileTransferSession session = (FileTransferSession)mFtSessions.remove(Long.valueOf(sessionId));
      session.notifyFileTransferRejected();
    }
  }

  @Override
  public void onFileTransferTerminated(long sessionId){
    if (mFtSessions.containsKey(Long.valueOf(sessionId))){
      FileTransferSession session = (FileTransferSession)mFtSessions.remove(Long.valueOf(sessionId));
      session.notifyFileTransferTerminated();
    }
  }

  /**
   * beginBroadcast and finishBroadcast must stay paired, or RemoteCallbackList refuses the next
   * broadcast. Listeners whose recipient cookie matches contact under PhoneUtils.compareUri are
   * notified. A RemoteException from one listener is logged and the loop goes on.
   */
  @Override
  public void onReceiveComposingStatus(String contact, boolean isComposing)
  {
    this.logger.info("Receive composing status from " + contact);
    int comSize = mIComposingStatusEventListeners.beginBroadcast();
    for (int i = 0; i < comSize; i++) {
      try
      {
        String composingContact = (String)mIComposingStatusEventListeners.getBroadcastCookie(i);
        this.logger.info("Receive composing status 1 contact " + composingContact);
        if (!PhoneUtils.compareUri(contact, composingContact)) {
          continue;
        }
        this.logger.info("Receive composing status 2 contact " + composingContact);
        if (null != mIComposingStatusEventListeners.getBroadcastItem(i))
          ((IComposingStatusEventListener)mIComposingStatusEventListeners.getBroadcastItem(i)).handleIsComposingEvent(composingContact, isComposing);
      }
      catch (RemoteException re)
      {
        this.logger.error("Can't notify listener", re);
      }
    }
    mIComposingStatusEventListeners.finishBroadcast();
  }

  @Override
  public void onReceiveIncomingFileTransfer(long messageId, long fileDbId, long threadId, int fileType, String contact, String fileName, int duration, String previewImage)
  {
    if (mFtManager == null)
    {
  	  this.logger.debug("File Transfer Manager is NOT ready.");
    	
      return;
    }
    sendFileReceivedBroadcast(messageId, fileDbId, threadId, contact, fileName, duration, previewImage, fileType);
  }

  @Override
  public void onReceiveIncomingGroupLocationMessage(long messageId, long fileDbId, String groupName, String pcUri, String address, String mimeType, String contentUri, long duration)
  {
  }

  @Override
  public void onReceiveIncomingGroupMessage(long messageId, long fileDbId, String groupName, String pcUri, String address, String mimeType, String contentUri, long duration)
  {
  }

  /**
   * Group file arrivals are keyed by messageId, so a repeated arrival for an id already in the map
   * is ignored. The new session is marked as received, and fileDbId is stored as its message id.
   * With no preview image the transfer is accepted at once, and any exception from that, including
   * the missing-manager one, is only logged.
   */
  @Override
  public void onReceiveIncomingGroupTransfer(long messageId, long fileDbId, String groupName, String fileName, int fileType, String previewImage)
  {
    if (mFtManager == null)
    {
      this.logger.debug("File Transfer Manager is NOT ready.");
      return;
    }
    if (!mFtSessions.containsKey(Long.valueOf(messageId))){
      createFileTransferSession(messageId, groupName, fileName, fileType, fileDbId, 2, false, previewImage, true, null, null);
      if (TextUtils.isEmpty(previewImage))
        try {
          acceptFileTransferSession(messageId);
        }
        catch (Exception localException) {
          LogApi.e("accept file transfer session exception:", localException.getMessage());
        }
    }
  }

  @Override
  public void onReceiveIncomingImageFileTransfer(long messageId, long fileDbId, long fwdSupport, String contact, String fileName, int duration, String previewImage)
  {
    if (mFtManager == null)
    {
      this.logger.debug("File Transfer Manager is NOT ready.");
      return;
    }
    sendFileReceivedBroadcast(messageId, fileDbId, fwdSupport, contact, fileName, duration, previewImage, 0);
  }

  @Override
  public void onReceiveIncomingMessage(long messageId, long fileDbId, String feedbackforward, String contentDisp, String contentType, String pcUri, String content)
  {
  }

  @Override
  public void onReceiveIncomingPttFileTransfer(long messageId, long fileDbId, long fwdSupport, String contact, String fileName, int duration, int imdnNoti, String previewImage)
  {
    if (mFtManager == null)
    {
      this.logger.debug("File Transfer Manager is NOT ready.");
      return;
    }
    sendFileReceivedBroadcast(messageId, fileDbId, fwdSupport, contact, fileName, duration, previewImage, 1);
  }

  @Override
  public void onReceiveIncomingVideoFileTransfer(long messageId, long fileDbId, long fwdSupport, String contact, String fileName, int duration, String previewImage)
  {
    if (mFtManager == null)
    {
      this.logger.debug("File Transfer Manager is NOT ready.");
      return;
    }
    sendFileReceivedBroadcast(messageId, fileDbId, fwdSupport, contact, fileName, duration, previewImage, 4);
  }

  @Override
  public void onReceiveLocationMessage(long messageId, long fileDbId, String contact, String contentType, String contentDisposition, String fileName)
  {
    this.logger.info("broadcast Receive location message from " + contact);
  }

  /**
   * Without a caller it logs an error and returns. The time defaults to now. A positive timeUtc is
   * converted with UTCToLocalTimeSec, and the result in seconds is multiplied by 1000; for example
   * 1700 seconds becomes 1700000 ms.
   */
  @Override
  public void onReceiveMissCall(int uid, String callId, String featureTag, String caller, String callee, long timeUtc)
  {
    if ((caller == null) || ("".equals(caller))) {
      this.logger.error("onReceiveMissCall pcCaller is null.");
      return;
    }
    long time = System.currentTimeMillis();
    if (timeUtc > 0L)
      time = UTCToLocalTimeSec(timeUtc) * 1000L;
    this.logger.info("broadcast Receive miss call from " + caller + " at time(" + new Date(time));
    String userCaller = MessageUtil.getUriUserPart(caller);
    String userCallee = MessageUtil.getUriUserPart(callee);
    Intent intent = new Intent("com.huawei.rcs.messaging.MESSAGE_MISSCALL_RECEIVED");
    intent.putExtra("caller", userCaller);
    intent.putExtra("callee", userCallee);
    intent.putExtra("timesec", time);
    // Context.sendBroadcast, not the local manager, so receivers outside this process can get the
    // missed-call intent.
    this.mContext.sendBroadcast(intent);
  }

  /**
   * Progress keeps the session in the map; unknown ids are ignored.
   */
  @Override
  public void onUpdateFileTransferProgress(long sessionId, int currentSize, int totalSize)
  {
    if (mFtSessions.containsKey(Long.valueOf(sessionId))){
      FileTransferSession session = (FileTransferSession)mFtSessions.get(Long.valueOf(sessionId));
      session.notifyFileTransferProgress(currentSize, totalSize);
    }
  }

  /**
   * If the text contains the map query URL prefix but does not start with it, everything before
   * the prefix is dropped. For example "Office <prefix>12,34" becomes "<prefix>12,34", while text
   * that starts with the prefix or lacks it is sent unchanged. locationInfo must not be null.
   */
  public long reSendLocationMessage(String to, String locationInfo, long messageId, int ext)
  {
    this.logger.debug("sending Location to: " + to + ", locationInfo: " + locationInfo + ", serviceKind: " + ext);
    String location = locationInfo;
    if (!locationInfo.startsWith("http://maps.google.com/?q=") && locationInfo.contains("http://maps.google.com/?q=")) {
      location = locationInfo.substring(locationInfo.indexOf("http://maps.google.com/?q="));
    }

    this.logger.debug("resending Location to: " + to + ", locationInfo: " + locationInfo + ", content = " + location);
    if (mImManager == null)
    {
      return 0L;
    }return mImManager.reSendLocation(to, location, messageId, ext);
  }

  /**
   * Each manager is told independently, so one being missing does not stop the other.
   */
  protected void registerActiveGroup(String groupName){
    this.logger.debug("registerActiveGroup: groupName = " + groupName);
    if (mImManager != null)
    {
      mImManager.registerActiveGroup(groupName);
    }if (mFtManager != null)
    {
      mFtManager.registerActiveGroup(groupName);
    }
  }

  /**
   * Duplicates are allowed, and the same listener added twice is notified twice.
   */
  public void registerFileTransferListener(FileTransferListener listener){
    mFileTransferListener.add(listener);
  }

  public void registerGroupListener(GroupChatEventListener listener){
    mGcSessions.add(listener);
  }

  protected long rejectFileExt(String contact, String fileID, Intent rcsMessageExt){
    LogApi.d("IM_Messaging", "acceptFileExt recipient : " + contact + " fileId : " + fileID);
    if (mImManager == null) {
      return 0L;
    }
    return mImManager.rejectFileExt(contact, fileID, rcsMessageExt);
  }

  public void rejectFileTransfer(long messageId, int fileType){
    mFtManager.rejectFileTransfer(messageId, fileType);
  }

  @Override
  public void rejectFileTransferSession(long sessionId, int reasonCode)
  {
    this.logger.debug("Reject file transfer session: sessionId = " + sessionId);
    if (mFtManager == null)
    {
      throw sneakyThrow(new Exception("File Transfer Manager is NOT ready."));
    }
    // Reason codes 0 and 1 pass through and any other value becomes 3; for example 2 and -1 are
    // both sent as 3.
    switch (reasonCode)
    {
    case 0:
      reasonCode = 0;
      break;
    case 1:
      reasonCode = 1;
      break;
    default:
      reasonCode = 3;
    }
    mFtManager.rejectFileTransferSession(sessionId, reasonCode);
  }

  protected void removeActiveGroup(String groupName){
    this.logger.debug("removeActiveGroup: groupName = " + groupName);
    if (mImManager != null)
    {
      mImManager.removeActiveGroup(groupName);
    }if (mFtManager != null)
    {
      mFtManager.removeActiveGroup(groupName);
    }
  }

  public void removeComposingStatusEventListener(IComposingStatusEventListener listener){
    if (listener == null) {
      return;
    }
    mIComposingStatusEventListeners.unregister(listener);
  }

  /**
   * List.remove drops only the first occurrence, so a listener added twice stays registered once.
   */
  public void removeFileTransferListener(FileTransferListener listener) {
    if (mFileTransferListener.contains(listener)){
      mFileTransferListener.remove(listener);
    }
  }

  public void removeGroupListener(GroupChatEventListener listener) {
    if (mGcSessions.contains(listener)){
      mGcSessions.remove(listener);
    }
  }

  public void removeParticipants(String groupName, List<Participant> participants) {
    if ((groupName == null) || (participants == null)) {
      return;
    }
    this.logger.debug("Remove participants: groupName = " + groupName + ", count = " + participants.size());
    if ((participants.size() < 1) || (mImManager == null))
    {
      return;
    }
    List chatList = translateParticipantToChatMemberInfo(participants);

    mImManager.removeGroupChatMember(groupName, chatList);
  }

  public long resendGroupTextMessage(String groupName, long messageId, String message){
    this.logger.debug("reSend text message to chat group: groupName = " + groupName+", msgId="+messageId);
    if (mImManager == null) {
      return 0L;
    }

    return mImManager.resendGroupTextMessage(groupName, messageId, message);
  }

  public long resendGroupTextMessageExt(String groupName, long messageId, String compressFileName){
    this.logger.debug("reSend text message to chat group: groupName = " + groupName+", msgId="+messageId);
    if (mImManager == null) {
      return 0L;
    }
    return mImManager.resendGroupTextMessageExt(groupName, messageId, compressFileName);
  }

  /**
   * listTo is iterated before the manager check, so it must not be null even when the manager is
   * missing.
   */
  public long resendMassTextMessage(long threadId, long messageId, String message, List<String> listTo, String compressFileName){
    Iterator iterator = listTo.iterator();
    StringBuffer sb = new StringBuffer();
    while (iterator.hasNext()){
      String str = (String)iterator.next();
      sb.append(str + ", ");
    }
    this.logger.debug("reSend text message to chat mass: msgId="+messageId+",members:" + sb.toString());
    if (mImManager == null) {
      return 0L;
    }

    return mImManager.resendMassTextMsg(threadId, messageId, message, listTo, compressFileName);
  }

  public void resendTextMessage(String to, String content, long messageId, int ext){
    if (mImManager == null) {
      return;
    }

    mImManager.resendTextMessage(to, content, messageId, ext);
  }

  public void resendTextMessageExt(String to, String content, long messageId, int compress){
    if (mImManager == null) {
      return;
    }

    mImManager.resendTextMessageExt(to, content, messageId, compress);
  }

  /**
   * Location resend in a group uses file type 5 and passes messageIdIn as the database id, so a
   * positive id reuses the existing row.
   */
  public IFileTransferSession retransferGroupLocationFile(String groupName, String locationFile, long messageIdIn, String compressImage, int duration)
  {
    this.logger.debug("retransferGroupLocationFile to " + groupName + ", file: " + locationFile + " fileDbId = " + messageIdIn);
    return transferGroupFile(groupName, locationFile, 5, duration, messageIdIn, compressImage);
  }

  /**
   * The message id kept on the session is messageIdIn when positive, otherwise the one the manager
   * writes into messageIdArray; for example 0 in and 77 written gives 77.
   */
  public IFileTransferSession retransferLocationFile(String recipient, String fileName, long messageIdIn, String compressImage, int serviceKind, int duration)
  {
    this.logger.debug("retransferLocationFile to " + recipient + ", file: " + fileName);
    if (mImManager == null)
    {
      return null;
    }long[] messageIdArray = { 0L };

    long recordId = mFtManager.retransferLocationFile(recipient, fileName, messageIdArray, messageIdIn, compressImage, serviceKind, duration);

    return createFileTransferSession(recordId, recipient, fileName, 5, messageIdIn > 0L ? messageIdIn : messageIdArray[0]);
  }

  public String retrieveGroupChat(String subject){
    this.logger.debug("Retrieve group chat session: groupName = " + subject);
    if (mImManager == null)
    {
      return null;
    }
    return mImManager.retrieveGroupChat(subject);
  }

  /**
   * Always returns 0, whether or not a chat manager exists to send the status.
   */
  public int sendComposingStatus(String to){
    if (mImManager != null) {
      mImManager.sendComposingStatus(to);
    }
    return 0;
  }

  /**
   * Skipped silently when there is no chat manager or no recipient.
   */
  protected void sendDisplayIndicator(String to, long messageId, boolean isGroup)
  {
    this.logger.debug("Sending display indicator for received message, ID = " + messageId);
    if ((mImManager == null) || (to == null))
    {
      return;
    }
    mImManager.sendDisplayIndicator(to, messageId, isGroup);
  }

  /**
   * groupId is used as the path of the file. Its length is sent as the size, and a path that is
   * not a regular file gives 0.
   */
  protected long sendFileMessageExt(String to, String groupId, Intent rcsMessageExt){
    LogApi.d("IM_Messaging", "sendFileMessageExt recipient : " + to + " filePath : " + groupId);
    if (mImManager == null) {
      return 0L;
    }
    long filesize = 0L;
    File file = new File(groupId);
    if (file.isFile())
    {
      filesize = file.length();
    }

    return mImManager.sendFileMsgExt(to, groupId, filesize, rcsMessageExt);
  }

  public int sendGroupComposingStatus(String groupName)
  {
    if (mImManager != null) {
      mImManager.sendGroupComposingStatus(groupName);
    }
    return 0;
  }

  public long sendGroupLocationMessage(String groupName, String addr, long messageId)
  {
    this.logger.debug("Send Location message to chat group: groupName = " + groupName + ", locationInfo = " + addr);
    if (mImManager == null)
    {
      return 0L;
    }return mImManager.sendGroupLocationMessage(groupName, addr, messageId);
  }

  public long sendGroupLocationMessageAsFail(String groupName, String addr)
  {
    this.logger.debug("Fail Send Location message to chat group: groupName = " + groupName + ", locationInfo = " + addr);
    if (mImManager == null)
    {
      return 0L;
    }return mImManager.sendGroupLocationMessageAsFail(groupName, addr);
  }

  public long sendGroupTextMessage(String groupName, String message, Intent rcsMessageExt){
    this.logger.debug("Send text message to chat group: groupName = " + groupName);
    if (mImManager == null)
    {
      return 0L;
    }return mImManager.sendGroupTextMessage(groupName, message, rcsMessageExt);
  }

  public long sendGroupTextMessageAsFail(String groupName, String message){
    this.logger.debug("Fail Send text message to chat group: groupName = " + groupName);
    if (mImManager == null)
    {
      return 0L;
    }return mImManager.sendGroupTextMessageAsFail(groupName, message);
  }

  public long sendGroupTextMessageExt(String groupName, String message, String compressFileName, Intent rcsMessageExt){
    this.logger.debug("Send text message Ext to chat group: groupName = " + groupName);
    if (mImManager == null)
    {
      return 0L;
    }return mImManager.sendGroupTextMessageExt(groupName, message, compressFileName, rcsMessageExt);
  }

  public long sendLocationMessage(String to, String locationInfo, Intent rcsMessageExt){
    this.logger.debug("sending Location to: " + to + ", locationInfo: " + locationInfo);
    if (mImManager == null)
    {
      return 0L;
    }return mImManager.sendLocation(to, locationInfo, rcsMessageExt);
  }

  /**
   * listTo is joined only for the log line and must not be null.
   */
  protected long sendMassTextMessage(long threadId, List<String> listTo, String message, Intent rcsMessageExt){
    Iterator iterator = listTo.iterator();
    StringBuffer sb = new StringBuffer();
    while (iterator.hasNext()){
      String str = (String)iterator.next();
      sb.append(str + ", ");
    }
    this.logger.debug("Sending Mass message to: " + sb.toString() + ", Content: " + message);
    if (mImManager == null)
    {
      return 0L;
    }return mImManager.sendMassTextMsg(threadId, listTo, message, rcsMessageExt);
  }

  protected long sendTextMessageNew(String to, String message, Intent rcsMessageExt){
    this.logger.debug("Sending text message to: " + to + ", Content: " + message);
    if (mImManager == null)
    {
      return 0L;
    }

    return mImManager.sendTextMessage(to, message, rcsMessageExt);
  }

  protected long sendTextMessageNewExt(String to, String message, Intent rcsMessageExt){
    this.logger.debug("Sending text message Ext to: " + to + ", Content: " + message);
    if (mImManager == null)
    {
      return 0L;
    }

    return mImManager.sendTextMessageExt(to, message, rcsMessageExt);
  }

  /**
   * This setter and the ones below do nothing while their manager is missing, so values set before
   * init are lost.
   */
  public void setGroupFileAutoAccept(boolean value){
    if (mFtManager != null)
    {
      mFtManager.setGroupFileAutoAccept(value);
    }
  }

  public void setGroupRejoinWithRecipientList(boolean value){
    if (mImManager != null)
    {
      mImManager.setGroupRejoinWithRecipientList(value);
    }
  }

  public void setIdleExitGrpSendBye(boolean value){
    if (mImManager != null)
    {
      mImManager.setIdleExitGrpSendBye(value);
    }
  }

  public void setImIsSupportUndelivered(boolean flag){
    if (mImManager != null)
    {
      mImManager.setImIsSupportUndelivered(flag);
    }
  }

  public void setImageShareAutoAccept(boolean value){
    if (mFtManager != null)
    {
      mFtManager.setImageShareAutoAccept(value);
    }
  }

  public void setInsertMemberEnterMsgForManualAccept(boolean value){
    if (mImManager != null)
    {
      mImManager.setInsertMemberEnterMsgForManualAccept(value);
    }
  }

  public void setIsNeedToAdjustUri(boolean value){
    if (mImManager != null)
    {
      mImManager.setIsNeedToAdjustUri(value);
    }
  }

  public void setIsNeedToRejectInvitationWhenExitGroup(boolean value){
    if (mImManager != null)
    {
      mImManager.setIsNeedToRejectInvitationWhenExitGroup(value);
    }
  }

  public void setIsSupGroupLocationViaFt(boolean value){
    if (mFtManager != null)
    {
      mFtManager.setIsSupGroupLocationViaFt(value);
    }
  }

  public void setIsSuptHtmlFilter(boolean value){
    if (mImManager != null)
    {
      mImManager.setIsSuptHtmlFilter(value);
    }
  }

  public void setIsSuptPrvImExt(boolean protprotectionExt){
    if (mImManager != null)
    {
      mImManager.setIsSuptPrvImExt(protprotectionExt);
    }
  }

  public void setMemberEnterInfoEnable(boolean enable){
    if (mImManager != null)
    {
      mImManager.setMemberEnterInfoEnable(enable);
    }
  }

  /**
   * No null guard: the chat manager must exist.
   */
  public void setMsgTypeFilter(int type, boolean isOn){
    mImManager.setMsgTypeFilter(type, isOn);
  }

  /**
   * These set process-wide SciIm flags read back by getSendRequestDeli and getSendRequestDisp.
   */
  protected void setSendRequestDeli(boolean sentDeli){
    SciIm.imSetSentDeli(sentDeli);
  }

  protected void setSendRequestDisp(boolean sentDisp){
    SciIm.imSetSentDisp(sentDisp);
  }

  public void setSupAutoResend(boolean flag){
    ResendManager.setSupAutoResend(flag);
  }

  public void setSupBroadFailure(boolean flag){
    ResendManager.setSupBroadFailure(flag);
  }

  public void setVcardIsNotToAnalysis(boolean value){
    if (mImManager != null)
    {
      mFtManager.setVcardIsNotToAnalysis(value);
    }
  }

  public void setVideoShareAutoAccept(boolean valune){
    if (mFtManager != null)
    {
      mFtManager.setVideoShareAutoAccept(valune);
    }
  }

  /**
   * Goes straight to SciIm without any manager check.
   */
  public void singleChatLeave(String to) {
    this.logger.debug(" send singleChatLeave to: " + to);
    SciIm.imChatLeave(to);
  }

  public void singleInviteAccept(String sessionId) {
    this.logger.debug(" send singleInviteAccept to: " + sessionId);
    if (mImManager == null)
    {
      return;
    }mImManager.singleInviteAccept(sessionId);
  }

  public void singleInviteDecline(String sessionId) {
    this.logger.debug(" send singleInviteDecline to: " + sessionId);
    if (mImManager == null)
    {
      return;
    }mImManager.singleInviteDecline(sessionId);
  }

  /**
   * An empty group name or a null participant is logged and ignored before the manager is checked.
   */
  public void transferChairRight(String groupName, Participant participant) {
    if ((TextUtils.isEmpty(groupName)) || (participant == null))
    {
      LogApi.d("TAG", "transferChairRight groupName or participant is null");
      return;
    }

    this.logger.debug("Transfer chairman right to participant: groupName = " + groupName + ", participant = " + participant.getUri());
    if (mImManager == null)
    {
      return;
    }ChatMemberEntry chatMember = translateParticipantToChatMemberSingle(participant);

    mImManager.transferGroupRight(groupName, chatMember);
  }

  /**
   * Generic file (type 3) to one contact; the session's message id is messageIdIn when positive,
   * otherwise the one the manager assigns.
   */
  public IFileTransferSession transferFile(String recipient, String fileName, long messageIdIn, String compressImage, int isUpdateUI, int duration)
  {
    this.logger.debug("Transfer generic file to " + recipient + ", file: " + fileName);
    if (mImManager == null)
    {
      return null;
    }long[] messageIdArray = { 0L };

    long recordId = mFtManager.transferGenericFile(recipient, fileName, messageIdArray, messageIdIn, compressImage, isUpdateUI, duration);

    return createFileTransferSession(recordId, recipient, fileName, 3, messageIdIn > 0L ? messageIdIn : messageIdArray[0]);
  }

  /**
   * No out-array here: messageIdIn is stored on the session as is, even when it is 0.
   */
  public IFileTransferSession transferFileExt(String recipient, String fileName, long messageIdIn, String fileID) {
    LogApi.i("IM_Messaging", "transferFileExt recipient : " + recipient + " filePath : " + fileName + " msgId : " + messageIdIn + " fileId : " + fileID);
    if (mImManager == null) {
      return null;
    }
    long recordId = 0L;
    FileTransferSession session = null;

    recordId = mFtManager.transferGenericFileExt(recipient, fileName, messageIdIn, fileID);

    session = createFileTransferSession(recordId, recipient, fileName, 3, messageIdIn);
    return session;
  }

  /**
   * Public entry for generic group files; it fixes the type at 3 and passes messageIdIn as the
   * database id.
   */
  public IFileTransferSession transferGroupFile(String groupName, String fileName, long messageIdIn, String compressImage, int duration)
  {
    this.logger.debug("Transfer file to " + groupName + ", file: " + fileName + " fileDbId = " + messageIdIn);
    return transferGroupFile(groupName, fileName, 3, duration, messageIdIn, compressImage);
  }

  public long transferGroupFileAsFail(String groupName, String path, String previewImage)
  {
    return transferGroupFileAsFail(groupName, path, 3, 0, previewImage);
  }

  /**
   * Without a given preview, one is built from the image with BitmapUtils before the group send
   * (type 0).
   */
  public IFileTransferSession transferGroupImageFile(String groupName, String filePath, long messageIdIn, String compressImage)
  {
    this.logger.debug("Transfer image to " + groupName + ", file: " + filePath + " fileDbId = " + messageIdIn + ", previewImage: " + compressImage);

    if (TextUtils.isEmpty(compressImage)) {
      compressImage = BitmapUtils.createBitMapCompressFile(this.mContext, filePath);
    }
    return transferGroupFile(groupName, filePath, 0, 0, messageIdIn, compressImage);
  }

  /**
   * Always builds a fresh preview image for the failed row.
   */
  public long transferGroupImageFileAsFail(String groupName, String path) {
    String previewImage = BitmapUtils.createBitMapCompressFile(this.mContext, path);
    return transferGroupFileAsFail(groupName, path, 0, 0, previewImage);
  }

  /**
   * Location is written to a timestamp-named file, such as "<default dir>/sentLocation/1234.xml"
   * for millisecond time 1234. While the group is not ready the row is reset or added as waiting.
   * Otherwise the send goes through file transfer only when group location via file transfer is
   * enabled; if not, it returns null and sends nothing.
   */
  public IFileTransferSession transferGroupLocationFile(String groupName, String locationInfo, long messageIdIn, int duration)
  {
    LogApi.d("IM_Messaging", "transferGroupLocationFile mImManager:" + mImManager + ", groupName:" + groupName + ", locationText:" + locationInfo + ", fileDbId:" + messageIdIn);
    if ((mImManager == null) || (mFtManager == null))
    {
      return null;
    }
    long[] messageIdArray = { 0L };
    long recordId = 0L;
    String globalGroupId = SciIm.imGenerateGlobalGrpId();

    String locationFileName = System.currentTimeMillis() + LOCATION_SUFFIX_NAME;

    String locationFilePath = SysApi.DEFAULT_FILE_STORED_LOCATION + "/sentLocation/" + locationFileName;
    File file = new File(locationFilePath);
    // mkdirs also returns false when the directory already exists, so this log line does not by
    // itself mean failure.
    if ((!file.exists()) && (!file.getParentFile().mkdirs())) {
      LogApi.i("transferMassFile", "make locaion mkdirs");
    }
    boolean isWaiting = mImManager.setWaitGroupFileMessage(groupName, locationFilePath);
    if (isWaiting)
    {
      if (messageIdIn > 0L)
        recordId = mFtManager.resetTransferGroupFileToDb(groupName, messageIdIn, messageIdArray, 5);
      else
        recordId = mFtManager.addTransferGroupLocationFileViaFtToDb(groupName, locationFilePath, 5, 0, messageIdArray, null, globalGroupId, null, null, locationInfo);
    }
    else {
      // getInstance() returns this same singleton, so this reads the transfer manager's flag.
      if (!getInstance().getIsSupGroupLocationViaFt()) {
        LogApi.d("IM_Messaging", "transferGroupLocationFile the group chat is activity, use MSRP to send location");
        return null;
      }
      recordId = mFtManager.transferGroupLocationFile(groupName, locationFilePath, 5, 0, messageIdIn, messageIdArray, null, globalGroupId, null, locationInfo, duration);
    }

    // The session is saved with the group as remote contact and the waiting flag, so
    // reSendAllGroupFile can pick it up later.
    return createFileTransferSession(recordId, groupName, locationFilePath, 5, messageIdArray[0], 2, isWaiting, null, false, globalGroupId, null);
  }

  public IFileTransferSession transferGroupPttFile(String groupName, String filePath, int duration, long messageIdIn)
  {
    this.logger.debug("Transfer ptt to " + groupName + ", file: " + filePath + " fileDbId = " + messageIdIn);
    this.logger.debug("sa_SendGroupPtt: goupName = " + groupName + " file = " + filePath + " fileDbId = " + messageIdIn);
    // Voice clips are type 1 and carry no preview image.
    return transferGroupFile(groupName, filePath, 1, duration, messageIdIn, null);
  }

  public long transferGroupPttFileAsFail(String groupName, String path, int duration) {
    return transferGroupFileAsFail(groupName, path, 1, duration);
  }

  public IFileTransferSession transferGroupVcardFile(String groupName, String filePath, long messageIdIn, String compressImage)
  {
    this.logger.debug("Transfer vcard to " + groupName + ", file: " + filePath + " fileDbId = " + messageIdIn);
    // vCards are type 2 with duration 0.
    return transferGroupFile(groupName, filePath, 2, 0, messageIdIn, compressImage);
  }

  public long transferGroupVcardFileAsFail(String groupName, String path, String previewImage)
  {
    return transferGroupFileAsFail(groupName, path, 2, 0, previewImage);
  }

  public IFileTransferSession transferGroupVideoFile(String groupName, String filePath, long messageIdIn, String compressImage)
  {
    this.logger.debug("Transfer video to " + groupName + ", file: " + filePath + " fileDbId = " + messageIdIn + ", previewImage: " + compressImage);
    if (TextUtils.isEmpty(filePath))
    {
      return null;
    }
    // Element 0 is a preview image path and element 1 the duration as an Integer. A missing
    // compressImage is filled from element 0, and the context used is MessagingApi's, not this
    // object's.
    Object[] object = FileTransferManager.getVideoImageAndDuration(MessagingApi.mContext, filePath);
    int duration = ((Integer)object[1]).intValue();
    if (TextUtils.isEmpty(compressImage)) {
      compressImage = (String)object[0];
    }
    this.logger.debug("transferGroupVideoFile() duration = " + duration + ",file:" + filePath + ",previewImage:" + compressImage);

    return transferGroupFile(groupName, filePath, 4, duration, messageIdIn, compressImage);
  }

  public long transferGroupVideoFileAsFail(String groupName, String path) {
    Object[] object = FileTransferManager.getVideoImageAndDuration(MessagingApi.mContext, path);
    // Only the duration from the probe is used; the failed row gets no preview image.
    int duration = ((Integer)object[1]).intValue();
    return transferGroupFileAsFail(groupName, path, 4, duration);
  }

  /**
   * Image send (type 0); compressImage and previewImage both go to the manager, and the session's
   * message id follows the same rule as transferFile.
   */
  public IFileTransferSession transferImageFile(String recipient, String fileName, long messageIdIn, String compressImage, int isUpdateUI, String previewImage){
    this.logger.debug("Transfer image to " + recipient + ", file: " + fileName + " msgId = " + messageIdIn + ", previewImage: " + compressImage);
    if (mImManager == null)
    {
      return null;
    }long[] messageIdArray = { 0L };

    long recordId = mFtManager.transferImageFile(recipient, fileName, messageIdArray, messageIdIn, compressImage, isUpdateUI, previewImage);

    return createFileTransferSession(recordId, recipient, fileName, 0, messageIdIn > 0L ? messageIdIn : messageIdArray[0]);
  }

  /**
   * Builds the timestamped location file path the same way as the group variant, then lets the
   * transfer manager write and send it to one contact.
   */
  public IFileTransferSession transferLocationFile(String to, String addr, long messageIdIn, int ext)
  {
    this.logger.debug("transferLocationFile to " + to);
    if (mImManager == null)
    {
      return null;
    }String locationFileName = System.currentTimeMillis() + LOCATION_SUFFIX_NAME;
    String locationFilePath = SysApi.DEFAULT_FILE_STORED_LOCATION + "/sentLocation/" + locationFileName;

    File file = new File(locationFilePath);
    if ((!file.exists()) && (!file.getParentFile().mkdirs())) {
      LogApi.i("transferLocationFile", "make locaion mkdirs");
    }
    long[] messageIdArray = { 0L };

    long recordId = mFtManager.transferLocationFile(to, addr, locationFilePath, messageIdArray, messageIdIn, ext);

    return createFileTransferSession(recordId, to, locationFilePath, 5, messageIdIn > 0L ? messageIdIn : messageIdArray[0]);
  }

  /**
   * Mass sends use chat type 3 and a null remote contact; the message id always comes from the
   * manager's out-array, not from messageIdIn.
   */
  protected IFileTransferSession transferMassFile(long threadId, List<String> mass, String fileName, long messageIdIn, String compressImage, int duration)
  {
    LogApi.d("IM_Messaging", "transferMassFile mImManager:" + mImManager + ", file:" + fileName);
    if (mImManager == null)
    {
      return null;
    }if (mFtManager == null)
    {
      return null;
    }String globalGroupId = SciIm.imGenerateGlobalGrpId();
    long[] messageIdArray = { 0L };

    long recordId = mFtManager.transferMassFile(threadId, mass, fileName, 3, duration, messageIdIn, messageIdArray, compressImage, globalGroupId, null);

    return createFileTransferSession(recordId, null, fileName, 3, messageIdArray[0], 3, false, compressImage, false, globalGroupId, null);
  }

  /**
   * A preview image is built before the manager check when none is given.
   */
  public IFileTransferSession transferMassImageFile(long threadId, List<String> mass, String filePath, long messageIdIn, String compressImage)
  {
  
    if (TextUtils.isEmpty(compressImage)) {
      compressImage = BitmapUtils.createBitMapCompressFile(this.mContext, filePath);
    }
    if (mImManager == null)
    {
      return null;
    }String globalGroupId = SciIm.imGenerateGlobalGrpId();

    long[] messageIdArray = { 0L };
    long recordId = mFtManager.transferMassFile(threadId, mass, filePath, 0, 0, messageIdIn, messageIdArray, compressImage, globalGroupId, null);

    return createFileTransferSession(recordId, null, filePath, 0, messageIdArray[0], 3, false, compressImage, false, globalGroupId, null);
  }

  /**
   * Location for a mass conversation, written to a timestamped file; 0L is passed in place of an
   * input message id.
   */
  public IFileTransferSession transferMassLocaionFile(long threadId, List<String> mass, String addr)
  {
    if (mImManager == null)
    {
      return null;
    }String globalGroupId = SciIm.imGenerateGlobalGrpId();

    String locationFileName = System.currentTimeMillis() + LOCATION_SUFFIX_NAME;
    String locationFilePath = SysApi.DEFAULT_FILE_STORED_LOCATION + "/sentLocation/" + locationFileName;

    File file = new File(locationFilePath);
    if ((!file.exists()) && (!file.getParentFile().mkdirs())) {
      LogApi.i("transferMassFile", "make locaion mkdirs");
    }
    long[] messageIdArray = { 0L };

    long recordId = mFtManager.transferMassLocationFile(threadId, mass, addr, locationFilePath, 5, 0, 0L, messageIdArray, null, globalGroupId, null);

    return createFileTransferSession(recordId, null, locationFilePath, 5, messageIdArray[0], 3, false, null, false, globalGroupId, null);
  }

  public IFileTransferSession transferMassPttFile(long threadId, List<String> mass, String filePath, int duration, long messageIdIn)
  {
    this.logger.debug("transferMassPttFile: " + " file = " + filePath + " fileDbId = " + messageIdIn);
    if (mImManager == null)
    {
      return null;
    }if (mFtManager == null)
    {
      return null;
    }String globalGroupId = SciIm.imGenerateGlobalGrpId();
    long[] messageIdArray = { 0L };

    long recordId = mFtManager.transferMassFile(threadId, mass, filePath, 1, duration, messageIdIn, messageIdArray, null, globalGroupId, null);

    return createFileTransferSession(recordId, null, filePath, 1, messageIdArray[0], 3, false, null, false, globalGroupId, null);
  }

  public IFileTransferSession transferMassVcardFile(long threadId, List<String> mass, String filePath, long messageIdIn, String compressImage)
  {
    this.logger.debug("transferMassVcardFile: " + " file = " + filePath + " fileDbId = " + messageIdIn);
    if (mImManager == null)
    {
      return null;
    }if (mFtManager == null)
    {
      return null;
    }String globalGroupId = SciIm.imGenerateGlobalGrpId();
    long[] messageIdArray = { 0L };

    long recordId = mFtManager.transferMassFile(threadId, mass, filePath, 2, 0, messageIdIn, messageIdArray, compressImage, globalGroupId, null);

    return createFileTransferSession(recordId, null, filePath, 2, messageIdArray[0], 3, false, null, false, globalGroupId, null);
  }

  /**
   * Fills the duration and, when missing, the preview from the video probe before sending as type
   * 4; the preview goes to the manager, but the session is built with null.
   */
  public IFileTransferSession transferMassVideoFile(long threadId, List<String> mass, String filePath, long messageIdIn, String compressImage) {
    this.logger.debug("transferMassVideoFile video file: " + filePath + " fileDbId = " + messageIdIn + ", previewImage: " + compressImage);
    if (TextUtils.isEmpty(filePath))
    {
      return null;
    }Object[] object = FileTransferManager.getVideoImageAndDuration(MessagingApi.mContext, filePath);
    int duration = ((Integer)object[1]).intValue();
    if (TextUtils.isEmpty(compressImage)) {
      compressImage = (String)object[0];
    }
    String globalGroupId = SciIm.imGenerateGlobalGrpId();
    long[] messageIdArray = { 0L };
    this.logger.debug("transferMassVideoFile duration = " + duration + ",file:" + filePath + ",previewImage:" + compressImage);

    long recordId = mFtManager.transferMassFile(threadId, mass, filePath, 4, duration, messageIdIn, messageIdArray, compressImage, globalGroupId, null);

    return createFileTransferSession(recordId, null, filePath, 4, messageIdArray[0], 3, false, null, false, globalGroupId, null);
  }

  /**
   * threadId is cast to int, so values above Integer.MAX_VALUE are truncated; ptt is the input
   * message id and wins over the manager's when positive.
   */
  public IFileTransferSession transferPttFile(String recipient, String filePath, long threadId, long ptt, int pttDuration)
  {
    this.logger.debug("Transfer ptt to " + recipient + ", file: " + filePath + " msgId = " + ptt);
    if (mImManager == null)
    {
      return null;
    }long[] messageIdArray = { 0L };

    long recordId = mFtManager.transferPttFile(recipient, filePath, messageIdArray, (int)threadId, ptt, pttDuration);

    return createFileTransferSession(recordId, recipient, filePath, 1, ptt > 0L ? ptt : messageIdArray[0]);
  }

  /**
   * messageId is cast to int before being passed on; the result is 0 when the transfer manager is
   * missing.
   */
  public long transferShareFileAsFailed(String contact, String path, long messageId, int ext, String compressImage) {
    this.logger.debug("transferShareFileAsFailed contact = " + contact + ", file: " + path + ",previewImage:" + compressImage);

    long ans = 0L;
    if (mFtManager != null) {
      ans = mFtManager.transferShareFileAsFailed(contact, path, (int)messageId, ext, compressImage);
    }

    return ans;
  }

  /**
   * vCard send (type 2); message id chosen as in transferFile.
   */
  public IFileTransferSession transferVcardFile(String recipient, String fileName, long messageIdIn, String compressImage){
    this.logger.debug("Transfer vcard file to " + recipient + ", file: " + fileName);
    if (mImManager == null)
    {
      return null;
    }long[] messageIdArray = { 0L };

    long recordId = mFtManager.transferVcardFile(recipient, fileName, messageIdArray, messageIdIn, compressImage);

    return createFileTransferSession(recordId, recipient, fileName, 2, messageIdIn > 0L ? messageIdIn : messageIdArray[0]);
  }

  /**
   * Video send (type 4); ext is passed to the manager unchanged.
   */
  public IFileTransferSession transferVideoFile(String recipient, String fileName, long messageIdIn, String compressImage, int ext)
  {
    this.logger.debug("transferVideoFile to " + recipient + ", file: " + fileName + " msgId = " + messageIdIn + ", previewImage: " + compressImage);
    if (mImManager == null)
    {
      return null;
    }long[] messageIdArray = { 0L };

    long recordId = mFtManager.transferVideoFile(recipient, fileName, messageIdArray, messageIdIn, compressImage, ext);

    return createFileTransferSession(recordId, recipient, fileName, 4, messageIdIn > 0L ? messageIdIn : messageIdArray[0]);
  }

  /**
   * Uses the manager's updateGroupSubject, separate from modifyGroupSubject above.
   */
  public void updateGroupSubject(String groupName, String subject){
    this.logger.debug("Update group: groupName = " + groupName+" subject = "+subject);
    if (mImManager == null)
    {
      return;
    }
    mImManager.updateGroupSubject(groupName, subject);
  }

  // Throws a checked exception from a method that does not declare it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At call sites T is inferred as RuntimeException, so no throws clause is needed. The cast is
    // erased at run time, so the original checked exception is what propagates. The
    // RuntimeException return type lets callers write "throw sneakyThrow(...)".
    throw (T) thrown;
  }
}
