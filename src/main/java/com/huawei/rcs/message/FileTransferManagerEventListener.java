package com.huawei.rcs.message;

import java.util.List;

/**
 * The file transfer events FileTransferManager reports, by the record id of the transfer.
 */
public interface FileTransferManagerEventListener {
    void handleFileStarted(long recordId);

    void onFileChatGroupPartpInfoChange(String groupName, int type, List peerInfo);

    void onFileTransferAccepted(long recordId);

    void onFileTransferCanceled(long recordId);

    void onFileTransferCompleted(long recordId);

    void onFileTransferFailed(long recordId);

    void onFileTransferRejected(long recordId);

    void onFileTransferTerminated(long recordId);

    void onReceiveIncomingFileTransfer(long messageId, long fileDbId, long threadId, int fileType, String contact,
            String fileName, int duration, String previewImage);

    void onReceiveIncomingGroupTransfer(long messageId, long fileDbId, String groupName, String fileName,
            int fileType, String previewImage);

    void onReceiveIncomingImageFileTransfer(long messageId, long fileDbId, long fwdSupport, String contact,
            String fileName, int duration, String previewImage);

    void onReceiveIncomingPttFileTransfer(long messageId, long fileDbId, long fwdSupport, String contact,
            String fileName, int duration, int imdnNoti, String previewImage);

    void onReceiveIncomingVideoFileTransfer(long messageId, long fileDbId, long fwdSupport, String contact,
            String fileName, int duration, String previewImage);

    void onUpdateFileTransferProgress(long recordId, int currentSize, int totalSize);
}
