/*
 * Models one group chat and forwards group actions to the Messaging singleton, reading and writing
 * stored state through MessageTable, GroupMessageTable and ConversationTable. The static methods
 * build a group from peer or number lists, after removing duplicates and the local user's own
 * address, or look up a stored group conversation by group id, message or chat URI. Most send
 * methods follow one path: check the group name and input, start a send or transfer through
 * Messaging, then reload the stored message record by the returned id or session id and return it
 * only if it has the expected subclass. Exiting a group with exit(boolean) puts its global group
 * id into a static hold map shared by every instance, and a timer removes the id after ten
 * seconds. Fields such as subject, chairman and the contact and chat-list flags are local copies;
 * some setters also write them to MessageTable, others only change memory.
 */
package com.huawei.rcs.message;

import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.pubgroup.PubGroupTable;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.CountryCodeUtil;
import com.huawei.sci.SciLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both constructors set chatType to 2. groupName serves as the group id in every Messaging call,
 * and getGroupID returns it.
 */
public class GroupConversation extends Conversation {
    private static final String TAG = "IMGroupConversation";
    private static final long DELAY = 10000;
    /**
     * Upper bound on topic length, counted in String.length() units and checked by updateTopic and
     * updateServerTopic. A 256-character topic passes and a 257-character topic is rejected.
     */
    private static final int groupSubjectMaxLen = 256;
    private static final long serialVersionUID = 3686619113249236683L;
    /**
     * Points at the group message table's content URI; it is public, static and not final, so any
     * code can reassign it.
     */
    public static Uri MESSAGE_CONTENT_URI = GroupMessageTable.CONTENT_URI;
    private String ownerAddr;
    private String chairMan;
    private int status;
    private String groupName;
    private String chatUri;
    private int groupType;
    private String subject;
    /**
     * Holds the last topic sent through updateServerTopic. That method compares a new topic
     * against it to skip a repeat request, while getTopic returns subject instead.
     */
    private String serverSubject;
    private String displayName;
    private int memberCount;
    /**
     * Local user's address. isChairMan, isMember and isOwner load it from MessageTable when it is
     * empty and keep it for later calls.
     */
    private String myAddr;
    /**
     * A non-empty value makes isPermanent true and is the key that holdExitGroup stores in
     * exitGroupTempList.
     */
    private String globalGroupId;
    /**
     * Stored as 0 or 1; isSavedToContact() returns true only for exactly 1.
     */
    private int isSavedToContact;
    private int isDispInChatList;
    /**
     * Raw map shared by all instances. Its keys are global group ids whose exit is being held, and
     * every value put here is null. holdExitGroup and the timer task both lock on this map, so any
     * other code reading it through getExitGroupTempList sees the same object.
     */
    static HashMap exitGroupTempList = new HashMap();
    /**
     * Per-instance timer; each startHoldTimerTask call replaces it with a new Timer.
     */
    Timer timer;

    /**
     * Fills only the chat type and the default flags (not saved to contact, shown in chat list);
     * names, URIs and ids stay null until the setters run.
     */
    protected GroupConversation() {
        this.chatType = 2;
        this.isSavedToContact = 0;
        this.isDispInChatList = 1;
    }

    /**
     * Subject and global group id go through their setters. memberCount, ownerAddr, chairMan,
     * serverSubject and displayName are not set here and keep their defaults.
     */
    protected GroupConversation(String groupName, String subject, String globalGroupId, String chatUri,
            Message lastMsg, int msgCount, int unReadMsgCount, long threadId, int status, int isSavedToContact,
            int isDispInChatList, int groupType) {
        this.chatType = 2;
        this.groupName = groupName;
        this.lastMsg = lastMsg;
        this.msgCount = msgCount;
        this.unReadMsgCount = unReadMsgCount;
        this.threadId = threadId;
        this.status = status;
        this.isSavedToContact = isSavedToContact;
        this.isDispInChatList = isDispInChatList;
        setSubject(subject);
        setGlobalGroupId(globalGroupId);
        this.chatUri = chatUri;
        this.groupType = groupType;
    }

    /**
     * Turns the peers into participants with getParticipants and returns null without calling
     * Messaging when the input is null or empty, or when filtering leaves nobody, for example when
     * the only peer is the local user. Otherwise it returns the group id that initiateGroupChat
     * gives back.
     */
    public static String createGroup(String topic, List<PeerInfo> peers) {
        String group_id = null;
        List<Participant> participants = getParticipants(peers);
        if ((participants == null) || (participants.isEmpty())) {
            SciLog.logApi(TAG, "createGroup no member");
            return group_id;
        }
        SciLog.logApi(TAG, "createGroup topic:" + topic);
        group_id = Messaging.getInstance().initiateGroupChat(topic, participants);
        return group_id;
    }

    /**
     * Same flow as createGroup, but it takes raw numbers, so the participants have no names and
     * their numbers are not given a country code.
     */
    public static String createGroupByNumList(String topic, List<String> numbers) {
        String group_id = null;
        List<Participant> participants = getParticipantsNum(numbers);
        if ((participants == null) || (participants.isEmpty())) {
            SciLog.logApi(TAG, "createGroupByNumList no member");
            return group_id;
        }
        SciLog.logApi(TAG, "createGroupByNumList topic:" + topic);
        group_id = Messaging.getInstance().initiateGroupChat(topic, participants);
        return group_id;
    }

    /**
     * Resolves the thread id from the group name, asks MessageTable for at most one message of
     * that thread, and passes that message to ConversationTable when one exists. An empty thread
     * still yields a conversation, built with a null message.
     */
    public static GroupConversation getConversationByGroupId(String id) {
        SciLog.logApi(TAG, "getConversationByGroupId groupId:" + id);
        GroupConversation groupConversation = null;
        long thread_id = GroupMessageTable.getGroupThreadIdByName(null, id);
        List list = MessageTable.getMessageList(thread_id, 2, -1L, 1, false);
        if (list.size() >= 1) {
            Message message = (Message)list.get(0);
            SciLog.d(TAG, "getConversationByGroupId result.size():" + list.size());
            groupConversation = ConversationTable.getGroupConversation(thread_id, message);
        } else {
            groupConversation = ConversationTable.getGroupConversation(thread_id, null);
        }
        return groupConversation;
    }

    /**
     * Looks the conversation up by the message's key id rather than by group name or URI.
     */
    public static GroupConversation getConversationByMessage(Message msg) {
        return ConversationTable.getGroupConversation(msg.getKeyId());
    }

