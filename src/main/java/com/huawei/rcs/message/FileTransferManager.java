/*
 * Connects the native messaging stack's file-transfer events to the local message database and to
 * UI listeners. Incoming one-to-one and group offers are screened by checkFileState and stored as
 * a file-transfer row plus a chat message, which may be attached at once or later. Each offer is
 * then either accepted through NodeSciAdapter or announced with a local broadcast for the user to
 * accept. Outgoing sends write the rows first, register the global transfer id with the resend
 * manager, set status 0 and then call the adapter. Later stack callbacks move the row's status,
 * mirror it onto the message row through updateMessageStatus, notify the static listener list and
 * broadcast, with completion work queued on COMPLETION_WORKER.
 */
package com.huawei.rcs.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.FileTransUtils;
import com.huawei.rcs.utils.MessageUtil;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciIm;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciPartp;
import com.huawei.sci.SciShare;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in the constructor as NodeSciAdapter's file-transfer listener, so the adapter's
 * callbacks such as onReceiveFileTransfer and onFileTransferCompleted land on this instance.
 */
public class FileTransferManager implements FileTransferFeatureEventListener {
    static final String TAG = "IM_FileTransferManager";
    
    static final int Android_2_3_2 = 9;
    
    /**
     * transferImageFile tests serviceKind against this same value 4, and that case skips building
     * a compressed preview.
     */
    protected static final int SERVICE_KIND_SHARE_MSG = 4;
    
    public static final String PARAM_RECORD_ID = "recordid";
    
    public static final String PARAM_MESSAGE_TYPE = "messagetype";
    
    public static final String SMS_TEXT_FILE_PRE = " file:/";
    
    /**
     * These bracketed labels become the readable bodies of attachment messages; outgoing
     * one-to-one and group location messages carry the location text instead of SMS_TEXT_LOCATION.
     */
    public static final String SMS_TEXT_IMAGE = "[Image]";
    
    public static final String SMS_TEXT_PTT = "[Voice message]";
    
    public static final String SMS_TEXT_VCARD = "[vCard]";
    
    public static final String SMS_TEXT_FILE = "[File]";
    
    public static final String SMS_TEXT_VIDEO = "[Video]";
    
    public static final String SMS_TEXT_LOCATION = "[Location]";
    
    /**
     * Fallback preview for videos whose frame cannot be read. It stays null until
     * setDefaultVideoImage is given an existing file, and while it is null
     * getVideoImageAndDuration returns an empty preview.
     */
    private static String DEFAULT_VIDEO_IMAGE_PATH;
    
    /**
     * checkIsVcard compares this with the text from the file name's last dot, ignoring case.
     */
    public static final String VCARD_SUFFIX_NAME = ".vcf";
    
    /**
     * The only what code that mHandler acts on; notifyStatusChange posts it.
     */
    static final int WHAT_MSG_STATUS_CHANGE = 2;

    private static final String DEFAULT_FILE_STORED_LOCATION = SysApi.DEFAULT_FILE_STORED_LOCATION;
    
    /**
     * Per-type receive folders under the default stored location; getAcceptFilePath appends a
     * cleaned file name straight after the trailing slash.
     */
    public static final String RECEIVE_IMAGE_STORE_PATH = DEFAULT_FILE_STORED_LOCATION + "/receivedImage/";
    
    public static final String RECEIVE_PTT_STORE_PATH = DEFAULT_FILE_STORED_LOCATION + "/receivedPtt/";
    
    public static final String RECEIVE_FILE_STORE_PATH = DEFAULT_FILE_STORED_LOCATION + "/receivedFile/";
    
    public static final String RECEIVE_VCARD_STORE_PATH = DEFAULT_FILE_STORED_LOCATION + "/receivedVcard/";
    
    public static final String RECEIVE_VIDEO_STORE_PATH = DEFAULT_FILE_STORED_LOCATION + "/receivedVideo/";
    
    /**
     * Action of the extra broadcast that broadCastMessageStatusAsFail sends after its status
     * change; the extra named by MESSAGE_FAILED_PEERURI carries the entry's peer URI.
     */
    private static final String MESSAGE_FAILED_OPTION = "com.huawei.rcs.MESSAGE_FAILED_OPTION";
    
    private static final String MESSAGE_FAILED_PEERURI = "com.huawei.rcs.MESSAGE_FAILED_PEERURI";
    
    /**
     * Static, so every instance notifies the same listeners. addListener appends without a
     * duplicate check, so a listener added twice is called twice, and removeListener drops only
     * its first occurrence.
     */
    final static List mFtmListeners = new ArrayList();
    
    /**
     * Static and null until attachResendManager. Calls made through this instance are skipped
     * while it is null, but the static retrySend and getGroupWaitCreateMap calls in the failure
     * and termination handlers run regardless.
     */
    private static ResendManager mResendManager = null;
    
    /**
     * Static, true by default. When true, a one-to-one incoming file that needs no user action
     * gets no message row on arrival (its file row's message id stays -1) and is announced only at
     * completion. When false, the message row is written on arrival and the incoming broadcast
     * fires then.
     */
    static boolean bIsaddAfterCompleted = true;
    
    /**
     * When true, group vCard offers (message type 107) are handed to the listeners in
     * addIncomingGroupFileToDB, and broadCastVcardMessageIncomingEvent announces non-preview cards
     * only at completion.
     */
    private static boolean bAutoAcceptGroupVcard = false;
    
    /**
     * When true, one-to-one completions keep their resend entry, and failures drop it unless
     * ResendManager auto-resend is on.
     */
    private static boolean bFtIsSupportUndelivered = false;
    
    /**
     * Used both as the intent extra telling receivers whether a file was auto-accepted and as the
     * key getFileAutoAccept reads from the "setting_config" preferences.
     */
    private static final String PARAM_AUTO_ACCEPT = "autoaccept";

    /**
     * The one worker thread that completion updates and broadcasts run on, in the order the stack
     * reported them; NodeSciAdapter queues a file's delivery report here after its completion.
     */
    static final ExecutorService COMPLETION_WORKER = Executors.newSingleThreadExecutor();
    
    /**
     * Null until setContext. Every broadcast, network check and content-resolver update here uses
     * it, so it must be set before the stack delivers events.
     */
    Context mContext;
    
    /**
     * Configuration key read with SciCfg.getDmParam for the application-server URI of mass sends;
     * a null or empty value falls back to a fixed default URI.
     */
    private String DM_IM_AS_URI = "./IM/RCS/AS_URI";
    
    Logger logger = Logger.getLogger(TAG);
    
    /**
     * Singleton adapter; send, accept, reject, cancel, download and group re-create requests to
     * the stack go through it.
     */
    private NodeSciAdapter mMessagingProcesser = null;
    
    /**
     * Name of the group registered by registerActiveGroup; removeActiveGroup clears it whatever
     * name it is given.
     */
    private String mActiveGroupName = null;
    
    /**
     * When true, .vcf names are not routed as vCards by onReceiveFileTransfer and
     * onReceiveGroupFileTransfer and are stored as plain files.
     */
    private boolean bIsVcardNotToAnalysis = false;
    
    /**
     * Refreshed from SciIm.imShareIsAutoAccept just before each decision that reads it, so the
     * stack setting is what counts at that moment.
     */
    boolean mFileAutoAccept = false;
    
    /**
     * Instance switches changed only through their setters. Image, video and group-file acceptance
     * default to on; the group-location flag is only reported by its getter.
     */
    private boolean mImageShareAutoAccept = true;
    
    private boolean mVideoShareAutoAccept = true;
    
    private boolean mGroupFileAutoAccept = true;
    
    private boolean mSupGroupLocationViaFt = false;
    
    /**
     * Maps a global message id to the SIP instance id of an incoming one-to-one file until the id
     * can be saved on a message row. That happens at once when the row is made on arrival, else at
     * completion in dealSingleFileTransferCompleted. Callback threads and COMPLETION_WORKER both
     * touch it, so every access locks the map.
     */
    private HashMap mFileInstancIdeMap = new HashMap();
    
    /**
     * Package-private. Registers this instance with the adapter before reading the initial
     * auto-accept setting; the mHandler and mCallback field initializers have already run by this
     * point.
     */
    FileTransferManager() {
        logger.info("FileTransfer Manager is loaded.");
        mMessagingProcesser = NodeSciAdapter.getInstance();
        mMessagingProcesser.setFileTransferFeatureListener(this);
        mFileAutoAccept = SciIm.imShareIsAutoAccept();
        logger.info("FileTransfer Manager mIsAutoAccept = "+mFileAutoAccept);
    }

    /**
     * Reads a stack participant list and writes each non-owner into the group's member table, then
     * adds one system text: an invite notice when isInvite, else a members-entered notice. URIs
     * come from slot 1 reduced to their user part, roles from slot 3. Returns false only for an
     * empty list, which getGlobalGroupEntry answers with a blank invite notice. Example: owner, A
     * and B give the member string "A,B".
     */
    private boolean addGroupPartpLstMember(ChatGroupEntry aioCgEntry, long dwPartpLstId, boolean isInvite)
    {
        String pcUriPrefix;
        int size = SciPartp.lstGetSize(dwPartpLstId);
        if (0 >= size)
        {
            return false;
        }
        long groupThreadId = aioCgEntry.getThreadId(); 
        String groupName = aioCgEntry.getName();
        boolean isActiveGroup = isActiveGroup(groupName);

        String globalOwner = aioCgEntry.getOwnerAddr();
        if (null == globalOwner)
        {
            globalOwner = "";
        }

        String memberNames = "";
        // One four-slot buffer reused for every participant; lstGetPartp refills it and only slots
        // 1 and 3 are read.
        String[] partpInfo= new String[4];
        for (int i = 0; i < size; ++i)
        {
            SciPartp.lstGetPartp(dwPartpLstId, i, partpInfo);
            pcUriPrefix = partpInfo[1];
            pcUriPrefix = SciCfg.getUriUserPart(pcUriPrefix);
            // Slot 3 must hold a decimal role code; otherwise Integer.parseInt throws
            // NumberFormatException, which this method does not catch.
            int role = ChatMemberTable.convertMTCPartpRoleToSAPartpRole(Integer.parseInt(partpInfo[3]));
            // A null owner was turned into "" above so the comparison always has a string; a
            // member matching the owner is neither listed nor stored.
            if (!SysApi.PhoneUtils.compareUri(globalOwner, pcUriPrefix)) {
                if ("".equals(memberNames)) {
                    memberNames = pcUriPrefix;
                } else {
                    memberNames = memberNames + "," + pcUriPrefix;
                }
               
                MessageTable.getInstance().addGroupChatMember(groupThreadId, null, pcUriPrefix, 1, role);
            }
        }

        // Enter Group
        if (!"".equals(memberNames)) {
            // isActiveGroup tells the table whether this group is the one currently registered as
            // active.
            if (isInvite) {
                MessageTable.getInstance().addGroupInviteTextGroupMessage(groupThreadId, memberNames, isActiveGroup);
            } else {
                MessageTable.getInstance().addMemberEnterTextGroupMessage(groupThreadId, memberNames, isActiveGroup);
            }
            logger.debug("addGroupPartpLstMember groupname" + groupName + " enter member:" + memberNames);
        } else {
            // With no non-owner members an invite still records a notice with an empty name list,
            // while the enter case records nothing.
            if (isInvite) {
                MessageTable.getInstance().addGroupInviteTextGroupMessage(groupThreadId, "", isActiveGroup);
            }
            logger.debug("addGroupPartpLstMember groupname" + groupName + " no member");
        }
		
        return true;
    }
    
    /**
     * Stores an incoming one-to-one file. It resolves the thread, caches the SIP instance id,
     * optionally writes the attached text message, deletes a stale row left by an earlier offer
     * with the same global transfer id, and stores the file row. If IM backup is on it also
     * mirrors everything into temp tables. Returns the new record id; the file row's message id is
     * -1 when isNeedAddToSms is false.
     */
    private long addIncomingFileToDB(long transferId,
            String fullFileName,
            int fileSize,
            String globalMsgId,
            String globalDate,
            String globalTransId,
            String prevImage,
            FileTransferEntry existedEntry,
            String remoteUri,
            String displayName,
            String fileType,
            String smsContent,
            int duration,
            boolean isNeedAddToSms,
            String fileDownloadUrl,
            long fileValidity,
            int transferType,
            String contributionId,
            String replyToContId,
            String replyTo,
            boolean needDisplay,
            int serviceKind){
        long threadId = MessageTable.getInstance().getOrCreateThreadId(remoteUri);
        String instanceId = SciShare.getSipInstance(transferId);
        // Cached before any message row exists, because when isNeedAddToSms is false the row
        // appears only at completion and the id is picked up there.
        synchronized (mFileInstancIdeMap) { mFileInstancIdeMap.put(globalMsgId, instanceId); }
        long messageId = -1;
        LogApi.d(TAG, "addIncomingFileToDB isNeedAddToSms:"+isNeedAddToSms+",file:"+fullFileName);
        if (isNeedAddToSms) {
            // The change broadcast is held off during the message and file inserts and sent once
            // by broadcastDbChanged after the file row is written.
            MessagingApi.isNeedBroadCastDBChanged = false;           
            messageId = MessageTable.getInstance().addIncomingFileTransferAttachedTextMessage(
                    threadId, remoteUri, smsContent, fileType, globalMsgId, globalDate,
                    contributionId, replyToContId, replyTo, needDisplay, serviceKind);
            // With a message row and a non-empty instance id, the id is saved now and the cache
            // entry dropped; otherwise the entry waits for completion.
            if (! TextUtils.isEmpty(instanceId)) {
                MessageTable.getInstance().saveInstanceIdByMsgId(messageId, instanceId);
                synchronized (mFileInstancIdeMap) { mFileInstancIdeMap.remove(globalMsgId); }
            }
        }
        
        // A repeated offer keeps the old row's file name so the data lands on the same path. The
        // old record and message are deleted first, with mode 1 here and mode 2 in the group
        // variant.
        if (existedEntry != null) {
            long recordId = existedEntry.getRecordId();
            long existedMsgId = existedEntry.getMessageID();
            fullFileName = existedEntry.getFileName();
            MessageTable.deleteMessageForResume(recordId, existedMsgId, 1);
            logger.debug("addIncomingFileToDB filename exist then delete recordId = " + recordId
                    + " filename = " + fullFileName + ",oldMsgId:" + existedMsgId);
        }
        String hash = null;
        // The file hash is fetched only for offers with a preview image; rows without one store
        // null.
        if (! TextUtils.isEmpty(prevImage))
        {
            hash = SciShare.getFileHash(transferId);
        }
        LogApi.d(TAG, "addIncomingFileToDB fileHash:"+hash);
        // The 1 after the display name is the direction that other code reads back as incoming
        // (getType() == 1), and the 1 after globalTransId is the one-to-one chat type. transferId
        // lets later stack callbacks find this row.
        long id = MessageTable.getInstance().addFileTransferEntry(threadId, messageId, remoteUri, displayName, 1,
                fullFileName, prevImage, fileType, fileSize, null, duration, transferId,
                globalMsgId, globalDate, globalTransId,
                1, fileDownloadUrl, fileValidity, transferType, contributionId,
                replyToContId, replyTo, hash, needDisplay, serviceKind);
        if (isNeedAddToSms) {
            MessagingApi.isNeedBroadCastDBChanged = true;
            MessagingApi.broadcastDbChanged();
        }
        // The backup copy uses a fresh timestamp and a file type recomputed from the file name by
        // FileTransUtils rather than the fileType argument.
        if (SciIm.getIMBackUpFlag())
        {
            long backupdate = System.currentTimeMillis();
            long threadid = MessageTable.getInstance().getOrCreateThreadId(remoteUri);
            MessageEntry msg = MessageTable.fillMessageEntry(0, threadid, remoteUri, backupdate,
                    4, 1, smsContent, globalMsgId, contributionId, false, fileType, replyToContId, replyTo,
                    needDisplay, serviceKind);
            msg.setGlobalDate(globalDate);
            long backupInsert = MessageTable.addTempSingleIM(msg);
            SciLog.d(TAG, "insert backup db:" + backupInsert + " threadId:" + threadid);
            msg.setId(backupInsert);
            MessageTable.addTempSingleMsgExt(msg);
            MessageTable.addTempSingleChat(MessageTable.fillSingleChatEntryValues(
                    threadid, MessageTable.getInstance().getChatConversationIdByThreadId(threadid), remoteUri, backupdate, null, 0));

            MessageTable.addTempFileShare(MessageTable.fillFileTransferEntryValues(backupInsert, threadid, 1, fullFileName, prevImage, 
                    FileTransUtils.getFileType(fullFileName), fileSize, null, 0, 0L, 2, displayName, remoteUri, 
                    globalMsgId, globalDate, globalTransId, 1, fileDownloadUrl, fileValidity, transferType, contributionId,
                    replyToContId, replyTo, null, needDisplay, null, serviceKind));
        }
        return id;
    }
    
    /**
     * Variant for offers tied to a file id. The file row joins the existing message msgId, so no
     * message row, hash, backup copy or change broadcast is made here. The instance id is still
     * cached under the global message id.
     */
    private long addIncomingFileToDBExt(long transferId,
            String fullFileName,
            int fileSize,
            String globalMsgId,
            String globalDate,
            String globalTransId,
            String prevImage,
            FileTransferEntry existedEntry,
            String remoteUri,
            String displayName,
            String fileType,
            String smsContent,
            int duration,
            boolean isNeedAddToSms,
            String fileDownloadUrl,
            long fileValidity,
            int transferType,
            String contributionId,
            String replyToContId,
            String replyTo,
            boolean needDisplay,
            String pcFileId,
            long msgId){
        long threadId = MessageTable.getInstance().getOrCreateThreadId(remoteUri);
        String instanceId = SciShare.getSipInstance(transferId);
        synchronized (mFileInstancIdeMap) { mFileInstancIdeMap.put(globalMsgId, instanceId); }
        long recordId = MessageTable.getInstance().addFileTransferEntryExt(threadId, msgId, remoteUri, displayName, 1,
                fullFileName, prevImage, fileType, fileSize, null, duration, transferId,
                globalMsgId, globalDate, globalTransId,
                1, fileDownloadUrl, fileValidity, transferType, contributionId,
                replyToContId, replyTo, null, needDisplay, pcFileId);
        return recordId;
    }
    
