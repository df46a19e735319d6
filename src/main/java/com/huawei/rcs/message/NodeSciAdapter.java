package com.huawei.rcs.message;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciIm;
import com.huawei.sci.SciImCb;
import com.huawei.sci.SciShare;
import com.huawei.sci.SciShareCb;

import java.util.List;

/**
 * The messaging layer's access to the engine: chat messages and typing notices go out through
 * SciIm, files through SciShare, and the engine's file events (SciShareCb), a peer's file offers
 * among them, come back here and go on to the file transfer manager, by record id (the cookie a
 * transfer is started or accepted with). The engine offers no group chat: those requests are
 * refused here (logged, and a group gets no session).
 */
public class NodeSciAdapter implements SciShareCb.Callback {
    private static final String TAG = "IM_NodeSciAdapter";
    private static NodeSciAdapter sInstance = null;
    private FileTransferFeatureEventListener mFileTransferListener = null;

    private NodeSciAdapter() {
    }

    public static synchronized NodeSciAdapter getInstance() {
        if (sInstance == null) {
            sInstance = new NodeSciAdapter();
        }
        return sInstance;
    }

    /**
     * Hands the engine the receivers of its chat events.
     */
    void setChatCallbacks(SciImCb.NoticeCallback noticeCallback, SciImCb.GrpChatCallback groupCallback) {
        SciImCb.setNoticeCallback(noticeCallback);
        SciImCb.setGrpChatCallback(groupCallback);
    }

    public void setFileTransferFeatureListener(FileTransferManager listener) {
        mFileTransferListener = listener;
        SciShareCb.setCallback(this);
    }

    /* chat */

    /**
     * 0 when the engine took the message.
     */
    int sendMessage(long msgId, String peerUri, String body, String globalMsgId) {
        int ret = SciIm.imSendMsg(peerUri, body, globalMsgId);
        LogApi.d(TAG, "sendMessage msgId:" + msgId + ", globalMsgId:" + globalMsgId + ", ret:" + ret);
        return ret;
    }

    void sendLocation(long msgId, String peerUri, String location, String globalMsgId, int serviceKind) {
        sendMessage(msgId, peerUri, location, globalMsgId);
    }

    void sendDisplay(String peerUri, String globalMsgId, String globalDate, String instanceId, String chatId,
            String contributionId) {
        SciIm.imReadMsg(peerUri, globalMsgId, globalDate, instanceId, chatId, contributionId);
    }

    void sendComposing(String peerUri) {
        SciIm.imSendComposing(peerUri);
    }

    void leaveChat(String peerUri) {
        SciIm.imChatLeave(peerUri);
    }

    /* groups */

    /**
     * The engine's group id of the new group session; 0: no session.
     */
    long createGroup(long threadId, String subject, String globalGroupId, String[] members) {
        LogApi.d(TAG, "createGroup not offered by the engine, threadId:" + threadId);
        return 0;
    }

    void reCreateGroupX(long threadId, String subject, String globalGroupId, String chatUri, String members,
            String conversationId, String contributionId, long scGroupId) {
        createGroup(threadId, subject, globalGroupId, null);
    }

    /**
     * 0 when the engine took the message.
     */
    int sendGroupMessage(long scGroupId, String globalGroupId, String body, String globalMsgId) {
        LogApi.d(TAG, "sendGroupMessage not offered by the engine, group:" + globalGroupId);
        return 1;
    }

    void addGroupMember(long scGroupId, String uri) {
        LogApi.d(TAG, "addGroupMember not offered by the engine, group:" + scGroupId);
    }

    void removeGroupMember(long scGroupId, String uri) {
        LogApi.d(TAG, "removeGroupMember not offered by the engine, group:" + scGroupId);
    }

    void leaveGroup(long scGroupId) {
        LogApi.d(TAG, "leaveGroup not offered by the engine, group:" + scGroupId);
    }

    void destroyGroup(long threadId, long scGroupId, String conversationId) {
        leaveGroup(scGroupId);
    }

    /* files */

    /**
     * Starts the transfer of the record's file, one transfer for all its receivers; the engine's
     * transfer id is stored with the record. A file the engine does not take fails at once.
     */
    public void transferFile(long recordId, String contact, String file, String prevImage, int duration,
            int fileType, int serviceKind, String textInImage) {
        startTransfer(recordId, new String[] {contact}, file);
    }

    public void transferFileExt(long recordId, String contact, String file, String smsExtra, String conversationId) {
        startTransfer(recordId, new String[] {contact}, file);
    }

    public void transferMassFile(long recordId, String srcAddress, List members, String file, int duration,
            String globalTransId, String prevImage, int fileType, String conversationId, String contributionId,
            String replyToContId) {
        startTransfer(recordId, (String[]) members.toArray(new String[members.size()]), file);
    }