    /**
     * Resolves the thread through the chat URI; no message is passed, so the returned conversation
     * is built without one.
     */
    public static GroupConversation getConversationByUri(String uri) {
        SciLog.logApi(TAG, "getConversationByUri uri:" + uri);
        long thread_id = GroupMessageTable.getGroupThreadIdByChatUri(null, uri);
        return ConversationTable.getGroupConversation(thread_id, null);
    }

    protected static HashMap getExitGroupTempList() {
        return exitGroupTempList;
    }

    /**
     * Cuts the URI at its first semicolon, so "abc;x=1" becomes "abc". A URI without a semicolon,
     * and an empty or null URI, come back unchanged.
     */
    private String getFormatUri(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            int index = uri.indexOf(";");
            if (index != -1) {
                uri = uri.substring(0, index);
            }
        }
        return uri;
    }

    /**
     * When the private IM extension is not supported, it first recomputes this.threadId from the
     * conversation's numbers, which changes the object's state. The query itself is keyed by
     * chatUri, not by threadId. Callers pass -1 as the key and size when they have no base message
     * or count.
     */
    private List getMessagesExt(long key_id, int size, boolean order) {
        if (!Messaging.getInstance().getIsSuptPrvImExt()) {
            this.threadId = MessageTable.getConversationIdByAddress(this.numbers);
        }
        return MessageTable.getGroupMessageListExt(this.chatUri, key_id, size, order);
    }

    /**
     * Returns null for null or empty input, and otherwise a list that may be empty. Duplicates are
     * found after adding the country code, so two peers whose numbers normalize to the same value
     * give one participant, named after the first peer. The self check compares the local address
     * with the raw peer number before normalization.
     */
    private static List<Participant> getParticipants(List<PeerInfo> peers) {
        if ((peers == null) || (peers.isEmpty())) {
            return null;
        }
        List<Participant> participants = new ArrayList(peers.size());
        List<String> number_list = new ArrayList(peers.size());
        String myAddr = MessageTable.getInstance().getMyAddress();
        Iterator iterator = peers.iterator();
        while (iterator.hasNext()) {
            PeerInfo peer = (PeerInfo)iterator.next();
            // Both the duplicate test and the stored number use the country-code form, so
            // number_list and the participants stay in step.
            if ((!number_list.contains(CountryCodeUtil.addCountryCodeToNumber(peer.getNumber()))) &&
                    (!SysApi.PhoneUtils.compareUri(myAddr, peer.getNumber()))) {
                String number = CountryCodeUtil.addCountryCodeToNumber(peer.getNumber());
                number_list.add(number);
                participants.add(new Participant(peer.getName(), number));
            }
        }
        return participants;
    }

    /**
     * Removes duplicates by exact string match with no country-code step, so "0123" and a prefixed
     * form of the same number both stay. It drops an entry when compareUri matches the local
     * address, and every participant gets a null name.
     */
    private static List<Participant> getParticipantsNum(List<String> numbers) {
        if ((numbers == null) || (numbers.isEmpty())) {
            return null;
        }
        List<Participant> participants = new ArrayList(numbers.size());
        List<String> number_list = new ArrayList(numbers.size());
        String myAddr = MessageTable.getInstance().getMyAddress();
        Iterator iterator = numbers.iterator();
        while (iterator.hasNext()) {
            String number = (String)iterator.next();
            if ((!number_list.contains(number)) &&
                    (!SysApi.PhoneUtils.compareUri(myAddr, number))) {
                number_list.add(number);
                participants.add(new Participant(null, number));
            }
        }
        return participants;
    }

    /**
     * Does nothing for an empty global group id. The check and the put happen under the map's
     * lock, so two concurrent exits of the same group start only one timer, and a repeat call
     * while the id is still held returns without starting another.
     */
    private void holdExitGroup() {
        LogApi.i("IMGroupConversation", "holdExitGroup globalGroupId : " + this.globalGroupId);
        if (TextUtils.isEmpty(this.globalGroupId)) {
            LogApi.e("IMGroupConversation", "holdExitGroup globalGroupId is empty");
            return;
        }
        synchronized (exitGroupTempList) {
            if (exitGroupTempList.containsKey(this.globalGroupId)) {
                LogApi.e("IMGroupConversation", "holdExitGroup the group is already in exitGroupTempList");
                return;
            }
            exitGroupTempList.put(this.globalGroupId, null);
        }
        startHoldTimerTask(this.globalGroupId);
    }

    /**
     * Schedules a one-shot task ten seconds out on a new Timer stored in this.timer. When the task
     * finds the id it removes it and cancels the timer; when the id is already gone it only logs.
     */
    private void startHoldTimerTask(final String globalGroupId) {
        if (TextUtils.isEmpty(globalGroupId)) {
            LogApi.e("IMGroupConversation", "startHoldTimerTask globalGroupId is empty");
            return;
        }
        LogApi.i("IMGroupConversation", "startHoldTimerTask globalGroupId : " + globalGroupId);

        // Drops the group from the exit hold list once the delay has passed.
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (GroupConversation.exitGroupTempList) {
                    if (!GroupConversation.exitGroupTempList.containsKey(globalGroupId)) {
                        LogApi.e("IMGroupConversation", "startHoldTimerTask end, but the group does not exist in exitGroupTempList globalGroupId : " + globalGroupId);
                    } else {
                        LogApi.i("IMGroupConversation", "startHoldTimerTask end, globalGroupId : " + globalGroupId);
                        GroupConversation.exitGroupTempList.remove(globalGroupId);
                        // Reads the timer field when the task runs. Calling cancel from inside the
                        // timer's own task is allowed and lets the timer's thread end after this
                        // run.
                        GroupConversation.this.timer.cancel();
                    }
                }
            }
        }, 10000L);
    }

    /**
     * Uses the same filtering as createGroup. If nobody is left after the local user and
     * duplicates are removed, it logs and sends no request.
     */
    public void addMembers(List<PeerInfo> peers) {
        List<Participant> participants = getParticipants(peers);
        if ((participants == null) || (participants.isEmpty())) {
            SciLog.logApi(TAG, "addMembers groupName:" + this.groupName + " no member");
            return;
        }
        SciLog.logApi(TAG, "addMembers groupName:" + this.groupName);
        Messaging.getInstance().addParticipants(this.groupName, participants);
    }

    /**
     * Number-list form of addMembers, with exact-match duplicate removal and no country-code step.
     */
    public void addMembersByNumList(List<String> numbers) {
        List<Participant> participants = getParticipantsNum(numbers);
        if ((participants == null) || (participants.isEmpty())) {
            SciLog.logApi(TAG, "addMembersByNumList groupName:" + this.groupName + " no member");
            return;
        }
        SciLog.logApi(TAG, "addMembersByNumList groupName:" + this.groupName);
        Messaging.getInstance().addParticipants(this.groupName, participants);
    }

    /**
     * Returns null unless a stored group entry exists for groupName, the intent is non-null, op is
     * 1 and the intent's serviceKind extra is 2, checked in that order, so a missing group returns
     * before the intent is read. On success it inserts an outgoing group text row with no body for
     * this thread and returns it reloaded as a TextMessage.
     */
    public TextMessage creatMessage(int op, Intent updatedMessage) {
        TextMessage message = null;
        ChatGroupEntry group_info = MessageTable.getInstance().getChatGroupEntryByGroupName(this.groupName);
        if (group_info == null) {
            return null;
        }
        if (updatedMessage == null) {
            SciLog.logApi(TAG, "creatMessage intent null");
            return null;
        }
        if (1 != op) {
            SciLog.logApi(TAG, "creatMessage type is not 1");
            return null;
        }
        long threadId = group_info.getThreadId();
        SciLog.logApi(TAG, "getMessage thread_id:" + threadId);

        int service_kind = updatedMessage.getIntExtra("serviceKind", 0);
        if (2 != service_kind) {
            SciLog.logApi(TAG, "creatMessage serviceKind is not 2");
            return null;
        }
        if (Messaging.getInstance() == null) {
            return null;
        }
        SciLog.logApi(TAG, "addOutgoingTextGroupMessage groupName:" + this.groupName);
        // The row is written with null body fields and the service kind from the intent; the new
        // row id is then used to reload it with the same record code 2 used across this class.
        long msg_id = MessageTable.getInstance().addOutgoingTextGroupMessage(threadId, null, null, -1, -1L, service_kind, 0);
        SciLog.logApi(TAG, "addGroupCloudTextMessage msgid:" + msg_id);
        Message tmpMessage = MessageTable.getInstance().getMessageByMessageId(msg_id, 2);
        if ((tmpMessage == null) || (!(tmpMessage instanceof TextMessage))) {
            return null;
        }

        message = (TextMessage)tmpMessage;
        // Sets the id and service kind on the loaded object so that they match the values used
        // when the row was inserted.
        message.setMessageId(msg_id);
        message.setServiceKind(service_kind);
        SciLog.logApi(TAG, "CreatMessage messageId:" + message.getMessageId()
                + " serviceKind:" + message.getServiceKind());
        return message;
    }

    /**
     * Clears the local flag before writing to MessageTable, so the object shows "not saved" even
     * when the stored update returns false.
     */
    public boolean deleteFromContact() {
        this.isSavedToContact = 0;
        SciLog.logApi(TAG, "deleteFromContact groupName:" + this.groupName);
        return MessageTable.getInstance().updateChatGroupIsSavedToContact(this.threadId, 0);
    }

    /**
     * Returns true whatever Messaging does. Only the clearing path also removes the conversation
     * from TopConversation, using its ext type and thread id.
     */
    public boolean dismiss(boolean needClearMsg) {
        SciLog.logApi(TAG, "dismiss groupName:" + this.groupName + " bClearRecord = " + needClearMsg);
        if (needClearMsg) {
            Messaging.getInstance().dismissGroup(this.groupName, true);
            TopConversation.removeTopConversation(getExtType(), this.threadId);
        }
        else
           Messaging.getInstance().dismissGroup(this.groupName, false);

        return true;
    }

    /**
     * Always asks Messaging to clear records. Unlike exit(boolean), it neither removes the
     * TopConversation entry nor holds the group id.
     */
    public void exit() {
        SciLog.logApi(TAG, "exit groupName:" + this.groupName);
        Messaging.getInstance().exitGroup(this.groupName, true, this.threadId);
    }

    /**
     * After the exit request, holdExitGroup puts the global group id in the shared hold map for
     * ten seconds; groups with an empty global id are not held.
     */
    public void exit(boolean needClearMsg) {
        SciLog.logApi(TAG, "exit groupName:" + this.groupName + " bClearRecord = " + needClearMsg);
        if (needClearMsg) {
            Messaging.getInstance().exitGroup(this.groupName, true, this.threadId);
            TopConversation.removeTopConversation(getExtType(), this.threadId);
        }
        else {
            Messaging.getInstance().exitGroup(this.groupName, false, this.threadId);
        }
        holdExitGroup();
    }

    public List getAllMessageListExt() {
        return getMessagesExt(-1L, -1, false);
    }

    public String getChairMan() {
        return this.chairMan;
    }

    /**
     * Besides returning the draft body, it stores the draft's key id in msgKeyId. When there is no
     * draft it returns null and leaves msgKeyId unchanged.
     */
    @Override
    public String getDraft() {
        String content = null;

        TextMessage draftMessage = GroupMessageTable.getGroupDraftMessageByThreadId(null, getThreadId());
        if (draftMessage != null) {
            this.msgKeyId = draftMessage.getKeyId();
            content = draftMessage.getBody();
        }
        return content;
    }

    public String getGlobalGroupId() {
        return this.globalGroupId;
    }

    public String getGroupID() {
        return this.groupName;
    }

    public int getGroupType() {
        return this.groupType;
    }

    /**
     * Returns null for a null base or a count of zero or less. It is the only list method here
     * that queries with order true.
     */
    public List getLatestMessagesExt(Message baseMessage, int msgCount) {
        if ((msgCount <= 0) || (baseMessage == null)) {
            return null;
        }
        return getMessagesExt(baseMessage.getKeyId(), msgCount, true);
    }

    public int getMemberCount() {
        return this.memberCount;
    }

    public List<String> getMembers() {
        return GroupMessageTable.getGroupMemberNumbers(this.threadId);
    }

    public List getMessageListExt(int msgCount) {
        return getMessagesExt(-1L, msgCount, false);
    }

    /**
     * baseMessage must be non-null; unlike getLatestMessagesExt there is no check, so null throws
     * a NullPointerException.
     */
    public List getMessageListExt(Message baseMessage) {
        return getMessagesExt(baseMessage.getKeyId(), -1, false);
    }

    public List getMoreMessageListExt(Message baseMessage, int nCount) {
        return getMessagesExt(baseMessage.getKeyId(), nCount, false);
    }

    protected String getOwnerAddr() {
        return this.ownerAddr;
    }

    /**
     * Checks the public group table with the URI cut at its first semicolon, but on success
     * returns the full chatUri with its parameters, or null when no such public group exists.
     */
    public String getPubGroupConversationUri() {
        String chatUri = getFormatUri(this.chatUri);
        SciLog.logApi(TAG, "getPubGroupConversationUri chatUri :" + this.chatUri);
        SciLog.logApi(TAG, "getPubGroupConversationUri formatUri :" + chatUri);
        boolean isExist = PubGroupTable.getInstance().isGroupExist(chatUri);
        SciLog.logApi(TAG, "getPubGroupConversationUri isExist :" + isExist);
        if (!isExist) {
            return null;
        }
        return this.chatUri;
    }

    public String getTopic() {
        return this.subject;
    }

    public boolean hideFromConversationList() {
        SciLog.logApi(TAG, "hideFromConversationList groupName:" + this.groupName);
        this.isDispInChatList = 0;
        return MessageTable.getInstance().updateChatGroupIsDispInChatList(this.threadId, 0);
    }

    /**
     * Treats a null local address as chairman and otherwise needs an exact string match with
     * chairMan, whereas isOwner compares with compareUri. If MessageTable returns an empty string,
     * myAddr stays empty and the result depends on the equals test.
     */
    protected boolean isChairMan() {
        if (TextUtils.isEmpty(this.myAddr)) {
            this.myAddr = MessageTable.getInstance().getMyAddress();
        }
        if ((this.myAddr == null) || (this.myAddr.equals(this.chairMan))) {
            return true;
        }
        return false;
    }

    /**
     * Status 0, 3 or 6 returns true at once. Status 4 also returns true, but first asks Messaging
     * to leave the group; every other value returns false. Statuses 1, 2 and 5 simply fall through
     * to the final false.
     */
    public boolean isInvalid() {
        switch(this.status) {
            case 0:
            case 3:
            case 6:
                SciLog.logApi(TAG, "isInvalid groupName:" + this.groupName + " invalid");
                return true;
            case 1:
            case 2:
            case 4:
            case 5:
            default:
                break;
        }
        if (4 == this.status) {
            // Uses the Messaging instance obtained with the API context rather than the
            // no-argument getInstance used elsewhere in this class.
            Messaging.getInstance(MessagingApi.getContext()).leaveGroup(this.groupName);
            SciLog.logApi(TAG, "isInvalid groupName:" + this.groupName + " will invalid");
            return true;
        }
        return false;
    }

    /**
     * Asks the member table of this thread for the local address; any non-empty result counts as
     * membership.
     */
    public boolean isMember() {
        boolean bIsMember = false;
        if (TextUtils.isEmpty(this.myAddr)) {
            this.myAddr = MessageTable.getInstance().getMyAddress();
        }

        String myNumber = GroupMessageTable.getGroupMemberbyAddress(this.threadId,this.myAddr);
        boolean bool =TextUtils.isEmpty(myNumber);
        if (!bool) {
            bIsMember = true;
        }
        SciLog.logApi(TAG,"isMember() bIsMember = " + bIsMember);
        return bIsMember;
    }

    /**
     * Returns true when the local address is unknown (null) or matches ownerAddr under compareUri.
     */
    public boolean isOwner() {
        if (TextUtils.isEmpty(this.myAddr)) {
            this.myAddr = MessageTable.getInstance().getMyAddress();
        }
        if ((this.myAddr == null) || (SysApi.PhoneUtils.compareUri(this.myAddr, this.ownerAddr))) {
            return true;
        }
        return false;
    }

    /**
     * Depends only on whether a global group id is set.
     */
    public boolean isPermanent() {
        return !TextUtils.isEmpty(this.globalGroupId);
    }

    public boolean isSavedToContact() {
        return this.isSavedToContact == 1;
    }

    /**
     * Sends nothing and returns false for an empty name or one equal to the cached displayName.
     * The cache starts as null, so the first non-empty name is always sent, and it is updated only
     * after the request is made.
     */
    public boolean modifyDispName(String newDispName) {
        boolean result = false;
        SciLog.logApi(TAG, "modifyDispName for groupName:" +
                this.groupName + " with newDispName:" + newDispName);
        if ((!TextUtils.isEmpty(newDispName)) &&
                (!TextUtils.equals(this.displayName, newDispName))) {
            Messaging.getInstance().modifyGroupMyDispName(this.groupName, newDispName);
            this.displayName = newDispName;
            result = true;
        }
        return result;
    }

    @Override
    public void read() {
        GroupMessageTable.markAllMessageStatusAsRead(null, getThreadId());
    }

    /**
     * Only leaves the group session in Messaging; stored flags and local fields stay as they are.
     */
    public void releaseResource() {
        SciLog.logApi(TAG, "releaseResource groupName:" + this.groupName);
        Messaging.getInstance().leaveGroup(this.groupName);
    }

    /**
     * Exits with records cleared and removes the TopConversation entry, without putting the id
     * into the exit hold map.
     */
    @Override
    public void remove() {
        SciLog.logApi(TAG, "remove groupName:" + this.groupName);
        Messaging.getInstance().exitGroup(this.groupName, true,this.threadId);
        TopConversation.removeTopConversation(getExtType(), this.threadId);
    }

    /**
     * Returns 0 regardless of how the clear request goes.
     */
    @Override
    public int removeAllMessage() {
        SciLog.logApi(TAG, "removeAllMessage groupName:" + this.groupName);
        Messaging.getInstance().clearGroupChatHistory(this.groupName, this.threadId);
        return 0;
    }

    /**
     * Returns true regardless of the delete outcome.
     */
    @Override
    public boolean removeDraft() {
        GroupMessageTable.delGroupDraftMessageByThreadId(null, getThreadId());
        return true;
    }

    /**
     * Uses the same exact-match filtering as addMembersByNumList; an empty result sends no
     * request.
     */
    public void removeMembersByNumList(List<String> numbers) {
        List<Participant> participants = getParticipantsNum(numbers);
        if ((participants == null) || (participants.isEmpty()) ) {
            SciLog.logApi(TAG, "removeMembersByNumList groupName:" + this.groupName + " no member");
            return;
        }
        SciLog.logApi(TAG, "removeMembersByNumList groupName:" + this.groupName);
        Messaging.getInstance().removeParticipants(this.groupName, participants);
    }

    /**
     * Writes the draft under this.threadId and returns true whatever the table call does.
     */
    @Override
    public boolean saveDraft(String content) {
        SciLog.logApi(TAG, "saveDraft groupName:" + this.groupName);
        GroupMessageTable.addGroupDraftMessage(this.threadId, content);
        return true;
    }

    /**
     * Sets the local flag to 1 before writing to MessageTable, so the two can differ if the stored
     * update fails.
     */
    public boolean saveToContact() {
        this.isSavedToContact = 1;
        SciLog.logApi(TAG, "saveToContact groupName:" + this.groupName);
        return MessageTable.getInstance().updateChatGroupIsSavedToContact(this.threadId, 1);
    }

    /**
     * Runs the search over this conversation's thread id; the base message and count are passed
     * through unchanged.
     */
    public List searchMessage(String keyword, ArrayList serviceKinds, Message baseMessage, int msgCount) {
        return MessageTable.searchGroupMessages(this.threadId, keyword, serviceKinds, baseMessage, msgCount);
    }

    /**
     * Does nothing and reports nothing when the group name is empty or no Messaging instance
     * exists.
     */
    public void sendComposing() {
        if (TextUtils.isEmpty(this.groupName)) {
            return;
        }
        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return;
        }
        messaging.sendGroupComposingStatus(this.groupName);
    }

    @Override
    public FileMessage sendFile(String file) {
        SciLog.logApi(TAG, "sendFile groupName:" + this.groupName + " file:" + file);
        return sendFile(file, null, null);
    }

    /**
     * Logs only when a preview is given, because the one-argument overload has already logged the
     * plain case.
     */
    @Override
    public FileMessage sendFile(String file, String previewImage) {
        if (previewImage != null) {
            SciLog.logApi(TAG, "sendFile groupName:" + this.groupName + " file:" + file +
                    " previewImage:" + previewImage);
        }
        return sendFile(file, previewImage, null);
    }

    /**
     * Returns null on an empty group name or path, a missing Messaging instance, a failed share or
     * preview check, or no transfer session. The duration comes from the intent's fileDuration
     * extra, and a missing intent or extra and any negative value become 0; for example an absent
     * extra reads -1 and is sent as 0.
     */
    @Override
    public FileMessage sendFile(String filePath, String previewImagePath, Intent updatedMessage) {
        if ((TextUtils.isEmpty(this.groupName)) || (TextUtils.isEmpty(filePath))) {
            return null;
        }
        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }
        FileMessage fileMessage = null;
        int fileDuration = 0;
        if (updatedMessage != null) {
            fileDuration = updatedMessage.getIntExtra("fileDuration", -1);
        }
        if (fileDuration <= -1) {
            fileDuration = 0;
        }

        // Either check returning true stops before any transfer starts; the file check gets false
        // here, while sendImage passes true.
        if ((MessagingApi.checGroupkShareFileError(filePath, false)) || (MessagingApi.checkPreviewFileSizeError(previewImagePath)))  {
            return null;
        }
        SciLog.logQoePrint("FileTransfer_sendStart");
        IFileTransferSession ftSession = messaging.transferGroupFile(this.groupName, filePath, -1L, previewImagePath, fileDuration);
        if (ftSession == null) {
            return null;
        }
        try {
            // getSessionId can throw RemoteException, and in that case the method returns null
            // even though the transfer has already started.
            fileMessage = MessageTable.getInstance().getFileMessageByRecordId(ftSession.getSessionId());
            if (fileMessage != null) {
                fileMessage.setLocalDateTime(System.currentTimeMillis());
            }
        } catch (RemoteException e) {
            fileMessage = null;
        }
        return fileMessage;
    }

    @Override
    public FileMessage sendFileAsFailed(String filePath) {
        SciLog.logApi(TAG, "sendFileAsFailed groupName:" + this.groupName + " file:" + filePath);
        return sendFileAsFailed(filePath, null);
    }

    /**
     * Records a failed file send without a transfer session. The record is found by the id
     * Messaging returns and gets the current local time.
     */
    @Override
    public FileMessage sendFileAsFailed(String filePath, String previewImagePath) {
        FileMessage fileMessage = null;
        if (previewImagePath != null) {
            SciLog.logApi(TAG, "sendFileAsFailed groupName:" + this.groupName + " file:" + filePath +
                    " previewImage:" + previewImagePath);
        }
        if ((TextUtils.isEmpty(this.groupName)) || (TextUtils.isEmpty(filePath)))
            return null;


        if ((MessagingApi.checGroupkShareFileError(filePath, false)) || (MessagingApi.checkPreviewFileSizeError(previewImagePath)))  {
            return null;
        }

        Messaging messaging = Messaging.getInstance();
        long ftid;
        if (messaging == null) {
            return null;
        }
        ftid = messaging.transferGroupFileAsFail(this.groupName, filePath, previewImagePath);
        fileMessage = MessageTable.getInstance().getFileMessageByRecordId(ftid);
        if (fileMessage != null) {
            fileMessage.setLocalDateTime(System.currentTimeMillis());
        }
        return fileMessage;
    }

    @Override
    public ImageMessage sendImage(String image) {
        SciLog.logApi(TAG, "sendImage groupName:" + this.groupName + " imageFile:" + image);
        return sendImage(image, null);
    }

    /**
     * Checks run in this order: group name and path, Messaging instance, image share check with
     * true, then preview size.
     */
    @Override
    public ImageMessage sendImage(String imageFile, String previewImage) {
        if (previewImage != null) {
            SciLog.logApi(TAG, "sendImage groupName:" + this.groupName + " imageFile:" +
                    imageFile + " previewImage:" + previewImage);
        }
        if ((TextUtils.isEmpty(this.groupName)) || (TextUtils.isEmpty(imageFile)))
            return null;

        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }

        if (MessagingApi.checGroupkShareFileError(imageFile, true)) {
            return null;
        }

        if (MessagingApi.checkPreviewFileSizeError(previewImage)) {
            return null;
        }

        SciLog.logQoePrint("ImageShare_sendstart");
        IFileTransferSession ftSession = messaging.transferGroupImageFile(this.groupName, imageFile, -1L, previewImage);
        if (ftSession == null) {
            return null;
        }
        ImageMessage imageMessage = null;
        try {
            FileMessage fileMessage = MessageTable.getInstance().getFileMessageByRecordId(ftSession.getSessionId());
            // A stored record of any type other than ImageMessage gives null, and so does a
            // RemoteException.
            if ((fileMessage instanceof ImageMessage)) {
                imageMessage = (ImageMessage)fileMessage;
                imageMessage.setLocalDateTime(System.currentTimeMillis());
            }
        } catch (RemoteException e) {
            imageMessage = null;
        }
        return imageMessage;
    }

    /**
     * Always returns null without sending anything.
     */
    @Override
    public ImageMessage sendImage(String imageFile, String previewImage, Intent updatedMessage) {
        return null;
    }

    /**
     * Creates a failed image record without the share or preview size checks that sendImage runs,
     * and returns null when the stored record is not an ImageMessage.
     */
    @Override
    public ImageMessage sendImageAsFailed(String imageFile) {
        SciLog.logApi(TAG, "sendImageAsFailed groupName:" + this.groupName + " imageFile:" + imageFile);
        if ((TextUtils.isEmpty(this.groupName)) || (TextUtils.isEmpty(imageFile))) {
            return null;
        }
        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }
        long ftID = messaging.transferGroupImageFileAsFail(this.groupName, imageFile);
        ImageMessage imageMessage = null;
        FileMessage fileMessage = MessageTable.getInstance().getFileMessageByRecordId(ftID);
        if ((fileMessage == null) || (!(fileMessage instanceof ImageMessage)))
            return null;
        imageMessage = (ImageMessage)fileMessage;
        imageMessage.setLocalDateTime(System.currentTimeMillis());

        return imageMessage;
    }

    /**
     * Builds the body from a fixed map query prefix followed by latitude,longitude and a version
     * parameter, and appends title and subTitle only when non-empty, with the text unchanged. For
     * example latitude 1.5, longitude 2.5 and label "A" give "...?q=1.5,2.5&version=1.0&title=A".
     * It returns null when Messaging is missing or the stored record is not a LocationMessage.
     */
    @Override
    public LocationMessage sendLocation(double latitude, double longtitude, String label, String query) {
        SciLog.logApi(TAG, "sendLocation groupName:" + this.groupName);
        if (TextUtils.isEmpty(this.groupName))
            return null;
        StringBuilder text = new StringBuilder();
        text.append("http://maps.google.com/?q=");
        text.append(latitude).append(",").append(longtitude).append("&version=1.0");
        if (!TextUtils.isEmpty(label)) {
            text.append("&title=");
            text.append(label);
        }
        if (!TextUtils.isEmpty(query)) {
            text.append("&subTitle=");
            text.append(query);
        }

        LocationMessage message = null;
        Messaging messaging = Messaging.getInstance();
        if (messaging != null) {
            long messageId = messaging.sendGroupLocationMessage(this.groupName, text.toString(), -1L);
            Message tmpMessage = MessageTable.getInstance().getMessageByMessageId(messageId, 2);
            if (!(tmpMessage instanceof LocationMessage))
                return null;
            message = (LocationMessage)tmpMessage;
        }

        return message;
    }

    /**
     * Always returns null.
     */
    @Override
    public LocationMessage sendLocation(double latitude, double longtitude, String subject, String body, Intent updatedMessage) {
        return null;
    }

    /**
     * Same body format as sendLocation, but the Messaging instance is checked before the text is
     * built, and the record is created as failed.
     */
    @Override
    public LocationMessage sendLocationAsFailed(double latitude, double longtitude, String label, String query) {
        SciLog.logApi(TAG, "sendLocationAsFailed groupName:" + this.groupName);
        if (TextUtils.isEmpty(this.groupName))
            return null;
        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        text.append("http://maps.google.com/?q=");
        text.append(latitude).append(",").append(longtitude).append("&version=1.0");
        if (!TextUtils.isEmpty(label)) {
            text.append("&title=");
            text.append(label);
        }
        if (!TextUtils.isEmpty(query)){
            text.append("&subTitle=");
            text.append(query);
        }

        long messageId = messaging.sendGroupLocationMessageAsFail(this.groupName, text.toString());
        LocationMessage locationMessage = null;
        Message tmpMessage = MessageTable.getInstance().getMessageByMessageId(messageId, 2);
        if (!(tmpMessage instanceof LocationMessage)) {
            return null;
        }
        locationMessage = (LocationMessage)tmpMessage;
        return locationMessage;
    }

    /**
     * Accepts only an intent whose serviceKind extra is 2. It returns true only when the id that
     * sendGroupTextMessage returns equals the intent's messageId extra (default -1): an extra of
     * 42 with a returned 42 gives true, and a returned 43 gives false.
     */
    public boolean sendMessage(String text, Intent updatedMessage) {
        long msg_id = -1;
        boolean result = false;
        if (TextUtils.isEmpty(this.groupName))
            return result;
        if (null == updatedMessage) {
            SciLog.logApi(TAG, "sendMessage intent is null ");
            return result;
        }
        int service_kind = updatedMessage.getIntExtra("serviceKind", 0);
        if (2 != service_kind) {
            SciLog.logApi(TAG, "sendMessage serviceKind is not 2");
            return result;
        }
        Messaging messaging = Messaging.getInstance();
        msg_id = updatedMessage.getLongExtra("messageId", -1L);
        SciLog.logApi(TAG, "creatMessage msgId:" + msg_id);
        if (messaging == null) {
            SciLog.logApi(TAG, "instance is null ");
            return result;
        }
        long msgId = messaging.sendGroupTextMessage(this.groupName, text, updatedMessage);
        SciLog.logApi(TAG, "send Group Cloud Message msg_id:" + msgId);
        if (msg_id == msgId)
            result = true;
        return result;
    }

    /**
     * Plain-text path with no intent, so the service kind passed on is 0.
     */
    @Override
    public TextMessage sendText(String text) {
        SciLog.logApi(TAG, "sendText groupName:" + this.groupName);
        return sendText(text, null);
    }

    /**
     * getTextLocationJson decides whether the text carries a location. If so, the location goes as
     * a group location file with the intent's service kind; when no session comes back it falls
     * back to an ordinary group text send. Text without a location goes straight to
     * sendGroupTextMessage.
     */
    @Override
    public TextMessage sendText(String text, Intent updatedMessage) {
        if (TextUtils.isEmpty(this.groupName))
            return null;

        TextMessage message = null;
        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }

        String locationMsg = Conversation.getTextLocationJson(text, updatedMessage);
        SciLog.logApi(TAG, "locatiinMsg : " + locationMsg);

        int service_kind = 0;
        if (updatedMessage != null) {
            service_kind = updatedMessage.getIntExtra("serviceKind", 0);
        }
        if (locationMsg != null) {
            SciLog.logApi(TAG, "sendGrpTextMsg locationMsg:" + locationMsg);
            IFileTransferSession ftSession = messaging.transferGroupLocationFile(this.groupName, locationMsg, -1L, service_kind);
            if (ftSession == null) {
                SciLog.logApi(TAG, "sendGrpTextMsg session is null, means need to send location via MSRP");
                long messageId = messaging.sendGroupTextMessage(this.groupName, text, updatedMessage);
                Message tmpMessage = MessageTable.getInstance().getMessageByMessageId(messageId, 2);
                if (!(tmpMessage instanceof TextMessage))
                    return null;
                message = (TextMessage)tmpMessage;
            }
            else {
                try {
                    // Converts the file transfer's stored record to a text message by session id;
                    // a non-text record or a RemoteException gives null.
                    Message tmpMessage = MessageTable.getInstance().getFileMessageToTextMessageByRecordId(ftSession.getSessionId());
                    if (!(tmpMessage instanceof TextMessage)) {
                        return null;
                    }
                    message = (TextMessage)tmpMessage;
                    return message;
                } catch (RemoteException e) {
                    return null;
                }
            }
        }
        else {
            long messageId = messaging.sendGroupTextMessage(this.groupName, text, updatedMessage);
            Message tmpMessage = MessageTable.getInstance().getMessageByMessageId(messageId, 2);
            if (!(tmpMessage instanceof TextMessage))
                return null;
            message = (TextMessage)tmpMessage;
        }
        return message;
    }

    /**
     * Creates a failed group text record and returns it only if the stored record is a
     * TextMessage.
     */
    @Override
    public TextMessage sendTextAsFailed(String text) {
        TextMessage textMessage = null;
        SciLog.logApi(TAG,"sendTextAsFailed groupName:" + this.groupName);
        if (TextUtils.isEmpty(this.groupName))
            return null;
        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }
        long messageId = messaging.sendGroupTextMessageAsFail(this.groupName, text);

        Message tmpMessage = MessageTable.getInstance().getMessageByMessageId(messageId, 2);
        if (!(tmpMessage instanceof TextMessage))
            return null;
        textMessage = (TextMessage)tmpMessage;

        return textMessage;
    }

    /**
     * Passes chatUri along with the group name and skips the location handling that sendText does.
     */
    public TextMessage sendTextExt(String text, Intent updatedMessage) {
        TextMessage textMessage = null;
        if (TextUtils.isEmpty(this.groupName))
            return null;

        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }
        long messageId = messaging.sendGroupTextMessageExt(this.groupName, this.chatUri, text, updatedMessage);
        Message tmpMessage = MessageTable.getInstance().getMessageByMessageId(messageId, 2);
        if (!(tmpMessage instanceof TextMessage))
            return null;
        textMessage = (TextMessage)tmpMessage;

        return textMessage;
    }

    /**
     * Sends with a null preview, so unlike image and video there is no preview size check; the
     * record gets the current local time only when it is a VcardMessage.
     */
    @Override
    public VcardMessage sendVcard(String vcardFile) {
        VcardMessage vcardMessage = null;
        SciLog.logApi(TAG, "sendVcard groupName:" + this.groupName + " vcardFile:" + vcardFile);
        if ((TextUtils.isEmpty(this.groupName)) || (TextUtils.isEmpty(vcardFile)))
            return null;

        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }

        if (MessagingApi.checGroupkShareFileError(vcardFile, false)) {
            return null;
        }

        IFileTransferSession ftSession = messaging.transferGroupVcardFile(this.groupName, vcardFile, -1L, null);
        if (ftSession == null) {
            return null;
        }

        try {
            FileMessage fileMessage = MessageTable.getInstance().getFileMessageByRecordId(ftSession.getSessionId());

            if ((fileMessage instanceof VcardMessage)) {
                vcardMessage = (VcardMessage)fileMessage;
            }
            if (vcardMessage != null) {
                vcardMessage.setLocalDateTime(System.currentTimeMillis());
            }
        } catch (RemoteException e) {
            vcardMessage = null;
        }

        return vcardMessage;
    }

    /**
     * Runs the share check before looking up Messaging, the reverse of sendVcard's order.
     */
    @Override
    public VcardMessage sendVcardAsFailed(String vcardFile) {
        SciLog.logApi(TAG, "sendVcardAsFailed groupName:" + this.groupName + " vcardFile:" + vcardFile);
        if ((TextUtils.isEmpty(this.groupName)) || (TextUtils.isEmpty(vcardFile)))
            return null;
        VcardMessage vcardMessage = null;
        if (MessagingApi.checGroupkShareFileError(vcardFile, false)) {
            return null;
        }
        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }
        long ftId = messaging.transferGroupVcardFileAsFail(this.groupName, vcardFile, null);

        FileMessage tmpMessage = MessageTable.getInstance().getFileMessageByRecordId(ftId);
        if ((tmpMessage instanceof VcardMessage)) {
            vcardMessage = (VcardMessage)tmpMessage;
        }
        if (vcardMessage != null) {
            vcardMessage.setLocalDateTime(System.currentTimeMillis());
        }
        return vcardMessage;
    }

    @Override
    public VideoMessage sendVideo(String videoFile) {
        SciLog.logApi(TAG, "sendVideo groupName:" + this.groupName + " videoFile:" + videoFile);
        return sendVideo(videoFile, null);
    }

    /**
     * Runs three checks after the Messaging lookup: file share, then checkShareTimeError on the
     * video, then preview size; any failure returns null before a transfer starts.
     */
    @Override
    public VideoMessage sendVideo(String videoFile, String previewImage) {
        if (previewImage != null) {
            SciLog.logApi(TAG, "sendVideo groupName:" + this.groupName + " videoFile:" +
                    videoFile + " previewImage:" + previewImage);
        }
        if ((TextUtils.isEmpty(this.groupName)) || (TextUtils.isEmpty(videoFile))) {
            return null;
        }

        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }

        if (MessagingApi.checGroupkShareFileError(videoFile, false)) {
            return null;
        }
        if (MessagingApi.checkShareTimeError(videoFile)) {
            return null;
        }
        if (MessagingApi.checkPreviewFileSizeError(previewImage))
            return null;

        IFileTransferSession ftSession = messaging.transferGroupVideoFile(this.groupName, videoFile, -1L, previewImage);
        if (ftSession == null) {
            return null;
        }

        VideoMessage videoMessage = null;
        try {
            FileMessage fileMessage = MessageTable.getInstance().getFileMessageByRecordId(ftSession.getSessionId());

            if ((fileMessage instanceof VideoMessage)) {
                videoMessage = (VideoMessage)fileMessage;
            }
            if (videoMessage != null) {
                videoMessage.setLocalDateTime(System.currentTimeMillis());
            }
        } catch (RemoteException e) {
            videoMessage = null;
        }

        return videoMessage;
    }

    /**
     * Always returns null.
     */
    @Override
    public VideoMessage sendVideo(String videoFile, String previewImage, Intent updatedMessage) {
        return null;
    }

    /**
     * Creates a failed video record from the given path without share, time or preview checks.
     */
    @Override
    public VideoMessage sendVideoAsFailed(String voiceFile) {
        SciLog.logApi(TAG, "sendVideoAsFailed groupName:" + this.groupName + " voiceFile:" + voiceFile);
        if ((TextUtils.isEmpty(this.groupName)) || (TextUtils.isEmpty(voiceFile)))
            return null;
        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }

        long ftId = messaging.transferGroupVideoFileAsFail(this.groupName, voiceFile);
        VideoMessage videoMessage = null;
        FileMessage tmpMessage = MessageTable.getInstance().getFileMessageByRecordId(ftId);
        if ((tmpMessage instanceof VideoMessage)) {
            videoMessage = (VideoMessage)tmpMessage;
        }
        if (videoMessage != null) {
            videoMessage.setLocalDateTime(System.currentTimeMillis());
        }
        return videoMessage;
    }

    /**
     * The duration is passed straight to transferGroupPttFile without a range check.
     */
    @Override
    public VoiceMessage sendVoice(String voiceFile, int duration) {
        SciLog.logApi(TAG, "sendVoice groupName:" + this.groupName + " voiceFile:" +
                voiceFile + " duration:" + duration);
        if ((TextUtils.isEmpty(this.groupName)) || (TextUtils.isEmpty(voiceFile))) {
            return null;
        }

        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }

        if (MessagingApi.checGroupkShareFileError(voiceFile, false)) {
            return null;
        }
        // -1L is passed in the same argument position that the other transfer calls fill with -1L.
        IFileTransferSession ftSession = messaging.transferGroupPttFile(this.groupName, voiceFile, duration, -1L);
        if (ftSession == null) {
            return null;
        }

        VoiceMessage voiceMessage = null;
        try {
            FileMessage fileMessage = MessageTable.getInstance().getFileMessageByRecordId(ftSession.getSessionId());
            if ((fileMessage instanceof VoiceMessage)) {
                voiceMessage = (VoiceMessage)fileMessage;
            }
            if (voiceMessage != null) {
                voiceMessage.setLocalDateTime(System.currentTimeMillis());
            }
        }
        catch (RemoteException e) {
            voiceMessage = null;
        }

        return voiceMessage;
    }

    @Override
    public VoiceMessage sendVoice(String fid, int type, Intent updatedMessage) {
        return null;
    }

    /**
     * The long duration is cast to int, so values above Integer.MAX_VALUE wrap around.
     */
    @Override
    public VoiceMessage sendVoiceAsFailed(String voiceFile, long duration) {
        SciLog.logApi(TAG, "sendVoiceAsFailed groupName:" + this.groupName + " voiceFile:" +
                voiceFile + " duration" + duration);
        if ((TextUtils.isEmpty(this.groupName)) || (TextUtils.isEmpty(voiceFile))) {
            return null;
        }

        Messaging messaging = Messaging.getInstance();
        if (messaging == null) {
            return null;
        }
        long ftId = messaging.transferGroupPttFileAsFail(this.groupName, voiceFile, (int) duration);
        VoiceMessage voiceMessage = null;
        FileMessage tmpMessage = MessageTable.getInstance().getFileMessageByRecordId(ftId);
        if ((tmpMessage instanceof VoiceMessage)) {
            voiceMessage = (VoiceMessage)tmpMessage;
        }
        return voiceMessage;
    }

    protected void setChairMan(String chairMan) {
        this.chairMan = chairMan;
    }

    /**
     * Controls isPermanent and the key used by the exit hold map.
     */
    protected void setGlobalGroupId(String globalGroupId) {
        this.globalGroupId = globalGroupId;
    }

    protected void setGroupID(String id) {
        this.groupName = id;
    }

    protected void setGroupType(int type) {
        this.groupType = type;
    }

    /**
     * Only registers or removes the group in Messaging; no local field changes.
     */
    public void setIsActive(boolean activeState) {
        if (activeState) {
            Messaging.getInstance().registerActiveGroup(this.groupName);
        } else {
            Messaging.getInstance().removeActiveGroup(this.groupName);
        }
    }

    protected void setMemberCount(int count) {
        this.memberCount = count;
    }

    protected void setOwnerAddr(String ownerAddr) {
        this.ownerAddr = ownerAddr;
    }

    /**
     * Sets the local value that updateServerTopic compares against; nothing is sent.
     */
    protected void setServerSubject(String serverSubject) {
        this.serverSubject = serverSubject;
    }

    /**
     * Changes only the local copy returned by getTopic; no request is sent.
     */
    protected void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Always returns null.
     */
    @Override
    public ImageMessage shareImage(String path) {
        return null;
    }

    /**
     * Sets the local chairMan right after the request and returns true whatever the outcome. After
     * handing the role to someone else, isChairMan returns false for the local user unless the
     * address is unknown.
     */
    public boolean transferChairmanRight(String new_chair_man) {
        Participant chair_man = new Participant(null, new_chair_man);
        SciLog.logApi(TAG, "transferChairmanRight groupName:" + this.groupName);
        Messaging.getInstance().transferChairRight(this.groupName, chair_man);
        this.chairMan = new_chair_man;
        return true;
    }

    /**
     * The length check runs before the empty check, so a null topic throws at length(). An empty
     * topic, or one equal to serverSubject, returns false without a request; with serverSubject
     * "A", passing "A" returns false. On success both serverSubject and subject take the new
     * value.
     */
    public boolean updateServerTopic(String newServertopic) {
        SciLog.logApi(TAG, "chairman uri" + getChairMan() + ",my addr" + MessageTable.getInstance().getMyAddress() + ",owner addr" + this.ownerAddr);

        if (newServertopic.length() > groupSubjectMaxLen) {
            LogApi.e(TAG, "updateServerTopic topic is too long max length is " + groupSubjectMaxLen);
            return false;
        }


        if ((TextUtils.isEmpty(newServertopic)) ||
                (newServertopic.equals(this.serverSubject))) {
            SciLog.logApi(TAG, "you are not chair, you can not modify subject!");
            return false;
        }
        SciLog.logApi(TAG, "updateServerTopic for groupName:" +
                this.groupName + " with Servertopic:" + newServertopic);
        Messaging.getInstance().modifyGroupSubject(this.groupName, newServertopic);
        this.serverSubject = newServertopic;
        this.subject = newServertopic;
        return true;
    }

    /**
     * Uses updateGroupSubject rather than modifyGroupSubject and updates only subject, so
     * serverSubject keeps its old value. A null topic throws at length(), and an empty one returns
     * without a request.
     */
    public void updateTopic(String topic) {
        SciLog.logApi(TAG, "updateTopic groupName:" + this.groupName + " topic:" + topic);

        if (topic.length() > groupSubjectMaxLen) {
            LogApi.e(TAG, "updateTopic topic is too long max length is " + groupSubjectMaxLen);
            return;
        }

        if (TextUtils.isEmpty(topic))
            return;
        Messaging.getInstance().updateGroupSubject(this.groupName, topic);
        this.subject = topic;
    }
}
