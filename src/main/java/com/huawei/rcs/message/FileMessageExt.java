/*
 * Represents a file sent over the extended transfer path, whose text body has the form "path
 * size:N". Static helpers parse that body and start an outgoing transfer. accept(), reject() and
 * cancel() send requests for this instance's fileId through Messaging and return ZOK or ZFAILED.
 * setFileTimerTask() schedules a one-shot check that marks a still-pending file invalid in
 * MessageTable and broadcasts EVENT_FILE_DISABLED. That broadcast uses the static context, so
 * setContext() must have been called first.
 */
package com.huawei.rcs.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;

import java.util.Timer;
import java.util.TimerTask;

public class FileMessageExt extends TextMessage {
    private static final long serialVersionUID = 1L;
    /**
     * Milliseconds (20 s) that setFileTimerTask waits before it checks the stored file status.
     */
    private static final long DELAY = 20000;
    /**
     * Result codes returned by sendFileExt, accept, reject and cancel.
     */
    protected static final int ZFAILED = 1;
    protected static final int ZOK = 0;
    protected static final String TAG = "IM_" + FileMessageExt.class.getSimpleName();

    public static final String EVENT_FILE_DISABLED = "EVENT_FILE_DISABLED";
    public static final String PARAM_FILE_ID = "PARAM_FILE_ID";
    public static final String PARAM_IS_SENDER = "PARAM_IS_SENDER";
    /**
     * Status written to MessageTable when the timer finds a file still at status 0.
     */
    public static final int FILE_TYPE_INVALID = 8;

    public static final int FILE_TYPE_REQUEST = 0;
    public static final int FILE_TYPE_ACCEPT = 1;
    public static final int FILE_TYPE_REJECT = 2;
    public static final int FILE_TYPE_CANCEL = 3;
    public static final int FILE_TYPE_SEND_OK = 4;
    public static final int FILE_TYPE_SEND_FAILED = 5;
    public static final int FILE_TYPE_RECV_OK = 6;
    public static final int FILE_TYPE_RECV_FAILED = 7;

    /**
     * Shared by all instances and set only through setContext(); LocalBroadcastManager needs it in
     * broadcastFileDisabled.
     */
    private static Context mContext = null;
    String fileId;

    /**
     * Created by setFileTimerTask() and cancelled from inside its own task once the single check
     * has run.
     */
    Timer timer = null;

    private String fileName;
    private String filePath;
    private long fileSize;


    private int fileStatus;

    protected FileMessageExt(long id, boolean isSender, PeerInfo peer, String text, String contributionId,
            int type, int serviceKind) {
        super(id, isSender, peer, text, contributionId, type, serviceKind);
    }

    /**
     * Wraps an existing message, keeping only its key id, sender flag and peer. Text and
     * contribution id are null, type is fixed at 25 and service kind at 1, and the file name is
     * derived from the path.
     */
    protected FileMessageExt(Message message, String filePath, long fileSize, String fileId, int fileStatus) {
        super(message.getKeyId(), message.isSender(), message.getPeer(), null, null, 25, 1);
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileId = fileId;
        this.fileStatus = fileStatus;
        this.fileName = getFileNameFromFilePath(filePath);
    }

    protected FileMessageExt(long id, boolean isSender, PeerInfo peer, String text, String contributionId,
            int type, int serviceKind, String filePath, long fileSize, String fileId,int fileStatus) {
        super(id, isSender, peer, text, contributionId, type, serviceKind);
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileId = fileId;
        this.fileStatus = fileStatus;
        this.fileName = getFileNameFromFilePath(filePath);
    }