    /**
     * Stores an incoming group file. It writes the group message, deletes a stale row with the
     * same global transfer id, stores the file row with chat type 2, broadcasts the change, and
     * hands the file to listeners when allowed. When IM backup is on it then mirrors the rows into
     * temp tables. Returns the record id even when the backup stops early.
     */
    private long addIncomingGroupFileToDB(FileTransferEntry existedEntry, long transferId, String senderUri, String fileName,
            long fileSize, String globalMsgId, String globalDate, String globalTransId,
            String prevImage, ChatGroupEntry cgEntry, boolean isIconMode,
            String fileType, int msgType, int sciFileType, String smsContent,
            int duration, String fileDownloadUrl, long fileValidity, int transferType,
            String contributionId, String replyToContId, String replyTo)
    {
        long date = System.currentTimeMillis();
        long threadId = cgEntry.getThreadId();
        LogApi.d(TAG, "addIncomingGroupFileToDB thread_id:"+threadId+",recordId:"+"0"+", fileName:"+fileName
                +",pcGlobalTransId:"+globalTransId);
        // Unlike the one-to-one path, the group message row is always written here, on arrival.
        MessagingApi.isNeedBroadCastDBChanged = false;
        long msgId = MessageTable.getInstance().addIncomingAttachGroupMessage(cgEntry, msgType, senderUri, 
                smsContent, globalMsgId, date, false, isIconMode, globalDate, contributionId, replyToContId, replyTo, 0);
        LogApi.d(TAG, "addIncomingGroupFileToDB thread_id:"+threadId+" fileEntry = "+existedEntry);
        if (existedEntry != null) {
            long existedRecordId = existedEntry.getRecordId();
            long existedMsgId = existedEntry.getMessageID();
            String existedFileName = existedEntry.getFileName();
            MessageTable.deleteMessageForResume(existedRecordId, existedMsgId, 2);
            logger.debug("addIncomingGroupFileToDB filename exist then delete recordId = " + existedRecordId
                    + " filename = " + existedFileName + ",oldMsgId:" + existedMsgId);
        }
        String hash = null;
        if (! TextUtils.isEmpty(prevImage))
        {
            hash = SciShare.getFileHash(transferId);
        }
        // Message type 1 is the location case; its row gets service kind 6, the same value
        // onReceiveLocationTransfer stores for one-to-one locations.
        int serviceKindExt = 0;
        if (msgType == 1) {
            logger.info("addIncomingGroupFileToDB this message is a location message via ft, serviceKind = 6");
            serviceKindExt = 6;
        }
        LogApi.d(TAG, "addIncomingGroupFileToDB fileHash:"+hash);
        long recordId = MessageTable.getInstance().addFileTransferEntry(threadId, msgId, senderUri, null, 1,
                fileName, prevImage, fileType, fileSize, null, duration, transferId,
                globalMsgId, globalDate, globalTransId,
                2, fileDownloadUrl, fileValidity, transferType, contributionId,
                replyToContId, replyTo, hash, false, serviceKindExt);
        MessagingApi.isNeedBroadCastDBChanged = true;
        MessagingApi.broadcastDbChanged();
        
        // Locations go to onReceiveIncomingGroupTransfer without any auto-accept check; this
        // method itself never makes an accept call.
        if (1 == msgType)
        {
            logger.info("addIncomingGroupFileToDB this message is a location message via ft, so auto accept");
            for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) mFtmListeners)
            {
                listener.onReceiveIncomingGroupTransfer(recordId, msgId, senderUri, fileName, sciFileType, prevImage);
            }
        }
        else
        {
            boolean bVcardAutoAccept = false;
            if (msgType == 107)
            {
                bVcardAutoAccept = bAutoAcceptGroupVcard;
            }    
            
            // Other files reach the listeners when any one of three holds: a vCard (type 107)
            // while group vCard auto-accept is on, the group auto-accept flag, or the stack's
            // auto-accept setting read here.
            mFileAutoAccept = SciIm.imShareIsAutoAccept();
            logger.info("addIncomingGroupFileToDB mIsAutoAccept = "+mFileAutoAccept+" isAutoAcceptGroupVcard : "+bVcardAutoAccept);
            if (bVcardAutoAccept || getGroupFileAutoAccept() || mFileAutoAccept)
            {
                for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) mFtmListeners)
                {
                    listener.onReceiveIncomingGroupTransfer(recordId, msgId, senderUri, fileName, sciFileType, prevImage);
                }
            }
        }
        // Backup mirror: a temp group chat whose thread id is reset to its own id, then a temp
        // message whose body is the file name or, when that is empty, the message text. The
        // members are copied once per temp thread, and a temp file row is written only for a named
        // file.
        if (SciIm.getIMBackUpFlag())
        {
            ChatGroupEntry cgEntryTemp = MessageTable.getInstance().getGroupChatEntryByThreadId(threadId);
            if (cgEntryTemp == null) {
                return recordId;
            }
            long backupThread = MessageTable.addTempGroupChat(MessageTable.fillChatGroupEntry(MessageTable.getInstance().getMyAddress(), 0, 0,
                    contributionId, cgEntryTemp.getChatUri(), date, cgEntryTemp.getName(), cgEntryTemp.getServerSubject(),
                    cgEntryTemp.getType(), cgEntryTemp.getStatus(), cgEntryTemp.getIsSavedToContact(),
                    cgEntryTemp.getIsDispInChatList(), cgEntryTemp.getConversationId(), contributionId, replyToContId));
            SciLog.d(TAG, "backup message group threadId:" + backupThread);
            if (backupThread <= 0) {
                return recordId;
            }
            MessageTable.resetImbGroupThreadId(backupThread, backupThread);
            long backupMsgId = MessageTable.addTmpGroupChatMessage(MessageTable.fillGroupMessageEntry(2, backupThread, msgType, senderUri,
                    date, false, 4, TextUtils.isEmpty(fileName) ? smsContent : fileName, globalMsgId, 0, null, globalDate, 2,
                    contributionId, replyToContId, replyTo, null, serviceKindExt));
            SciLog.d(TAG, "backup message group msgId:" + backupMsgId);

            List members = MessageTable.getInstance().getGroupMemberListByThreadId(threadId, -1);
            if (null == members)
            {
                SciLog.d(TAG, "addIncomingGroupFileToDB:failed to get members");
                return recordId;
            }
            Iterator memberItor = members.iterator();
            if (null == memberItor)
            {
                return recordId;
            }
            
            // Members are copied only when the temp thread has none yet, so repeated files do not
            // duplicate them.
            if (!MessageTable.chatMemberIsExistInTmpTable(backupThread))
            {
                while (memberItor.hasNext())
                {
                    ChatMemberEntry memberEntry = (ChatMemberEntry)memberItor.next();
                    // A null member ends the copy; later members are skipped and the record id is
                    // still returned.
                    if (null == memberEntry)
                    {
                        return recordId;
                    }
                    MessageTable.addTmpChatMember(MessageTable.fillChatMemberEntry(backupThread, 0, null, memberEntry.getRcsUri(), 0, 0));
                }
            }
            // Location offers pass a null preview and may carry no file name; only a named file
            // gets a backup file row.
            if (!TextUtils.isEmpty(fileName)) {
                SciLog.d(TAG, "backup message group fileName:" + fileName + " prevImage:" + prevImage);
                MessageTable.addTempFileShare(MessageTable.fillFileTransferEntryValues(backupMsgId, backupThread, 1, fileName, prevImage, 
                        FileTransUtils.getFileType(fileName), fileSize, smsContent, duration, transferId, 3, null, senderUri, 
                        globalMsgId, globalDate, globalTransId, 2, fileDownloadUrl, fileValidity, transferType, contributionId,
                        replyToContId, replyTo, null, false, null, serviceKindExt));
            }
        }
        return recordId;
    }
    
    /**
     * Writes an outgoing group file before it is sent. readId picks file type, message label and
     * content type, then the group message and a file row with direction 2 and chat type 2 are
     * stored. The message id goes back through removedMessageId[0]. Returns -1 for a null group.
     * Example: readId 3 falls to default, giving "rcs.file", "[File]" and content type 100.
     */
    private long addTransferGroupFileToDb(ChatGroupEntry cgEntry, String file, int readId,
            int duration, long[] removedMessageId, String prevImage, String globalTransId, String contributionId,
            String replyToContId, String replyTo){
        if (cgEntry == null) {
            LogApi.e(TAG, "addTransferGroupFileToDb entry is empty");
            return -1;
        } else {
            String smsExtra = null;
            long threadId = cgEntry.getThreadId();
            LogApi.d(TAG, "addTransferGroupFileToDb thread_id:"+threadId+",file:"+file+", compress_image:"+prevImage);
            
            String file_type = null;
            String readable_file_name = "";
            String compressPath = prevImage;
            
            // 100 stays for any readId without its own case, as with plain files.
            int content_type = 100;

            switch (readId)
            {
                case 0:
                    file_type = "rcs.image";
                    readable_file_name = SMS_TEXT_IMAGE;
                    content_type = 102;
                    break;
                case 1:
                    file_type = "rcs.ptt";
                    readable_file_name = SMS_TEXT_PTT;
                    content_type = 104;
                    break;
                case 2:
                    file_type = "rcs.vcard";
                    readable_file_name = SMS_TEXT_VCARD;
                    content_type = 106;
                    VCardEntry vCardEntry = MessageUtil.readVCard(file);
                    logger.debug("addTransferGroupFileToDb type is vcard, vCardEntry = " + vCardEntry+",file:"+file);
                    if (null != vCardEntry)
                    {
                        smsExtra = vCardEntry.toString();
                    }
                    else
                    {
                        logger.error("addTransferGroupFileToDb type is vcard, vCardEntry is null ");
                    }
                    break;
                case 4:
                    file_type = "rcs.video";
                    readable_file_name = SMS_TEXT_VIDEO;
                    content_type = 110;
                    break;
                case 5:
                    // location: the preview argument carries the location text
                    compressPath = null;
                    file_type = "rcs.im";
                    content_type = 4;
                    // The location text is stored both as the file row's extra and as the message
                    // body, and no preview path is kept.
                    smsExtra = prevImage;
                    readable_file_name = prevImage;
                    break;
                default:
                    file_type = "rcs.file";
                    readable_file_name = SMS_TEXT_FILE;
                    break;
            }
            
            // Change broadcasts are held during both inserts and sent once after the file row
            // exists.
            MessagingApi.isNeedBroadCastDBChanged = false;
            long messageId = MessageTable.getInstance().addOutgoingAttachGroupMessage(threadId, content_type, readable_file_name, 
                    cgEntry.getChatUri(), 0);
            // The caller reads the new message id from slot 0 of this array.
            removedMessageId[0] = messageId;
            // File.length gives 0 for a missing file, so the row then records size 0 without any
            // error.
            long fileSize = new File(file).length();
            // Location rows get scope 6, the same service kind incoming location rows carry.
            int scope = 0;
            if (content_type == 4) {
                scope = 6;
            }
            // The global message id starts null and the date is the current GMT time. The transfer
            // id is 0 here; saveFileTransferId can store the stack's id later.
            long recordId = MessageTable.getInstance().addFileTransferEntry(threadId, messageId, "", null, 2,
                    file, compressPath, file_type, fileSize,
                    smsExtra, duration, 0L, null,
                    SysApi.TimeUtils.getGreenWichTime(System.currentTimeMillis()), globalTransId, 2,
                    null, 0L, 0, contributionId, replyToContId,
                    replyTo, null, false, scope);
            MessagingApi.isNeedBroadCastDBChanged = true;
            MessagingApi.broadcastDbChanged();
            return recordId;
        }
    }
    
    private long addTransferMassFileToDb(long threadId, String smsContent, String file, int readId,
            int duration, long[] removedMessageId, String prevImage, String globalTransId, String contributionId,
            String replyToContId){
        String smsExtra = null;
        LogApi.d(TAG, "addTransferMassFileToDb thread_id:"+threadId+",file:"+file+", compress_image:"+prevImage);
        
        String file_type = null;
        String readable_file_name = "";
        
        int content_type = 100;

        switch (readId)
        {
            case 0:
                file_type = "rcs.image";
                readable_file_name = SMS_TEXT_IMAGE;
                content_type = 102;
                break;
            case 1:
                file_type = "rcs.ptt";
                readable_file_name = SMS_TEXT_PTT;
                content_type = 104;
                break;
            case 2:
                file_type = "rcs.vcard";
                readable_file_name = SMS_TEXT_VCARD;
                content_type = 106;
                VCardEntry vCardEntry = MessageUtil.readVCard(file);
                logger.debug("addTransferMassFileToDb type is vcard, vCardEntry = " + vCardEntry+",file:"+file);
                if (null != vCardEntry)
                {
                    smsExtra = vCardEntry.toString();
                }
                else
                {
                    logger.error("addTransferMassFileToDb type is vcard, vCardEntry is null ");
                }
                break;
            case 4:
                file_type = "rcs.video";
                readable_file_name = SMS_TEXT_VIDEO;
                content_type = 110;
                break;
            case 5:
                file_type = "rcs.im";
                readable_file_name = SMS_TEXT_LOCATION;
                content_type = 4;
                break;
            default:
                file_type = "rcs.file";
                readable_file_name = SMS_TEXT_FILE;
                break;
        }
        
        MessagingApi.isNeedBroadCastDBChanged = false;
        String displayText = smsContent != null ? smsContent : readable_file_name + SMS_TEXT_FILE_PRE+file;
        long messageId = MessageTable.getInstance().addAttachMassMessage(threadId, content_type, displayText, 
                contributionId, replyToContId, null);
        removedMessageId[0] = messageId;
        long fileSize = new File(file).length();
        long recordId = MessageTable.getInstance().addFileTransferEntry(threadId, messageId, "", null, 2,
                file, prevImage, file_type, fileSize,
                smsExtra, duration, 0L, null,
                SysApi.TimeUtils.getGreenWichTime(System.currentTimeMillis()), globalTransId, 3,
                null, 0L, 0, contributionId, replyToContId, 
                null, null, false, 0);
        MessagingApi.isNeedBroadCastDBChanged = true;
        MessagingApi.broadcastDbChanged();
        return recordId;
    }
    
    /**
     * Broadcasts a progress update for a non-location file. For an outgoing row whose progress has
     * not reached the last byte, the resend entry is removed and added again on each call.
     * Example: with total 1000, current 500 re-registers; current 999 does not, because 999 < 999
     * is false.
     */
    private void broaCastMessageProcessEvent(long recordId, int fileTotalSize, int fileCurSize, int status) {
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
        if (null == entry) {
            logger.debug("onFileTransferAccepted Error recordId = " + recordId);
            return;
        }
        // Location rows ("rcs.im") never produce progress broadcasts.
        if (entry.getFiletype().equals("rcs.im")) {
            return;
        }
        FileMessage fileMessage = MessageTable.getInstance().getFileMessageByRecordId(recordId);
        if (null != fileMessage) {
            if (entry.getType() == 2) {
                if (fileCurSize < fileTotalSize - 1) {
                    logger.debug("broaCastMessageProcessEvent() entry.getGlobalTransId()="
                            + entry.getGlobalTransId() + " entry.getChatType()="
                            + entry.getChatType());
                    if (null != mResendManager) {
                        ResendManager.removeFromResendList(entry.getGlobalTransId());
                        mResendManager.addToResendList(entry.getGlobalTransId(), 4,
                                entry.getChatType());
                    }
                }
            }
            SciLog.logNty(TAG, "EVENT_MESSAGE_PROGRESS_CHANGED recordId = "+recordId+",msgId:"+fileMessage.getKeyId()
                    +",totalSize:"+fileTotalSize+",transferredSize:"+fileCurSize);
            fileMessage.setFileCurSize(fileCurSize);
            fileMessage.setFileTotalSize(fileTotalSize);
            fileMessage.setStatus(status);
            Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_PROGRESS_CHANGED");
            intent.putExtra("message", fileMessage);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            SciLog.logNty(TAG, "broaCastMessageProcessEvent() failed to getFileMessageByRecordId = "+ recordId);
        }
    }
    
    /**
     * Broadcasts a received file right away, with the auto-accept flag and textInImage as extras;
     * files this side sent produce nothing.
     */
    private void broadCastMessageIncomingEvent(long recordId, boolean isAutoAccept, String textInImage) {
        FileMessage message = MessageTable.getInstance().getFileMessageByRecordId(recordId);
        if (message == null) {
            logger.error("broadCastMessageIncomingEvent failed to getFileMessageByRecordId = " + recordId);
            return;
        }
        if (!message.isSender) {
            SciLog.logNty(TAG, "EVENT_MESSAGE_INCOMING isAutoAccept:" + isAutoAccept + " recordId = " + recordId
                    + ", messgeid:" + message.getKeyId() + ",msgType:" + message.getType()
                    + ",msgDuration:" + message.getDuration() + ", pcTextInImage:" + textInImage);
            Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_INCOMING");
            intent.putExtra("message", message);
            intent.putExtra(PARAM_AUTO_ACCEPT, isAutoAccept);
            intent.putExtra("textInImage", textInImage);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
    
    /**
     * Announces a received file either from an arrival call (haveComplete false) or from a
     * completion call (true). Preview (icon) files go out on arrival; others follow
     * bIsaddAfterCompleted, true meaning completion and false meaning arrival. A non-null
     * textInImage forces a broadcast. Example: a plain file with the flag true is skipped on
     * arrival and announced when the completion worker calls with true.
     */
    final void broadCastMessageIncomingEvent(long recordId, boolean haveComplete,
            boolean isIconMode, String textInImage) {
        logger.debug("broadCastMessageIncomingEvent  haveComplete:" + haveComplete
                + ", isIconMode:" + isIconMode + ",bIsaddAfterCompleted:"
                + bIsaddAfterCompleted);
        FileMessage message = MessageTable.getInstance().getFileMessageByRecordId(recordId);
        if (message == null) {
            logger.error("broadCastMessageIncomingEvent failed to getFileMessageByRecordId = " + recordId);
            return;
        } 
        LogApi.i(TAG, "broadCastMessageIncomingEvent getType : "+message.getType()+" getChatType : "+message.getChatType());
        // Message type 8 is routed to the vCard rules, with chat type 2 marking a group card.
        if (message.getType() == 8)
        {
            broadCastVcardMessageIncomingEvent(recordId, haveComplete, isIconMode, message.getChatType() == 2);
            return;
        }
        
        boolean broadcast = false;
        if (isIconMode) {
            broadcast = !haveComplete;
        } else {
            if (bIsaddAfterCompleted) {
                broadcast = haveComplete;
            } else {
                broadcast = !haveComplete;
            }
        }
        if (textInImage != null) {
            broadcast = true;
        }
        if (broadcast) {
            if (!message.isSender) {
                SciLog.logNty(TAG, "EVENT_MESSAGE_INCOMING go messgeid:" + message.getKeyId()
                        + ",msgType:" + message.getType() + ",msgDuration:" + message.getDuration());
                Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_INCOMING");
                intent.putExtra("message", message);
                intent.putExtra(PARAM_AUTO_ACCEPT, false);
                intent.putExtra("textInImage", textInImage);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }
    }
    
    /**
     * Sends status 64 for the entry's message, as a text message for location rows and otherwise
     * as a file message carrying the entry's state code. It then sends the separate failure intent
     * with the peer URI. Always returns 64, which callers only log.
     */
    private int broadCastMessageStatusAsFail(FileTransferEntry entry) {
        long recordId = entry.getRecordId();
        String filetype = entry.getFiletype();
        long stateCode = entry.getStateCode();
        if (filetype.equals("rcs.im")) {
            Message message = MessageTable.getInstance().getFileMessageToTextMessageByRecordId(recordId);
            broadCastTextMessageStatusChangeEvent(message, 64);
        } else {
            FileMessage message = getFileMessageByFileEntry(entry);
            if (null != message) {
                message.setStateCode(stateCode);
            }
            broadCastMessageStatusChangeEvent(message, 64);
        }
        LogApi.d(TAG, "broadCastMessageStatusAsFail peerUri = "+entry.getPeerUri());
        Intent intent = new Intent(MESSAGE_FAILED_OPTION);
        intent.putExtra(MESSAGE_FAILED_PEERURI, entry.getPeerUri());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        return 64;
    }
    
    /**
     * Sets the new status on the message and broadcasts it. Messages with a file id first persist
     * a mapped file status; statuses that map to 8, meaning anything but 4, 16 and 64, are not
     * saved. A null message is only logged.
     */
    final void broadCastMessageStatusChangeEvent(FileMessage fileMessage, int newStatus) {
        if (null != fileMessage) {
            SciLog.logNty(TAG, "broadCastMessageStatusChangeEvent msgId:"+fileMessage.getKeyId()+",msgType:"+fileMessage.getType()
                    +",status:"+newStatus+",stateCode:"+fileMessage.getStateCode()+",chatType:"+fileMessage.getChatType());
            fileMessage.setStatus(newStatus);
            
            String pcFileId = fileMessage.getFileId();
            // Example: a sent file failing with 64 saves 5 under its file id, and a received one
            // saves 7.
            if (! TextUtils.isEmpty(pcFileId)) {
                LogApi.i(TAG, " broadCastMessageStatusChangeEvent fileId : "+pcFileId);
                int type = getFileMsgExtStatus(newStatus, fileMessage.isSender());
                if (type != 8) {
                    MessageTable.getInstance().saveFileStatusByFileId(pcFileId, type);
                }
            }
            
            Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_STATUS_CHANGED");
            intent.putExtra("message", fileMessage);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            SciLog.logNty(TAG, "broadCastMessageStatusChangeEvent() failed fileMessage == null");
        }
    }
    
    final void broadCastTextMessageStatusChangeEvent(Message textMessage, int newStatus) {
        if (null != textMessage) {
            SciLog.logNty(TAG, "broadCastTextMessageStatusChangeEvent msgId:"+textMessage.getKeyId()+",msgType:"+textMessage.getType()
                    +",status:"+newStatus);
            textMessage.setStatus(newStatus);
            Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_STATUS_CHANGED");
            intent.putExtra("message", textMessage);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            SciLog.logNty(TAG, "broadCastTextMessageStatusChangeEvent() failed fileMessage == null");
        }
    }
    
    /**
     * vCard version of the arrival/completion choice. Preview cards go out on arrival; otherwise
     * group vCard auto-accept means completion only, and without it bIsaddAfterCompleted decides
     * as in broadCastMessageIncomingEvent. isGroupMsg only appears in the log, so the group flag
     * applies to every card passed here.
     */
    private void broadCastVcardMessageIncomingEvent(long recordId, boolean haveComplete, boolean isIconMode, boolean isGroupMsg) {
        LogApi.i(TAG, "broadCastVcardMessageIncomingEvent  haveComplete:" + haveComplete + ", isIconMode : "
                +isIconMode+ " , bIsaddAfterCompleted:"+bIsaddAfterCompleted +" bAutoAcceptGroupVcard : "+bAutoAcceptGroupVcard
                +" isGroupMsg : "+isGroupMsg);
        FileMessage message = MessageTable.getInstance().getFileMessageByRecordId(recordId);
        if (message == null) {
            logger.error("broadCastMessageIncomingEvent failed to getFileMessageByRecordId = " + recordId);
            return;
        }
        
        boolean broadcast = false;
        if (isIconMode) {
            broadcast = !haveComplete;
        } else {
            if (bAutoAcceptGroupVcard)
            {
                broadcast = haveComplete;
            }
            else
            {
                if (bIsaddAfterCompleted) {
                    broadcast = haveComplete;
                } else {
                    broadcast = !haveComplete;
                }
            }
        }
        
        if (broadcast) {
            if (!message.isSender) {
                LogApi.i(TAG, 
                				"EVENT_MESSAGE_INCOMING go messgeid:" + message.getKeyId()
                                + ",msgType:" + message.getType() + ",msgDuration:"
                                + message.getDuration());
                Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_INCOMING");
                intent.putExtra("message", message);
                intent.putExtra(PARAM_AUTO_ACCEPT, false);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }
    }
    
    /**
     * Sets the given status on the text message and sends it as an incoming event; message must
     * not be null.
     */
    private void broadcastTextMessageIncoming(Message message, int newStatus) {
        SciLog.logNty(TAG, "broadcastTextMessageIncoming() status:"+newStatus);
        message.setStatus(newStatus);
        Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_INCOMING");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Completion broadcast for location transfers, which are stored as text messages. A received
     * location in a one-to-one or group chat goes out as incoming with status 4; sent ones and
     * every mass (chat type 3) location get a status change to 16. When type is 1 the looked-up
     * message must be a TextMessage.
     */
    final void brocastLocationFileTrf(long recordId,int type)
    {
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
        int chatType = entry.getChatType();
        Message message = MessageTable.getInstance().getFileMessageToTextMessageByRecordId(recordId);
        logger.debug("onFileTransferCompleted() type:"+(message instanceof TextMessage)+", chattype = "+chatType+", type = "+type);
        if (chatType == 1)
        {
            if (1 == type) {
                broadcastTextMessageIncoming((TextMessage)message, 4);
            } else {
                broadCastTextMessageStatusChangeEvent(message, 16);
            }
        } 
        if (chatType == 3)
        {
            broadCastTextMessageStatusChangeEvent(message, 16);
        }
        if (chatType == 2) {
            if (1 == type) {
                broadcastTextMessageIncoming((TextMessage)message, 4);
            } else {
                broadCastTextMessageStatusChangeEvent(message, 16);
            }
        }
    }
    
    /**
     * Screens an offer against an existing row with the same global transfer id and against free
     * space; false means drop it. Completed (3) or rejected (5) rows make the stack reject the new
     * offer. Rows at 0, 1 or 2 only take the new transfer id. An existing row with a previewed new
     * offer is a repeated preview share. Rows in other states, such as 4, 6 or 7, pass.
     */
    private boolean checkFileState(FileTransferEntry existedEntry, long transferId, int fileSize,
            String globalTransId, String preImage) {
        if (existedEntry != null && (3 == existedEntry.getStatus()
                || 5 == existedEntry.getStatus())) {
            LogApi.d(TAG, "checkFileState reject filename= " + existedEntry.getFileName() 
                    + " globalTransId = " + globalTransId + " status =" + existedEntry.getStatus());
            if (getNetAndImsStatus()) {
                mMessagingProcesser.rejectFileTransfer(-1L, transferId, 3);
            }
            return false;
        }
        
        // Saving the new transfer id lets later callbacks for this offer still find the row by
        // transfer id.
        if (existedEntry != null && (existedEntry.getStatus() == 0 
                || 1 == existedEntry.getStatus() 
                || 2 == existedEntry.getStatus())) {
            LogApi.d(TAG, "checkFileState ignore filename= " + existedEntry.getFileName() 
                    + " globalTransId = " + globalTransId + " status =" + existedEntry.getStatus());
            MessageTable.getInstance().saveFileTransferId(existedEntry.getRecordId(), transferId);
            return false;
        } 
        if (existedEntry != null && existedEntry.getRecordId() > 0 && !TextUtils.isEmpty(preImage)) {
            LogApi.d(TAG, "checkFileState repeat preview share");
            return false;
        }
        // Free space is the SD card's, or internal storage when the card reports 0. Example: 5 MB
        // offered with 3 MB free is rejected, while 3 MB with 3 MB free passes because only a
        // strictly larger size fails.
        long availableSize = SysApi.FileUtils.getAvailableSizeOfSDCard();
        if (0 == availableSize) {
            availableSize = SysApi.FileUtils.getSystemAvailableSpace();
            logger.debug("checkFileState() has no sdcard, use data/data catalogue");
        }
        if (fileSize > availableSize) {
            logger.debug("checkFileState() has no sdcard or no space transferId:" + transferId
                    + ",globalTransId:"+globalTransId+",fileSize:" + fileSize + ",available:" + availableSize);
            if (getNetAndImsStatus()) {
                mMessagingProcesser.rejectFileTransfer(-1L, transferId, 3);
            }
            return false;
        }
        
        return true;
    }
    
    /**
     * Case-insensitive test on the text from the last dot: "card.VCF" is a vCard, "a.vcf.txt" is
     * not, and a null, empty or dotless name gives false.
     */
    public static boolean checkIsVcard(String filename)
    {
        if (TextUtils.isEmpty(filename))
        {
            return false;
        }
        
        String suffixname = null;
        if (filename.lastIndexOf(".") != -1)
        {
            suffixname = filename.substring(filename.lastIndexOf("."));
        }
        return VCARD_SUFFIX_NAME.equalsIgnoreCase(suffixname);
    }
    
    /**
     * Finishes the message row of a one-to-one file at completion; other chat types are left
     * alone. When isNeedAddToSms is true (callers pass messageID <= 0), the message is created
     * now, linked to the record with smsExtra, and given the cached instance id. Otherwise the
     * existing body is rewritten and smsExtra is stored only when non-empty.
     */
    final void dealSingleFileTransferCompleted(FileTransferEntry entry, boolean isNeedAddToSms, String smsContent, String smsExtra) {
        String content = entry.getFiletype().equals("rcs.im") ? smsExtra : (smsContent + SMS_TEXT_FILE_PRE+entry.getFileName());
        if (1 == entry.getChatType()) {
            LogApi.d(TAG, "dealSingleFileTransferCompleted isNeedAddToSms:"+isNeedAddToSms
                    +", file:"+entry.getFileName());
            if (isNeedAddToSms) {
                MessagingApi.isNeedBroadCastDBChanged = false;
                long msgId = MessageTable.getInstance().addIncomingFileTransferAttachedTextMessage(
                        entry.getThreadId(), entry.getPeerUri(), content, entry.getFiletype(),
                        entry.getGlobalMsgId(), entry.getGlobalDate(), entry.getContributionId(), 
                        entry.getReplyToContId(), entry.getReplyTo(), entry.getNeedDisplay(), entry.getServiceKind());
                MessageTable.getInstance().updateFileMsgIdAndFileContent(entry.getRecordId(), msgId, smsExtra, 1);
                String instanceId;
                // remove reads and clears the cache entry in one step, so an instance id is
                // attached to at most one message.
                synchronized (mFileInstancIdeMap) { instanceId = (String) mFileInstancIdeMap.remove(entry.getGlobalMsgId()); }
                if (! TextUtils.isEmpty(instanceId)) {
                    MessageTable.getInstance().saveInstanceIdByMsgId(msgId, instanceId);
                }
                MessagingApi.isNeedBroadCastDBChanged = true;
                MessagingApi.broadcastDbChanged();
            } else {
                MessageTable.getInstance().updateSmsBody(entry.getMessageID(), content);
                long msgId = entry.getMessageID();
                if (!TextUtils.isEmpty(smsExtra)) {
                    MessageTable.getInstance().updateFileMsgIdAndFileContent(entry.getRecordId(), msgId, smsExtra, 1);
                }
            }
        }
    }
    
    /**
     * Starts an HTTP download of an accepted file. A group row takes its group's global id, chat
     * URI and conversation id; a one-to-one row takes the peer URI and its thread's conversation
     * id. readId is the type from getSciFileTypeByFileServiceCenterType, mapped again for the
     * stack: image 0 stays 0, voice 1 becomes 2, video 4 becomes 6, location 5 becomes 7, and
     * vCard 2 and file 3 become 1. Nothing is sent while offline.
     */
    private void downloadFile(FileTransferEntry entry, int readId, String filename) {
        String globalGroupId = null;
        String address = null;
        String conversationId = null;
        long file_type = getSciShareTypeBySaShareType(readId);
        if (entry.getChatType() == 2) {
            ChatGroupEntry cge = MessageTable.getInstance().getChatGroupEntryByThreadId(entry.getThreadId());
            if (cge != null) {
                globalGroupId = cge.getGlobalGroupId();
                address = cge.getChatUri();
                conversationId = cge.getConversationId();
            }
        } else {
            address = entry.getPeerUri();
            conversationId = MessageTable.getInstance()
                    .getChatConversationIdByThreadId(entry.getThreadId());
            globalGroupId = null;
        }
        String contributionId = entry.getContributionId();
        String filehash = entry.getFilehash();
        logger.debug("downloadFile() fileHash = "+filehash);
        if (getNetAndImsStatus()) {
            String adjustedNumber = MessageTable.adjustNumber(address);
            mMessagingProcesser.downloadFile(adjustedNumber, entry.getRecordId(), globalGroupId, filename,
                    entry.getGlobalTransId(), entry.getFilesize(), entry.getDuration(), file_type,
                    entry.getTransferType(), conversationId, contributionId, filehash);
        }
    }
    
    /**
     * Handles an offer that carries a file id. After the usual screening it rejects unless the
     * file id maps to a message whose stored file status is 1. Otherwise the row joins that
     * message and is accepted at once, and the accepted path plus its size is saved as the
     * message's instance id. Example: "/x/receivedFile/a.pdf" of 2048 bytes saves
     * "/x/receivedFile/a.pdf size:2048".
     */
    private void fileExtIncoming(long transferId, String remoteUriFull, String displayName,
            String originalFileName, int fileSize, String globalMsgId, String globalDate, String globalTransId,
            String prevImage, String fileDownloadUrl, long fileValidity, int transferType, String contributionId,
            String replyToContId, boolean needDisplay, String pcFileId) {
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, fileSize, globalTransId, prevImage);
        if (!checkResult) {
            return;
        }
        
        String remoteUri = MessageUtil.getUriUserPart(remoteUriFull);
        ChatManager.setContactUri(remoteUri, remoteUriFull);
            
        String fileType = "rcs.file";
        boolean isValid = true;
        long msgId = MessageTable.queryMsgIdByFileId(pcFileId);
        if (msgId < 0) {
            LogApi.e(TAG, "fileExtIncoming pcFileId is not exist, just reject it");
            isValid = false;
        }
        int iOldFileStatus = MessageTable.getInstance().queryFileStatusByFileId(pcFileId);
        boolean canAccept = true;
        if (1 != iOldFileStatus) {
            LogApi.e(TAG, "fileExtIncoming iOldFileStatus is not accept, just reject it");
            canAccept = false;
        }
        if (isValid && canAccept) {
            long recordId = addIncomingFileToDBExt(transferId, originalFileName, fileSize, globalMsgId, globalDate,
                    globalTransId, prevImage, null, remoteUri, displayName, fileType, SMS_TEXT_FILE, 0, false,
                    fileDownloadUrl, fileValidity, transferType, contributionId, replyToContId, null, needDisplay,
                    pcFileId, msgId);
            LogApi.i(TAG, "fileExtIncoming recordId = "+recordId + " transferId = " + transferId + 
                    " fileDownloadUrl = " + fileDownloadUrl + ",fileValidity = "+fileValidity+" transferType = "+transferType);
            String instanceId = null;
            // A failure in lookup or accept is only logged and leaves instanceId null, so nothing
            // is saved for the message.
            try {
                FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
                instanceId = acceptFileTransferSessionExt(entry, true);
            } catch (Exception e) {
                LogApi.e(TAG, "fileExtIncoming get Exception"+e.getMessage());
            }
            if (! TextUtils.isEmpty(instanceId)) {
                instanceId += " size:" + fileSize;
                MessageTable.getInstance().saveInstanceIdByMsgId(msgId, instanceId);
            }
        } else if (getNetAndImsStatus()) {
            mMessagingProcesser.rejectFileTransfer(-1L, transferId, 3);
        }
    }
    
    /**
     * Returns original when it already lies inside the stored location. Otherwise it keeps only
     * the last segment after / or \, replaces ?, :, *, |, < and > with "-", and puts it in the
     * type's receive folder. It then asks existThenRenameFile for the final name and makes the
     * parent folders. Example: "C:\docs\a:b.txt" with type 3 becomes RECEIVE_FILE_STORE_PATH +
     * "a-b.txt" before that rename step.
     */
    private String getAcceptFilePath(String original, int file_type) {
        
        String file_uri = original;
        if ((file_uri == null) || !isInStoredLocation(file_uri)) {
            if (file_uri != null) {
                int sep = Math.max(file_uri.lastIndexOf('/'), file_uri.lastIndexOf('\\'));
                file_uri = file_uri.substring(sep + 1);
            }
            // An empty, "." or ".." segment, or a null original, becomes "-", so the name can
            // never point at the folder itself or its parent.
            if ((file_uri == null) || (file_uri.equals("")) || file_uri.equals(".") || file_uri.equals("..")) {
                file_uri = "-";
            } else {
                String[] invalid_charsets = { "?", ":", "*", "|", "<", ">" };
                for (int i = 0; i < invalid_charsets.length; i++) {
                    file_uri = file_uri.replace(invalid_charsets[i], "-");
                }
            }
            switch (file_type) {
            case 0:
                file_uri = RECEIVE_IMAGE_STORE_PATH + file_uri;
                break;
            case 1:
                file_uri = RECEIVE_PTT_STORE_PATH + file_uri;
                break;
            case 2:
                file_uri = RECEIVE_VCARD_STORE_PATH + file_uri;
                break;
            case 4:
                file_uri = RECEIVE_VIDEO_STORE_PATH + file_uri;
                break;
            default:
                file_uri = RECEIVE_FILE_STORE_PATH + file_uri;
            }
            
            LogApi.d(TAG, "getAcceptFilePath() file_uri = "+file_uri);
            
            file_uri = SysApi.FileUtils.existThenRenameFile(file_uri);
            File f = new File(file_uri);
            // mkdirs also returns false when the folders already exist, so this log is not an
            // error and the path is returned either way.
            if ((!f.exists()) && (!f.getParentFile().mkdirs())) {
               LogApi.i(TAG, "getAcceptFilePath() mkdirs.");
            }
            return file_uri;
        }
        
        return original;
    }
    
    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved first. The separator
     * added to the prefix keeps a sibling folder out: with base "/data/rcs",
     * "/data/rcs/receivedFile/a" is inside while "/data/rcsx/a" and "/data/rcs/../a" are not.
     * Empty paths and IOException give false, which makes callers rewrite the path.
     */
    private static boolean isInStoredLocation(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String base = new File(DEFAULT_FILE_STORED_LOCATION).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Reads the "autoaccept" boolean from the private "setting_config" preferences; false when the
     * context is null or the key is absent.
     */
    private boolean getFileAutoAccept(Context context) {
        boolean isAutoAccept = false;
        if (null != context) {
            isAutoAccept = context.getSharedPreferences("setting_config", 0).getBoolean(PARAM_AUTO_ACCEPT, false);
            logger.info("getFileAutoAccept autoAccept = "+isAutoAccept);
        }
        return isAutoAccept;
    }
    
    /**
     * Finds the message by record id, then by the entry's transfer id; null when the entry is null
     * or both lookups miss.
     */
    final FileMessage getFileMessageByFileEntry(FileTransferEntry fileEntry) {
        if (null == fileEntry) {
            logger.error("getFileMessageByFileEntry() null == entry Error ");
            return null;
        }
        FileMessage message =  MessageTable.getInstance().getFileMessageByRecordId(fileEntry.getRecordId());
        if (null == message) {
            logger.error("getFileMessageByFileEntry null == message recordId = "+fileEntry.getRecordId()+" transferId = "+fileEntry.getTransferId());
            message = MessageTable.getInstance().getFileMessageByTransferId(fileEntry.getTransferId());
            if (null == message) {
                logger.error("getFileMessageByFileEntry() getFileMessageByTransferId Error ");
                return null;
            } else {
                return message;
            }
        } else {
            logger.info("getFileMessageByFileEntry()  ok message keyId = "+message.getKeyId() + " status = "+ message.getStatus());
            return message;
        }
    }

    /**
     * Maps a broadcast status to the stored file status: 4 to 6, 16 to 4, and 64 to 5 for a sender
     * or 7 for a receiver. Anything else gives 8, which the caller treats as "do not save".
     */
    private int getFileMsgExtStatus(int status, boolean isSend) {
        int type;
        switch (status) {
        case 4:
            type = 6;
            break;
        case 16:
            type = 4;
            break;
        case 64:
            if (isSend) {
                type = 5;
            } else {
                type = 7;
            }
            break;
        default:
            type = 8;
        }
        LogApi.i(TAG, "getFileMsgExtStatus status : "+status+" isSend : "+isSend + " fileStatus : "+type);
        return type;
    }
    
    /**
     * Resolves the local group for an incoming group file, by global group id and then by
     * conversation id, filling a missing server subject on a hit. On a miss, a public group may
     * reuse a row with the same chat URI; otherwise a new group is made with generated names and
     * ids. A new non-public group is also re-created on the stack, and members or a blank invite
     * notice are added. Returns null when the global id is empty or creation fails, and callers
     * then drop the offer.
     */
    private ChatGroupEntry getGlobalGroupEntry(String pcGlobalGrpId, String pcChatUri, String pcSubject, long dwPartpLstId, String pcConversationId) {
        LogApi.i(TAG, "getGlobalGroupEntry :  pcGlobalGrpId : "+pcGlobalGrpId +" pcChatUri = "+ pcChatUri + " pcSubject = "+ pcSubject
                + " dwPartpLstId = "+dwPartpLstId + " pcConversationId = "+pcConversationId);
        ChatGroupEntry cgEntry = null;
        if (TextUtils.isEmpty(pcGlobalGrpId)) {
            LogApi.e(TAG, "getGlobalGroupEntry pcGlobalGrpId is empty");
        } else {
            cgEntry = MessageTable.getInstance().getChatGroupEntryGlobalGroupId(pcGlobalGrpId);
            if (null == cgEntry) {
                cgEntry = MessageTable.getInstance().getChatGroupEntryConversationId(pcConversationId);
            }
            if (null != cgEntry) {
                LogApi.i(TAG, "getGlobalGroupEntry:pcGlobalGrpId = "+pcGlobalGrpId
                + " ThreadId()= "+cgEntry.getThreadId()+" groupName = "+cgEntry.getName() + " chatUri = "+cgEntry.getChatUri());
                // The offered subject is stored only while no server subject exists; an existing
                // one is kept.
                if (null == MessageTable.getInstance().getServerSubjectByThreadId(cgEntry.getThreadId())) {
                    MessageTable.getInstance().updateServerGroupSubject(cgEntry.getThreadId(), pcSubject);
                }
            } else {
                boolean isPublicGroup = ChatManager.isPubGroup(pcChatUri);
                if (isPublicGroup && (! TextUtils.isEmpty(pcChatUri))) {
                    cgEntry = MessageTable.getInstance().getChatGroupEntryChatUri(pcChatUri);
                    if (cgEntry != null) {
                        LogApi.i(TAG, "getGlobalGroupEntry has found a GroupConversation with the same chatUri");
                        return cgEntry;
                    }
                }
                String groupName = MessageTable.getInstance().generateGroupName();
                String globalGroupId = SciIm.imGenerateGlobalGrpId();
                // A missing conversation id is generated here so the new group row always has one.
                if (TextUtils.isEmpty(pcConversationId)) {
                    pcConversationId = SciIm.imGenerateGlobalGrpId();
                }
                long dwThreadId = MessageTable.getInstance().addIncomingChatGroupEntry(0, 0, groupName, pcGlobalGrpId,
                        pcChatUri, pcSubject, System.currentTimeMillis(), pcConversationId, globalGroupId, null, isPublicGroup ? 1 : 0);
                // If the new row's thread id cannot be reset, the group is abandoned and the offer
                // dropped.
                if (! MessageTable.getInstance().resetGroupThreadId(dwThreadId, dwThreadId)) {
                    LogApi.i(TAG, "getGlobalGroupEntry fail to set threadid:"+dwThreadId);
                    return null;
                }
                cgEntry = MessageTable.getInstance().getChatGroupEntryByThreadId(dwThreadId);
                if (null == cgEntry) {
                    LogApi.i(TAG, "getGlobalGroupEntry: canot get entry");
                    return null;
                }
                if (! isPublicGroup) {
                    mMessagingProcesser.reCreateGroupX(dwThreadId, cgEntry.getServerSubject(), cgEntry.getGlobalGroupId(), cgEntry.getChatUri(), null, cgEntry.getConversationId(), cgEntry.getContributionId(), cgEntry.getScGroupId());
                    LogApi.i(TAG, "getGlobalGroupEntryEx: resend reCreate group chatUri= "+cgEntry.getChatUri()+", threadId = "+dwThreadId);
                }
                // Without a participant list (id 0 or less), or with an empty one, only the blank
                // invite notice is written.
                if (0 < dwPartpLstId) {
                    if (! addGroupPartpLstMember(cgEntry, dwPartpLstId, true)) {
                        MessageTable.getInstance().addGroupInviteTextGroupMessage(dwThreadId, "", false);
                    }
                } else {
                    MessageTable.getInstance().addGroupInviteTextGroupMessage(dwThreadId, "", false);
                }
            }
        }
        return cgEntry;
    }
    
    /**
     * True only when the network is available and IMS is connected; requests such as sends,
     * accepts and rejects are skipped when it is false.
     */
    final boolean getNetAndImsStatus() {
        boolean mImsIp = SysApi.NetUtils.isNetworkAvailable(mContext)
                && LoginApi.isImsConnected();
        logger.debug("getNetAndImsStatus imsStatus = " + mImsIp);
        return mImsIp;
    }
    
    /**
     * Maps a stored file type name to the stack type used for accept, reject and the receive
     * folders: image 0, voice 1, vCard 2, file 3, video 4, location 5. Null or unknown names give
     * 3.
     */
    final int getSciFileTypeByFileServiceCenterType(String fileTypeName) {
        if ("rcs.image".equals(fileTypeName)) {
            return 0;
        } else if ("rcs.file".equals(fileTypeName)) {
            return 3;
        } else if ("rcs.ptt".equals(fileTypeName)) {
            return 1;
        } else if ("rcs.video".equals(fileTypeName)) {
            return 4;
        } else if ("rcs.vcard".equals(fileTypeName)) {
            return 2;
        } else if ("rcs.im".equals(fileTypeName)) {
            return 5;
        }
        return 3;
    }
    
    /**
     * Returns {preview path, duration in seconds} for a video. Duration is the metadata value in
     * milliseconds divided by 1000 with truncation, and the preview is a compressed frame near the
     * start or the default video image. An exception is logged and keeps what was already set:
     * missing duration metadata makes parseInt throw and yields {"", 0}.
     */
    @SuppressLint("NewApi")
    protected static Object[] getVideoImageAndDuration(Context context, String path) {
        LogApi.d(TAG, "getVideoImageAndDuration file:"+path);
        Bitmap previewImage = null;
        int duration = 0;
        String compressed_image = "";
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            LogApi.d(TAG, "getVideoImageAndDuration() setDataSource");
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            LogApi.d(TAG, "getVideoImageAndDuration() durationStr:"+durationStr);
            // Example: "65432" milliseconds gives 65 seconds.
            duration = Integer.parseInt(durationStr);
            duration = duration / 1000;
            // Frames are requested only above API level 9; lower levels go straight to the default
            // image.
            if (Build.VERSION.SDK_INT > 9) {
                previewImage = mmr.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                LogApi.d(TAG, "getVideoImageAndDuration() getFrameAtTime:"+previewImage);
            }
            if (previewImage == null) {
                compressed_image = DEFAULT_VIDEO_IMAGE_PATH;
            } else {
                compressed_image = SysApi.BitmapUtils.createBitMapCompressFile(context, previewImage, path);
            }
            // A compressor that hands back the source path itself, or a null default image, leaves
            // the preview empty so the video is not sent as its own preview.
            if (compressed_image == null || TextUtils.isEmpty(compressed_image) || compressed_image.equals(path)) {
                compressed_image = "";
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getVideoImageAndDuration() SDK_INT:"+Build.VERSION.SDK_INT+", file:"+path+", error:"+e.getMessage());
        } finally {
            // release runs in finally, even after a failure, and its own exception is only logged.
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception e) {
                    LogApi.e(TAG, "getVideoImageAndDuration() release error:" + e.getMessage());
                }
            }
        }
        LogApi.d(TAG, "getVideoImageAndDuration() previewImage:"+previewImage+",duration:"+duration+",compress_image:"+compressed_image);
        return new Object[] { compressed_image, duration };
    }
    
    /**
     * False whenever no group is registered as active.
     */
    private boolean isActiveGroup(String nickName) {
        if (mActiveGroupName != null) {
            return mActiveGroupName.equals(nickName);
        }
        return false;
    }
    
    /**
     * Used by the accept paths when offline: forces the row to status 7, mirrors it onto the
     * message row and sends the failure broadcasts. A missing row is only logged.
     */
    private void markFileAsFailedAndBroadCast(long recordId) {
        FileTransferEntry entry =  MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
        if (null == entry) {
            logger.debug("markFileAsFailedAndBroadCast fileEntry == null ");
            return;
        }
        logger.debug("markFileAsFailedAndBroadCast messageID = "+entry.getMessageID());
        MessageTable.getInstance().updateFileTransferStatus(entry.getRecordId(), 7);
        entry.setStatus(7);
        updateMessageStatus(entry, 7);
        broadCastMessageStatusAsFail(entry);
    }
    
    /**
     * Completion handling. Status 3 is written before the entry is read back, so the entry already
     * shows completion. Group and mass transfers always leave the resend list. Single transfers
     * leave it only when undelivered reporting is off. Message updates and broadcasts for each
     * type run on COMPLETION_WORKER, off the stack callback thread.
     */
    private void onFileTransferCompleted_r(final long recordId, long transferId) {
        boolean result = MessageTable.getInstance().updateFileTransferStatus(recordId, 3);
        final FileTransferEntry entry = MessageTable.getInstance()
                .getFileTransferEntryByRecordId(recordId);
        if (null == entry) {
            logger.debug("onFileTransferCompleted Error recordId = " + recordId + " transferId = "
                    + transferId);
            return;
        }
        int chatType = entry.getChatType();
        if (null != mResendManager) {
            if ((2 == chatType)
                    || (3 == chatType)
                    || ((1 == chatType) && !bFtIsSupportUndelivered)) {
                ResendManager.removeFromResendList(entry.getGlobalTransId());
            }
        }
        
        String fullFileName = entry.getFileName();
        String fileType = entry.getFiletype();
        
        logger.debug("onFileTransferCompleted fullFilename = " + fullFileName + " filetype = "
                + fileType);
        // Written on the callback thread, before any worker task is queued.
        updateMessageStatus(entry, 3);
        
        // Location rows skip MessagingApi.ananlysis; other types pass false here, while the cancel
        // path passes true.
        if (!fileType.equals("rcs.im")) {
        	MessagingApi.ananlysis(recordId, false);
        }
        
        if ("rcs.image".equals(fileType)) {
            onImageTransferCompleted(entry);
        } else if ("rcs.video".equals(fileType)) {
            onVideoTransferCompleted(entry);
        } else if ("rcs.vcard".equals(fileType)) {
            onVCardTransferCompleted(entry);
        } else if ("rcs.im".equals(fileType)) {
            onLocationTransferCompleted(entry);
        } else if ("rcs.ptt".equals(fileType)) {
            COMPLETION_WORKER.submit(new Runnable() {
                @Override
                public void run() {
                    // A message id of 0 or less means no row was made on arrival (isNeedAddToSms
                    // was false), so dealSingleFileTransferCompleted creates it now. Received
                    // files then get the incoming announcement, and sent ones a status change to
                    // 16.
                    dealSingleFileTransferCompleted(entry, entry.getMessageID() <= 0, SMS_TEXT_PTT, null);
                    if (1 == entry.getType()) {
                        broadCastMessageIncomingEvent(recordId, true, false, null);
                    } else {
                        broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 16);
                    }
                }
            });
        } else {
            COMPLETION_WORKER.submit(new Runnable() {
                @Override
                public void run() {
                    // A stored compress path means the offer came with a preview, which decides
                    // whether broadCastMessageIncomingEvent already announced it on arrival.
                    boolean isIconMode = !TextUtils.isEmpty(entry.getCompressPath());
                    dealSingleFileTransferCompleted(entry, entry.getMessageID() <= 0, SMS_TEXT_FILE, null);
                    if (1 == entry.getType()) {
                        broadCastMessageIncomingEvent(recordId, true, isIconMode, null);
                    } else {
                        broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 16);
                    }
                }
            });
        }
        
        logger.debug("onFileTransferCompleted() type:" + entry.getType() + ",recordId:"
                + recordId + ",transferId:" + transferId + ", result:" + result);
    }

    /**
     * Image completion on the worker, with the same create-or-update and announce steps as the
     * generic branch and the [Image] label.
     */
    private void onImageTransferCompleted(final FileTransferEntry entry) {
        COMPLETION_WORKER.submit(new Runnable() {
            @Override
            public void run() {
                boolean isIconMode = !TextUtils.isEmpty(entry.getCompressPath());
                dealSingleFileTransferCompleted(entry, entry.getMessageID() <= 0, SMS_TEXT_IMAGE, null);
                if (1 == entry.getType()) {
                    broadCastMessageIncomingEvent(entry.getRecordId(), true, isIconMode, null);
                } else {
                    broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 16);
                }
            }
        });
    }
    
    /**
     * Location completion skips dealSingleFileTransferCompleted, so the message text written on
     * arrival or send is kept; only the broadcast runs on the worker.
     */
    private void onLocationTransferCompleted(final FileTransferEntry entry) {
        COMPLETION_WORKER.submit(new Runnable() {
            @Override
            public void run() {
                brocastLocationFileTrf(entry.getRecordId(), entry.getType());
            }
        });
    }
    
    /**
     * Ordinary progress step: stores status 2 with both sizes, tells listeners, then broadcasts
     * with status 32.
     */
    private void onUpdateFileTransferProgress_r(long recordId, long transferId, int transferredSize,
            int totalSize) {
        MessageTable.getInstance().updateFileTransferProgress(recordId,
                2, transferredSize, totalSize);
        for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) mFtmListeners) {
            listener.onUpdateFileTransferProgress(recordId, transferredSize, totalSize);
        }
        broaCastMessageProcessEvent(recordId, totalSize, transferredSize, 32);
    }
    
    private void onVCardTransferCompleted(final FileTransferEntry entry) {
        COMPLETION_WORKER.submit(new Runnable() {
            @Override
            public void run() {
                boolean isIconMode = !TextUtils.isEmpty(entry.getCompressPath());
                // A received card keeps its fields with its message, as a sent one does.
                VCardEntry vCard = 1 == entry.getType() ? MessageUtil.readVCard(entry.getFileName()) : null;
                // Sent cards pass null, which leaves the extra written at send time, because only
                // a non-empty extra is rewritten for an existing message.
                dealSingleFileTransferCompleted(entry, entry.getMessageID() <= 0, SMS_TEXT_VCARD,
                        vCard == null ? null : vCard.toString());
                if (1 == entry.getType()) {
                    broadCastMessageIncomingEvent(entry.getRecordId(), true, isIconMode, null);
                } else {
                    broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 16);
                }
            }
        });
    }
    
    /**
     * Video completion on the worker, with the [Video] label.
     */
    private void onVideoTransferCompleted(final FileTransferEntry entry) {
        COMPLETION_WORKER.submit(new Runnable() {
            @Override
            public void run() {
                boolean isIconMode = !TextUtils.isEmpty(entry.getCompressPath());
                dealSingleFileTransferCompleted(entry, entry.getMessageID() <= 0, SMS_TEXT_VIDEO, null);
                if (1 == entry.getType()) {
                    broadCastMessageIncomingEvent(entry.getRecordId(), true, isIconMode, null);
                } else {
                    broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 16);
                }
            }
        });
    }

        
    /**
     * Keeps the previous path when the new one does not exist on disk.
     */
    public static void setDefaultVideoImage(String videoImagePath) {
        if (SysApi.FileUtils.isFileExist(videoImagePath)) {
            DEFAULT_VIDEO_IMAGE_PATH = videoImagePath;
        }
    }

    public static void setFtIsSupportUndelivered(boolean bSupport) {
        bFtIsSupportUndelivered = bSupport;
    }

    protected static void setIsAutoAcceptGroupVcard(boolean b)
    {
        bAutoAcceptGroupVcard = b;
    }

    public static void setbIsaddAfterCompleted(boolean bAfterCompleted)
    {
        bIsaddAfterCompleted = bAfterCompleted;
    }
    
    /**
     * Sends an already stored group file. The subject is the local one while no server subject is
     * stored, else the server one. Without a chat URI every sending message of the group is marked
     * failed and 0 is returned. Otherwise member URIs are gathered, status 0 is set, and the
     * adapter is called if online. Returns recordId.
     */
    final long transferGroupFileByEntry(ChatGroupEntry cgEntry, long recordId, String file,
            int type, int duration, String globalTransId, String prevImage, String contributionId,
            String replyToContId){        
        long threadId = cgEntry.getThreadId();
        String groupKey = cgEntry.getGlobalGroupId();
        String address = cgEntry.getChatUri();
        String serverSubject = null;
        if (MessageTable.getInstance().getServerSubjectByThreadId(threadId) == null)
        {
            serverSubject = cgEntry.getSubject() ;
        }
        else
        {
            serverSubject = cgEntry.getServerSubject();
        }
        String conversationId = cgEntry.getConversationId();
        
        LogApi.d(TAG, "transferGroupFileByEntry recordId:" + recordId + ",serverSubject:" + serverSubject
                + ",file:" + file + ", duration:" + duration+",preview:"+prevImage);
        
        if (null == address || "".equals(address)) {
            MessageTable.getInstance().markAllSendingGroupMessageStatusAsFailed(threadId);
            logger.debug("transferGroupFile thread_id:"+threadId+" no chatUri:"+address);
            return 0;
        } else {
            
            String[] receiverNumbers = null;
            // receiverNumbers stays null when the list is empty, so the adapter gets null rather
            // than an empty array.
            List members = MessageTable.getInstance().getGroupMemberListByThreadId(threadId, 0);
            if (members.size() > 0)
            {
                receiverNumbers = new String[members.size()];
                Iterator memberItor = members.iterator();
                int memberCount = 0;
                while (memberItor.hasNext()) {
                    ChatMemberEntry memberEntry = (ChatMemberEntry) memberItor.next();
                    receiverNumbers[memberCount] = memberEntry.getRcsUri();
                    memberCount++;
                }
            }
            
            int file_type = getSciShareTypeBySaShareType(type);
            MessageTable.getInstance().updateFileTransferStatus(recordId, 0);
            if (getNetAndImsStatus()) {
                mMessagingProcesser.transferGroupFile(recordId, groupKey, address, serverSubject, receiverNumbers, file, duration,
                        globalTransId, prevImage, file_type, conversationId, contributionId, replyToContId);
            }
            return recordId;
        }
    }
    
    /**
     * Sends a stored mass file to the group's member numbers from the configured
     * application-server URI or the fixed default. It sets status 0 and calls the adapter
     * directly, with no getNetAndImsStatus check.
     */
    final long transferMassFileByEntry(ChatGroupEntry cgEntry, long recordId, String file,
            int type, int duration, String globalTransId, String prevImage, String contributionId,
            String replyToContId){        
        long threadId = cgEntry.getThreadId();
        String conversationId = cgEntry.getConversationId();
        String dmAddress = SciCfg.getDmParam(DM_IM_AS_URI);
        String srcAddress = (dmAddress == null || dmAddress.equals("")) ? "sip:msg.psi.carrier.example" : dmAddress;
        
        List members = GroupMessageTable.getGroupMemberNumbers(threadId);
        
        LogApi.d(TAG, "transferMassFileByEntry recordId:" + recordId + ",file:" + file + ", duration:" + duration+",preview:"+prevImage);
        
        int file_type = getSciShareTypeBySaShareType(type);
        MessageTable.getInstance().updateFileTransferStatus(recordId, 0);
        mMessagingProcesser.transferMassFile(recordId, srcAddress, members, file, duration,
                globalTransId, prevImage, file_type, conversationId, contributionId, replyToContId);
        return recordId;
        
    }
    
    /**
     * Mirrors a file status onto its message row. Returns false only for a null entry or message
     * id -1. Group and mass rows: 0–2 become 0 (sent) or 5 (received), 3 becomes 1 or 6, and 4–7
     * mark sent ones failed and set received ones to 4. One-to-one rows: 0–2 mark sending or
     * receiving, 3 sent or 6, 4–7 failure or 64, and 11 marks sent ones undelivered. Example:
     * received one-to-one message 42 completing sets it to 6.
     */
    final boolean updateMessageStatus(FileTransferEntry entry, int status) {
        if (null == entry) {
            return false;
        }
        long messageId = entry.getMessageID();
        // Only -1 means "no message yet"; 0 and other values go on to the update.
        if (-1 == messageId) {
            return false;
        }
        logger.debug("markFileTransferStatus msgId = " + messageId + " status = " + status
                + " chatType = " + entry.getChatType() + " type = " + entry.getType());
        // group and mass file transfer
        if ((2 == entry.getChatType())
                || (3 == entry.getChatType())) {
            switch (status) {
                case 0:
                case 1:
                case 2:
                    if (2 == entry.getType()) {
                        MessageTable.getInstance().markGroupMessageStatus(messageId, 0);
                    } else if (1 == entry.getType()) {
                        MessageTable.getInstance().markGroupMessageStatus(messageId, 5);
                    }
                    break;
                case 3:
                    if (2 == entry.getType()) {
                        MessageTable.getInstance().markGroupMessageStatus(messageId, 1);
                    } else {
                        MessageTable.getInstance().markGroupMessageStatus(messageId, 6);
                    }
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    if (2 == entry.getType()) {
                        MessageTable.getInstance().markSendingGroupMessageStatusAsFailed(messageId);
                    } else {
                        MessageTable.getInstance().markGroupMessageStatus(messageId, 4);
                    }
                    break;
                default:
                    break;
            }
        }
        else if (1 == entry.getChatType()) {
            switch (status) {
                case 0:
                case 1:
                case 2:
                    if (2 == entry.getType()) {
                        MessageTable.markOutgoingTextMessageStatusAsSending(messageId);
                    } else if (1 == entry.getType()) {
                        MessageTable.markIncomingTextMessageStatusAsRecving(messageId);
                    }
                    break;
                case 3:
                    if (2 == entry.getType()) {
                        MessageTable.markOutgoingTextMessageStatusAsSent(messageId);
                    } else {
                        MessageTable.markTextMessageStatus(messageId, 6);
                    }
                    break; 
                case 4:
                case 5:
                case 6:
                case 7:
                    if (2 == entry.getType()) {
                        MessageTable.getInstance().markOutgoingTextMessageStatusAsFailure(messageId);
                    } else {
                        MessageTable.markTextMessageStatus(messageId, 64);
                    }
                    break;
                // Status 11 is mirrored only for sent one-to-one files; received ones and group
                // rows ignore it.
                case 11:
                    if (2 == entry.getType()) {
                        MessageTable.markOutgoingTextMessageStatusAsUndelivered(messageId);
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Accept by message id with isAutoAccept false, so an offer with a preview is fetched with
     * downloadFile rather than accepted on the session.
     */
    public void acceptFileTransfer(long msgId, int chatType) {
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByMsgId(msgId, chatType);
        acceptFileTransferSession(entry, false);
    }

    /**
     * Accept by record id with isAutoAccept true.
     */
    public void acceptFileTransferSession(long recordId) {
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(
                recordId);
        acceptFileTransferSession(entry, true);
    }

    /**
     * Accepts a stored offer. A transfer id of -1 does nothing, and while offline the row is
     * marked failed. Otherwise the target path is moved into the receive folders when needed and
     * stored with status 1. The status is mirrored to the message row and broadcast as 32 unless
     * the row is a location or has no message. HTTP transfers and manual accepts of preview offers
     * then go to downloadFile; the rest are accepted on the stack session when online.
     */
    public void acceptFileTransferSession(FileTransferEntry entry, boolean isAutoAccept) {
        if ((null == entry)) {
            logger.debug("acceptFileTransferSession() fileTransferEntry is null ");
            return ;
        }
        logger.debug("acceptFileTransferSession() Get transfer Id from database: recordId = "
                + entry.getRecordId() + " transferId = " + entry.getTransferId()+" acceptName = "+entry.getFileName()
                + ",msgId:"+entry.getMessageID());
        
        if (entry.getTransferId() == -1) {
            return;
        } else {
            if (!getNetAndImsStatus()) {
                markFileAsFailedAndBroadCast(entry.getRecordId());
            } else {
                int file_type = getSciFileTypeByFileServiceCenterType(entry.getFiletype());
                String acceptName = entry.getFileName();
                // A path already inside the stored location is kept; a null file name stays null
                // and ends the call at the empty check.
                if ((null != acceptName)
                        && (!isInStoredLocation(acceptName))) {
                    acceptName = getAcceptFilePath(entry.getFileName(), file_type);
                } 
                LogApi.d(TAG, "acceptFileTransferSession() newName = "+acceptName);
                if (TextUtils.isEmpty(acceptName)) {
                    LogApi.e(TAG, "acceptFileTransferSession() newName is empty");
                    return;
                }
                File f = new File(acceptName);
                // Parent folders are made here as well, because an in-location path skips
                // getAcceptFilePath; false from mkdirs is not treated as an error.
                if ((!f.exists()) && (!f.getParentFile().mkdirs())) {
                    LogApi.i(TAG, "acceptFileTransferSession() mkdirs.");
                }
                boolean result = MessageTable.getInstance().updateFileTransferFullFileName(
                        entry.getRecordId(), acceptName);
                MessageTable.getInstance().updateFileTransferStatus(entry.getRecordId(), 1);
                updateMessageStatus(entry, 1);
                // Location rows (type 5) and rows without a message get no status-32 broadcast.
                if (entry.getMessageID() > 0 && file_type != 5) {
                    broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 32);
                }
                boolean isNotCompress = TextUtils.isEmpty(entry.getCompressPath());
                logger.debug("acceptFileTransferSession() Update full file name: _id="
                                + entry.getRecordId()
                                + ", isMainVersion"
                                + SciCfg.getSdkVersion()
                                + ", transferId="
                                + entry.getTransferId()
                                + ", fullFileName=" + acceptName
                                + ", result="+result+", isAutoAccept = " + isAutoAccept
                                + ", noIconMode:" + isNotCompress+", transferType:"+entry.getTransferType());
                // Image downloads log a start marker through SciLog.logQoePrint.
                if (file_type == 0) {
                	SciLog.logQoePrint("ImageShare_downloadstart");
                }
                // Transfer type 1 always downloads by URL, whatever isAutoAccept and the preview
                // say.
                if(entry.getTransferType() == 1) {
                    downloadFile(entry, file_type, acceptName);
                    return;
                }

                // Example: accepting a received image that came with a thumbnail by message id
                // (isAutoAccept false, compress path set) downloads it; an automatic accept, or
                // any offer without a preview, is accepted on the session.
                if ((!isAutoAccept) && (!isNotCompress)) {
                    downloadFile(entry, file_type, acceptName);
                } else {
                    if (getNetAndImsStatus()) {
                        mMessagingProcesser.acceptFileTransfer(entry.getRecordId(), entry.getTransferId(), acceptName, file_type);
                    }
                }
            }
        }
    }
    
    /**
     * Same accept flow for file-id offers, but it leaves the message row's status as it is and
     * returns the accepted path, or null when nothing was accepted.
     */
    public String acceptFileTransferSessionExt(FileTransferEntry entry, boolean isAutoAccept) {
        if ((null == entry)) {
            logger.debug("acceptFileTransferSession() fileTransferEntry is null ");
            return null;
        }
        logger.debug("acceptFileTransferSession() Get transfer Id from database: recordId = "
                + entry.getRecordId() + " transferId = " + entry.getTransferId()+" acceptName = "+entry.getFileName()
                + ",msgId:"+entry.getMessageID());
        
        if (entry.getTransferId() == -1) {
            return null;
        } else {
            if (!getNetAndImsStatus()) {
                markFileAsFailedAndBroadCast(entry.getRecordId());
                return null;
            } else {
                int file_type = getSciFileTypeByFileServiceCenterType(entry.getFiletype());
                String acceptName = entry.getFileName();
                if ((null != acceptName)
                        && (!isInStoredLocation(acceptName))) {
                    acceptName = getAcceptFilePath(entry.getFileName(), file_type);
                } 
                LogApi.d(TAG, "acceptFileTransferSession() newName = "+acceptName);
                if (TextUtils.isEmpty(acceptName)) {
                    LogApi.e(TAG, "acceptFileTransferSession() newName is empty");
                    return null;
                }
                File f = new File(acceptName);
                if ((!f.exists()) && (!f.getParentFile().mkdirs())) {
                    LogApi.i(TAG, "acceptFileTransferSession() mkdirs.");
                }
                boolean result = MessageTable.getInstance().updateFileTransferFullFileName(
                        entry.getRecordId(), acceptName);
                MessageTable.getInstance().updateFileTransferStatus(entry.getRecordId(), 1);
                if (entry.getMessageID() > 0 && file_type != 5) {
                    broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 32);
                }
                boolean isNotCompress = TextUtils.isEmpty(entry.getCompressPath());
                logger.debug("acceptFileTransferSession() Update full file name: _id="
                                + entry.getRecordId()
                                + ", isMainVersion"
                                + SciCfg.getSdkVersion()
                                + ", transferId="
                                + entry.getTransferId()
                                + ", fullFileName=" + acceptName
                                + ", result="+result+", isAutoAccept = " + isAutoAccept
                                + ", noIconMode:" + isNotCompress+", transferType:"+entry.getTransferType());
                if (file_type == 0) {
                    SciLog.logQoePrint("ImageShare_downloadstart");
                }
                if(entry.getTransferType() == 1) {
                    downloadFile(entry, file_type, acceptName);
                    return acceptName;
                }

                if ((!isAutoAccept) && (!isNotCompress)) {
                    downloadFile(entry, file_type, acceptName);
                } else {
                    if (getNetAndImsStatus()) {
                        mMessagingProcesser.acceptFileTransfer(entry.getRecordId(), entry.getTransferId(), acceptName, file_type);
                    }
                }
                // The path is returned even if the final stack call was skipped because the link
                // dropped in between.
                return acceptName;
            }
        }
    }

    public void addListener(FileTransferManagerEventListener listener) {
        if (null != mFtmListeners) {
            mFtmListeners.add(listener);
        }
    }

    /**
     * Prepares a group send by group name. Returns 0 for an unknown group; otherwise a fresh
     * global transfer id goes on the resend list with chat type 2 before the rows are written.
     * Returns the record id.
     */
    public long addTransferGroupFileToDb(String groupName, String file, int resId, int duration, long[] removedMessageId, String prevImage, String contributionId,
            String replyToContId, String replyTo) {
        ChatGroupEntry cgEntry = MessageTable.getInstance().getChatGroupEntryByGroupName(groupName);
        if (cgEntry == null) {
            return 0;
        } else {
            String globalTransId = SciShare.genGlobalTransferId();
            if (null != mResendManager) {
                mResendManager.addToResendList(globalTransId, 4, 2);
            }
            long recordId = addTransferGroupFileToDb(cgEntry, file, resId, duration, removedMessageId, prevImage, globalTransId,
                    contributionId, replyToContId, replyTo);
            return recordId;
        }
    }
    
    /**
     * Writes a group send that has already failed: new global transfer and contribution ids, then
     * message status 4 and file status 7. Nothing goes on the resend list and the stack is not
     * called; a failed write returns 0.
     */
    public long addTransferGroupFileToDbAsFail(String groupName, String file, int resId, int duration,
            long[] removedMessageId, String prevImage) {
        ChatGroupEntry cgEntry = MessageTable.getInstance().getChatGroupEntryByGroupName(groupName);
        if (cgEntry == null) {
            return 0;
        } else {
            String globalTransId = SciShare.genGlobalTransferId();
            String contributionId = SciIm.imGenerateGlobalGrpId();
            long id = addTransferGroupFileToDb(cgEntry, file, resId, duration, removedMessageId,
                    prevImage, globalTransId, contributionId, null, null);
            if (id <= 0) {
                return 0;
            }
            MessageTable.getInstance().markGroupMessageStatus(removedMessageId[0], 4);
            MessageTable.getInstance().updateFileTransferStatus(id, 7);
            return id;
        }
    }
    
    /**
     * Like addTransferGroupFileToDb, but writes the location file first. smsExtra must be JSON
     * with "longitude"; "body", "latitude" and "accuracy" default to "", "" and "0". If
     * "longitude" is missing, getString throws before the others are read and all four stay null.
     * The JSON text also goes in as the preview argument, which readId 5 stores as the location
     * text.
     */
    public long addTransferGroupLocationFileViaFtToDb(String groupName, String file, int resId,
            int duration, long[] removedMessageId, String prevImage, String contributionId,
            String replyToContId, String replyTo, String smsExtra) {
        ChatGroupEntry cgEntry = MessageTable.getInstance().getChatGroupEntryByGroupName(groupName);
        if (cgEntry == null) {
            return 0;
        } else {
            String longitude = null;
            String body = null;
            String latitude = null;
            String accuracy = null;
            String globalTransId = SciShare.genGlobalTransferId();
            try {
                JSONObject obj = new JSONObject(smsExtra);
                longitude = obj.getString("longitude");
                if (TextUtils.isEmpty(longitude)) {
                    LogApi.e("transferGroupLocationFile", "longitude is null");
                }
                body = obj.optString("body", "");
                latitude = obj.optString("latitude", "");
                accuracy = obj.optString("accuracy", "0");
                LogApi.d(TAG,"transferGroupLocationFile longitude:"+longitude
                        +",latitude:"+latitude+",accuracy:"+accuracy);
            } catch (JSONException e) {
                LogApi.e("transferGroupLocationFile", "longitude is null");
            }
            // The location file is written at file under the new global transfer id before the
            // rows exist.
            SciShare.saveRcsLocFile(body, longitude, latitude, accuracy, file, globalTransId);
            if (null != mResendManager) {
                mResendManager.addToResendList(globalTransId, 4, 2);
            }
            long recordId = addTransferGroupFileToDb(cgEntry, file, resId, duration, removedMessageId,
                    smsExtra, globalTransId, contributionId, replyToContId, replyTo);
            return recordId;
        }
    }
    
    /**
     * Installs the shared ResendManager with this instance's context and callback; call it after
     * setContext, since the context is handed over here.
     */
    public void attachResendManager() {
        mResendManager = ManagerFactory.getResendManagerInstance();
        mResendManager.setContext(mContext);
        mResendManager.setFtCallback(mCallback);
    }
    
    /**
     * Built with the Looper of the thread that constructs the manager, which must have one; resend
     * status changes are applied on that thread.
     */
    Handler mHandler= new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case WHAT_MSG_STATUS_CHANGE:
                {
                    long msgId = msg.arg1;
                    int originStatus = msg.arg2;
                    // The new status travels as a decimal string in obj and is parsed back here.
                    int newStatus = Integer.parseInt((String)msg.obj);
                    if (mResendManager != null)
                    {
                        mResendManager.setStatus(msgId, originStatus, newStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    
    /**
     * Callback handed to the resend manager by attachResendManager.
     */
    ICommonCallback mCallback = new FileTransferStatusCallback(this);

    @Override
    public String getRcsUri() {
        return ChatManager.getUserUri();
    }

    @Override
    public long getAccountId() {
        return ChatManager.getMyAccountId();
    }

    /**
     * Posts the change to mHandler instead of calling the resend manager directly, so setStatus
     * runs on the handler's thread.
     */
    @Override
    public void notifyStatusChange(long msgId, int originStatus, int newStatus) {
        LogApi.d(TAG, "ICommonCallback notifyStatusChange:msgId="+msgId+",originStatus="+originStatus+",newStatus="+newStatus);
        android.os.Message msg = android.os.Message.obtain(mHandler, WHAT_MSG_STATUS_CHANGE);
        // arg1 is an int, so only the low 32 bits of msgId arrive; ids from 0 to Integer.MAX_VALUE
        // pass unchanged.
        msg.arg1 = (int)msgId;
        msg.arg2 = originStatus;
        msg.obj = newStatus + "";
        mHandler.sendMessage(msg);
    }

    /**
     * Asks the stack to cancel and changes nothing locally; the row moves when
     * onFileTransferCanceled arrives. A transfer id of -1, or being offline, does nothing.
     */
    public void cancelFileTransferSession(long recordId) {
        long transferId = MessageTable.getInstance().queryFileTransferId(recordId);
        logger.debug("cancelFileTransferSession() Get transfer Id from database: recordId = "
                + recordId + ", result:transferId = " + transferId);
        if (transferId != -1) {
            if (getNetAndImsStatus()) {
                mMessagingProcesser.cancelFileTransfer(recordId, transferId);
            }
        }
    }
    
    /**
     * Cancel by message id: marks the row 4 and broadcasts 64 right away, then asks the stack to
     * cancel without checking the link. Rows with transfer id -1 are left alone.
     */
    public void cancelFileTransferSession(long msgId, int chatType) {
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByMsgId(msgId, chatType);
        if (null == entry) {
            logger.error("cancelFileTransferSession fileTransferEntry is null");
            return;
        }
        logger.debug("cancelFileTransferSession() msgId:"+msgId+", chatType = "+chatType+",transferId:"+entry.getTransferId());
        if (entry.getTransferId() != -1) {
            MessageTable.getInstance().updateFileTransferStatus(entry.getRecordId(), 4);
            if (entry.getMessageID() > 0) {
                broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 64);
            }
            mMessagingProcesser.cancelFileTransfer(entry.getRecordId(), entry.getTransferId());
        }
    }
    
    /**
     * Marks the group message failed, and cancels the transfer only when the caller was sending a
     * file.
     */
    public void exitGroupFileTransfer(String groupName,long recordId,int sendType,long msgId, boolean isSendFile){
        MessageTable.getInstance().markSendingGroupMessageStatusAsFailed(msgId);
        if (isSendFile){
            cancelFileTransferSession(recordId);
        }
    }
    
    public boolean getGroupFileAutoAccept()
    {
        logger.debug("get GroupFileAutoAccept GroupFileAutoAccept = " + mGroupFileAutoAccept);
        return mGroupFileAutoAccept;
    }

    public boolean getImageShareAutoAccept()
    {
        logger.debug("get ImageShareAutoAccept mImageShareAutoAccept = " + mImageShareAutoAccept);
        return mImageShareAutoAccept;
    }
    
    public boolean getIsSupGroupLocationViaFt() {
        logger.debug("get getIsSupGroupLocationViaFt mSupGroupLocationViaFt = " + mSupGroupLocationViaFt);
        return mSupGroupLocationViaFt;
    }
    
    /**
     * Maps a UI share type to the stack's outgoing type: 0 image stays 0, 1 voice becomes 2, 4
     * video becomes 6, 5 location becomes 7, and any other value, including vCard and plain file,
     * becomes 1.
     */
    public int getSciShareTypeBySaShareType(int type){
        int ft_type = 1;
        switch (type) {
            case 0:
                ft_type = 0;
                break;
            case 1:
                ft_type = 2;
                break;
            case 4:
                ft_type = 6;
                break;
            case 5:
                ft_type = 7;
                break;
            default:
                break;
        }
        return ft_type;
    }
    
    /**
     * Same mapping keyed by stored file type name; vCard, plain file and unknown names all give 1.
     */
    public int getSciShareTypeBySaShareTypeString(String type){
        int ft_type = 1;
        if ("rcs.video".equals(type)) {
            ft_type = 6;
        } else if ("rcs.image".equals(type)) {
            ft_type = 0;
        } else if ("rcs.ptt".equals(type)){
            ft_type = 2;
        } else if ("rcs.vcard".equals(type)) {
            ft_type = 1;
        } else if ("rcs.file".equals(type)) {
            ft_type = 1;
        } else if ("rcs.im".equals(type)) {
            ft_type = 7;
        }
        return ft_type;
    }
    
    public boolean getVideoShareAutoAccept()
    {
        logger.debug("get VideoShareAutoAccept mVideoShareAutoAccept = " + mVideoShareAutoAccept);
        return mVideoShareAutoAccept;
    }

    /**
     * Forwards the start notice to every listener; no row changes.
     */
    @Override
    public void handleFileStarted(long transferId) {
        logger.debug("handleFileStarted= " + transferId);
        for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) mFtmListeners) {
            listener.handleFileStarted(transferId);
        }
    }
    public boolean isVcardNotToAnaylyze(){
        return bIsVcardNotToAnalysis;
    }

    /**
     * Falls back to lookup by transferId. The status update and listener calls use the entry's
     * own record id, so a fallback lookup updates the right row.
     */
    @Override
    public void onFileTransferAccepted(long recordId, long transferId) {
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
        if (null == entry) {
            logger.debug("onFileTransferAccepted Error recordId = " + recordId + " transferId = "
                    + transferId);
            entry = MessageTable.getInstance().getFileTransferEntryByTransferId(transferId);
            if (null == entry) {
                logger.debug("onFileTransferAccepted getFileTransferEntryByTransferId Error ");
                return;
            }
        }
        recordId = entry.getRecordId();
        boolean result = MessageTable.getInstance().updateFileTransferStatus(recordId, 1);
        for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) mFtmListeners) {
            listener.onFileTransferAccepted(recordId);
        }
        
        logger.debug("Update file transfer status to ACCEPTED: _id=" + recordId + ", transferId="
                + transferId + ", result=" + result);
        // The message row and broadcast follow the listener calls; location rows get no status-32
        // broadcast.
        updateMessageStatus(entry, 1);
        if (!entry.getFiletype().equals("rcs.im")) {
            broadCastMessageStatusChangeEvent(MessageTable.getInstance().getFileMessageByRecordId(recordId), 32);
        }
    }

    /**
     * Records a stack cancel: fallback lookup by transfer id, status 4, resend entry removed,
     * message row mirrored, listeners told, then the failure broadcasts. The
     * MessagingApi.ananlysis call here is the only one in this class that passes true.
     */
    @Override
    public void onFileTransferCanceled(long recordId, long transferId) {
        FileTransferEntry entry=MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
        if (null == entry) {
            logger.debug("onFileTransferCanceled Error recordId = " + recordId + " transferId = "
                    + transferId);
            entry = MessageTable.getInstance().getFileTransferEntryByTransferId(transferId);
            if (null == entry) {
                logger.debug("onFileTransferCanceled() getFileTransferEntryByTransferId Error ");
                return;
            }
        }
        recordId = entry.getRecordId();
        boolean result = MessageTable.getInstance().updateFileTransferStatus(recordId, 4);
        String filetype = entry.getFiletype();
        if (null != mResendManager) {
            ResendManager.removeFromResendList(entry.getGlobalTransId());
        }
        updateMessageStatus(entry, 4);
        entry.setStatus(4);
        for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) mFtmListeners) {
            listener.onFileTransferCanceled(recordId);
        }
        int status = broadCastMessageStatusAsFail(entry);
        if (!filetype.equals("rcs.im")) {
        	MessagingApi.ananlysis(recordId, true);
        }
        logger.debug("onFileTransferCanceled() Update file transfer status to CANCELED: _id="
                + recordId + ", transferId=" + transferId + ", result=" + result
                + ",broadCastStatus:"+status);
    }

    @Override
    public void onFileTransferCompleted(long recordId, long transferId) {
        onFileTransferCompleted_r(recordId, transferId);
    }

    /**
     * Records a stack failure. Completed rows (status 3) ignore it. A sent row that can still be
     * retried, because a group or mass row waits for group creation or retrySend agrees, goes back
     * to status 0 and nothing else happens. Otherwise the row becomes 7, a reason of 404 writes -2
     * to its validity column, listeners are told, and the failure broadcast carries reason as the
     * state code.
     */
    @Override
    public void onFileTransferFailed(long recordId, long transferId, long reason) {
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
        if (null == entry) {
            logger.debug("onFileTransferFailed() getFileTransferEntryByRecordId Error recordId = "
                    + recordId + " transferId = " + transferId + " stateCode = " + reason);
            entry = MessageTable.getInstance().getFileTransferEntryByTransferId(transferId);
            if (null == entry) {
                logger.debug("onFileTransferFailed() getFileTransferEntryByTransferId Error ");
                return;
            }
        }
        
        // With undelivered reporting on and auto-resend off, the resend entry is dropped here,
        // before the retry decision below.
        if (bFtIsSupportUndelivered && !ResendManager.getSupAutoResend() && null != mResendManager) {
            ResendManager.removeFromResendList(entry.getGlobalTransId());
        }
        
        logger.debug("sa_ShareSendFailed:globalmsgId = "+entry.getGlobalMsgId()+" globalTranfId = "+entry.getGlobalTransId()+" filename = "+entry.getFileName()); 
        if (entry.getStatus() == 3) {
            logger.debug("onFileTransferFailed() already completed recordId = " + recordId + " transferId = "+ transferId);
        } else {
            logger.debug("onFileTransferFailed() getFileTransferEntryByTransferId ok");
            recordId = entry.getRecordId();
            boolean bNeedCreate = false;
            boolean bNeedSend = false;
            // Group and mass rows also check for a pending group creation keyed by thread id; chat
            // types other than 1, 2 and 3 skip the retry test entirely.
            if ((2 == entry.getChatType()) || 3 == entry.getChatType()) {
                bNeedCreate = (ResendManager.getGroupWaitCreateMap().get(entry.getThreadId()) != null);
                bNeedSend = ResendManager.retrySend(entry.getGlobalTransId(),
                        entry.getType(), entry.getChatType());
            }
            if (1 == entry.getChatType()) {
                bNeedSend = ResendManager.retrySend(entry.getGlobalTransId(),
                        entry.getType(), entry.getChatType());
            }
            logger.debug("onFileTransferFailed: threadId  "+entry.getThreadId()+" bNeedCreate = "+bNeedCreate+" bNeedSend = "+bNeedSend);
            // Only sent rows (type 2) go back to 0; received rows always fail.
            if ((entry.getType() == 2) && (bNeedCreate || bNeedSend)) {
                MessageTable.getInstance().updateFileTransferStatus(recordId, 0);
            } else {
                boolean result = MessageTable.getInstance().updateFileTransferStatus(recordId, 7);
                String fullFileName = entry.getFileName();
                String filetype = entry.getFiletype();
                logger.debug(" onFileTransferFailed fullFilename = " + fullFileName + " filetype = " + filetype);
                
                // The validity update writes only the file_validity column.
                if(404L == reason){
                    entry.setFileValidity(-2L);
                    FileTransferTable.updateFileTransfer(mContext.getContentResolver(), entry, new String[]{"file_validity"});
                }
                
                entry.setStatus(7);
                updateMessageStatus(entry, 7);
                
                for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) mFtmListeners) {
                    listener.onFileTransferFailed(recordId);
                }
                
                // broadCastMessageStatusAsFail copies this state code onto the file message it
                // broadcasts.
                entry.setStateCode(reason);
                int status = broadCastMessageStatusAsFail(entry);
                
                if (!filetype.equals("rcs.im")) {
                	MessagingApi.ananlysis(recordId, false);
                }
                
                logger.debug("onFileTransferFailed() Update file transfer status to FAILED: _id="
                        + recordId + ", transferId=" + transferId + ", result=" + result
                        + ",broadCastStatus:"+status);
                
            }
        }
    }
        

    /**
     * Records a stack rejection: fallback lookup, resend entry removed, status 5, message row
     * mirrored and listeners told. It then broadcasts 64 as a text message for locations and as a
     * file message otherwise.
     */
    @Override
    public void onFileTransferRejected(long recordId, long transferId) {
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
        if (null == entry) {
            logger.debug("onFileTransferRejected Error recordId = " + recordId + " transferId = "
                    + transferId);
            entry = MessageTable.getInstance().getFileTransferEntryByTransferId(transferId);
            if (null == entry) {
                logger.debug("onFileTransferRejected() getFileTransferEntryByTransferId Error ");
                return;
            }
        }
        if (null != mResendManager) {
            ResendManager.removeFromResendList(entry.getGlobalTransId());
        }
        recordId = entry.getRecordId();
        boolean result = MessageTable.getInstance().updateFileTransferStatus(recordId, 5);
        updateMessageStatus(entry, 5);
        entry.setStatus(5);
        for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) mFtmListeners) {
            listener.onFileTransferRejected(recordId);
        }
        logger.debug("onFileTransferRejected Update file transfer status to REJECTED: _id="
                + recordId + ", transferId=" + transferId + ", result=" + result);
        if (entry.getFiletype().equals("rcs.im")) {
            broadCastTextMessageStatusChangeEvent(MessageTable.getInstance().getFileMessageToTextMessageByRecordId(recordId), 64);
        } else {
            broadCastMessageStatusChangeEvent(MessageTable.getInstance().getFileMessageByRecordId(recordId), 64);
        }
    }

    /**
     * Records a termination. Unlike the failure path, it checks pending creation only for group
     * rows (chat type 2), so mass rows are never retried here. A retryable sent row returns with
     * no change at all, not even status 0; otherwise the row becomes 6 and the failure broadcasts
     * follow.
     */
    @Override
    public void onFileTransferTerminated(long recordId, long transferId) {
        FileTransferEntry entry = MessageTable.getInstance()
                .getFileTransferEntryByRecordId(recordId);
        if (null == entry) {
            logger.debug("onFileTransferTerminated Error recordId = " + recordId
                    + " transferId = " + transferId);
            entry = MessageTable.getInstance().getFileTransferEntryByTransferId(transferId);
            if (null == entry) {
                logger.debug("onFileTransferTerminated() getFileTransferEntryByTransferId Error ");
                return;
            }
        }
        recordId = entry.getRecordId();
        boolean bNeedCreate = false;
        boolean bNeedSend = false;
        if (2 == entry.getChatType()) {
            bNeedCreate = (ResendManager.getGroupWaitCreateMap().get(entry.getThreadId()) != null);
            bNeedSend = ResendManager.retrySend(entry.getGlobalTransId(),
                    entry.getType(), entry.getChatType());
        }
        if (1 == entry.getChatType()) {
            bNeedSend = ResendManager.retrySend(entry.getGlobalTransId(),
                    entry.getType(), entry.getChatType());
        }
        logger.debug("onFileTransferFailed: threadId  "+entry.getThreadId()+" bNeedCreate = "+bNeedCreate+" bNeedSend = "+bNeedSend);
        if ((entry.getType() == 2) && (bNeedCreate || bNeedSend)) {
            return;
        }
        boolean result = MessageTable.getInstance().updateFileTransferStatus(recordId, 6);
        updateMessageStatus(entry, 6);
        entry.setStatus(6);
        for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) mFtmListeners) {
            listener.onFileTransferTerminated(recordId);
        }
        int status = broadCastMessageStatusAsFail(entry);
        logger.debug("onFileTransferTerminated() Update file transfer status to CANCELED: recordId="
                + recordId + ", transferId=" + transferId + ", result=" + result
                + ",broadCastStatus:"+status);
    }

    @Override
    public void onReceiveFileTransfer(long transferId, String remoteUriFull, String displayName,
            String originalFileName, int fileSize, String globalMsgId, String globalDate, String globalTransId,
            String prevImage, String fileDownloadUrl, long fileValidity, int transferType, String contributionId,
            String replyToContId, boolean needDisplay, String pcFileId, int serviceKind, long duration) {
        logger.debug("onReceiveFileTransfer  globalTransId= " + globalTransId + " filename = "
                + originalFileName + " pcGlobalMsgId = "+globalMsgId+" fileDownloadUrl ="+fileDownloadUrl+" transferType ="+transferType+" pcFileId : "+pcFileId
                + " serviceKind = "+serviceKind);
        
        if (!TextUtils.isEmpty(pcFileId)) {
            fileExtIncoming(transferId, remoteUriFull, displayName,
                    originalFileName, fileSize, globalMsgId, globalDate, globalTransId,
                    prevImage, fileDownloadUrl, fileValidity, transferType, contributionId,
                    replyToContId, needDisplay, pcFileId);
            return;
        }
        
        boolean isVcard = isVcardNotToAnaylyze() ? false : checkIsVcard(originalFileName);
        if (isVcard)
        {
            onReceiveVcardTransfer(transferId, remoteUriFull, displayName, originalFileName, fileSize, globalMsgId, globalDate,
                    globalTransId, prevImage, fileDownloadUrl, fileValidity, transferType, contributionId,
                    replyToContId, needDisplay, serviceKind);
            return;
        }
        
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, fileSize, globalTransId, prevImage);
        if (!checkResult) {
            return;
        }
        
        String fileType = "rcs.file";
        if (0 != SciCfg.getSdkVersion()) {
            mFileAutoAccept = getFileAutoAccept(mContext);
            if ("image/*".equals(FileTransUtils.getFileType(originalFileName))) {
                fileType = "rcs.image";
            }
        }
        
        String remoteUri = MessageUtil.getUriUserPart(remoteUriFull);
        ChatManager.setContactUri(remoteUri, remoteUriFull);
        
        boolean isImageMessage = true;
        String prevImageTemp = prevImage;
        if (TextUtils.isEmpty(prevImage)) {
            prevImageTemp = "";
            isImageMessage = false;
        }        
        
        mFileAutoAccept = SciIm.imShareIsAutoAccept();
        // A message row is made on arrival when rows are not deferred to completion, when the
        // stack will not auto-accept, or when there is a preview. Example: flag true, auto-accept
        // on, no preview and transferType 0 give false, so the file is accepted now and announced
        // at completion.
        boolean isNeedAddToSms = (!bIsaddAfterCompleted || !mFileAutoAccept || isImageMessage);
        logger.debug("onReceiveFileTransfer  mIsAutoAccept:"+mFileAutoAccept+", bIsaddAfterCompleted:"+bIsaddAfterCompleted
                +", isIconMode:"+isImageMessage);
        // HTTP offers (type 1) always get a message row and wait for an explicit accept.
        if (transferType == 1)
        {
            isNeedAddToSms = true;
        }
        
        long recordId = addIncomingFileToDB(transferId, originalFileName, fileSize, globalMsgId, globalDate,
                globalTransId, prevImageTemp, existedEntry, remoteUri, displayName, fileType, SMS_TEXT_FILE, (int)duration,
                isNeedAddToSms, fileDownloadUrl, fileValidity, transferType, contributionId, replyToContId, null,
                needDisplay, serviceKind);
        logger.debug("onReceiveFileTransfer recordId = "+recordId+" transferId = "+ transferId+",isNeedAddToSMS = " + isNeedAddToSms
                +" fileDownloadUrl = "+fileDownloadUrl+",fileValidity = "+fileValidity+ " transferType = "+transferType );
        
        // The broadcast says autoaccept false; acceptance then has to come through
        // acceptFileTransfer or acceptFileTransferSession.
        if (isNeedAddToSms) {
            broadCastMessageIncomingEvent(recordId, false, null);
            return;
        }
        
        // An accept failure is only logged; the stored row stays as written.
        try {
            FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
            acceptFileTransferSession(entry, true);
        } catch (Exception e) {
            LogApi.e(TAG, "accept file transfer exception:" + e.getMessage());
        }
    }
    
    /**
     * Group counterpart for plain files and vCards. The offer is screened and its group resolved,
     * and a null group drops it. It is typed as vCard (message type 107, stack type 2) or file
     * (101, 3), stored, and shown in the chat list. The sender's nickname is refreshed and the
     * file announced. Plain files are announced with icon mode forced true, so they always go out
     * on arrival.
     */
    @Override
    public void onReceiveGroupFileTransfer(long transferId, String pcGlobalGrpId, String pcChatUri,
            String pcSubject, String displayName, String senderUri,
            String originalFileName, long fileSize, String globalMsgId, String globalDate, String globalTransId,
            long dwPartpLstId, String prevImage, String fileDownloadUrl, long fileValidity,
            int transferType, String conversationId, String contributionId, String replyToContId, String replyTo, long duration) {

        logger.debug("onReceiveGroupFileTransfer:transferId = "+ transferId + " pcGlobalGrpId=" + pcGlobalGrpId+",fileName:"+originalFileName+",convId = "+conversationId+",contId = "+contributionId);
        
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, (int)fileSize, globalTransId, prevImage);
        if (! checkResult) {
            return ;
        }
        
        ChatGroupEntry cgEntry = getGlobalGroupEntry(pcGlobalGrpId, pcChatUri, pcSubject, dwPartpLstId, conversationId);
        if (null != cgEntry)
        {
            String file_type = "rcs.file";
            int msgType = 101;
            String content = SMS_TEXT_FILE;
            int smsType = 3;
            boolean isVcard = checkIsVcard(originalFileName);
            // bIsVcardNotToAnalysis overrides the .vcf check, and the card is stored as
            // "rcs.file".
            if (bIsVcardNotToAnalysis) {
                LogApi.i(TAG, "onReceiveGroupFileTransfer Vcard is not to analyze:false");
                isVcard = false;
            }
            LogApi.d(TAG, "onReceiveGroupFileTransfer isVcard:"+isVcard);
            if (isVcard)
            {
                file_type = "rcs.vcard";
                content = SMS_TEXT_VCARD;
                msgType = 107;
                smsType = 2;
            }
            String prevImageTemp = prevImage;
            boolean isImage = true;
            if (TextUtils.isEmpty(prevImage))
            {
                prevImageTemp = "";
                isImage = false;
            }
            
            long recordId = addIncomingGroupFileToDB(existedEntry, transferId, senderUri, originalFileName,
                    fileSize, globalMsgId, globalDate, globalTransId, prevImageTemp, cgEntry,
                    isImage, file_type, msgType, smsType, content, (int)duration, fileDownloadUrl,
                    fileValidity, transferType, contributionId, replyToContId, null);
            long threadId = cgEntry.getThreadId(); 
            MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
            // The member's nickname is updated only when both a display name and a sender URI are
            // present; listeners hear of it only when the update returns a list.
            if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(senderUri))
            {
                List memberEntryList = MessageTable.getInstance().updateSingleGroupMemberNickName(threadId, senderUri, displayName);
                if (null != memberEntryList)
                {
                    for (FileTransferManagerEventListener listener : (List<FileTransferManagerEventListener>) mFtmListeners)
                    {
                        listener.onFileChatGroupPartpInfoChange(cgEntry.getName(), 2, memberEntryList);
                    }
                }
            }
            
            // vCards use the vCard rules with isGroupMsg true; the preview flag decides arrival or
            // completion.
            if (isVcard)
            {
                broadCastVcardMessageIncomingEvent(recordId, false, isImage, true);
            }
            else
            {
                broadCastMessageIncomingEvent(recordId, false, true, null);
            }
        }
    }

    /**
     * Group image: stored as "rcs.image" with message type 103 and stack type 0; the preview
     * decides whether it is announced on arrival.
     */
    @Override
    public void onReceiveGroupImageTransfer(long transferId, String pcGlobalGrpId, String pcChatUri,
            String pcSubject, String displayName, String senderUri,
            String originalFileName, long fileSize, String globalMsgId, String globalDate, String globalTransId,
            long dwPartpLstId, String prevImage, String fileDownloadUrl, long fileValidity,
            int transferType, String conversationId, String contributionId, String replyToContId, String replyTo) {
        logger.debug("onReceiveGroupImageTransfer() transferId:"+transferId+",pcGlobalGrpId:"+pcGlobalGrpId+",filename:"+originalFileName+",previewImage:"
                +prevImage+",pcSubject:"+pcSubject+",globalTransId:"+globalTransId+",convId = "+conversationId+",contId = "+contributionId);
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, (int)fileSize, globalTransId, prevImage);
        if (!checkResult)
        {
            return ;
        }
        
        ChatGroupEntry cgEntry = getGlobalGroupEntry(pcGlobalGrpId, pcChatUri, pcSubject, dwPartpLstId, conversationId);
        if (null != cgEntry)
        {
            boolean isImage = true;
            String prevImgtemp = prevImage;
            if (TextUtils.isEmpty(prevImage))
            {
                prevImgtemp = "";
                isImage = false;
            }
            long recordId = addIncomingGroupFileToDB(existedEntry, transferId, senderUri, originalFileName,
                    fileSize, globalMsgId, globalDate, globalTransId, prevImgtemp, cgEntry,
                    isImage, "rcs.image", 103, 0, SMS_TEXT_IMAGE, 0, fileDownloadUrl, fileValidity, transferType, 
                    contributionId, replyToContId, null);
            long threadId = cgEntry.getThreadId(); 
            MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
            broadCastMessageIncomingEvent(recordId, false, isImage, null);
        }
    }
    
    /**
     * Group location: stored as "rcs.im" with type 1 and no preview, so addIncomingGroupFileToDB
     * hands it to the listeners unconditionally. No incoming broadcast is sent here;
     * brocastLocationFileTrf sends one at completion.
     */
    @Override
    public void onReceiveGroupLocationTransfer(long transferId, String pcGlobalGrpId, String pcChatUri,
            String pcSubject, String displayName, String senderUri,
            String originalFileName, long fileSize, String globalMsgId, String globalDate, String globalTransId,
            long dwPartpLstId, String fileDownloadUrl, long fileValidity, int transferType, String conversationId,
            String contributionId, String replyToContId, String replyTo) {
        logger.debug("onReceiveGroupLocationTransfer() transferId:"+transferId+",pcGlobalGrpId:"+pcGlobalGrpId+",filename:"+originalFileName
                +",pcSubject:"+pcSubject+",globalTransId:"+globalTransId+",convId = "+conversationId+",contId = "+contributionId);
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, (int)fileSize, globalTransId, null);
        if (!checkResult)
        {
            return ;
        }
        
        ChatGroupEntry cgEntry = getGlobalGroupEntry(pcGlobalGrpId, pcChatUri, pcSubject, dwPartpLstId, conversationId);
        if (null != cgEntry)
        {
            addIncomingGroupFileToDB(existedEntry, transferId, senderUri, originalFileName,
                    fileSize, globalMsgId, globalDate, globalTransId, null, cgEntry, false,
                    "rcs.im", 1, 5, SMS_TEXT_LOCATION, 0, fileDownloadUrl, fileValidity, transferType,
                    contributionId, replyToContId, null);
            long threadId = cgEntry.getThreadId(); 
            MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
        }
    }

    /**
     * Group voice message: type 105, stack type 1, with its duration. It never has a preview, so
     * bIsaddAfterCompleted decides when it is announced.
     */
    @Override
    public void onReceiveGroupPttTransfer(long transferId, String pcGlobalGrpId, String pcChatUri,
            String pcSubject, String displayName, String senderUri,
            String originalFileName, long fileSize, long duration, String globalMsgId,
            String globalDate, String globalTransId, long dwPartpLstId, String fileDownloadUrl, long fileValidity,
            int transferType, String conversationId, String contributionId, String replyToContId, String replyTo) {
        logger.debug("onReceiveGroupPttTransfer:transferId = " + transferId+" pcGlobalGrpId = "+pcGlobalGrpId+",convId = "+conversationId+",contId = "+contributionId);
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, (int)fileSize, globalTransId, null);
        if (! checkResult) {
            return ;
        }
        
        ChatGroupEntry cgEntry = getGlobalGroupEntry(pcGlobalGrpId, pcChatUri, pcSubject, dwPartpLstId, conversationId);
        if (null != cgEntry) {
            long recordId = addIncomingGroupFileToDB(existedEntry, transferId, senderUri, originalFileName,
                    fileSize, globalMsgId, globalDate, globalTransId, null, cgEntry,
                    false, "rcs.ptt", 105, 1, SMS_TEXT_PTT, (int)duration, fileDownloadUrl, fileValidity, transferType, 
                    contributionId, replyToContId, null);
            long threadId = cgEntry.getThreadId();
            MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
            broadCastMessageIncomingEvent(recordId, false, false, null);
        }
    }

    /**
     * Group video: type 111, stack type 4, with duration and an optional preview.
     */
    @Override
    public void onReceiveGroupVideoTransfer(long transferId, String pcGlobalGrpId, String pcChatUri,
            String pcSubject, String displayName, String senderUri,
            String originalFileName, long fileSize, long duration, String globalMsgId,
            String globalDate, String globalTransId, long dwPartpLstId, String prevImage, String fileDownloadUrl, 
            long fileValidity, int transferType, String conversationId, String contributionId, String replyToContId, String replyTo) {
        logger.debug("onReceiveGroupVideoTransfer() transferId:"+transferId+",pcGlobalGrpId:"+pcGlobalGrpId+",filename:"+originalFileName+",previewImage:"
                +prevImage+",pcSubject:"+pcSubject+",globalTransId:"+globalTransId+",convId = "+conversationId+",contId = "+contributionId);
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, (int)fileSize, globalTransId, prevImage);
        if (! checkResult) {
            return ;
        }
        
        ChatGroupEntry cgEntry = getGlobalGroupEntry(pcGlobalGrpId, pcChatUri, pcSubject, dwPartpLstId, conversationId);
        if (null != cgEntry)
        {
            boolean isImage = true;
            String prevImgTemp = prevImage;
            if (TextUtils.isEmpty(prevImage))
            {
                isImage = false;
                prevImgTemp = "";
            }
            long recordId = addIncomingGroupFileToDB(existedEntry, transferId, senderUri, originalFileName,
                    fileSize, globalMsgId, globalDate, globalTransId, prevImgTemp, cgEntry,
                    isImage, "rcs.video", 111, 4, SMS_TEXT_VIDEO, (int)duration, fileDownloadUrl, fileValidity, transferType, 
                    contributionId, replyToContId, null);
            long threadId = cgEntry.getThreadId(); 
            MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
            broadCastMessageIncomingEvent(recordId, false, isImage, null);
        }
    }

    /**
     * One-to-one image. A message row is made on arrival when the flag is false or a preview
     * exists, and always when image auto-accept is off. In that last case the image is announced
     * with autoaccept false and waits. Otherwise a preview-less image is accepted now and a
     * previewed one waits for the user, and both go through the arrival/completion rules.
     */
    @Override
    public void onReceiveImageFileTransfer(long transferId, String remoteUriFull,
            String displayName, String originalFileName, int fileSize, String globalMsgId,
            String globalDate, String globalTransId, String prevImage, String fileDownloadUrl,
            long fileValidity, int transferType, String contributionId, String replyToContId, boolean needDisplay, int serviceKind,
            String textInImage) {
        logger.debug("onReceiveImageFileTransfer() transferId:"+transferId+",senderUri:"+remoteUriFull+",filename:"+originalFileName+",previewImage:"
                +prevImage+",pcGlobalMsgId:"+globalMsgId+",globalTransId:"+globalTransId+",serviceKind:"+serviceKind);
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, fileSize, globalTransId, prevImage);
        if (!checkResult)
        {
            return ;
        }
        
        String remoteUri = MessageUtil.getUriUserPart(remoteUriFull);
        ChatManager.setContactUri(remoteUri, remoteUriFull);
        
        boolean isImageMessage = true;
        String prevImageTemp = prevImage;
        if (TextUtils.isEmpty(prevImage)) {
            prevImageTemp = "";
            isImageMessage = false;
        } else {
            SciLog.logQoePrint("Image_thumbnail_notify");
        }
        
        boolean isNeedAddToSMS = (!bIsaddAfterCompleted || isImageMessage);
        if (!getImageShareAutoAccept()) {
            isNeedAddToSMS = true;
        }
        logger.debug("onReceiveImageFileTransfer() bIsaddAfterCompleted:"+bIsaddAfterCompleted+" isIconMode = "+isImageMessage);
        long recordId = addIncomingFileToDB(transferId, originalFileName, fileSize, globalMsgId, globalDate,
                globalTransId, prevImageTemp, existedEntry, remoteUri, displayName, "rcs.image",
                SMS_TEXT_IMAGE, 0, isNeedAddToSMS, fileDownloadUrl, fileValidity,
                transferType, contributionId, replyToContId, null, needDisplay, serviceKind);
        if (!getImageShareAutoAccept()) {
            broadCastMessageIncomingEvent(recordId, false, textInImage);
            return;
        }
        
        // auto accept in SA
        if (!isImageMessage) {
            try {
                FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
                acceptFileTransferSession(entry, true);
            } catch (Exception e) {
                LogApi.e(TAG, "accept file transfer Exception:" + e.getMessage());
                return;
            }
        }
        // Example: auto-accept on, flag true, no preview means no message row, an immediate
        // accept, and no announcement until completion; with a preview the thumbnail is announced
        // now.
        broadCastMessageIncomingEvent(recordId, false, isImageMessage, textInImage);
    }
    
    /**
     * One-to-one location: stored with service kind 6 and the [Location] body. Without a preview
     * it is accepted at once. Nothing is broadcast here, because brocastLocationFileTrf announces
     * it at completion.
     */
    @Override
    public void onReceiveLocationTransfer(long transferId, String remoteUriFull, String displayName,
            String originalFileName, int fileSize, String globalMsgId, String globalDate, String globalTransId,
            String prevImage, String fileDownloadUrl, long fileValidity, int transferType, String contributionId,
            String replyToContId, boolean needDisplay, int serviceKind) {
        logger.debug("onReceiveLocationTransfer  globalTransId= " + globalTransId + " filename = "
                + originalFileName+" pcGlobalMsgId = "+globalMsgId);
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, fileSize, globalTransId, prevImage);
        if (! checkResult) {
            return ;
        }
        
        String remoteUri = MessageUtil.getUriUserPart(remoteUriFull);
        ChatManager.setContactUri(remoteUri, remoteUriFull);
        
        boolean isImageMessage = true;
        String prevImageTemp = prevImage;
        if (TextUtils.isEmpty(prevImage)) {
            prevImageTemp = "";
            isImageMessage = false;
        }
        long recordId = addIncomingFileToDB(transferId, originalFileName, fileSize, globalMsgId, globalDate,
                globalTransId, prevImageTemp, existedEntry, remoteUri, displayName, "rcs.im",
                SMS_TEXT_LOCATION, 0, (!bIsaddAfterCompleted || isImageMessage),
                fileDownloadUrl, fileValidity, transferType, contributionId, replyToContId, null, needDisplay,
                6);
        logger.debug("onReceiveLocationTransfer recordId = " + recordId + " transferId = "
                + transferId + ",bIsaddAfterCompleted = " + bIsaddAfterCompleted + ",isIconMode = "
                + isImageMessage);
        // auto accept in SA
        if ((!isImageMessage)) {
            try {
                FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
                acceptFileTransferSession(entry, true);
            } catch (Exception e) {
                LogApi.e(TAG, "accept file transfer exception:" + e.getMessage());
            }
        }
    }
    
    /**
     * One-to-one voice message. It never has a preview, and a message row is made on arrival only
     * when the flag is false. The row is always accepted automatically and then announced through
     * the arrival/completion rules.
     */
    @Override
    public void onReceivePttFileTransfer(long transferId, String remoteUriFull,
            String displayName, String originalFileName, int fileSize, long duration,
            String globalMsgId, String globalDate, String globalTransId, String fileDownloadUrl,
            long fileValidity, int transferType, String contributionId, String replyToContId, boolean needDisplay, int serviceKind) {
        logger.debug("onReceivePttFileTransfer  globalTransId= " + globalTransId + " filename = "
                + originalFileName+" pcGlobalMsgId = "+globalMsgId);
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, fileSize, globalTransId, null);
        if (! checkResult) {
            return;
        }
        
        String remoteUri = MessageUtil.getUriUserPart(remoteUriFull);
        ChatManager.setContactUri(remoteUri, remoteUriFull);
        
        logger.debug("onReceivePttFileTransfer() bIsaddAfterCompleted:"+bIsaddAfterCompleted);
        long recordId = addIncomingFileToDB(transferId, originalFileName, fileSize, globalMsgId, globalDate,
                globalTransId, null, existedEntry, remoteUri, displayName, "rcs.ptt",
                SMS_TEXT_PTT, (int)duration, !bIsaddAfterCompleted, fileDownloadUrl,
                fileValidity, transferType, contributionId, replyToContId, null, needDisplay, serviceKind);
        // Status 0 is written first; acceptFileTransferSession moves it to 1.
        MessageTable.getInstance().updateFileTransferStatus(recordId, 0);
        try {
            FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
            acceptFileTransferSession(entry, true);
        } catch (Exception e) {
            LogApi.e(TAG, "accept file transfer exception:" + e.getMessage());
        }
        broadCastMessageIncomingEvent(recordId, false, false, null);
    }
    
    /**
     * One-to-one vCard: a message row on arrival when there is a preview or the flag is false.
     * Preview-less cards are accepted at once, and the vCard rules decide the announcement.
     */
    @Override
    public void onReceiveVcardTransfer(long transferId, String remoteUriFull
            , String displayName, String originalFileName, int fileSize, String globalMsgId,
            String globalDate, String globalTransId, String prevImage, String fileDownloadUrl,
            long fileValidity, int transferType, String contributionId, String replyToContId, boolean needDisplay, int serviceKind) {
        logger.debug("onReceiveVcardTransfer  globalTransId= " + globalTransId + " filename = "
                + originalFileName + " pcGlobalMsgId = "+globalMsgId + " serviceKind = "+serviceKind);
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, fileSize, globalTransId, prevImage);
        if (! checkResult) {
            return ;
        }
        
        String remoteUri = MessageUtil.getUriUserPart(remoteUriFull);
        ChatManager.setContactUri(remoteUri, remoteUriFull);
        
        boolean isImageMessage = true;
        String prevImageTemp = prevImage;
        if (TextUtils.isEmpty(prevImage))
        {
            prevImageTemp = "";
            isImageMessage = false;
        }
        
        boolean isNeedAddToSMS = isImageMessage || !bIsaddAfterCompleted;
        
        long recordId = addIncomingFileToDB(transferId, originalFileName, fileSize, globalMsgId, globalDate,
                globalTransId, prevImageTemp, existedEntry, remoteUri, displayName, "rcs.vcard", 
                SMS_TEXT_VCARD, 0, isNeedAddToSMS, fileDownloadUrl, fileValidity,
                transferType, contributionId, replyToContId, null, needDisplay, serviceKind);
        logger.debug("onReceiveVcardTransfer recordId = " + recordId + " transferId = "
                + transferId + ",bIsaddAfterCompleted = " + bIsaddAfterCompleted+",isNeedAddToSMS:"+isNeedAddToSMS);
        // auto accept in SA
        if (!isImageMessage) {
            try {
                FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
                acceptFileTransferSession(entry, true);
            } catch (Exception e) {
                LogApi.e(TAG, "accept file transfer exception:" + e.getMessage());
            }
        }
        broadCastVcardMessageIncomingEvent(recordId, false, isImageMessage, false);
    }

    /**
     * One-to-one video. Platforms at API level 8 or lower reject it outright. Otherwise it is
     * stored like an image, and a preview-less video is accepted at once only when video
     * auto-accept is on.
     */
    @Override
    public void onReceiveVideoFileTransfer(long transferId, String remoteUriFull, String displayName,
            String originalFileName, int fileSize, String globalMsgId, String globalDate,
            String globalTransId, long duration, String prevImage, String fileDownloadUrl,
            long fileValidity, int transferType, String contributionId, String replyToContId, 
            boolean needDisplay, int serviceKind) {
        logger.debug("onReceiveVideoFileTransfer() transferId:"+transferId+","
                + "senderUri:"+remoteUriFull+",filename:"+originalFileName+",previewImage:"
                +prevImage+",pcGlobalMsgId:"+globalMsgId+",globalTransId:"+globalTransId+",duration:"+duration+",serviceKind:"+serviceKind);
        FileTransferEntry existedEntry = null;
        if (! TextUtils.isEmpty(globalTransId)) {
            existedEntry = MessageTable.getInstance().getFileMessageByGlobalTransId(globalTransId);
        }
        boolean checkResult = checkFileState(existedEntry, transferId, fileSize, globalTransId, prevImage);
        if (! checkResult) {
            return ;
        }
        if (Build.VERSION.SDK_INT <= 8) {
            // can't parse video, reject.
            if (getNetAndImsStatus()) {
                mMessagingProcesser.rejectFileTransfer(-1L, transferId, 3);
            }
            return;
        }
        
        String remoteUri = MessageUtil.getUriUserPart(remoteUriFull);
        ChatManager.setContactUri(remoteUri, remoteUriFull);
        
        boolean isImageMessage = true;
        String prevImageTemp = prevImage;
        if (TextUtils.isEmpty(prevImage)) {
            prevImageTemp = "";
            isImageMessage = false;
        }
        
        long recordId = addIncomingFileToDB(transferId, originalFileName, fileSize, globalMsgId, globalDate,
                globalTransId, prevImageTemp, existedEntry, remoteUri, displayName, "rcs.video",
                SMS_TEXT_VIDEO, (int)duration, !bIsaddAfterCompleted || isImageMessage,
                fileDownloadUrl, fileValidity, transferType, contributionId, replyToContId, null, needDisplay,
                serviceKind);
        // auto accept in SA
        if (!isImageMessage && getVideoShareAutoAccept()) {
            try {
                FileTransferEntry entry = MessageTable.getInstance()
                        .getFileTransferEntryByRecordId(recordId);
                acceptFileTransferSession(entry, true);
            } catch (Exception e) {
                LogApi.e(TAG, "accept file transfer Exception:" + e.getMessage());
                return;
            }
        }
        // With a preview the arrival call announces it; otherwise bIsaddAfterCompleted decides.
        broadCastMessageIncomingEvent(recordId, false, isImageMessage, null);
    }
    
    /**
     * Progress from the stack. Rows already cancelled, failed, completed or terminated (4, 7, 3,
     * 6) are left alone, so a late report cannot reopen them. The last step, where transferred is
     * one less than total, stores status 10 and broadcasts 128 without notifying listeners. Other
     * steps go through onUpdateFileTransferProgress_r. Example: 999 of 1000 is the last step.
     */
    @Override
    public void onUpdateFileTransferProgress(long recordId, long transferId, int transferredSize,
            int totalSize) {
        logger.info("onUpdateFileTransferProgress broascast transferredSize = " + transferredSize
                + " totalSize = " + totalSize);
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
        if (null == entry) {
            logger.debug("onUpdateFileTransferProgress Error recordId = " + recordId
                    + " transferId = " + transferId);
            entry = MessageTable.getInstance().getFileTransferEntryByTransferId(transferId);
            if (null == entry) {
                logger.debug("onUpdateFileTransferProgress() getFileTransferEntryByTransferId Error ");
                return;
            }
        }
        recordId = entry.getRecordId();
        logger.info("onUpdateFileTransferProgress entry.getStatus = "+entry.getStatus());
        if ((4 == entry.getStatus()) ||
            (7 == entry.getStatus()) ||
            (3 == entry.getStatus()) ||
            (6 == entry.getStatus())) {
            logger.debug("onUpdateFileTransferProgress() entry.getStatus == canceled or failed or completed no refresh db");
        } else {
            if ((transferredSize + 1) == totalSize) {
                logger.info("onUpdateFileTransferProgress broascast STATUS_SEND_LAST recordId = "+recordId);
                MessageTable.getInstance().updateFileTransferProgress(recordId, 10, transferredSize, totalSize);
                broaCastMessageProcessEvent(recordId, totalSize, transferredSize, 128);
            } else {
                onUpdateFileTransferProgress_r(recordId, transferId, transferredSize, totalSize);
            }
        }
    }
    
    /**
     * Returns the record id that queryFileTransferRecordId finds for the global transfer id, not a
     * message id.
     */
    @Override
    public long queryFileMsgId(String pcGlobalTransId) {
        long msgId = MessageTable.getInstance().queryFileTransferRecordId(pcGlobalTransId);
        logger.debug("queryFileMsgId: pcGlobalTransId=" + pcGlobalTransId+", return: msgId = "+msgId);
        return msgId;
    }
    
    @Override
    public long queryFileStatus(String transferId) {
        long status = MessageTable.getInstance().queryFileTransferStatus(transferId);
        logger.debug("queryFileStatus: transferId=" + transferId+", return:status="+status);
        return status;
    }
    
    @Override
    public long queryFileTransferRecordId(long transferId) {
        long recordId = MessageTable.getInstance().queryFileTransferRecordId(transferId);
        logger.debug("queryFileTransferRecordId: transferId=" + transferId+", return:recordId="+recordId);
        return recordId;
    }
    
    public void registerActiveGroup(String nickName) {
        mActiveGroupName = nickName;
    }

    /**
     * Reject by message id; a missing entry is only logged.
     */
    public void rejectFileTransfer(long msgId, int chatType) {
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByMsgId(msgId, chatType);
        rejectFileTransferSession(entry, false);
    }

    /**
     * Reject by record id. HTTP transfers (type 1) are only marked 5 locally and broadcast as 64.
     * Others are sent to the stack if online, and the local status waits for
     * onFileTransferRejected.
     */
    public void rejectFileTransferSession(long recordId, int sciFileType) {
        long transferId = MessageTable.getInstance().queryFileTransferId(recordId);
        logger.debug("rejectFileTransferSession recordId = " + recordId + ", result:transferId = "
                + transferId);
        if (transferId == -1) {
            return;
        }
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
        
        if(entry.getTransferType() == 1) {
            MessageTable.getInstance().updateFileTransferStatus(recordId, 5);
            if (entry.getMessageID() > 0) {
                broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 64);
            }
            logger.debug("rejectFileTransferSession: for File transfer via HTTP, don't need to reject request. recondId:"+recordId+", transferId = "+transferId);
            return;
        }
        
        if (getNetAndImsStatus()) {
            mMessagingProcesser.rejectFileTransfer(recordId, transferId, sciFileType);
        }
    }
    
    /**
     * Rejects a stored offer: marks it 5, and when a message exists broadcasts 64 and mirrors the
     * message row. It then asks the stack unless it is an HTTP transfer. A transfer id of -1 does
     * nothing.
     */
    public void rejectFileTransferSession(FileTransferEntry entry, boolean isAutoAccept) {
        if (null == entry) {
            logger.debug("rejectFileTransferSession() fileTransferEntry is null ");
            return;
        }
        if (entry.getTransferId() == -1) {
            logger.debug("rejectFileTransferSession() getTransferId() is null ");
            return;
        }
        int scifileType = getSciFileTypeByFileServiceCenterType(entry.getFiletype());
        logger.debug("rejectFileTransferSession() Get transfer Id from database: recordId = "
                + entry.getRecordId() + ", result:transferId = " + entry.getTransferId() + " scifileType = "+scifileType+",msgId:"+entry.getMessageID());
        MessageTable.getInstance().updateFileTransferStatus(entry.getRecordId(), 5);

        if (entry.getMessageID() > 0) {
            broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 64);
            logger.debug("rejectFileTransferSession: set group_message table status failed");
            updateMessageStatus(entry, 5);
            entry.setStatus(5);
        }
        
        if(entry.getTransferType() == 1) {
            logger.debug("rejectFileTransferSession() reject file transfer via http, do nothing.");
            return;
        }
        
        if (getNetAndImsStatus()) {
            mMessagingProcesser.rejectFileTransfer(entry.getRecordId(), entry.getTransferId(), scifileType);
        } 
    }

    public void removeActiveGroup(String nickName) {
        mActiveGroupName = null;
    }

    public void removeListener(FileTransferManagerEventListener listener) {
        if (mFtmListeners.contains(listener)) {
            mFtmListeners.remove(listener);
        }
    }

    /**
     * Readies an existing group file for resend without sending it. It sets message status 0 and
     * file status 0, then broadcasts: 32 for files, or the text message as stored for a location
     * (send type 5). The stored global transfer id goes back on the resend list. Returns the same
     * record id, or 0 when it is 0 or less or unknown.
     */
    public long resetTransferGroupFileToDb(String groupName, long fileRecordId, long[] removedMessageId, int sendType) {
        LogApi.d(TAG, "resetTransferGroupFileToDb groupName:"+groupName+",fileDbId:"+fileRecordId);
        if (fileRecordId <= 0) {
            return 0;
        } else {
            FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(fileRecordId);
            if (null == entry) {
                logger.debug("transferGroupFile Error fileDbId = " + fileRecordId + " groupName = " + groupName);
                return 0;
            }
            long msgId = entry.getMessageID();
            MessageTable.getInstance().markGroupMessageStatus(msgId, 0);
            // The file row to reset is looked up again by message id with chat type 2.
            long fileId = MessageTable.queryFileRecordIdByMsgId(Long.toString(msgId), 2);
            MessageTable.getInstance().updateFileTransferStatus(fileId, 0);
            
            FileMessage message = getFileMessageByFileEntry(entry);
            if (5 != sendType) {
                broadCastMessageStatusChangeEvent(message, 32);
            } else {
                Message textMessage = MessageTable.getInstance().getMessageByMessageId(entry.getMessageID(), 2);
                LogApi.d(TAG, "broadCastTextMessageStatusChangeEvent status:"+textMessage.getStatus());
                Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_STATUS_CHANGED");
                intent.putExtra("message", textMessage);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
            
            if (null != mResendManager) {
                mResendManager.addToResendList(entry.getGlobalTransId(), 4, 2);
            }
            removedMessageId[0] = msgId;
            return fileRecordId;
        }
    }
    
    /**
     * Sends a location through transferFile with a new global transfer id and the "rcs.im" type.
     */
    public long retransferLocationFile(String contact, String file, long[] removedMessageId, long messageId
            , String prevImage, int serviceKind, int duration) 
    {
        return transferFile(contact, file, removedMessageId, messageId, 
                "rcs.im", SMS_TEXT_LOCATION, duration, null, prevImage, SciShare.genGlobalTransferId(), serviceKind, null);
    }

    /**
     * Writes only the global_trans_id column of the record; true when at least one row changed.
     */
    @Override
    public boolean saveFileGlobalTransferId(long recordId, String globalTransferId) {
        FileTransferEntry entry = new FileTransferEntry();
        entry.setRecordId(recordId);
        entry.setGlobalTransId(globalTransferId);
        int result = FileTransferTable.updateFileTransfer(mContext.getContentResolver(), entry, 
                new String[]{"global_trans_id"});
        logger.debug("saveFileTransferId: recordId=" + recordId+", transferId="+globalTransferId+", result="+result);
        return result > 0;
    }
    
    @Override
    public boolean saveFileTransferId(long recordId, long transferId) {
        boolean result = MessageTable.getInstance().saveFileTransferId(recordId, transferId);
        logger.debug("saveFileTransferId: recordId=" + recordId+", transferId="+transferId+", result="+result);
        return result;
    }

    /**
     * Returns the number of rows updated, or 0 when the record is unknown.
     */
    @Override
    public long saveGlobalMsgId(long recordId, String pcGlobalMsgId) {
        FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(recordId);
        if (null == entry) {
            logger.debug("saveGlobalMsgId Error recordId = " + recordId + " pcGlobalMsgId = " + pcGlobalMsgId);
            return 0;
        } else {
            int count = MessageTable.getInstance().saveFileGlobalMsgId(recordId ,pcGlobalMsgId, entry.getChatType(),entry.getMessageID());
            logger.debug("saveGlobalMsgId: pcGlobalMsgId = " + pcGlobalMsgId + " recordId = " + recordId + " conut = " + count);
            return count;
        }
    }
    
    /**
     * Must be called before attachResendManager and before any stack event is handled.
     */
    public void setContext(Context context)
    {
        mContext = context;
    }

    public void setGroupFileAutoAccept(boolean b)
    {
        mGroupFileAutoAccept = b;
    }
    
    public void setImageShareAutoAccept(boolean b)
    {
        mImageShareAutoAccept = b;
    }
    
    public void setIsSupGroupLocationViaFt(boolean b)
    {
        mSupGroupLocationViaFt = b;
    }
    
    public void setVcardIsNotToAnalysis(boolean bNotToAnalysis)
    {
        bIsVcardNotToAnalysis = bNotToAnalysis;
    }

    public void setVideoShareAutoAccept(boolean bVideoShareAutoAccept)
    {
        mVideoShareAutoAccept = bVideoShareAutoAccept;
    }
    
    /**
     * Entry point for one-to-one sends. With msgId > 0 it resends the file linked to that message.
     * The message is marked sending with a new date, the file status set to 0, a status broadcast
     * sent, the stored global transfer id re-registered, and the stored preview and duration
     * reused. Otherwise it ensures a conversation, writes message and file rows, registers
     * globalTransId and sends. Returns the record id, or -1 when the message has no file row.
     */
    public long transferFile(String contact, String file, long[] removedMessageId, long msgId,
            String content_type, String readable_file_name, int duration, String smsExtra,
            String prevImage, String globalTransId, int serviceKind, String textInImage) {
        File f = new File(file);
        
        String smsContent = content_type.equals("rcs.im") ? smsExtra : (readable_file_name + SMS_TEXT_FILE_PRE + file);
        LogApi.d(TAG, "transferFile file:"+file+", contact:"+contact+", msgId:"+msgId);
        long recordId = 0;
        if (msgId > 0) {
            FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByAttachedMessageId(msgId, 1);
            if (null == entry) {
               LogApi.d(TAG, "transferFile fileTransferEntry is null");
               return -1;
            }
            
            MessageTable.markOutgoingTextMessageStatusAsSending(msgId);
            
            MessageTable.getInstance().updateSmsDate(msgId, System.currentTimeMillis());
            FileMessage message = getFileMessageByFileEntry(entry);
            long fileId = MessageTable.queryFileRecordIdByMsgId(Long.toString(msgId), 1);
            MessageTable.getInstance().updateFileTransferStatus(fileId, 0);
            // Locations are broadcast as their plain text message rather than a file message.
            if (! "rcs.im".equals(content_type)) {
                broadCastMessageStatusChangeEvent(message, 32);
            } else {
                Message textMessage = MessageTable.getInstance().getMessageByMessageId(msgId, 1);
                Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_STATUS_CHANGED");
                intent.putExtra("message", textMessage);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
            
            if (null != mResendManager) {
                mResendManager.addToResendList(entry.getGlobalTransId(), 4, 1);
            }
            transferFile(entry.getRecordId(), contact, file, entry.getCompressPath()
                    , entry.getDuration(), content_type, serviceKind, textInImage);
            recordId = entry.getRecordId();
            return recordId;
        } else {
            MessagingApi.isNeedBroadCastDBChanged = false;
            String file_type = null;
            // The image override applies only to the stored rows. A picture sent as "rcs.file" is
            // stored as "rcs.image", but the stack call below still maps content_type and so sends
            // type 1.
            if (0 != SciCfg.getSdkVersion() && "image/*".equals(FileTransUtils.getFileType(file))) {
                file_type = "rcs.image";
            } else {
                file_type = content_type;
            }
            
            long threadId = MessageTable.getInstance().getOrCreateThreadId(contact);
            // A missing conversation is created, and an existing one without an id gets a fresh
            // one.
            boolean existedConv = MessageTable.getInstance().checkChatConversationByThreadId(threadId, false);
            logger.debug("transferFile from db thread_id:"+threadId+" existConv = "+existedConv);
            String conversationId = null;
            if (! existedConv) {
                conversationId = SciIm.imGenerateGlobalGrpId();
                MessageTable.getInstance().addSingleChatConversation(threadId, conversationId, contact, null, System.currentTimeMillis(), 0, null, null);
            } else {
                conversationId = MessageTable.getInstance().getChatConversationIdByThreadId(threadId);
                if (TextUtils.isEmpty(conversationId)) {
                    conversationId = SciIm.imGenerateGlobalGrpId();
                    MessageTable.getInstance().updateSingleChatConversationId(threadId, conversationId);
                }
            }
            String contributionId = SciIm.imGenerateGlobalGrpId();
            LogApi.d(TAG, "transferFile convId = "+conversationId + " contId = "+contributionId);
            
            long messageId = MessageTable.getInstance().addOutgoingFileTransferAttachedTextMessage(threadId,
                    contact, smsContent, file_type, contributionId, null, null, serviceKind);
            removedMessageId[0] = messageId;
            long fileSize = f.length();
            // Direction 2, chat type 1, no global message id yet, and transfer type 2 for the new
            // row.
            recordId = MessageTable.getInstance().addFileTransferEntry(threadId, messageId, contact,
                    null, 2, file, prevImage, file_type, fileSize,
                    smsExtra, duration, 0L, null,
                    SysApi.TimeUtils.getGreenWichTime(System.currentTimeMillis()), globalTransId,
                    1, null, 0L, 2, contributionId, null, null,
                    null, false, serviceKind);
            MessagingApi.isNeedBroadCastDBChanged = true;
            MessagingApi.broadcastDbChanged();
            if (null != mResendManager) {
                mResendManager.addToResendList(globalTransId, 4, 1);
            }
            transferFile(recordId, contact, file, prevImage, duration, content_type,
                    serviceKind, textInImage);
            return recordId;
        }
    }
    
    /**
     * Sends a stored one-to-one row: maps the type name, sets status 0, and calls the adapter only
     * when online.
     */
    public void transferFile(long recordId, String contact, String file, String prevImage,
            int duration, String fileType, int serviceKind, String textInImage) {
        int file_type = getSciShareTypeBySaShareTypeString(fileType);
        MessageTable.getInstance().updateFileTransferStatus(recordId, 0);
        if (getNetAndImsStatus()) {
            mMessagingProcesser.transferFile(recordId, contact, file, prevImage, duration,
                    file_type, serviceKind, textInImage);
        }
    }
    
    /**
     * File-id send: stores the row against the caller's existing message, with smsExtra in the
     * last column and no conversation or contribution id. It then registers the global transfer id
     * and sends.
     */
    public long transferFileExt(String contact, String file, long messageId, String content_type,
            String globalTransId, String smsExtra, String conversationId) {
        File f = new File(file);
        LogApi.d(TAG, "transferFileExt filePath:"+file+", contact:"+contact+", msgId:"+messageId);
        MessagingApi.isNeedBroadCastDBChanged = false;
        String file_type = content_type;
        
        long threadId = MessageTable.getInstance().getOrCreateThreadId(contact);
        
        long fileSize = f.length();
        long recordId = MessageTable.getInstance().addFileTransferEntryExt(threadId, messageId, contact,
                null, 2, file, null, file_type, fileSize,
                null, 0, 0L, null,
                SysApi.TimeUtils.getGreenWichTime(System.currentTimeMillis()), globalTransId,
                1, null, 0L, 2, null, null, null,
                null, false, smsExtra);
        MessagingApi.isNeedBroadCastDBChanged = true;
        MessagingApi.broadcastDbChanged();
        if (null != mResendManager) {
            mResendManager.addToResendList(globalTransId, 4, 1);
        }
        transferFileExt(recordId, contact, file, smsExtra, conversationId);
        return recordId;
    }
    
    public void transferFileExt(long recordId, String contact, String file, String smsExtra,
            String conversationId) {
        MessageTable.getInstance().updateFileTransferStatus(recordId, 0);
        if (getNetAndImsStatus()) {
            mMessagingProcesser.transferFileExt(recordId, contact, file, smsExtra, conversationId);
        }
    }    
    
    /**
     * Plain-file send. The new global transfer id matters only when a new row is created, since a
     * resend reuses the stored one.
     */
    public long transferGenericFile(String contact, String file, long[] removedMessageId, long messageId,
            String prevImage, int serviceKind, int duration) {
        String globalTransId =SciShare.genGlobalTransferId();
        return transferFile(contact, file, removedMessageId, messageId, 
                "rcs.file", SMS_TEXT_FILE, duration, null, prevImage, globalTransId, serviceKind, null);
    }
    
    /**
     * A new id from imGenerateGlobalMsgIdExt serves as the conversation id.
     */
    public long transferGenericFileExt(String address, String file, long messageId,
            String smsExtra) {
        String globalTransId = SciShare.genGlobalTransferId();
        return transferFileExt(address, file, messageId, "rcs.file",
                globalTransId, smsExtra, SciIm.imGenerateGlobalMsgIdExt());
    }
    
    /**
     * Group send by group name. With fileDbId > 0 the stored row is reset for resend, reusing its
     * duration and global transfer id; otherwise new rows are written. The id goes on the resend
     * list, the group is shown in the chat list, and transferGroupFileByEntry sends. Returns its
     * result, or 0 for an unknown group or missing row.
     */
    public long transferGroupFile(String groupName, String file, int resId, int duration, long fileDbId,
            long[] removedMessageId, String prevImage, String contributionId, String replyToContId){
        LogApi.d(TAG, "transferGroupFile groupName:" + groupName + ", file:" + file
                + ", fileDbId:" + fileDbId+",filetype:"+resId);
        ChatGroupEntry cgEntry = MessageTable.getInstance().getChatGroupEntryByGroupName(groupName);
        if (null == cgEntry) {
            return 0;
        } else {
            String globalTransId = null;
            if (fileDbId > 0)
            {
                FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(fileDbId);
                if (null == entry) {
                    logger.debug("transferGroupFile Error fileDbId = " + fileDbId + " groupName = " + groupName);
                    return 0;
                }
                LogApi.d(TAG, "transferGroupFile fileEntry.file:" + entry.getFileName());
                long msgId = entry.getMessageID();
                MessageTable.getInstance().markGroupMessageStatus(msgId, 0);
                FileMessage message = getFileMessageByFileEntry(entry);
                long fileId = MessageTable.queryFileRecordIdByMsgId(Long.toString(msgId), 2);
                MessageTable.getInstance().updateFileTransferStatus(fileId, 0);
                // resId 5 (location) rows are broadcast as their text message.
                if (5 != resId) {
                    broadCastMessageStatusChangeEvent(message, 32);
                } else {
                    Message textMessage = MessageTable.getInstance().getMessageByMessageId(entry.getMessageID(), 2);
                    LogApi.d(TAG, "broadCastTextMessageStatusChangeEvent status:"+textMessage.getStatus());
                    Intent intent = new Intent("com.huawei.rcs.message.EVENT_MESSAGE_STATUS_CHANGED");
                    intent.putExtra("message", textMessage);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                
                duration = entry.getDuration();
                globalTransId = entry.getGlobalTransId();
                removedMessageId[0] = msgId;
            }
            else
            {
                globalTransId = SciShare.genGlobalTransferId();
                fileDbId = addTransferGroupFileToDb(cgEntry, file, resId, duration, removedMessageId, prevImage, globalTransId,
                        contributionId, replyToContId, null);
            }
            
            if (null != mResendManager) {
                mResendManager.addToResendList(globalTransId, 4, 2);
            }
            
            long threadId = cgEntry.getThreadId(); 
            MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
            long recordId = transferGroupFileByEntry(cgEntry, fileDbId, file, resId, duration,
                    globalTransId, prevImage, contributionId, replyToContId);
            return recordId;
        }
    }

    /**
     * Group location send. The rows are written first with smsExtra as the location text; then the
     * location file is saved from the parsed JSON, the id registered and the file sent.
     */
    public long transferGroupLocationFile(String groupName, String file, int resId, int duration,
            long fileDbId, long[] removedMessageId, String prevImage, String contributionId,
            String replyToContId, String smsExtra, int type) {
        LogApi.d(TAG,"transferGroupFile groupName:" + groupName + ", file:" + file 
                + ", fileDbId:" + fileDbId+",");
        ChatGroupEntry cgEntry = MessageTable.getInstance().getChatGroupEntryByGroupName(groupName);
        if (null == cgEntry) {
            return 0;
        } else {
            String globalTransId = SciShare.genGlobalTransferId();
            long id = addTransferGroupFileToDb(cgEntry, file, resId, duration, removedMessageId,
                    smsExtra, globalTransId, contributionId, replyToContId, null);
            String accuracy = null;
            String latitude = null;
            String body = null;
            String longitude = null;
            try {
                JSONObject obj = new JSONObject(smsExtra);
                longitude = obj.getString("longitude");
                if (TextUtils.isEmpty(longitude))
                {
                    LogApi.e("transferGroupLocationFile", "longitude is null");
                }
                body = obj.optString("body", "");
                latitude = obj.optString("latitude", "");
                accuracy = obj.optString("accuracy", "0");
                LogApi.d(TAG,"transferGroupLocationFile longitude:"+longitude+",latitude:"+
                        latitude+",accuracy:"+accuracy);
            } catch (JSONException e) {
                LogApi.e("transferGroupLocationFile", "longitude is null");
            }
            SciShare.saveRcsLocFile(body, longitude, latitude, accuracy, file, globalTransId);
            if (null != mResendManager) {
                mResendManager.addToResendList(globalTransId, 4, 2);
            }
            
            long threadId = cgEntry.getThreadId(); 
            MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
            long recordId = transferGroupFileByEntry(cgEntry, id, file, resId, duration,
                    globalTransId, prevImage, contributionId, replyToContId);
            return recordId;
        }
    }
    
    /**
     * New sends with no preview and a service kind other than 4 get a compressed preview made from
     * the file; resends and callers that bring a preview keep prevImage.
     */
    public long transferImageFile(String contact, String file, long[] removedMessageId, long messageId, 
            String prevImage, int serviceKind, String textInImage) {
        String data = null;
        if (messageId <= 0 && TextUtils.isEmpty(prevImage) && serviceKind != 4)
        {
            data = SysApi.BitmapUtils.createBitMapCompressFile(mContext, file);
        }
        else
        {
            data = prevImage;
        }
        logger.debug("transferImageFile() previewImage = "+data+",file:"+file+",msgId:"+messageId);
        return transferFile(contact, file, removedMessageId, messageId, "rcs.image",
                SMS_TEXT_IMAGE, 0, null, data, SciShare.genGlobalTransferId(), serviceKind, 
                textInImage);
    }

    /**
     * Parses the location JSON with the same defaults as the group variant, writes the location
     * file under a new global transfer id, and sends it through transferFile as "rcs.im" with
     * smsExtra as body and extra.
     */
    public long transferLocationFile(String contact, String smsExtra, String file,
            long[] removedMessageId, long messageId, int serviceKind) {
        String longitude = null;
        String body = null;
        String latitude = null;
        String accuracy = null;
        logger.debug("transferLocationFile() msgId = "+messageId+",file:"+file);
        try {
            JSONObject obj = new JSONObject(smsExtra);
            longitude = obj.getString("longitude");
            if (TextUtils.isEmpty(longitude)){
                LogApi.e("transferMassFile", "longitude is null");
            }
            body = obj.optString("body", "");
            latitude = obj.optString("latitude", "");
            accuracy = obj.optString("accuracy", "0");
            LogApi.d(TAG,"transferLocationFile longitude:"+longitude+",latitude:"+latitude+",accuracy:"+accuracy);
        } catch (JSONException e) {
            LogApi.e("transferLocationFile", "longitude is null");
        }

        String globalTransId = SciShare.genGlobalTransferId();
        SciShare.saveRcsLocFile(body, longitude, latitude, accuracy, file, globalTransId);
        return transferFile(contact, file, removedMessageId, messageId, "rcs.im",
                SMS_TEXT_LOCATION, 0, smsExtra, null, globalTransId, serviceKind, null);
    }
    
    /**
     * Mass send to a group thread's receivers. A missing conversation id is generated for this
     * send only and not stored. With fileRecordId > 0 the stored row is reset and its duration and
     * id reused; otherwise new rows are written. The id goes on the resend list with chat type 3
     * and the adapter is called if online.
     */
    public long transferMassFile(long threadId, List receivers, String file, int type, int duration,
            long fileRecordId, long[] removedMessageId, String prevImage, String contributionId, String replyToContId){
        LogApi.d(TAG,"transferMassFile threadId:" + threadId + ", file:" + file 
                + ", fileDbId:" + fileRecordId+",");
        ChatGroupEntry cgEntry = MessageTable.getInstance().getChatGroupEntryByThreadId(threadId);
        if (null == cgEntry) {
            return 0;
        } else
        {
            String conversationId = cgEntry.getConversationId();
            LogApi.d(TAG, "transferMassFile conversationId:"+conversationId);
            if (TextUtils.isEmpty(conversationId)) {
                conversationId = SciIm.imGenerateGlobalGrpId();
            }
            
            String dmAddress = SciCfg.getDmParam(DM_IM_AS_URI);
            String asUri = (dmAddress != null && (! dmAddress.equals(""))) ? dmAddress : "sip:msg.psi.carrier.example";
            
            String globalTransId = null;
            if (fileRecordId > 0)
            {
                FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(fileRecordId);
                if (null == entry) {
                    logger.debug("transferMassFile Error fileDbId = " + fileRecordId);
                    return 0;
                }
                LogApi.d(TAG, "transferMassFile fileEntry.file:" + entry.getFileName());
                long msgId = entry.getMessageID();
                MessageTable.getInstance().markGroupMessageStatus(msgId, 0);
                long fileId = MessageTable.queryFileRecordIdByMsgId(Long.toString(msgId), 3);
                MessageTable.getInstance().updateFileTransferStatus(fileId, 0);
                broadCastMessageStatusChangeEvent(getFileMessageByFileEntry(entry), 32);
                duration = entry.getDuration();
                globalTransId = entry.getGlobalTransId();
                removedMessageId[0] = msgId;
            }
            else
            {
                globalTransId = SciShare.genGlobalTransferId();
                fileRecordId = addTransferMassFileToDb(threadId, null, file, type, duration, removedMessageId,
                        prevImage, globalTransId, contributionId, replyToContId);
            }
            
            if (null != mResendManager) {
                mResendManager.addToResendList(globalTransId, 4, 3);
            }
            
            int file_type = getSciShareTypeBySaShareType(type);
            if (getNetAndImsStatus()) {
                mMessagingProcesser.transferMassFile(fileRecordId, asUri, receivers, file, duration,
                        globalTransId, prevImage, file_type, conversationId, contributionId, replyToContId);
            }
            return fileRecordId;
        }
    }

    /**
     * Mass location send: writes rows with smsContent as body, saves the location file parsed from
     * the same JSON, and sends if online.
     */
    public long transferMassLocationFile(long threadId, List receivers, String smsContent, String file, int type,
            int duration, long fileDbId, long[] removedMessageId, String prevImage, String contributionId,
            String replyToContId) {
        LogApi.d(TAG,"transferMassFile threadId:" + threadId + ", file:" + smsContent 
                + ", fileDbId:" + fileDbId+",");
        ChatGroupEntry cgEntry = MessageTable.getInstance().getChatGroupEntryByThreadId(threadId);
        if (null == cgEntry) {
            return 0;
        } else {
            String conversationId = cgEntry.getConversationId();
            LogApi.d(TAG, "transferMassFile conversationId:"+conversationId);
            if (TextUtils.isEmpty(conversationId)) {
                conversationId = SciIm.imGenerateGlobalGrpId();
            }
            
            String dmAddress = SciCfg.getDmParam(DM_IM_AS_URI);
            String asUri = (dmAddress != null && (! dmAddress.equals(""))) ? dmAddress : "sip:msg.psi.carrier.example";
            
            String globalTransId = SciShare.genGlobalTransferId();
            long recordId = addTransferMassFileToDb(threadId, smsContent, file, type, duration, removedMessageId, prevImage,
                    globalTransId, contributionId, replyToContId);
            
            String accuracy = null;
            String latitude = null;
            String body = null;
            String longitude = null;
            try {
                JSONObject obj = new JSONObject(smsContent);
                longitude = obj.getString("longitude");
                if (TextUtils.isEmpty(longitude))
                {
                    LogApi.e("transferMassFile", "longitude is null");
                }
                body = obj.optString("body", "");
                latitude = obj.optString("latitude", "");
                accuracy = obj.optString("accuracy", "0");
                LogApi.d(TAG,"transferMassFile longitude:"+longitude+",latitude:"+latitude+",accuracy:"+accuracy);
            } catch (JSONException e) {
                LogApi.e("transferMassFile", "longitude is null");
            }
            
            SciShare.saveRcsLocFile(body, longitude, latitude, accuracy, file, globalTransId);
            
            int file_type = getSciShareTypeBySaShareType(type);
            if (getNetAndImsStatus()) {
                mMessagingProcesser.transferMassFile(recordId, asUri, receivers, file, duration,
                        globalTransId, prevImage, file_type, conversationId, contributionId, replyToContId);
            }
            return recordId;
        }
    }
    
    /**
     * Voice send with no preview.
     */
    public long transferPttFile(String contact, String file, long[] removedMessageId, int duration,
            long msgId, int serviceKind) {
        logger.debug("transferPttFile() duration = "+duration+",file:"+file);
        String globalTransId = SciShare.genGlobalTransferId();
        return transferFile(contact, file, removedMessageId, msgId, "rcs.ptt",
                SMS_TEXT_PTT, duration, null, null, globalTransId, serviceKind, null);
    }

    /**
     * Records a one-to-one share that failed before sending. It ensures a conversation, writes
     * message and file rows, then marks them failure and status 7. shareType picks the label: 4
     * file, 5 image, 6 voice, 7 video, 8 vCard. Other values give an empty label, so the body
     * starts with " file:/". vCards store the parsed card as extra. Nothing is sent or put on the
     * resend list.
     */
    public long transferShareFileAsFailed(String contactName, String file, int duration,
            int shareType, String previewImage) {
        File f = new File(file);
        String readable_file_name = "";
        logger.debug("transferShareFileAsFailed file = "+file+" shareType = "+shareType+" description =  contact = "+contactName);
        switch (shareType){
            case 4:
                readable_file_name = SMS_TEXT_FILE;
                break;
            case 5:
                readable_file_name = SMS_TEXT_IMAGE;
                break;
            case 6:
                readable_file_name = SMS_TEXT_PTT ;
                break;
            case 7:
                readable_file_name = SMS_TEXT_VIDEO;
                break;
            case 8:
                readable_file_name = SMS_TEXT_VCARD;
                break;
            default:
                break;
        }
        String smsContent = readable_file_name + SMS_TEXT_FILE_PRE+file;
        MessagingApi.isNeedBroadCastDBChanged = false;
        long threadId = MessageTable.getInstance().getOrCreateThreadId(contactName);
        boolean existedConv = MessageTable.getInstance().checkChatConversationByThreadId(threadId, false);
        logger.debug("transferShareFileAsFailed from db thread_id:"+threadId+" existConv = "+existedConv);
        if (! existedConv) {
            String conversationId = SciIm.imGenerateGlobalGrpId();
            MessageTable.getInstance().addSingleChatConversation(threadId, conversationId, contactName, null, System.currentTimeMillis(), 0, null, null);
        } else {
            String conversationId = MessageTable.getInstance().getChatConversationIdByThreadId(threadId);
            if (TextUtils.isEmpty(conversationId)) {
                conversationId = SciIm.imGenerateGlobalGrpId();
                MessageTable.getInstance().updateSingleChatConversationId(threadId, conversationId);
            }
        }
        String contributionId = SciIm.imGenerateGlobalGrpId();
        long messageId = MessageTable.getInstance().addOutgoingFileTransferAttachedTextMessage(threadId,
                contactName, smsContent, MessageTable.mapMessageTypeToService(shareType), contributionId, null, null,0);
        long fileSize = f.length();
        String extra = null;
        if (8 == shareType)
        {
            VCardEntry vEntry = MessageUtil.readVCard(file);
            if (null != vEntry)
            {
                extra = vEntry.toString();
            }
        }
        long recordId = MessageTable.getInstance().addFileTransferEntry(threadId, messageId,
                contactName, null, 2, file, previewImage,
                MessageTable.mapMessageTypeToService(shareType), fileSize, extra,
                duration, 0L, null, null,
                null, 1, null, 0L, 
                2, contributionId, null, null, null, false, 0);
        MessagingApi.isNeedBroadCastDBChanged = true;
        MessagingApi.broadcastDbChanged();
        logger.debug("transferShareFileAsFailed record_id = "+recordId+" message_id = "+messageId+" thread_id = "+threadId);
        MessageTable.getInstance().markOutgoingTextMessageStatusAsFailure(messageId);
        MessageTable.getInstance().updateFileTransferStatus(recordId, 7);
        return recordId;
    }

    /**
     * Reads the card first and returns -1 without writing anything when it cannot be parsed; the
     * card text becomes the file row's extra and the service kind is 0.
     */
    public long transferVcardFile(String contact, String file, long[] removedMessageId, long messageId, String prevImage) {
        VCardEntry vCard = MessageUtil.readVCard(file);
        logger.debug("transferVcardFile() vCardEntry = " + vCard+",file:"+file+",previewImage:"+prevImage);
        if (vCard == null) {
            return -1;
        }
        String globalTransId = SciShare.genGlobalTransferId();
        return transferFile(contact, file, removedMessageId, messageId, "rcs.vcard",
                SMS_TEXT_VCARD, 0, vCard.toString(), prevImage, globalTransId, 0, null);
    }

    /**
     * An empty path returns -1. New sends take duration and preview from getVideoImageAndDuration,
     * replacing the prevImage argument; resends use the stored preview and duration inside
     * transferFile.
     */
    public long transferVideoFile(String contact, String file, long[] removedMessageId, long messageId,
            String prevImage, int serviceKind) {
        logger.debug("transferVideoFile() msgId = "+messageId+",file:"+file);
        if (TextUtils.isEmpty(file)) {
            return -1;
        }
        int duration = 0;
        if (messageId <= 0) {
            Object[] previewImageAndDuration = getVideoImageAndDuration(mContext, file);
            duration = (Integer)previewImageAndDuration[1];
            prevImage = (String)previewImageAndDuration[0];
        }
        logger.debug("transferVideoFile() duration = "+duration+",file:"+file+",previewImage:"+prevImage);
        return transferFile(contact, file, removedMessageId, messageId, "rcs.video",
                SMS_TEXT_VIDEO, duration, null, prevImage, SciShare.genGlobalTransferId(), serviceKind, null);
    }
}
