package com.huawei.rcs.message;

/**
 * What the engine adapter (NodeSciAdapter) reports about file transfers and asks of the store:
 * the transfers are named by their record id (the file_share _id) and the engine's transfer id.
 */
public interface FileTransferFeatureEventListener {
    String getRcsUri();

    long getAccountId();

    void notifyStatusChange(long msgId, int originStatus, int newStatus);

    void handleFileStarted(long transferId);

    void onFileTransferAccepted(long recordId, long transferId);

    void onFileTransferCanceled(long recordId, long transferId);

    void onFileTransferCompleted(long recordId, long transferId);

    void onFileTransferFailed(long recordId, long transferId, long reason);

    void onFileTransferRejected(long recordId, long transferId);

    void onFileTransferTerminated(long recordId, long transferId);

    void onReceiveFileTransfer(long transferId, String remoteUriFull, String displayName, String originalFileName,
            int fileSize, String globalMsgId, String globalDate, String globalTransId, String prevImage,
            String fileDownloadUrl, long fileValidity, int transferType, String contributionId, String replyToContId,
            boolean needDisplay, String pcFileId, int serviceKind, long duration);

    void onReceiveGroupFileTransfer(long transferId, String pcGlobalGrpId, String pcChatUri, String pcSubject,
            String displayName, String senderUri, String originalFileName, long fileSize, String globalMsgId,
            String globalDate, String globalTransId, long dwPartpLstId, String prevImage, String fileDownloadUrl,
            long fileValidity, int transferType, String conversationId, String contributionId, String replyToContId,
            String replyTo, long duration);

    void onReceiveGroupImageTransfer(long transferId, String pcGlobalGrpId, String pcChatUri, String pcSubject,
            String displayName, String senderUri, String originalFileName, long fileSize, String globalMsgId,
            String globalDate, String globalTransId, long dwPartpLstId, String prevImage, String fileDownloadUrl,
            long fileValidity, int transferType, String conversationId, String contributionId, String replyToContId,
            String replyTo);

    void onReceiveGroupLocationTransfer(long transferId, String pcGlobalGrpId, String pcChatUri, String pcSubject,
            String displayName, String senderUri, String originalFileName, long fileSize, String globalMsgId,
            String globalDate, String globalTransId, long dwPartpLstId, String fileDownloadUrl, long fileValidity,
            int transferType, String conversationId, String contributionId, String replyToContId, String replyTo);

    void onReceiveGroupPttTransfer(long transferId, String pcGlobalGrpId, String pcChatUri, String pcSubject,
            String displayName, String senderUri, String originalFileName, long fileSize, long duration,
            String globalMsgId, String globalDate, String globalTransId, long dwPartpLstId, String fileDownloadUrl,
            long fileValidity, int transferType, String conversationId, String contributionId, String replyToContId,
            String replyTo);

    void onReceiveGroupVideoTransfer(long transferId, String pcGlobalGrpId, String pcChatUri, String pcSubject,
            String displayName, String senderUri, String originalFileName, long fileSize, long duration,
            String globalMsgId, String globalDate, String globalTransId, long dwPartpLstId, String prevImage,
            String fileDownloadUrl, long fileValidity, int transferType, String conversationId, String contributionId,
            String replyToContId, String replyTo);

    void onReceiveImageFileTransfer(long transferId, String remoteUriFull, String displayName,
            String originalFileName, int fileSize, String globalMsgId, String globalDate, String globalTransId,
            String prevImage, String fileDownloadUrl, long fileValidity, int transferType, String contributionId,
            String replyToContId, boolean needDisplay, int serviceKind, String textInImage);

    void onReceiveLocationTransfer(long transferId, String remoteUriFull, String displayName,
            String originalFileName, int fileSize, String globalMsgId, String globalDate, String globalTransId,
            String prevImage, String fileDownloadUrl, long fileValidity, int transferType, String contributionId,
            String replyToContId, boolean needDisplay, int serviceKind);

    void onReceivePttFileTransfer(long transferId, String remoteUriFull, String displayName,
            String originalFileName, int fileSize, long duration, String globalMsgId, String globalDate,
            String globalTransId, String fileDownloadUrl, long fileValidity, int transferType, String contributionId,
            String replyToContId, boolean needDisplay, int serviceKind);

    void onReceiveVcardTransfer(long transferId, String remoteUriFull, String displayName, String originalFileName,
            int fileSize, String globalMsgId, String globalDate, String globalTransId, String prevImage,
            String fileDownloadUrl, long fileValidity, int transferType, String contributionId, String replyToContId,
            boolean needDisplay, int serviceKind);

    void onReceiveVideoFileTransfer(long transferId, String remoteUriFull, String displayName,
            String originalFileName, int fileSize, String globalMsgId, String globalDate, String globalTransId,
            long duration, String prevImage, String fileDownloadUrl, long fileValidity, int transferType,
            String contributionId, String replyToContId, boolean needDisplay, int serviceKind);

    void onUpdateFileTransferProgress(long recordId, long transferId, int transferredSize, int totalSize);

    long queryFileMsgId(String globalTransId);

    long queryFileStatus(String globalTransId);

    long queryFileTransferRecordId(long transferId);

    boolean saveFileGlobalTransferId(long recordId, String globalTransferId);

    boolean saveFileTransferId(long recordId, long transferId);

    long saveGlobalMsgId(long recordId, String globalMsgId);
}