    /**
     * Sends a local broadcast, so only receivers in this process that registered for
     * EVENT_FILE_DISABLED get the file id and sender flag.
     */
    final void broadcastFileDisabled(String fileId, boolean isSender) {
        LogApi.d(TAG, "broadcastFileDisabled fileId : " + fileId + " isSender : " + isSender);
        Intent intent = new Intent(EVENT_FILE_DISABLED);
        intent.putExtra(PARAM_FILE_ID, fileId);
        intent.putExtra(PARAM_IS_SENDER, isSender);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Example: "/sdcard/a/b.jpg" gives "b.jpg". A path without "/" is returned whole, with an
     * error logged, and null or "" is returned unchanged.
     */
    protected static String getFileNameFromFilePath(String filePath) {
        String fileName = filePath;
        if (!TextUtils.isEmpty(filePath)) {
            int fileNameIndex = filePath.lastIndexOf("/");
            if (-1 != fileNameIndex) {
                fileName = filePath.substring(fileNameIndex + 1);
            } else {
                LogApi.e(TAG, "getFileNameFromFilePath fileName not found");
            }
        }
        return fileName;
    }

    /**
     * Example: "/sdcard/b.jpg size:1024" gives "/sdcard/b.jpg". Returns null for an empty body, a
     * missing " size:" marker, or a marker at index 0. The first " size:" is used, so a path
     * containing that text is cut there.
     */
    protected static String getFilePathFromBody(String body) {
        String filePath = null;
        if (TextUtils.isEmpty(body)) {
            LogApi.e(TAG, "getFilePathFromBody body is empty");
        } else {
            int sizeIndex = body.indexOf(" size:");
            if (-1 == sizeIndex) {
                LogApi.e(TAG, "getFilePathFromBody body is error");
            } else {
                filePath = body.substring(0, sizeIndex);
                if (TextUtils.isEmpty(filePath)) {
                    LogApi.e(TAG, "getFilePathFromBody filePath is empty");
                    filePath = null;
                }
            }
        }
        return filePath;
    }

    //body format: filePath + " size:" + fileSize
    protected static long getFileSizeFromBody(String body) {
        long fileSize = -1;
        if (TextUtils.isEmpty(body)) {
            LogApi.e(TAG, "getFileSizeFromBody body is empty");
        } else {
            int sizeIndex = body.indexOf(" size:");
            if (-1 == sizeIndex) {
                LogApi.e(TAG, "getFileSizeFromBody body is error");
            } else {
                String strFileName = body.substring(0, sizeIndex);
                if (TextUtils.isEmpty(strFileName)) {
                    LogApi.e(TAG, "getFileSizeFromBody fileName is empty");
                } else {
                    //6 is the length of " size:"
                    String strFileSize = body.substring(sizeIndex + 6);
                    if (TextUtils.isEmpty(strFileSize)) {
                        LogApi.e(TAG, "getFileSizeFromBody strFileSize is empty");
                    } else {
                        try {
                            fileSize = Long.parseLong(strFileSize);
                        } catch (NumberFormatException nfe) {
                            LogApi.e(TAG, "getFileSizeFromBody parseLong");
                        }
                    }
                }
            }
        }
        return fileSize;
    }

    /**
     * Returns ZFAILED unless Messaging exists, checkShareFileError reports no error for the path,
     * and the fileId maps to a non-negative message id. ZOK only means transferFileExt was
     * started, not that the transfer finished.
     */
    protected static int sendFileExt(String peerURI, String filePath, String fileId) {
        int result = ZFAILED;

        Messaging messaging = Messaging.getInstance();
        if (null == messaging) {
            LogApi.e(TAG, "sendFileExt instance is empty");
        } else {
            if (MessagingApi.checkShareFileError(filePath, false)) {
                LogApi.e(TAG, "sendFileExt filePath is error");
            } else {
                long session = MessageTable.queryMsgIdByFileId(fileId);
                if (session < 0) {
                    LogApi.e(TAG, "sendFileExt msgId is error");
                } else {
                    result = ZOK;
                    messaging.transferFileExt(peerURI, filePath,session,fileId);
                }
            }
        }

        return result;
    }

    protected static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Only a receiver may accept. ZOK is returned once the request is issued, and ZFAILED when
     * Messaging is unavailable.
     */
    public int accept() {
        int result = ZFAILED;
        if (isSender()) {
            LogApi.e(TAG, "sender is not permit to accept");
        } else {
            Messaging messaging = Messaging.getInstance();
            if (messaging != null) {
                messaging.acceptFileExt(peer.getUri(), null, fileId, null);
                result = ZOK;
            }
        }
        return result;
    }

    /**
     * Allowed for both sides. It cancels the extended transfer by fileId, then also cancels the
     * session found by the message id for that fileId. An exception from that second call is only
     * logged, and the result stays ZOK.
     */
    public int cancel() {
        int result = ZFAILED;

        Messaging messaging = Messaging.getInstance();
        if (null != messaging) {
            result = ZOK;
            messaging.cancelFileExt(peer.getUri(), fileId, null);
            long session = MessageTable.queryMsgIdByFileId(fileId);
            LogApi.i(TAG, "cancel msgId : " + session + " fileId : " + fileId);
            try {
                messaging.cancelFileTransferSession(session);
            }catch(Exception e) {
                LogApi.i(TAG, "cancel cancelFileTransferSession exception msgId : " + session);
            }
        }

        return result;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    /**
     * Mirrors accept(): a sender gets ZFAILED, and a receiver gets ZOK once rejectFileExt is
     * issued.
     */
    public int reject() {
        int result = ZFAILED;
        if (isSender()) {
            LogApi.e(TAG, "sender is not permit to reject");
        } else {
            Messaging messaging = Messaging.getInstance();
            if (messaging != null) {
                messaging.rejectFileExt(peer.getUri(), fileId, null);
                result = ZOK;
            }
        }
        return result;
    }

    protected void setFileId(String fileId) {
        this.fileId = fileId;
    }

    protected void setFileName(String fileName) {
        this.fileName = fileName;
    }

    protected void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    protected void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    protected void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    /**
     * Arms the check only while the in-memory status is 0. After DELAY the task re-reads the
     * status from MessageTable: any other value just stops the timer, while a value still at 0
     * stores FILE_TYPE_INVALID and broadcasts the disabled event.
     */
    protected void setFileTimerTask() {
        if (fileStatus != 0) {
            LogApi.i(TAG, "setFileTimerTask fileId : " + fileId + " fileStatus : " + fileStatus);
            return;
        }
        LogApi.i(TAG, "setFileTimerTask fileId : " + fileId + " isSender : " + isSender);
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Reads the stored value, not the field, because the transfer may have progressed
                // in MessageTable during the delay.
                int fileStatusDB = MessageTable.getInstance().queryFileStatusByFileId(fileId);
                if (fileStatusDB != 0) {
                    LogApi.i(TAG, "setFileTimerTask fileId : " + fileId + " fileStatusDB : " + fileStatusDB);
                    timer.cancel();
                } else {
                    LogApi.i(TAG, "setFileTimerTask broadcastFileDisabled fileId : " + fileId + " fileStatusDB : " + fileStatusDB + " isSender : " + isSender);
                    MessageTable.getInstance().saveFileStatusByFileId(fileId, FILE_TYPE_INVALID);
                    broadcastFileDisabled(fileId, isSender);
                    timer.cancel();
                }
            }
        }, DELAY);
    }
}
