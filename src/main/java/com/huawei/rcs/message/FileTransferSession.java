/*
 * Holds the state of one file transfer and exposes it to other processes through the
 * IFileTransferSession binder stub. Accept, cancel and reject requests go to a
 * FileTransferSessionListener, keyed by the session id. The engine reports progress by calling the
 * notify methods. Each of these first records the new status and then sends an event, keyed by the
 * message id, to every client listener registered in a RemoteCallbackList. Setters fill in file
 * and peer details after construction, so the message id stays 0 until setMessageID is called, and
 * events sent before then carry 0.
 */
package com.huawei.rcs.message;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.logger.Logger;

public class FileTransferSession extends IFileTransferSession.Stub {
    
    public static final int CHAT_TYPE_SINGLE = 0x01;
    public static final int CHAT_TYPE_GROUP = 0x02;
    public static final int CHAT_TYPE_MASS = 0x03;
    
    public static final int STATUS_READY = 0x00;
    public static final int STATUS_ACCEPTED = 0x01;
    public static final int STATUS_TRANSFERRING = 0x02;
    public static final int STATUS_COMPLETED = 0x03;
    public static final int STATUS_CANCELED = 0x04;
    public static final int STATUS_REJECTED = 0x05;
    public static final int STATUS_TERMINATED = 0x06;
    public static final int STATUS_FAILED = 0x07;

    public static final int ERROR_NETWORK_ERROR = 0x01;    
    public static final int ERROR_UNKNOWN_REASON = 0x09;
    
    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Clients register here through addSessionListener. RemoteCallbackList drops listeners whose
     * process has died. Each broadcast must sit between beginBroadcast and finishBroadcast, as it
     * does in every notify method here.
     */
    private final RemoteCallbackList<IFileTransferEventListener> mCallbacks = new RemoteCallbackList<IFileTransferEventListener>();

    private FileTransferSessionListener mSessionListener;

    private int chattype = CHAT_TYPE_SINGLE;
    
    private long sessionId,  messageId;

    private String remoteContact;

    private String filename;

    private long filesize;

    private int filetype;

    /**
     * Holds one of the STATUS_ codes. Each notify method overwrites it before broadcasting, and
     * setSessionState stores any int without checking it.
     */
    private int sessionState = STATUS_READY;

    private long recordId;

    private boolean isReceivedSession = false;

    private String compressImage;

    private String contributionId;
    private boolean isWaiting = false;

    private String replyTo;
    private String replyToContId;
    /**
     * Constructor
     */
    public FileTransferSession(long sessionId, final FileTransferSessionListener listener) {
        this.sessionId = sessionId;
        // The message id starts at 0, so notifications use 0 until setMessageID supplies the real
        // id.
        this.messageId = 0;
        mSessionListener= listener;
    }

    /**
     * This package-private variant leaves sessionId at 0 until setSessionId is called, so accept,
     * cancel and reject pass 0 to the listener before then.
     */
    FileTransferSession(FileTransferSessionListener listener) {
        mSessionListener = listener;
    }

    public void acceptSession() throws RemoteException{

        // Without a session listener the request is silently ignored and no exception is raised.
        if (mSessionListener != null) {
            try {
                mSessionListener.acceptFileTransferSession(sessionId);
            } catch (Exception e) {
                LogApi.e("accept file transfer exception:", e.getMessage());
                // Any failure in the listener, checked or unchecked, is logged and rethrown as a
                // RemoteException with no message. The caller sees only the declared exception,
                // and the original cause survives only in the log.
                throw new RemoteException();
            }
        }
    }

    public void addSessionListener(IFileTransferEventListener listener) {
        // Null is ignored. RemoteCallbackList registers a given binder only once, so adding the
        // same listener again does not double its events.
        if (listener != null) {
            mCallbacks.register(listener);
        }
       
    }

    public void cancelSession() throws RemoteException {
        if (mSessionListener != null) {
            try {
                mSessionListener.cancelFileTransferSession(sessionId);
            } catch (Exception e) {
                LogApi.e("cancel file transfer exception:", e.getMessage());
                throw new RemoteException();
            }
        }
    }
    public int getChatType() {
        return chattype;
    }
    
    public String getCompressImage() {
        return compressImage;
    }
    public String getContributionId() {
        return contributionId;
    }
    public String getFileName() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getFiletype() {
        return filetype;
    }

    public long getMessageID() {
        return messageId;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getRemoteContact() {
        return remoteContact;
    }
    
    public String getReply() {
        return replyTo;
    }
 
    public String getReplyToContId() {
        return replyToContId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getSessionState() {
        return sessionState;
    }

    public boolean getWaiting() {
    	return isWaiting;
    }
    
    public boolean isReceivedSession() {
        return isReceivedSession;
    }

    public void notifyFileTransferAccepted() {
        sessionState = STATUS_ACCEPTED;

        // n is the number of live listeners captured for this broadcast. When it is zero the loop
        // is skipped, but finishBroadcast must still run.
        int n = mCallbacks.beginBroadcast();
        logger.debug("notifyFileTransferAccepted n = " + n);

        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).handleSessionStarted(messageId);
            } catch (RemoteException e) {
                // A failing listener is only logged, so the remaining listeners are still
                // notified.
                logger.error("Can't notify session event listener", e);
            }
        }

