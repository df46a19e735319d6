package com.huawei.rcs.message;

/**
 * Hands out the single chat manager, file transfer manager and resend manager of the process.
 */
public class ManagerFactory {
    private static ChatManager mChatManager = null;
    private static FileTransferManager mFileTransferManager = null;
    private static ResendManager mResendManager = null;

    public static synchronized ChatManager createChatManager() {
        if (mChatManager == null) {
            mChatManager = new ChatManager();
        }
        return mChatManager;
    }

    public static synchronized FileTransferManager createFileTransferManager() {
        if (mFileTransferManager == null) {
            mFileTransferManager = new FileTransferManager();
        }
        return mFileTransferManager;
    }

    public static synchronized ResendManager getResendManagerInstance() {
        if (mResendManager == null) {
            mResendManager = new ResendManager();
        }
        return mResendManager;
    }
}
