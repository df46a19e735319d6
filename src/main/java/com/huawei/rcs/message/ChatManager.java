package com.huawei.rcs.message;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.pubgroup.PubGroupTable;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.MessageUtil;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciIm;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciLoginUserInfo;
import com.huawei.usp.UspSys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat engine of the messaging layer: sends 1-1, group and mass messages through the engine
 * adapter (NodeSciAdapter), stores them, and turns the engine's events (ChatFeatureEventListener)
 * into stored messages, status changes and local broadcasts. Messaging reaches it through
 * ManagerFactory.createChatManager().
 */
public class ChatManager implements ChatFeatureEventListener {
    private static final String TAG = "IM_ChatManager";
    Logger logger = Logger.getLogger(TAG);
    static List<ChatManagerEventListener> mChatManagerListeners = new ArrayList<ChatManagerEventListener>();
    /**
     * The peer URI last seen for a number (the user part of the URI).
     */
    private static HashMap<String, String> mContactUriMap = new HashMap<String, String>();
    private static HashMap<String, Conversation.FolderInfo> mConvFolderList = new HashMap<String, Conversation.FolderInfo>();
    Context mContext;
    /**
     * The groups known to the engine, by the engine's group id.
     */
    HashMap<Long, ChatGroupEntry> mGroupSessionMap = new HashMap<Long, ChatGroupEntry>();
    NodeSciAdapter mMessagingProcesser;
    private HashMap mMsgTypeFilter = new MsgTypeFilterMap(this);
    private final List<String> mActiveGroups = new ArrayList<String>();
    private final HashMap<String, String> mWaitGroupFiles = new HashMap<String, String>();
    private ResendManager mResendManager = null;
    private final ICommonCallback mResendCallback = new ResendCallback(this);
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private boolean mIdleExitGrpSendBye = false;
    private boolean mIsNeedToAdjustUri = false;
    private boolean mIsNeedToRejectInvitationWhenExitGroup = false;
    private boolean mIsSuptHtmlFilter = false;
    private boolean mIsSuptPrvImExt = false;
    private boolean mGroupRejoinWithRecipientList = false;
    private boolean mImIsSupportUndelivered = false;
    private boolean mInsertMemberEnterMsgForManualAccept = false;
    private boolean mMemberEnterInfoEnable = false;

    ChatManager() {
        mMessagingProcesser = NodeSciAdapter.getInstance();
        SciImNoticeCbImpl.getInstance().setChatFeatureEventListener(this);
        SciImGroupCbImpl.getInstance().setChatFeatureEventListener(this);
        mMessagingProcesser.setChatCallbacks(SciImNoticeCbImpl.getInstance(), SciImGroupCbImpl.getInstance());
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void addListener(Messaging listener) {
        if (!mChatManagerListeners.contains(listener)) {
            mChatManagerListeners.add(listener);
        }
    }

    public void attachResendManager() {
        mResendManager = ManagerFactory.getResendManagerInstance();
        mResendManager.setContext(mContext);
        mResendManager.setImCallback(mResendCallback);
    }

    /* ---------------------------------------------------------------- peers, folders, flags */

    public static String getContactUri(String number) {
        if (number == null) {
            return null;
        }
        synchronized (mContactUriMap) {
            return mContactUriMap.get(MessageUtil.getUriUserPart(number));
        }
    }

    public static void setContactUri(String number, String uri) {
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(uri)) {
            return;
        }
        synchronized (mContactUriMap) {
            mContactUriMap.put(MessageUtil.getUriUserPart(number), uri);
        }
    }