        mCallbacks.finishBroadcast();
    }

    public void notifyFileTransferCanceled() {
        sessionState = STATUS_CANCELED;

        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                // Cancel, reject and terminate all send handleSessionTerminated, so a listener
                // that must tell them apart has to read getSessionState.
                mCallbacks.getBroadcastItem(i).handleSessionTerminated(messageId);
            } catch (RemoteException e) {
                logger.error("Can't notify session event listener", e);
            }
        }

        mCallbacks.finishBroadcast();
    }

    public void notifyFileTransferCompleted() {
        sessionState = STATUS_COMPLETED;

        int n = mCallbacks.beginBroadcast();
        logger.debug("notifyFileTransferCompleted n = " + n);

        for (int i = 0; i < n; i++) {
            try {
                // Passes the name stored by setFileName, which is null if it was never set.
                mCallbacks.getBroadcastItem(i).handleFileTransfered(messageId, filename);
            } catch (RemoteException e) {
                logger.error("Can't notify session event listener", e);
            }
        }

        mCallbacks.finishBroadcast();
    }

    public void notifyFileTransferFailed() {
        sessionState = STATUS_FAILED;
        int n = mCallbacks.beginBroadcast();
        logger.debug("notifyFileTransferFailed n = " + n);

        for (int i = 0; i < n; i++) {
            try {
                // Every failure is reported with ERROR_UNKNOWN_REASON, whatever its cause.
                mCallbacks.getBroadcastItem(i).handleTransferError(messageId, ERROR_UNKNOWN_REASON);
            } catch (RemoteException e) {
                logger.error("Can't notify session event listener", e);
            }
        }
        mCallbacks.finishBroadcast();
    }

    public void notifyFileTransferProgress(int currentSize, int totalSize) {
        // Each progress update sets the state back to transferring, even if it arrives after a
        // final status has been recorded.
        sessionState = STATUS_TRANSFERRING;
        
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                // The sizes are forwarded unchanged: 512 of 2048 arrives as (512, 2048), and no
                // percentage is computed here.
                mCallbacks.getBroadcastItem(i).handleTransferProgress(messageId, currentSize,
                        totalSize);
            } catch (RemoteException e) {
                logger.error("Can't notify session event listener", e);
            }
        }

        mCallbacks.finishBroadcast();
    }

    public void notifyFileTransferRejected() {
        sessionState = STATUS_REJECTED;

        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).handleSessionTerminated(messageId);
            } catch (RemoteException e) {
                logger.error("Can't notify session event listener", e);
            }
        }

        mCallbacks.finishBroadcast();
    }
    
    public void notifyFileTransferTerminated() {
        sessionState = STATUS_TERMINATED;

        final int n = mCallbacks.beginBroadcast();
        logger.debug("notifyFileTransferTerminated n = " + n);

        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).handleSessionTerminated(messageId);
            } catch (RemoteException e) {
                logger.error("Can't notify session event listener", e);
            }
        }

        mCallbacks.finishBroadcast();
    }

    
    public void rejectSession() throws RemoteException{
        if (mSessionListener != null) {
            try {
                // Unlike accept and cancel, reject also passes the file type to the listener.
                mSessionListener.rejectFileTransferSession(sessionId, filetype);
            } catch (Exception e) {
                LogApi.e("reject file transfer exception:", e.getMessage());
                throw new RemoteException();
            }
        }
    }

    public void removeSessionListener(IFileTransferEventListener listener) {
        if (listener != null) {
            // Null is ignored, and unregistering a listener that was never added leaves the list
            // unchanged.
            mCallbacks.unregister(listener);
        }
    }

    public void setChatType(int chattype) {
        this.chattype = chattype;
    }

    public void setCompressImage(String compressImage) {
        this.compressImage = compressImage;
    }
    public void setContributionId(String contributionId) {
        this.contributionId = contributionId;
    }
    public void setFileName(String filename) {
        this.filename = filename;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public void setMessageID(long messageID) {
        this.messageId = messageID;
    }

    public void setReceivedSession(boolean isReceivedSession) {
        this.isReceivedSession = isReceivedSession;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRemoteContact(String remote) {
        this.remoteContact = remote;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setReplyToContId(String replyToContId) {
        this.replyToContId = replyToContId;
    }
    
    public void setSessionId(long id) {
        this.sessionId = id;
    }

    public void setSessionState(int state) {
        this.sessionState = state;
    }

    public void setWaiting(boolean isWaiting) {
    	this.isWaiting = isWaiting;
    }
}