    public void transferGroupFile(long recordId, String groupKey, String address, String subject,
            String[] receivers, String file, int duration, String globalTransId, String prevImage, int fileType,
            String conversationId, String contributionId, String replyToContId) {
        LogApi.d(TAG, "transferGroupFile not offered by the engine, recordId:" + recordId);
        if (mFileTransferListener != null) {
            mFileTransferListener.onFileTransferFailed(recordId, 0, 0);
        }
    }

    private void startTransfer(long recordId, String[] contacts, String file) {
        String[] peers = new String[contacts.length];
        for (int i = 0; i < contacts.length; i++) {
            peers[i] = MessageTable.adjustNumber(contacts[i]);
        }
        long transId = SciShare.transfer(recordId, peers, file, MessageTable.queryFileGlobalTransferId(recordId));
        LogApi.d(TAG, "transfer recordId:" + recordId + ", transId:" + transId);
        if (mFileTransferListener == null) {
            return;
        }
        if (transId == 0) {
            mFileTransferListener.onFileTransferFailed(recordId, 0, 0);
        } else {
            mFileTransferListener.saveFileTransferId(recordId, transId);
            mFileTransferListener.handleFileStarted(recordId);
        }
    }

    /**
     * Receives an offered file into fileName; a file the engine cannot take fails at once.
     */
    public void acceptFileTransfer(long recordId, long transferId, String fileName, int fileType) {
        int ret = SciShare.accept(recordId, transferId, fileName);
        LogApi.d(TAG, "acceptFileTransfer recordId:" + recordId + ", ret:" + ret);
        if (ret != 0 && mFileTransferListener != null) {
            mFileTransferListener.onFileTransferFailed(recordId, transferId, 0);
        }
    }

    public void rejectFileTransfer(long recordId, long transferId, int reason) {
        SciShare.cancel(transferId);
    }

    public void cancelFileTransfer(long recordId, long transferId) {
        SciShare.cancel(transferId);
        if (mFileTransferListener != null) {
            mFileTransferListener.onFileTransferCanceled(recordId, transferId);
        }
    }

    public void downloadFile(String address, long recordId, String globalGroupId, String fileName,
            String globalTransId, int fileSize, int duration, long fileType, int transferType, String conversationId,
            String contributionId, String fileHash) {
        LogApi.d(TAG, "downloadFile not offered by the engine, recordId:" + recordId);
    }

    @Override
    public int sciShareCbProgress(long cookie, long transId, long transSize, long fileSize) {
        if (mFileTransferListener != null) {
            mFileTransferListener.onUpdateFileTransferProgress(cookie, transId, (int) transSize, (int) fileSize);
        }
        return 0;
    }

    @Override
    public int sciShareCbSent(long cookie, long transId) {
        if (mFileTransferListener != null) {
            mFileTransferListener.onFileTransferCompleted(cookie, transId);
        }
        return 0;
    }

    /**
     * A peer's file: a picture, voice note or video goes to its own handler, any other file (a
     * contact card among them) to onReceiveFileTransfer; each stores and accepts it.
     */
    @Override
    public int sciShareCbIncoming(long transId, String globalTransId, String globalMsgId, String dateTime,
            String senderUri, String fileName, long fileSize, int type, long duration) {
        if (mFileTransferListener == null) {
            return 1;
        }
        if (type == 0) {
            mFileTransferListener.onReceiveImageFileTransfer(transId, senderUri, null, fileName, (int) fileSize,
                    globalMsgId, dateTime, globalTransId, null, null, 0, 0, null, null, true, 0, null);
        } else if (type == 2) {
            mFileTransferListener.onReceivePttFileTransfer(transId, senderUri, null, fileName, (int) fileSize,
                    duration, globalMsgId, dateTime, globalTransId, null, 0, 0, null, null, true, 0);
        } else if (type == 6) {
            mFileTransferListener.onReceiveVideoFileTransfer(transId, senderUri, null, fileName, (int) fileSize,
                    globalMsgId, dateTime, globalTransId, duration, null, null, 0, 0, null, null, true, 0);
        } else {
            mFileTransferListener.onReceiveFileTransfer(transId, senderUri, null, fileName, (int) fileSize,
                    globalMsgId, dateTime, globalTransId, null, null, 0, 0, null, null, true, null, 0, duration);
        }
        return 0;
    }

    @Override
    public int sciShareCbReceived(long cookie, long transId) {
        return sciShareCbSent(cookie, transId);
    }

    /**
     * The peer got the file: the message it is attached to is delivered, on the file transfer
     * manager's completion worker, so after the file's sent report.
     */
    @Override
    public int sciShareCbDelivered(final long cookie, long transId) {
        FileTransferManager.COMPLETION_WORKER.submit(new Runnable() {
            @Override
            public void run() {
                FileTransferEntry entry = MessageTable.getInstance().getFileTransferEntryByRecordId(cookie);
                if (entry != null && entry.getChatType() == 1) {
                    ManagerFactory.createChatManager().onMessageDeliveryStatusUpdate(entry.getMessageID(),
                            ChatFeatureEventListener.STATUS_MESSAGE_DELIVERED);
                }
            }
        });
        return 0;
    }
}