    /**
     * Fills the number-to-URI map from the peers of the stored 1-1 messages.
     */
    public static void initContactUriMap(Context context) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(SmsExtTable.CONTENT_URI, new String[] {"address"},
                    "address IS NOT NULL", null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    String uri = c.getString(0);
                    if (uri != null && uri.indexOf(':') > 0) {
                        setContactUri(uri, uri);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            LogApi.e(TAG, "initContactUriMap " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static HashMap<String, Conversation.FolderInfo> getConvFolderList() {
        return mConvFolderList;
    }

    public static Conversation.FolderInfo getFolderByConvKey(String convKey) {
        return convKey == null ? null : mConvFolderList.get(convKey);
    }

    public static void setConvFolderList(String convKey, Conversation.FolderInfo folderInfo) {
        if (convKey != null) {
            mConvFolderList.put(convKey, folderInfo);
        }
    }

    /**
     * The user's own URI, from the logged-in user.
     */
    public static String getUserUri() {
        SciLoginUserInfo info = SciCfg.getCurUserInfo();
        if (info == null || TextUtils.isEmpty(info.userName)) {
            return null;
        }
        return SciCfg.adjustNumberToUriX(info.userName);
    }

    public static long getMyAccountId() {
        return UspSys.getInitialInstanceId();
    }

    /**
     * Whether the chat URI is one of a public group.
     */
    public static boolean isPubGroup(String chatUri) {
        PubGroupTable table = PubGroupTable.getInstance();
        return !TextUtils.isEmpty(chatUri) && table != null && table.isGroupExist(chatUri);
    }

    /**
     * Several devices share the account when the engine is configured so.
     */
    public static boolean isSupportMultiDev() {
        return "1".equals(SciIm.getCfgValue(MessagingApi.CONFIG_MAJOR_IS_SUP_IM_EXT,
                MessagingApi.CONFIG_MINOR_TYPE_DEFAULT));
    }

    /**
     * The text of an HTML body: tags dropped, entities resolved.
     */
    public static String htmlToText(String html) {
        return html == null ? null : Html.fromHtml(html).toString();
    }

    boolean getNetAndImsStatus() {
        return LoginApi.isImsConnected() && SysApi.NetUtils.isNetworkAvailable(mContext);
    }

    public boolean getMsgTypeFilter(int type) {
        Object value = mMsgTypeFilter.get(Integer.valueOf(type));
        return value != null && ((Boolean) value).booleanValue();
    }

    public void setMsgTypeFilter(int type, boolean isOn) {
        mMsgTypeFilter.put(Integer.valueOf(type), Boolean.valueOf(isOn));
    }

    public boolean getIdleExitGrpSendBye() {
        return mIdleExitGrpSendBye;
    }

    public void setIdleExitGrpSendBye(boolean value) {
        mIdleExitGrpSendBye = value;
    }

    public boolean getIsNeedToAdjustUri() {
        return mIsNeedToAdjustUri;
    }

    public void setIsNeedToAdjustUri(boolean value) {
        mIsNeedToAdjustUri = value;
    }

    public boolean getIsNeedToRejectInvitationWhenExitGroup() {
        return mIsNeedToRejectInvitationWhenExitGroup;
    }

    public void setIsNeedToRejectInvitationWhenExitGroup(boolean value) {
        mIsNeedToRejectInvitationWhenExitGroup = value;
    }

    public boolean getIsSuptHtmlFilter() {
        return mIsSuptHtmlFilter;
    }

    public void setIsSuptHtmlFilter(boolean value) {
        mIsSuptHtmlFilter = value;
    }

    public boolean getIsSuptPrvImExt() {
        return mIsSuptPrvImExt;
    }

    public void setIsSuptPrvImExt(boolean value) {
        mIsSuptPrvImExt = value;
    }

    public void setGroupRejoinWithRecipientList(boolean value) {
        mGroupRejoinWithRecipientList = value;
    }

    public void setImIsSupportUndelivered(boolean value) {
        mImIsSupportUndelivered = value;
    }

    public void setInsertMemberEnterMsgForManualAccept(boolean value) {
        mInsertMemberEnterMsgForManualAccept = value;
    }

    public void setMemberEnterInfoEnable(boolean value) {
        mMemberEnterInfoEnable = value;
    }

    /* ---------------------------------------------------------------- broadcasts */

    private void sendLocalBroadcast(Intent intent) {
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * EVENT_MESSAGE_STATUS_CHANGED with the stored message.
     */
    void broadCastMessageStatusChangeEvent(long msgId, int chatType) {
        Message message = MessageTable.getInstance().getMessageByMessageId(msgId, chatType);
        if (message == null) {
            logger.error("broadCastMessageStatusChangeEvent no message " + msgId);
            return;
        }
        Intent intent = new Intent(MessagingApi.EVENT_MESSAGE_STATUS_CHANGED);
        intent.putExtra("message", message);
        SciLog.logNty(TAG, "EVENT_MESSAGE_STATUS_CHANGED msgId:" + msgId + ",status:" + message.getStatus());
        sendLocalBroadcast(intent);
    }

    /**
     * EVENT_MESSAGE_INCOMING with the stored message.
     */
    void broadcastIncomingMessage(Object extra, long msgId, int chatType) {
        Message message = MessageTable.getInstance().getMessageByMessageId(msgId, chatType);
        if (message == null) {
            logger.error("broadcastIncomingMessage no message " + msgId);
            return;
        }
        Intent intent = new Intent(MessagingApi.EVENT_MESSAGE_INCOMING);
        intent.putExtra("message", message);
        SciLog.logNty(TAG, "EVENT_MESSAGE_INCOMING msgId:" + msgId + ",chatType:" + chatType);
        sendLocalBroadcast(intent);
    }

    /* ---------------------------------------------------------------- 1-1 messages */

    private int getServiceKind(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra("serviceKind", 0);
    }

    /**
     * Stores the text as sending in the number's conversation and hands it to the engine; the
     * status follows the engine's reports. Returns the message id, -1 when it could not be stored.
     */
    public long sendTextMessage(String to, String message, Intent rcsMessageExt) {
        return sendTextMessage(to, message, rcsMessageExt, "rcs.im");
    }

    public long sendTextMessageExt(String to, String message, Intent rcsMessageExt) {
        return sendTextMessage(to, message, rcsMessageExt, "rcs.im");
    }

    private long sendTextMessage(String to, String message, Intent rcsMessageExt, String serviceType) {
        if (TextUtils.isEmpty(to)) {
            return -1;
        }
        int serviceKind = getServiceKind(rcsMessageExt);
        long msgIdIn = rcsMessageExt == null ? -1L : rcsMessageExt.getLongExtra("messageId", -1L);
        String globalMsgId = SciIm.imGenerateGlobalMsgId();
        MessageTable table = MessageTable.getInstance();
        long threadId = table.getOrCreateThreadId(to);
        long msgId = table.addOutgoingTextMessage(threadId, to, message, globalMsgId, serviceType, null, null, null,
                msgIdIn, serviceKind);
        if (msgId <= 0) {
            return -1;
        }
        if (msgIdIn > 0) {
            table.saveGlobalMsgId(msgId, globalMsgId);
        }
        MessageTable.markOutgoingTextMessageStatusAsSending(msgId);
        broadCastMessageStatusChangeEvent(msgId, 1);
        sendTextByEngine(to, message, msgId, globalMsgId, serviceType.equals("rcs.location") ? 3 : 1);
        return msgId;
    }

    /**
     * Queues the message for a resend and sends it now when the network and the login are up.
     */
    private void sendTextByEngine(String to, String body, long msgId, String globalMsgId, int msgType) {
        if (mResendManager != null) {
            mResendManager.addToResendList(globalMsgId, msgType, 1);
        }
        if (getNetAndImsStatus()) {
            if (mMessagingProcesser.sendMessage(msgId, MessageTable.adjustNumber(to), body, globalMsgId) != 0) {
                MessageTable.getInstance().markOutgoingTextMessageStatusAsFailure(msgId);
                ResendManager.removeFromResendList(globalMsgId);
                broadCastMessageStatusChangeEvent(msgId, 1);
            }
        }
    }

    public void resendTextMessage(String to, String content, long messageId, int ext) {
        resendTextMessage(to, content, messageId, null, null, ext);
    }

    public void resendTextMessageExt(String to, String content, long messageId, int ext) {
        resendTextMessage(to, content, messageId, null, null, ext);
    }

    void resendTextMessageExt(String address, String body, long msgId, String serviceType, String globalMsgId,
            int imMode) {
        resendTextMessage(address, body, msgId, serviceType, globalMsgId, imMode);
    }

    /**
     * Sends a stored 1-1 message again, under its global id (a new one when it has none).
     */
    void resendTextMessage(String address, String body, long msgId, String serviceType, String globalMsgId,
            int imMode) {
        if (msgId <= 0 || TextUtils.isEmpty(address)) {
            return;
        }
        if (TextUtils.isEmpty(globalMsgId)) {
            globalMsgId = MessageTable.getInstance().queryGlobalMsgId(msgId);
        }
        if (TextUtils.isEmpty(globalMsgId)) {
            globalMsgId = SciIm.imGenerateGlobalMsgId();
            MessageTable.getInstance().saveGlobalMsgId(msgId, globalMsgId);
        }
        MessageTable.markOutgoingTextMessageStatusAsSending(msgId);
        MessageTable.getInstance().updateSmsDate(msgId, System.currentTimeMillis());
        broadCastMessageStatusChangeEvent(msgId, 1);
        sendTextByEngine(address, body, msgId, globalMsgId, "rcs.location".equals(serviceType) ? 3 : 1);
    }

    /**
     * A location is a text whose body is the map link the conversation built.
     */
    public long sendLocation(String to, String locationInfo, Intent rcsMessageExt) {
        if (TextUtils.isEmpty(to)) {
            return -1;
        }
        String globalMsgId = SciIm.imGenerateGlobalMsgId();
        MessageTable table = MessageTable.getInstance();
        long threadId = table.getOrCreateThreadId(to);
        long msgId = table.addOutgoingLocationMessage(threadId, to, locationInfo, globalMsgId, null, null, null,
                getServiceKind(rcsMessageExt));
        if (msgId <= 0) {
            return -1;
        }
        MessageTable.markOutgoingTextMessageStatusAsSending(msgId);
        broadCastMessageStatusChangeEvent(msgId, 1);
        sendTextByEngine(to, locationInfo, msgId, globalMsgId, 3);
        return msgId;
    }

    public long reSendLocation(String to, String locationInfo, long messageId, int ext) {
        resendTextMessage(to, locationInfo, messageId, "rcs.location", null, ext);
        return messageId;
    }

    /**
     * Stores a file message that refers to a file on the file server (fileId) and sends the file.
     */
    public long sendFileMsgExt(String to, String filePath, long fileSize, Intent rcsMessageExt) {
        String fileId = SciIm.imGenerateGlobalMsgIdExt();
        String globalMsgId = SciIm.imGenerateGlobalMsgId();
        long threadId = MessageTable.getInstance().getOrCreateThreadId(to);
        long msgId = MessageTable.getInstance().addFileMsgExt(threadId, to, filePath, filePath, String.valueOf(fileSize),
                true, true, globalMsgId, System.currentTimeMillis(), fileId, getServiceKind(rcsMessageExt));
        if (msgId > 0) {
            MessageTable.markOutgoingTextMessageStatusAsSending(msgId);
            ManagerFactory.createFileTransferManager().transferGenericFileExt(to, filePath, msgId, fileId);
        }
        return msgId;
    }

    private long setFileExtStatus(String fileId, int status) {
        long msgId = MessageTable.queryMsgIdByFileId(fileId);
        if (msgId > 0) {
            MessageTable.getInstance().saveFileStatusByFileId(fileId, status);
            broadCastMessageStatusChangeEvent(msgId, 1);
        }
        return msgId;
    }

    public long acceptFileExt(String contact, String groupId, String fileId, Intent rcsMessageExt) {
        return setFileExtStatus(fileId, FileMessageExt.FILE_TYPE_ACCEPT);
    }

    public long cancelFileExt(String contact, String fileId, Intent rcsMessageExt) {
        return setFileExtStatus(fileId, FileMessageExt.FILE_TYPE_CANCEL);
    }

    public long rejectFileExt(String contact, String fileId, Intent rcsMessageExt) {
        return setFileExtStatus(fileId, FileMessageExt.FILE_TYPE_REJECT);
    }

    public void sendComposingStatus(String to) {
        if (getNetAndImsStatus()) {
            mMessagingProcesser.sendComposing(MessageTable.adjustNumber(to));
        }
    }

    /**
     * Sends the display report of a received message.
     */
    public void sendDisplayIndicator(String to, long msgId, boolean isDisplay) {
        MessageTable.getInstance().markSmsExtMessageAsRead(msgId);
        if (!isDisplay || !getNetAndImsStatus()) {
            return;
        }
        MessageEntry entry = MessageTable.getMessageEntryByMessageId(mContext, msgId);
        if (entry == null) {
            return;
        }
        long threadId = MessageTable.getConversationIdByMessageId(msgId);
        mMessagingProcesser.sendDisplay(to, entry.getGlobalMsgId(), MessageTable.getInstance().queryGlobalDateTime(msgId),
                MessageTable.queryInstaneId(msgId), MessageTable.getInstance().getChatConversationIdByThreadId(threadId),
                entry.getContributionId());
    }

    public void singleInviteAccept(String peerUri) {
        logger.debug("singleInviteAccept " + peerUri);
    }

    public void singleInviteDecline(String peerUri) {
        mMessagingProcesser.leaveChat(peerUri);
    }

    /* ---------------------------------------------------------------- engine events, 1-1 */

    @Override
    public long queryMsgId(String globalMsgId) {
        return MessageTable.queryMsgId(globalMsgId);
    }

    @Override
    public long queryGroupMsgId(String globalMsgId) {
        return MessageTable.queryGroupMsgId(globalMsgId);
    }

    @Override
    public boolean saveGlobalMsgId(long msgId, String globalMsgId) {
        return MessageTable.getInstance().saveGlobalMsgId(msgId, globalMsgId);
    }

    @Override
    public boolean saveGroupGlobalMsgId(long msgId, String globalMsgId) {
        return MessageTable.getInstance().saveGroupGlobalMsgId(msgId, globalMsgId);
    }

    @Override
    public boolean updateSingleChatConversationId(long threadId, String conversationId) {
        return MessageTable.getInstance().updateSingleChatConversationId(threadId, conversationId);
    }

    @Override
    public boolean updateSingleChatConversationIdByMsgId(long msgId, String conversationId) {
        return updateSingleChatConversationId(MessageTable.getConversationIdByMessageId(msgId), conversationId);
    }

    @Override
    public boolean updateSingleMsgContributionId(long msgId, String contributionId) {
        return MessageTable.getInstance().updateSingleChatMsgContributionId(msgId, contributionId);
    }

    /**
     * 1 sent, 2 delivered, 3 displayed, -1 failed: stored on the message (or its file transfer)
     * and broadcast.
     */
    @Override
    public void onMessageDeliveryStatusUpdate(long msgId, int status) {
        logger.debug("onMessageDeliveryStatusUpdate msgId = " + msgId + " status = " + status);
        MessageTable table = MessageTable.getInstance();
        FileTransferEntry file = table.getFileTransferEntryByAttachedMessageId(msgId, 1);
        if (file != null) {
            if (status == STATUS_MESSAGE_DELIVERED) {
                table.updateFileTransferStatus(file.getRecordId(), 8);
                MessageTable.markOutgoingTextMessageStatusAsDelivered(msgId);
                broadCastFileStatusChangeEvent(file.getRecordId());
            } else if (status == STATUS_MESSAGE_DISPLAYED) {
                table.updateFileTransferStatus(file.getRecordId(), 9);
                table.markOutgoingTextMessageStatusAsDisplayed(msgId);
                broadCastFileStatusChangeEvent(file.getRecordId());
            }
            return;
        }
        boolean changed;
        switch (status) {
            case STATUS_MESSAGE_SENT:
                changed = MessageTable.markOutgoingTextMessageStatusAsSent(msgId);
                break;
            case STATUS_MESSAGE_DELIVERED:
                changed = MessageTable.markOutgoingTextMessageStatusAsDelivered(msgId);
                break;
            case STATUS_MESSAGE_DISPLAYED:
                changed = table.markOutgoingTextMessageStatusAsDisplayed(msgId);
                break;
            case STATUS_MESSAGE_FAILURE:
                changed = table.markOutgoingTextMessageStatusAsFailure(msgId);
                break;
            default:
                changed = false;
                break;
        }
        if (status != STATUS_MESSAGE_FAILURE) {
            ResendManager.removeFromResendList(table.queryGlobalMsgId(msgId));
        }
        if (changed) {
            broadCastMessageStatusChangeEvent(msgId, 1);
            MessagingApi.ananlysis(msgId, 1);
        }
    }

    /**
     * Looked up by record id, so the message carries its date like the other file events.
     */
    private void broadCastFileStatusChangeEvent(long recordId) {
        FileMessage message = MessageTable.getInstance().getFileMessageByRecordId(recordId);
        if (message != null) {
            Intent intent = new Intent(MessagingApi.EVENT_MESSAGE_STATUS_CHANGED);
            intent.putExtra("message", message);
            sendLocalBroadcast(intent);
        }
    }

    @Override
    public void onMassMessageDeliveryStatusUpdate(long msgId, String peerUri, int status) {
        if (status == STATUS_MESSAGE_DELIVERED || status == STATUS_MESSAGE_DISPLAYED) {
            MessageTable.getInstance().markGroupMessageStatus(msgId, status);
            broadCastMessageStatusChangeEvent(msgId, 2);
        }
    }

    /**
     * Stores a message a peer sent (a location when the body is a map link), tells the listeners
     * and broadcasts EVENT_MESSAGE_INCOMING. A global id already stored is a repeat and dropped.
     */
    @Override
    public void onReceiveIncomingMessage(String peerUri, String name, String text, String globalMsgId,
            String dateTime, boolean needrep, int msgType, int noitfToStorage, int saveToLocal, String contributionId,
            String conversationId, String replyTo, String replyToContributionId, boolean isFullyDisp,
            int isGroupMessage, int isFileMessage) {
        if (!TextUtils.isEmpty(globalMsgId) && MessageTable.queryMsgId(globalMsgId) > 0) {
            logger.debug("onReceiveIncomingMessage repeated globalMsgId = " + globalMsgId);
            return;
        }
        if (TextUtils.isEmpty(peerUri)) {
            return;
        }
        String body = (mIsSuptHtmlFilter && text != null) ? htmlToText(text) : text;
        String number = MessageUtil.getUriUserPart(peerUri);
        setContactUri(number, peerUri);
        MessageTable table = MessageTable.getInstance();
        long threadId = table.getOrCreateThreadId(number);
        if (!TextUtils.isEmpty(conversationId)) {
            table.updateSingleChatConversationId(threadId, conversationId);
        }
        boolean isLocation = body != null && body.startsWith("http://maps.google.com");
        long msgId;
        if (isLocation) {
            msgId = table.addIncomingLocationMessage(threadId, number, body, globalMsgId, dateTime, needrep);
        } else {
            msgId = table.addIncomingTextMessage(threadId, number, body, globalMsgId, dateTime, "rcs.im",
                    contributionId, replyToContributionId, replyTo, needrep, 0, name);
        }
        if (msgId <= 0) {
            logger.error("onReceiveIncomingMessage store failed");
            return;
        }
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            if (isLocation) {
                listener.onReceiveLocationMessage(msgId, threadId, peerUri, name, globalMsgId, dateTime);
            } else {
                listener.onReceiveIncomingMessage(msgId, threadId, peerUri, name, body, globalMsgId, dateTime);
            }
        }
        broadcastIncomingMessage(null, msgId, 1);
    }

    @Override
    public void onReceiveLocationMessage(String peerUri, String name, String contributionId, String globalMsgId,
            String dateTime, boolean isDisplayed) {
        logger.debug("onReceiveLocationMessage " + peerUri);
    }

    @Override
    public void onReceiveIncomingFileMsgExt(String peerUri, String name, String globalMsgId, boolean needrep,
            String fileUrl, String thumbNailUrl, String fileName, String type, long fileSize, String dateTime,
            int serviceKind) {
        String number = MessageUtil.getUriUserPart(peerUri);
        long threadId = MessageTable.getInstance().getOrCreateThreadId(number);
        long msgId = MessageTable.getInstance().addIncomingFileMsgExt(threadId, number, fileName,
                String.valueOf(fileSize), fileName, needrep, globalMsgId, System.currentTimeMillis(), fileUrl,
                serviceKind);
        if (msgId > 0) {
            broadcastIncomingMessage(null, msgId, 1);
        }
    }

    /**
     * Broadcasts COMPOSING with the peer and whether it is composing.
     */
    @Override
    public void onReceiveComposingStatus(String peerUri, boolean isComposing, int state, long duration) {
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onReceiveComposingStatus(peerUri, isComposing);
        }
        Intent intent = new Intent(MessagingApi.EVENT_COMPOSING);
        intent.putExtra(MessagingApi.PARAM_COMPOSING_STATUS, isComposing);
        intent.putExtra(MessagingApi.PARAM_PEER_INFO, new PeerInfo(MessageUtil.getUriUserPart(peerUri)));
        sendLocalBroadcast(intent);
    }

    @Override
    public void onImSessChangeStatus(int status, String state) {
        logger.debug("onImSessChangeStatus status = " + status + " state = " + state);
    }

    @Override
    public void onReceiveIncomingConfInviteMsg(String content) {
        Intent intent = new Intent(MessagingApi.EVENT_MEETING_INVITE_INCOMING);
        intent.putExtra("content", content);
        sendLocalBroadcast(intent);
    }

    @Override
    public void onReceiveMissCall(int type, String peerUri, String name, String callId, String globalMsgId, long time) {
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onReceiveMissCall(type, peerUri, name, callId, globalMsgId, time);
        }
    }

    @Override
    public void onReceiveSingleInvite(long threadId, String peerUri, String name) {
        setContactUri(MessageUtil.getUriUserPart(peerUri), peerUri);
    }

    /* ---------------------------------------------------------------- groups */

    private ChatGroupEntry getGroup(String groupName) {
        return MessageTable.getInstance().getChatGroupEntryByGroupName(groupName);
    }

    private ChatGroupEntry getGroupByScGroupId(long scGroupId) {
        ChatGroupEntry entry = mGroupSessionMap.get(Long.valueOf(scGroupId));
        if (entry == null) {
            entry = MessageTable.getInstance().getChatGroupEntryByScGroupId(scGroupId);
        }
        return entry;
    }

    private void putGroupSession(ChatGroupEntry entry) {
        if (entry != null && entry.getScGroupId() != 0) {
            mGroupSessionMap.put(Long.valueOf(entry.getScGroupId()), entry);
        }
    }

    /**
     * Creates a group with the members and asks the engine to start it. Returns the group name.
     */
    public String initiateGroupChat(String subject, List members) {
        MessageTable table = MessageTable.getInstance();
        String groupName = table.generateGroupName();
        String globalGroupId = SciIm.imGenerateGlobalGrpId();
        long recordId = table.addOutgoingChatGroupEntry(0, groupName, subject, System.currentTimeMillis(), null, null,
                null, 0);
        if (recordId <= 0 || !table.resetGroupThreadId(recordId, recordId)) {
            return null;
        }
        long threadId = recordId;
        table.saveGroupGlobalGroupId(threadId, globalGroupId, null);
        table.updateChatGroupChairMan(threadId, getUserUri());
        String[] uris = new String[members == null ? 0 : members.size()];
        for (int i = 0; i < uris.length; i++) {
            ChatMemberEntry member = (ChatMemberEntry) members.get(i);
            uris[i] = member.getRcsUri();
            table.addGroupChatMember(threadId, member.getRcsUri(), member.getNickName(), 1, 0);
        }
        long scGroupId = mMessagingProcesser.createGroup(threadId, subject, globalGroupId, uris);
        if (scGroupId > 0) {
            table.saveScGroupId(threadId, scGroupId);
            putGroupSession(table.getChatGroupEntryByThreadId(threadId));
        } else {
            table.markChatGroupStatusAsEnd(threadId);
        }
        return groupName;
    }

    /**
     * The group of the subject (its name), when it exists.
     */
    public String retrieveGroupChat(String subject) {
        ChatGroupEntry entry = getGroup(subject);
        return entry == null ? null : entry.getName();
    }

    public MassConversation initiateMassChat(List<String> members) {
        MessageTable table = MessageTable.getInstance();
        String massName = table.generateMassName();
        long recordId = table.addChatMassEntry(0, System.currentTimeMillis(), null, null, null, massName);
        if (recordId <= 0 || !table.resetMassThreadId(recordId, recordId)) {
            return null;
        }
        for (String member : members) {
            table.addMassChatMember(recordId, member, 0);
        }
        return new MassConversation(members, null, recordId, massName);
    }

    public boolean isPremanentGroup(String groupName) {
        ChatGroupEntry entry = getGroup(groupName);
        return entry != null && entry.getGroupType() == 1;
    }

    boolean isActiveGroup(String groupName) {
        synchronized (mActiveGroups) {
            return mActiveGroups.contains(groupName);
        }
    }

    public void registerActiveGroup(String groupName) {
        synchronized (mActiveGroups) {
            if (!mActiveGroups.contains(groupName)) {
                mActiveGroups.add(groupName);
            }
        }
    }

    public void removeActiveGroup(String groupName) {
        synchronized (mActiveGroups) {
            mActiveGroups.remove(groupName);
        }
    }

    /**
     * A file for a group whose session is not up yet waits for it; returns whether it waits.
     */
    public boolean setWaitGroupFileMessage(String groupName, String fileName) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry != null && entry.getScGroupId() == 0) {
            mWaitGroupFiles.put(groupName, fileName);
            return true;
        }
        return false;
    }

    public long sendGroupTextMessage(String groupName, String message, Intent rcsMessageExt) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry == null) {
            return -1;
        }
        int serviceKind = getServiceKind(rcsMessageExt);
        String globalMsgId = SciIm.imGenerateGlobalMsgId();
        long msgId = MessageTable.getInstance().addOutgoingTextGroupMessage(entry.getThreadId(), message, globalMsgId,
                serviceKind, -1, 0, 0);
        if (msgId > 0) {
            sendGroupTextMessageByEntry(entry, msgId, message, globalMsgId, serviceKind);
        }
        return msgId;
    }

    public long sendGroupTextMessageExt(String groupName, String message, String compressFileName,
            Intent rcsMessageExt) {
        return sendGroupTextMessage(groupName, message, rcsMessageExt);
    }

    public long sendGroupTextMessageAsFail(String groupName, String message) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry == null) {
            return -1;
        }
        long msgId = MessageTable.getInstance().addOutgoingTextGroupMessage(entry.getThreadId(), message,
                SciIm.imGenerateGlobalMsgId(), 0, -1, 0, 0);
        MessageTable.getInstance().markGroupMessageStatus(msgId, BaseMessageEntry.MESSAGE_STATUS_FAILURE);
        return msgId;
    }

    public long sendGroupLocationMessage(String groupName, String addr, long messageId) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry == null) {
            return -1;
        }
        String globalMsgId = SciIm.imGenerateGlobalMsgId();
        long msgId = messageId > 0 ? messageId : MessageTable.getInstance().addOutgoingLocationGroupMessage(
                entry.getThreadId(), addr, 0, globalMsgId, 0);
        if (msgId > 0) {
            sendGroupTextMessageByEntry(entry, msgId, addr, globalMsgId, 0);
        }
        return msgId;
    }

    public long sendGroupLocationMessageAsFail(String groupName, String addr) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry == null) {
            return -1;
        }
        long msgId = MessageTable.getInstance().addOutgoingLocationGroupMessage(entry.getThreadId(), addr, 0,
                SciIm.imGenerateGlobalMsgId(), 0);
        MessageTable.getInstance().markGroupMessageStatus(msgId, BaseMessageEntry.MESSAGE_STATUS_FAILURE);
        return msgId;
    }

    /**
     * Sends a stored group message: sent when the engine takes it, failed otherwise.
     */
    void sendGroupTextMessageByEntry(ChatGroupEntry entry, long msgId, String body, String globalMsgId,
            int serviceKind) {
        MessageTable table = MessageTable.getInstance();
        table.markGroupMessageStatus(msgId, BaseMessageEntry.MESSAGE_STATUS_SENDING);
        if (mResendManager != null) {
            mResendManager.addToResendList(globalMsgId, 1, 2);
        }
        if (!getNetAndImsStatus()) {
            return;
        }
        int result = mMessagingProcesser.sendGroupMessage(entry.getScGroupId(), entry.getGlobalGroupId(), body,
                globalMsgId);
        table.markGroupMessageStatus(msgId, result == 0 ? BaseMessageEntry.MESSAGE_STATUS_SENT
                : BaseMessageEntry.MESSAGE_STATUS_FAILURE);
        if (result != 0) {
            ResendManager.removeFromResendList(globalMsgId);
        }
        broadCastMessageStatusChangeEvent(msgId, 2);
    }

    void sendGroupTextMessageByEntryExt(ChatGroupEntry entry, long msgId, String body, String globalMsgId) {
        sendGroupTextMessageByEntry(entry, msgId, body, globalMsgId, 0);
    }

    public long resendGroupTextMessage(String groupName, long messageId, String message) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry == null || messageId <= 0) {
            return -1;
        }
        String globalMsgId = SciIm.imGenerateGlobalMsgId();
        MessageTable.getInstance().saveGroupGlobalMsgId(messageId, globalMsgId);
        sendGroupTextMessageByEntry(entry, messageId, message, globalMsgId, 0);
        return messageId;
    }

    public long resendGroupTextMessageExt(String groupName, long messageId, String message) {
        return resendGroupTextMessage(groupName, messageId, message);
    }

    /**
     * A mass message is one message per member, each sent as a 1-1 message of its own.
     */
    public long sendMassTextMsg(long threadId, List<String> listTo, String message, Intent rcsMessageExt) {
        String globalMsgId = SciIm.imGenerateGlobalMsgId();
        long msgId = MessageTable.getInstance().addTextMassMessage(threadId, message, globalMsgId,
                getServiceKind(rcsMessageExt), null, null, null, -1, 0);
        if (msgId > 0) {
            sendMass(listTo, msgId, message, globalMsgId);
        }
        return msgId;
    }

    public long resendMassTextMsg(long threadId, long messageId, String message, List<String> listTo,
            String compressFileName) {
        sendMass(listTo, messageId, message, SciIm.imGenerateGlobalMsgId());
        return messageId;
    }

    void sendMassTextMessageByEntry(ChatGroupEntry entry, long msgId, String body, String globalMsgId,
            int serviceKind) {
        sendMass(GroupMessageTable.getGroupMemberNumbers(entry.getThreadId()), msgId, body, globalMsgId);
    }

    private void sendMass(List<String> listTo, long msgId, String body, String globalMsgId) {
        boolean sent = getNetAndImsStatus() && listTo != null && !listTo.isEmpty();
        if (sent) {
            for (String to : listTo) {
                sent &= mMessagingProcesser.sendMessage(msgId, MessageTable.adjustNumber(to), body, globalMsgId) == 0;
            }
        }
        MessageTable.getInstance().markGroupMessageStatus(msgId, sent ? BaseMessageEntry.MESSAGE_STATUS_SENT
                : BaseMessageEntry.MESSAGE_STATUS_FAILURE);
        broadCastMessageStatusChangeEvent(msgId, 3);
    }

    public void sendGroupComposingStatus(String groupName) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry != null && getNetAndImsStatus()) {
            mMessagingProcesser.sendComposing(entry.getChatUri());
        }
    }

    public void addGroupChatMember(String groupName, List members) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry == null || members == null) {
            return;
        }
        for (Object o : members) {
            ChatMemberEntry member = (ChatMemberEntry) o;
            MessageTable.getInstance().addGroupChatMember(entry.getThreadId(), member.getRcsUri(),
                    member.getNickName(), 1, 0);
            mMessagingProcesser.addGroupMember(entry.getScGroupId(), member.getRcsUri());
        }
        notifyMemberUpdate(entry, 0);
    }

    public void removeGroupChatMember(String groupName, List members) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry == null || members == null) {
            return;
        }
        for (Object o : members) {
            ChatMemberEntry member = (ChatMemberEntry) o;
            ChatMemberTable.deleteMemberByRcsUri(MessageTable.mContentResolver, entry.getThreadId(), member.getRcsUri());
            mMessagingProcesser.removeGroupMember(entry.getScGroupId(), member.getRcsUri());
        }
        notifyMemberUpdate(entry, 0);
    }

    private void notifyMemberUpdate(ChatGroupEntry entry, long msgId) {
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onChatGroupMemberUpdate(entry.getName(), msgId);
        }
    }

    public void transferGroupRight(String groupName, ChatMemberEntry member) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry != null && member != null) {
            MessageTable.getInstance().updateChatGroupChairMan(entry.getThreadId(), member.getRcsUri());
            MessageTable.getInstance().addGroupTransferRightGroupMessage(entry.getThreadId(), member.getRcsUri());
        }
    }

    public void modifyGroupSubject(String groupName, String subject) {
        ChatGroupEntry entry = getGroup(groupName);
        boolean ok = entry != null && MessageTable.getInstance().updateServerGroupSubject(entry.getThreadId(), subject);
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onChatGroupSubjectModifyStat(groupName, ok);
        }
    }

    public void updateGroupSubject(String groupName, String subject) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry != null) {
            MessageTable.getInstance().updateGroupSubject(entry.getThreadId(), subject);
        }
    }

    public void modifyGroupMyDispName(String groupName, String dispName) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry != null) {
            MessageTable.getInstance().udpateChatGroupMyDispName(entry.getThreadId(), dispName);
        }
    }

    public void groupInviteAccept(String groupName) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry != null) {
            MessageTable.getInstance().markChatGroupStatusAsReady(entry.getThreadId());
        }
    }

    public void groupInviteReject(String groupName, long reason) {
        exitGroupChat(groupName, false, false);
    }

    /**
     * Leaves the group (telling the engine when asked to) and ends its session; with clear, the
     * group and its messages are deleted.
     */
    public void exitGroupChat(String groupName, boolean isSendNotify, boolean clear) {
        ChatGroupEntry entry = getGroup(groupName);
        if (entry == null) {
            return;
        }
        if (isSendNotify) {
            mMessagingProcesser.leaveGroup(entry.getScGroupId());
        }
        mGroupSessionMap.remove(Long.valueOf(entry.getScGroupId()));
        MessageTable.getInstance().markChatGroupStatusAsEnd(entry.getThreadId());
        removeActiveGroup(groupName);
        if (clear) {
            MessageTable.getInstance().deleteGroupChatAllByThreadId(entry.getThreadId());
        }
    }

    public void leaveGroupChat(String groupName) {
        exitGroupChat(groupName, mIdleExitGrpSendBye, false);
    }

    public void deleteGroupChat(long threadId) {
        ChatGroupEntry entry = MessageTable.getInstance().getChatGroupEntryByThreadId(threadId);
        if (entry != null) {
            mGroupSessionMap.remove(Long.valueOf(entry.getScGroupId()));
        }
        MessageTable.getInstance().deleteGroupChatAllByThreadId(threadId);
    }

    public void clearGroupChatHistory(long threadId) {
        MessageTable.getInstance().clearGroupChatHistory(threadId);
    }

    public void removeGroupMessageList(long threadId) {
        ResendManager.removeGroupMsgFromList(threadId);
        MessageTable.getInstance().markAllOutboxSendingGroupMessageStatusAsFailed(threadId);
    }

    /**
     * Creates the group of the thread again at the engine; resend and rejoin use it.
     */
    void onGroupReCreate(long threadId, boolean isRejoin) {
        ChatGroupEntry entry = MessageTable.getInstance().getChatGroupEntryByThreadId(threadId);
        if (entry == null) {
            return;
        }
        List<String> numbers = GroupMessageTable.getGroupMemberNumbers(threadId);
        long scGroupId = mMessagingProcesser.createGroup(threadId, entry.getServerSubject(), entry.getGlobalGroupId(),
                numbers.toArray(new String[numbers.size()]));
        if (scGroupId > 0) {
            MessageTable.getInstance().saveScGroupId(threadId, scGroupId);
            putGroupSession(MessageTable.getInstance().getChatGroupEntryByThreadId(threadId));
            ResendManager.removeReCreateGroupList(threadId);
            if (mResendManager != null) {
                mResendManager.reSendGroupMsgForCreated();
            }
        } else {
            for (ChatManagerEventListener listener : mChatManagerListeners) {
                listener.onChatGroupReCreatedError(entry.getName(), entry.getGlobalGroupId());
            }
        }
    }

    void onGroupReJoin(long threadId) {
        onGroupReCreate(threadId, true);
    }

    /**
     * The group a referred-by URI names, created when it is not stored yet.
     */
    ChatGroupEntry RecreateGroupChatExt(String refferedByUri, String subject, String globalGroupId, String chatUri) {
        MessageTable table = MessageTable.getInstance();
        ChatGroupEntry entry = table.getChatGroupEntryChatUri(refferedByUri);
        if (entry != null) {
            return entry;
        }
        long recordId = table.addOutgoingChatGroupEntry(0, table.generateGroupName(), subject, System.currentTimeMillis(),
                null, null, null, 0);
        if (recordId <= 0 || !table.resetGroupThreadId(recordId, recordId)) {
            return null;
        }
        table.saveGroupGlobalGroupId(recordId, globalGroupId, refferedByUri);
        return table.getChatGroupEntryByThreadId(recordId);
    }

    void onReceiveIncomingGroupMessageExt(long scGroupId, String senderName, String senderNum, String text,
            String globalMsgId, String msgDateTime, String refferedByUri) {
        mExecutor.submit(new IncomingGroupMessageExtTask(this, scGroupId, senderName, senderNum, text, globalMsgId,
                msgDateTime, refferedByUri));
    }

    /* ---------------------------------------------------------------- engine events, groups */

    @Override
    public long queryGroupChatThreadId(long scGroupId) {
        ChatGroupEntry entry = getGroupByScGroupId(scGroupId);
        return entry == null ? -1 : entry.getThreadId();
    }

    /**
     * The engine passes the sender's URI, name, the text, its global id and time and the
     * referred-by URI.
     */
    @Override
    public void onReceiveIncomingGroupMessage(long scGroupId, String senderUri, String senderName, String text,
            String globalMsgId, String dateTime, String refferedByUri, int serviceKind) {
        putGroupSession(getGroupByScGroupId(scGroupId));
        mExecutor.submit(new IncomingGroupMessageTask(this, refferedByUri, scGroupId, senderName,
                MessageUtil.getUriUserPart(senderUri), text, globalMsgId, dateTime, serviceKind));
    }

    @Override
    public void onReceiveIncomingGroupLocationMessage(long scGroupId, String senderUri, String senderName,
            String body, String globalMsgId, String dateTime) {
        ChatGroupEntry entry = getGroupByScGroupId(scGroupId);
        if (entry == null) {
            return;
        }
        long msgId = MessageTable.getInstance().addIncomingLocationGroupMessage(entry.getThreadId(),
                MessageUtil.getUriUserPart(senderUri), body, globalMsgId, System.currentTimeMillis(),
                isActiveGroup(entry.getName()), dateTime, 0);
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onReceiveIncomingGroupLocationMessage(msgId, entry.getThreadId(), entry.getName(),
                    entry.getSubject(), senderName, senderUri, body, System.currentTimeMillis());
        }
        broadcastIncomingMessage(null, msgId, 2);
    }

    @Override
    public void onGroupChatCreated(long confId, long scGroupId, String name, String subject, String sponsorUri,
            String sponsorName, String content) {
        ChatGroupEntry entry = MessageTable.getInstance().getChatGroupEntryGlobalGroupId(name);
        if (entry == null) {
            return;
        }
        MessageTable.getInstance().saveScGroupId(entry.getThreadId(), scGroupId);
        MessageTable.getInstance().markChatGroupStatusAsReady(entry.getThreadId());
        putGroupSession(MessageTable.getInstance().getChatGroupEntryByThreadId(entry.getThreadId()));
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onChatGroupCreated(entry.getName(), entry.getChatUri());
        }
    }

    @Override
    public void onGroupChatCreatedError(long confId) {
        ChatGroupEntry entry = getGroupByScGroupId(confId);
        if (entry != null) {
            for (ChatManagerEventListener listener : mChatManagerListeners) {
                listener.onChatGroupReCreatedError(entry.getName(), entry.getChatUri());
            }
        }
    }

    @Override
    public void onReceiveGroupInvite(long scGroupId, long confId, String name, String subject, String sponsorUri,
            String sponsorName, String content) {
        MessageTable table = MessageTable.getInstance();
        ChatGroupEntry entry = table.getChatGroupEntryGlobalGroupId(name);
        long threadId;
        if (entry == null) {
            threadId = table.addOutgoingChatGroupEntry(0, table.generateGroupName(), subject, System.currentTimeMillis(),
                    null, null, null, 0);
            if (threadId <= 0 || !table.resetGroupThreadId(threadId, threadId)) {
                return;
            }
            table.saveGroupGlobalGroupId(threadId, name, content);
            table.updateChatGroupOwnerByChatUri(content, sponsorUri);
        } else {
            threadId = entry.getThreadId();
        }
        table.saveScGroupId(threadId, scGroupId);
        table.addGroupInviteTextGroupMessage(threadId, MessageUtil.getUriUserPart(sponsorUri), false);
        entry = table.getChatGroupEntryByThreadId(threadId);
        putGroupSession(entry);
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onChatGroupInvited(entry.getName(), entry.getChatUri());
        }
    }

    @Override
    public void onGroupChatInvited(long groupId, String uri, String globalGroupId, String conversationId,
            String peerUri, String chatUid, String contributionId) {
        onReceiveGroupInvite(groupId, groupId, globalGroupId, null, peerUri, null, uri);
    }

    @Override
    public void onGroupChatNotFound(long scGroupId, long confId, String subject, String content) {
        ChatGroupEntry entry = getGroupByScGroupId(scGroupId);
        if (entry != null) {
            onGroupReCreate(entry.getThreadId(), false);
        }
    }

    @Override
    public void onGroupChatUpdate(long subcmd, long regId, long optimizeLevel, int enterprisedeptCnt) {
        logger.debug("onGroupChatUpdate subcmd = " + subcmd);
    }

    @Override
    public void onGroupSubjectModifyStat(long scGroupId, boolean isSucess) {
        ChatGroupEntry entry = getGroupByScGroupId(scGroupId);
        if (entry != null) {
            for (ChatManagerEventListener listener : mChatManagerListeners) {
                listener.onChatGroupSubjectModifyStat(entry.getName(), isSucess);
            }
        }
    }

    @Override
    public void onGroupChatDeleted(long scGroupId, long initTimestamp, long serverId, long ret,
            String operatorName, String reasonDesc) {
        ChatGroupEntry entry = getGroupByScGroupId(scGroupId);
        if (entry == null) {
            return;
        }
        mGroupSessionMap.remove(Long.valueOf(scGroupId));
        MessageTable.getInstance().markChatGroupStatusAsEnd(entry.getThreadId());
        MessageTable.getInstance().addGroupEndTextGroupMessage(entry.getThreadId(), false);
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onChatGroupDeleted(entry.getName(), entry.getGlobalGroupId(), false, (int) ret);
        }
    }

    @Override
    public void onGroupChatSubjectChange(long scGroupId, String subject) {
        ChatGroupEntry entry = getGroupByScGroupId(scGroupId);
        if (entry == null) {
            return;
        }
        MessageTable.getInstance().updateServerGroupSubject(entry.getThreadId(), subject);
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onChatGroupSubjectChange(entry.getName(), subject);
        }
    }

    @Override
    public void onGroupChatPartpEnter(long confId, long scGroupId, String pubURL, String pubName) {
        ChatGroupEntry entry = getGroupByScGroupId(scGroupId);
        if (entry == null) {
            return;
        }
        if (GroupMessageTable.getGroupMemberbyAddress(entry.getThreadId(), pubURL) == null) {
            MessageTable.getInstance().addGroupChatMember(entry.getThreadId(), pubURL, pubName, 1, 1);
        }
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onChatGroupMemberAdded(entry.getName(), pubURL, false);
        }
    }

    @Override
    public void onGroupChatPartpLeave(long confId, long scGroupId, String pubURL, String pubName) {
        ChatGroupEntry entry = getGroupByScGroupId(scGroupId);
        if (entry == null) {
            return;
        }
        ChatMemberTable.deleteMemberByRcsUri(MessageTable.mContentResolver, entry.getThreadId(), pubURL);
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            listener.onChatGroupMemberDeleted(entry.getName(), pubURL, false);
        }
    }

    @Override
    public void onGroupChatSendFtHttpMsg(long scGroupId, String msgId, String msgURL, String pcFileName) {
        logger.debug("onGroupChatSendFtHttpMsg " + msgId);
    }

    @Override
    public void onGroupChatSendMsgFailed(long msgId) {
        MessageTable.getInstance().markGroupMessageStatus(msgId, BaseMessageEntry.MESSAGE_STATUS_FAILURE);
        broadCastMessageStatusChangeEvent(msgId, 2);
    }

    @Override
    public void onGroupChatSendMsgOk(long msgId) {
        MessageTable.getInstance().markGroupMessageStatus(msgId, BaseMessageEntry.MESSAGE_STATUS_SENT);
        broadCastMessageStatusChangeEvent(msgId, 2);
    }

    @Override
    public void onGroupChatPartpRemoveFailed(long confId, long groupId, String uri, long reasonId) {
        notifyMember(groupId, uri, false, false);
    }

    @Override
    public void onGroupChatPartpRemoveOk(long confId, long groupId, long memberId) {
        ChatGroupEntry entry = getGroupByScGroupId(groupId);
        if (entry != null) {
            notifyMemberUpdate(entry, 0);
        }
    }

    @Override
    public void onGroupChatPartpAddFailed(long confId, long groupId, String uri, long reasonId) {
        notifyMember(groupId, uri, true, false);
    }

    @Override
    public void onGroupChatPartpAddOk(long msgId, long confId, long memberId) {
        ChatGroupEntry entry = getGroupByScGroupId(confId);
        if (entry != null) {
            notifyMemberUpdate(entry, 0);
        }
    }

    private void notifyMember(long scGroupId, String uri, boolean added, boolean success) {
        ChatGroupEntry entry = getGroupByScGroupId(scGroupId);
        if (entry == null) {
            return;
        }
        for (ChatManagerEventListener listener : mChatManagerListeners) {
            if (added) {
                listener.onChatGroupMemberAdded(entry.getName(), uri, success);
            } else {
                listener.onChatGroupMemberDeleted(entry.getName(), uri, success);
            }
        }
    }

    @Override
    public void onGroupChatCanceled(long confId, String subject) {
        ChatGroupEntry entry = getGroupByScGroupId(confId);
        if (entry != null) {
            MessageTable.getInstance().markChatGroupStatusAsEnd(entry.getThreadId());
            for (ChatManagerEventListener listener : mChatManagerListeners) {
                listener.onChatGroupDeleted(entry.getName(), entry.getGlobalGroupId(), false, 1);
            }
        }
    }

    static class MsgTypeFilterMap extends HashMap {
    	final ChatManager this$0;

    	MsgTypeFilterMap(ChatManager chatmanager) {
    		super();
    		this$0 = chatmanager;
    		// Starts with one entry: key 23 mapped to false.
    		this.put(Integer.valueOf(23), Boolean.valueOf(false));
    	}
    }

    /**
     * Holds one incoming group message. Every value is captured when the object is built, so run()
     * works on the values as they were when the message arrived.
     */
    static class IncomingGroupMessageTask implements Runnable {
    	final ChatManager this$0;
    	final String val$refferedByUri;
    	final long val$scGroupId;
    	final String val$senderName;
    	final String val$senderNum;
    	final String val$text;
    	final String val$pcGlobalMsgId;
    	final String val$pcMsgDateTime;
    	final int val$serviceKind;

    	IncomingGroupMessageTask(ChatManager chatmanager, String refferedByUri, long scGroupId, String senderName, String senderNum, 
                   String text, String pcGlobalMsgId, String pcMsgDateTime, int serviceKind) {
    		this$0 = chatmanager;
    		val$refferedByUri = refferedByUri;
    		val$scGroupId = scGroupId;
    		val$senderName = senderName;
    		val$senderNum = senderNum;
    		val$text = text;
    		val$pcGlobalMsgId = pcGlobalMsgId;
    		val$pcMsgDateTime = pcMsgDateTime;
    		val$serviceKind = serviceKind;
    	}

    	/**
    	 * Stores an incoming group message and notifies the listeners
    	 */
    	@Override
    	public void run() {
    		ChatGroupEntry chatgroupentry;
    		String type = null;
    		String sessionUri = null;
    		long threadId = 0;
    		boolean bdisp =  false;
    		long timestamp = 0;

    		// In extended private IM mode with a referred-by URI, the message goes wholly to
    		// onReceiveIncomingGroupMessageExt, and nothing below runs.
    		if (Messaging.getInstance().getIsSuptPrvImExt()
    				&& this.val$refferedByUri != null) {
    			this$0.onReceiveIncomingGroupMessageExt(this.val$scGroupId, this.val$senderName, 
                       this.val$senderNum, this.val$text, this.val$pcGlobalMsgId, this.val$pcMsgDateTime,
                       this.val$refferedByUri);
    		} else {
    			this$0.logger.debug("onReceiveIncomingGroupMessage : scGroupId = "
    							+ this.val$scGroupId + ", senderName = " + this.val$senderName + ", senderNum = " + this.val$senderNum);
             chatgroupentry = (ChatGroupEntry) this$0.mGroupSessionMap.get(Long.valueOf(this.val$scGroupId));

    			// A message for a group absent from mGroupSessionMap is only logged; nothing is stored
    			// or broadcast.
    			if (chatgroupentry == null) {
    				this$0.logger.debug("onReceiveIncomingGroupMessage: dwGroupId="
    								+ this.val$scGroupId + " Entry is null");
    			} else {

    				this$0.logger.debug("sa_ImReceiveGrouopMsgOk: globalMsgId= "+this.val$pcGlobalMsgId+" groupId = "+this.val$scGroupId+" topic = "+chatgroupentry.getSubject());
    				type = chatgroupentry.getName();
    				sessionUri = chatgroupentry.getSubject();
    				threadId = chatgroupentry.getThreadId();
    				bdisp = this$0.isActiveGroup(type);

    				// The nickname is refreshed only when both name and number are non-empty.
    				// Listeners get event 2 only if the table returns a list.
    				if (!TextUtils.isEmpty(this.val$senderName) && !TextUtils.isEmpty(this.val$senderNum)) {
    					List list = MessageTable.getInstance()
    							.updateSingleGroupMemberNickName(threadId, this.val$senderNum, this.val$senderName);
    					if (list != null) {
    						Iterator it = ChatManager.mChatManagerListeners.iterator();
    						while (it.hasNext()) {
    							((ChatManagerEventListener) it.next())
    									.onChatGroupPartpInfoChange(type, 2,
    											list);
    						}
    					}
    				}

    				// The stored timestamp is local receipt time. The sender's time is kept separately
    				// as pcMsgDateTime.
    				timestamp = System.currentTimeMillis();
    				long _id = MessageTable.getInstance().addIncomingTextGroupMessage(
    						threadId, this.val$senderNum, this.val$text, this.val$pcGlobalMsgId,
    						timestamp, bdisp, this.val$pcMsgDateTime, this.val$refferedByUri, this.val$serviceKind, 0);

    				Iterator it = ChatManager.mChatManagerListeners.iterator();
    				while (it.hasNext()) {
    					((ChatManagerEventListener) it.next())
    							.onReceiveIncomingGroupMessage(_id, chatgroupentry.getThreadId(),
    									type, sessionUri, this.val$senderNum, this.val$senderName, this.val$text, timestamp);
    				}
    				// Runs after the listeners are told; the group is marked for display in the chat
    				// list, then the new row id is broadcast.
    				MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
    				this$0.broadcastIncomingMessage(null, _id, 2);
    			}
    		}
    	}
    }

    static class IncomingGroupMessageExtTask implements Runnable {
    	final ChatManager this$0;
    	final long val$scGroupId;
    	final String val$peerUri;
    	final String val$senderNum;
    	final String val$text;
    	final String val$pcGlobalMsgId;
    	final String val$pcMsgDateTime;
    	final String val$refferedByUri;

    	IncomingGroupMessageExtTask(ChatManager chatmanager, long groupid, String peerUri, 
                   String senderNum, String text, String pcGlobalMsgId,
                   String pcMsgDateTime, String refferedByUri) {
    		this$0 = chatmanager;
    		val$scGroupId = groupid;
    		val$peerUri = peerUri;
    		val$senderNum = senderNum;
    		val$text = text;
    		val$pcGlobalMsgId = pcGlobalMsgId;
    		val$pcMsgDateTime = pcMsgDateTime;
    		val$refferedByUri = refferedByUri;
    	}

    	@Override
    	public void run() {
    		this$0.logger
    				.debug("onReceiveIncomingGroupMessageExt : scGroupId = "
    						+ this.val$scGroupId + ", peerUri = "
    						+ this.val$peerUri + ", senderNum = "
    						+ this.val$senderNum + ", text = " + this.val$text
    						+ ", pcGlobalMsgId = " + this.val$pcGlobalMsgId
    						+ ", pcMsgDateTime = " + this.val$pcMsgDateTime
    						+ ", refferedByUri = " + this.val$refferedByUri);

    		// The group is rebuilt from the referred-by URI alone, with the other three arguments
    		// null. If that returns null, the message is logged and dropped.
    		ChatGroupEntry info = this$0.RecreateGroupChatExt(this.val$refferedByUri, null, null, null);

    		if (info == null) {
                this$0.logger.error("onReceiveIncomingGroupMessageExt: info is null");
            } else {

    		  String type = info.getName();
    		  String sessionUri = info.getSubject();
    		  long threadId = info.getThreadId();
    		  boolean bdisp = this$0.isActiveGroup(type);
    		  long timestamp = System.currentTimeMillis();
    		  // Unlike the standard path, the service kind is fixed at 0. Listeners get peerUri,
    		  // which holds the sender's name, where the standard path passes senderName.
    		  long _id = MessageTable.getInstance().addIncomingTextGroupMessage(
    						threadId, this.val$senderNum, this.val$text, this.val$pcGlobalMsgId, timestamp, bdisp,
    							this.val$pcMsgDateTime, this.val$refferedByUri, 0, 0);

    			Iterator it = ChatManager.mChatManagerListeners.iterator();
    			while (it.hasNext()) {
    				((ChatManagerEventListener) it.next()).onReceiveIncomingGroupMessage(_id, threadId, type, sessionUri,
    							this.val$senderNum, this.val$peerUri, this.val$text, timestamp);
    			}
    			MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
    		  this$0.broadcastIncomingMessage(null, _id, 2);
    		}
    	}
    }

    /**
     * Callback handling message resend and send failure commands
     */
    static class ResendCallback implements ICommonCallback {
    	final ChatManager this$0;

    	ResendCallback(ChatManager chatmanager) {
    		this$0 = chatmanager;
    	}

    	@Override
    	public void handleMessage(int cmd, long param, long extraParam, Object value) {
    		// The type of value depends on cmd. It is a MessageEntry for 5 and 6, a global message id
    		// String for 1, 3 and 14, and a GroupMessageEntry for 8, 11 and 16. For 10, 12 and 13,
    		// param carries the id.
    		switch (cmd) {
    		case 5: {
    			MessageEntry msg = (MessageEntry) value;
    			if (msg != null) {
    				// extraParam is narrowed to int and passed on as the IM mode.
    				if (Messaging.getInstance().getIsSuptPrvImExt())
    					this$0.resendTextMessageExt(msg.address,
    							msg.body, msg.mId, msg.getServiceType(), msg.getGlobalMsgId(), (int)extraParam);
    				else
    					this$0.resendTextMessage(msg.address, msg.body,
    							msg.mId, msg.getServiceType(), msg.getGlobalMsgId(), (int)extraParam);

        this$0.logger.debug("CMD_SINGLE_RESEND_MESSAGE address="+msg.address 
          + ",body="+ msg.body + ",mId="+ msg.mId + ",GlobalMsgId:"+msg.getGlobalMsgId()+",imMode = "+extraParam);
    			}
    			break;
    		}
    		case 1: {
    			String gloableMsg = (String) value;
    			long errorId = MessageTable.queryMsgId(gloableMsg);
    			// Only a positive id is treated as a stored message; otherwise the failure is just
    			// logged.
    			if (errorId > 0) {
    				Message message = MessageTable
    						.getInstance().getMessageByMessageId(errorId,
    								1);
    				// Status 32 becomes failure and 16 becomes undelivered. Any other status is left
    				// unchanged, but the change event and analysis still run.
    				if (32 == message.getStatus()) {
    					MessageTable.getInstance()
    							.markOutgoingTextMessageStatusAsFailure(errorId);
    				} else if (16 == message.getStatus()) {
    					MessageTable
    							.markOutgoingTextMessageStatusAsUndelivered(errorId);
    				}
    				this$0.broadCastMessageStatusChangeEvent(errorId,
    						1);
    				MessagingApi.ananlysis(errorId,
    						1);
    			}

    			this$0.logger
    					.debug("STATUS_SINGLE_MESSAGE_SEND_FAIL strMsgGlobalId = "
    							+ gloableMsg);
    			break;
    		}
    		case 6: {
    			MessageEntry msg = (MessageEntry) value;
    			if (msg != null) {
                  String location = null;
            	  if (msg.body != null) {
    				// The location sent is the part of the body from the first "http:" onward.
    				int index=msg.body.indexOf("http:");
                    location=msg.body.substring(index);
                  }

    				// The resend goes out only while network and IMS are up; otherwise it is just
    				// logged.
    				if (this$0.getNetAndImsStatus()) {
    					this$0.mMessagingProcesser.sendLocation(msg.mId,
    							msg.address, location,
    							msg.getGlobalMsgId(),
    							msg.getServiceKind());
    				}
    				this$0.logger.debug("CMD_SINGLE_RESEND_LOCATION address = " 
                 + msg.address + ",body = " + msg.body + ",mId = "+msg.mId);
    			}
    			break;
    		}
    		case 8: {
    			GroupMessageEntry msg = (GroupMessageEntry) value;
    			if (msg != null) {
    				ChatGroupEntry chatgroupinfo = MessageTable
    						.getInstance()
    						.getChatGroupEntryByThreadId(msg.getThreadId());
    				if (chatgroupinfo != null) {
    					if (Messaging.getInstance().getIsSuptPrvImExt())
    						this$0.sendGroupTextMessageByEntryExt(
    								chatgroupinfo, msg.getId(), msg.getBody(),
    								msg.getGlobalMsgId());
    					else
    						this$0.sendGroupTextMessageByEntry(chatgroupinfo,
    								msg.getId(), msg.getBody(), msg.getGlobalMsgId(), msg.getServiceKind());

              this$0.logger.debug("CMD_GROUP_RESEND_MESSAGE msgId = " 
                   + msg.getId() + ",globalmsgid = " + msg.getGlobalMsgId());
    				}
    			}
    			break;
    		}
    		case 12: {
    			ChatGroupEntry chatgroupinfo = MessageTable.getInstance()
    					.getChatGroupEntryByThreadId(param);
    			if (chatgroupinfo != null) {
    				// Pending resends are dropped first. Sending messages are marked failed even when
    				// the destroy request is skipped for lack of network.
    				ResendManager.removeGroupMsgFromList(param);
    				if (this$0.getNetAndImsStatus()) {
    					this$0.mMessagingProcesser.destroyGroup(param,
    							chatgroupinfo.getScGroupId(),
    							chatgroupinfo.getConversationId()); 
    				}
    				MessageTable.getInstance()
    						.markAllOutboxSendingGroupMessageStatusAsFailed(param);
    				// The session map is keyed by scGroupId, not thread id, so the entry's scGroupId
    				// is used for removal.
    				this$0.mGroupSessionMap.remove(Long.valueOf(chatgroupinfo
    						.getScGroupId()));
    				Iterator it = ChatManager.mChatManagerListeners
    						.iterator();
    				while (it.hasNext()) {
                       ((ChatManagerEventListener) it.next())
    								.onChatGroupDeleted(
    									chatgroupinfo.getName(),
    									chatgroupinfo.getGlobalGroupId(),
    									false, 1);
                    }

    				this$0.logger
    						.debug("CMD_GROUP_MESSAGE_ALL_FAIL threadId = "
    								+ param);
    			}
    			break;
    		}
    		case 11: {
    			GroupMessageEntry msg = (GroupMessageEntry)value;
    			if (msg != null) {
                  int index=msg.getBody().indexOf("http:");
                  String locations=msg.getBody().substring(index);
    			  ChatGroupEntry chatgroupinfo = MessageTable.getInstance().
                     getChatGroupEntryByThreadId(msg.getThreadId());

    				if (chatgroupinfo != null) {
    					// Group location resends always use service kind 0 and do not take the
    					// extended IM path.
    					this$0.sendGroupTextMessageByEntry(chatgroupinfo,
                   msg.getId(), locations, msg.getGlobalMsgId(), 0);

              this$0.logger.debug("CMD_GROUP_RESEND_MESSAGE msgId = " 
                   + msg.getId() + ",globalmsgid = " + msg.getGlobalMsgId() + " body = "+locations);
    				}
    			}
    			break;
    		}
    		case 10: {
    			this$0.onGroupReCreate(param, false);
    			break;
    		}
    		case 13: {
    			this$0.onGroupReJoin(param);
    			break;
    		}
    		case 3:
    		// 3 and 14 are handled alike. Chat type 3 changes only the log text.
    		case 14: {
    			this$0.logger.debug("STATUS_MESSAGE_SEND_FAIL globalMsgId = "
    							+ (String) value);

    			GroupMessageEntry msgEntry = GroupMessageTable
    					.getGroupMessageByGlobalMsgId(this$0.mContext,
    					(String) value);

    			if (msgEntry != null) {
    				MessageTable.getInstance().markGroupMessageStatus(msgEntry.getId(),
    								BaseMessageEntry.MESSAGE_STATUS_FAILURE);
    				if (3 == msgEntry.getChatType()) {
    					this$0.logger
    							.debug("STATUS_MASS_MESSAGE_SEND_FAIL msgId = "
    									+ msgEntry.getId() + "chatType = "
    									+ msgEntry.getChatType());
    				} else {
    					this$0.logger
    							.debug("STATUS_GROUP_MESSAGE_SEND_FAIL msgId = "
    									+ msgEntry.getId() + "chatType = "
    									+ msgEntry.getChatType());
    				}
    				this$0.broadCastMessageStatusChangeEvent(msgEntry.getId(),
    						msgEntry.getChatType());
    				// Analysis is given getType(), while the broadcast above is given getChatType().
    				MessagingApi.ananlysis(msgEntry.getId(), msgEntry.getType());
    			}
    			break;
    		}
    		case 16: {
    			GroupMessageEntry msg = (GroupMessageEntry) value;
    			if (msg != null) {
    				ChatGroupEntry chatgroupinfo = MessageTable
    						.getInstance().getChatGroupEntryByThreadId(
    								msg.getThreadId());
    				if (chatgroupinfo != null) {
    					this$0.sendMassTextMessageByEntry(chatgroupinfo,
    							msg.getId(), msg.getBody(), msg.getGlobalMsgId(), msg.getServiceKind());
    					this$0.logger
    							.debug("CMD_GROUP_RESEND_MESSAGE msgId = "
    									+ msg.getId() + ",globalmsgid = "
    									+ msg.getGlobalMsgId());
    				}
    			}
    			break;
    		}
    		}
    	}
    }
}
