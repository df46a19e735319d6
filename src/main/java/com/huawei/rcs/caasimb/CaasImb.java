/*
 * Connects the app to the UspImb message-backup engine. The public request methods build a
 * UspMessage with a request code in tag 0 and send it. CaasImbUspCallback routes the engine's
 * replies back into the static handlers here. Continue, folder-list, exists, result, error and UID
 * replies become local broadcasts. Backed-up messages are unpacked from tagged fields and posted
 * to ClientApi.mSAHandler as save tasks, which call the static group helpers below to write into
 * MessageTable. All state is static: init must run first to register the callback and create the
 * broadcast manager, and each request method allocates the shared engine object id on demand,
 * which destroy frees.
 */
package com.huawei.rcs.caasimb;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.rcs.client.ClientApi;
import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.ChatGroupEntry;
import com.huawei.rcs.message.ChatManager;
import com.huawei.rcs.message.Conversation;
import com.huawei.rcs.message.FileTransferEntry;
import com.huawei.rcs.message.FileTransferManager;
import com.huawei.rcs.message.GroupMessageTable;
import com.huawei.rcs.message.MessageTable;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.MessageUtil;
import com.huawei.sci.SciLog;
import com.huawei.usp.UspImb;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspSys;
import com.huawei.usp.UspSysCb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CaasImb{
     /**
      * Package-visible so the save tasks and CaasImbUspCallback log under the same tag as this
      * class.
      */
     static final String TAG = CaasImb.class.getName();
    
    /**
     * Intent actions sent through mLocalBroadcastManager; each is sent by exactly one
     * send*Broadcast method below.
     */
    public static final String EVENT_IMB_LIST = "com.huawei.rcs.caasimb.list";
    public static final String EVENT_IMB_EXISTS = "com.huawei.rcs.caasimb.exists";
    public static final String EVENT_IMB_CONTINUE = "com.huawei.rcs.caasimb.continue";
    public static final String EVENT_IMB_RESULT = "com.huawei.rcs.caasimb.result";
    public static final String EVENT_IMB_ERROR = "com.huawei.rcs.caasimb.error";
    public static final String EVENT_IMB_UID_NEXT = "com.huawei.rcs.caasimb.uidNext";

    /**
     * Extra keys placed on those intents; receivers read them with the same constants.
     */
    public static final String PARAM_IMB_LIST_PATH = "imb_list_path";
    public static final String PARAM_IMB_LIST_NAME = "imb_list_name";
    public static final String PARAM_IMB_RESULTCODE = "imb_result_code";
    public static final String PARAM_IMB_RESULTSUBCODE = "imb_result_subcode";
    public static final String PARAM_IMB_EXISTS_NUM = "imb_exists_num";
    public static final String PARAM_IMB_EXISTS_UID_NEXT = "imb_exists_uid_next";
    public static final String PARAM_IMB_REQTYPE = "imb_req_type";
    public static final String PARAM_IMB_ERRORCODE = "imb_error_code";
    public static final String PARAM_IMB_ERRORSUBCODE = "imb_error_subcode";

    /**
     * Request types reported in PARAM_IMB_REQTYPE. They are not the codes sent to the engine;
     * getReqType translates, e.g. engine code 21 becomes EN_IMB_REQ_TYPE_FETCH (3).
     */
    public static final int EN_IMB_REQ_TYPE_LOGIN = 0;
    public static final int EN_IMB_REQ_TYPE_LIST = 1;
    public static final int EN_IMB_REQ_TYPE_SELECT = 2;
    public static final int EN_IMB_REQ_TYPE_FETCH = 3;
    public static final int EN_IMB_REQ_TYPE_DELETE = 4;
    public static final int EN_IMB_REQ_TYPE_STORE = 5;
    public static final int EN_IMB_REQ_TYPE_CLOSE = 6;
    public static final int EN_IMB_REQ_TYPE_LOGOUT = 7;
    /**
     * Put in PARAM_IMB_REQTYPE when getReqType finds no match for the engine's request code.
     */
    public static final int EN_IMB_REQ_TYPE_BUTT = 255;

    /**
     * Values carried in PARAM_IMB_RESULTCODE; sendResultBroadcast falls back to 1 when tag 14 is
     * absent.
     */
    public static final int IMB_RETCODE_OK = 0;
    public static final int IMB_RETCODE_NO = 1;

    /**
     * Values carried in PARAM_IMB_ERRORCODE, read from tag 16 with a default of 0.
     */
    public static final int IMB_ERRCODE_CLIENT = 0;
    public static final int IMB_ERRCODE_TRANS = 1;
    public static final int IMB_ERRCODE_SERVER = 2;

    /**
     * Values carried in PARAM_IMB_ERRORSUBCODE, read from tag 17 with a default of 0.
     */
    public static final int IMB_ERRSUBCODE_NO = 0;
    public static final int IMB_ERRSUBCODE_INNER = 1;
    public static final int IMB_ERRSUBCODE_TIMEOUT = 2;
    public static final int IMB_ERRSUBCODE_TRANS = 3;
    public static final int IMB_ERRSUBCODE_REQTYPE = 4;
    public static final int IMB_ERRSUBCODE_DNS = 5;
    public static final int IMB_ERRSUBCODE_BUSY = 6;
    public static final int IMB_ERRSUBCODE_RETTAG = 7;

    private static final int IMB_NTY_RET = 0;

    /**
     * Values carried in PARAM_IMB_RESULTSUBCODE, read from tag 15 with a default of 1.
     */
    public static final int IMB_RETSUBCODE_OK = 0;
    public static final int IMB_RETSUBCODE_NO = 1;
    public static final int IMB_RETSUBCODE_BAD = 2;
    
    /**
     * Engine object id shared by all requests. 0 means none is allocated: each request method
     * allocates one on first use, and destroy frees it and resets it to 0.
     */
    private static int uspImbId = 0;    
    private static List tempFolderList = new ArrayList();
    /**
     * Created in init; every send*Broadcast method uses it, so broadcasts depend on init having
     * completed.
     */
    private static LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Set once init has run, so later init calls do not re-initialise the engine or replace the
     * callback.
     */
    private static boolean hasInit = false;
    
    //CPIM MIME类型
    private static final int CPIM_TYPE_TEXT = 0; //text信息
    /**
     * Values of the CPIM type in tag 46; getCpimType turns them into the "rcs.im" / "rcs.location"
     * strings stored with messages.
     */
    private static final int CPIM_TYPE_LOCATION = 1; //位置信息

    /**
     * Set only by the first successful init.
     */
    private static Context mContext;
    
    //folder类型标志
    private static final int FOLDER_TYPE_SINGLE = 0; //单聊
    /**
     * Folder kinds returned by getFolderPathType and used by saveFolder to choose how the
     * conversation key is derived.
     */
    private static final int FOLDER_TYPE_GROUP = 1; //群聊
    /**
     * Returned only for an empty folder path.
     */
    private static final int FOLDER_TYPE_OTHER = 2; //其他类型的folder

    private static final long MSGID_NULL = -1;
   
    /**
     * The single callback instance registered with UspImb in init.
     */
    private static UspSysCb uspImbCb = new CaasImbUspCallback();

    /**
     * Initialises the engine once per process. UspImb.initial runs before setCallback, and both
     * run before the broadcast manager is created and the backup folder config is written.
     */
    public static void init(Context ctx) {
        SciLog.logApi(TAG, "init");
        
        try {
            // A null context returns at once and leaves hasInit false, so a later call with a real
            // context still initialises.
            if(ctx == null){
                Log.e(TAG, "init(),ctx = null");
                return;
            }
            // Repeated calls skip the block, so the first context passed is the one kept.
            if (!hasInit) {
                mContext = ctx;
                UspImb.initial();
                UspImb.setCallback(uspImbCb);
                mLocalBroadcastManager = LocalBroadcastManager.getInstance(ctx);
                hasInit = true;

                //set imb config param
                CaasImbCfg.setString(3, SysApi.DEFAULT_FILE_STORED_LOCATION + "/BackUpFile");
                // Together with the line above, sets config keys 3 and 4 to the BackUpFile folder
                // and its Compressed subfolder under the default file storage location.
                CaasImbCfg.setString(4, SysApi.DEFAULT_FILE_STORED_LOCATION + "/BackUpFile/Compressed");
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed. If one is thrown after hasInit is set, later
            // init calls will not retry the remaining steps.
            Log.e(TAG, "init(),Exception e is ", e);
        }
    }

    /**
     * Frees the engine object and clears the id, so the next request method allocates a fresh one.
     * Calling it when no object was allocated passes 0 to objFree.
     */
    public static void destroy() {
        SciLog.logApi(TAG, "destroy");
       
        UspImb.objFree(uspImbId);
        uspImbId = 0;
    }

    /**
     * Sends request code 5, which getReqType reports as EN_IMB_REQ_TYPE_LOGIN. The server URL goes
     * in tag 1 and the user name in tag 2.
     */
    public static void login(String serverUrl, String username) {
        SciLog.logApi(TAG, "login");

        // The same on-demand allocation opens every request method, so a request works whether or
        // not an earlier one created the object.
        if (0 == uspImbId) {
            uspImbId = UspImb.objAlloc(UspSys.getInitialInstanceId(), 0);
        }

        // Every request built here uses the same constructor values except the last argument,
        // which is 0 for tagged requests, 2 for cancel and 1 for getFileContent.
        UspMessage uspMsg = new UspMessage(UspSys.getInitialInstanceId(),
            76, 0, uspImbId, 0);
        uspMsg.addUint(0, 5);
        uspMsg.addString(1, serverUrl);
        uspMsg.addString(2, username);
        uspMsg.send();
    }

    /**
     * Sends request code 13 (reported as EN_IMB_REQ_TYPE_LIST) with the folder path in tag 3.
     */
    public static void getFolderList(String pathName) {
        SciLog.logApi(TAG, "getFolderList path : " + pathName);

        if (0 == uspImbId) {
            uspImbId = UspImb.objAlloc(UspSys.getInitialInstanceId(), 0);
        }

        UspMessage uspMsg = new UspMessage(UspSys.getInitialInstanceId(),
            76, 0, uspImbId, 0);
        uspMsg.addUint(0, 13);
        uspMsg.addString(3, pathName);
        uspMsg.send();
    }

    /**
     * Sends request code 9 (reported as EN_IMB_REQ_TYPE_DELETE) with the folder path in tag 9.
     */
    public static void deleteFolder(String pathName) {
        SciLog.logApi(TAG, "deleteFolder path : " + pathName);
        
        if (0 == uspImbId) {
            uspImbId = UspImb.objAlloc(UspSys.getInitialInstanceId(), 0);
        }

        UspMessage uspMsg = new UspMessage(UspSys.getInitialInstanceId(),
            76, 0, uspImbId, 0);
        uspMsg.addUint(0, 9);
        uspMsg.addString(9, pathName);        
        uspMsg.send();
    }

    /**
     * Sends request code 6 (reported as EN_IMB_REQ_TYPE_SELECT) with the folder path in tag 4.
     */
    public static void getFolderDetail(String pathName) {
        SciLog.logApi(TAG, "getFolderDetail path : " + pathName);
        
        if (0 == uspImbId) {
            uspImbId = UspImb.objAlloc(UspSys.getInitialInstanceId(), 0);
        }

        UspMessage uspMsg = new UspMessage(UspSys.getInitialInstanceId(),
            76, 0, uspImbId, 0);
        uspMsg.addUint(0, 6);
        uspMsg.addString(4, pathName);
        uspMsg.send();
    }

    /**
     * Sends request code 21 (reported as EN_IMB_REQ_TYPE_FETCH). The start number goes in tag 5
     * and the count in tag 6; the log labels the count "endNum".
     */
    public static void recoverMsg(int startNo, int length) {
        SciLog.logApi(TAG, "recoverMsg startNum : " + startNo + " endNum : " + length);

        if (0 == uspImbId) {
            uspImbId = UspImb.objAlloc(UspSys.getInitialInstanceId(), 0);
        }

        // Config key 5 is refreshed with the current free space before each fetch, narrowed to
        // int, so the engine sees the value at request time.
        long availableSize = SysApi.FileUtils.getAvailableSizeOfSDCard();
        CaasImbCfg.setUint(5,
            (int) availableSize); 

        UspMessage uspMsg = new UspMessage(UspSys.getInitialInstanceId(),
            76, 0, uspImbId, 0);
        uspMsg.addUint(0, 21);
        uspMsg.addUint(5, startNo);
        uspMsg.addUint(6, length);        
        uspMsg.send();
        
    }

    /**
     * Sends request code 22, which getReqType reports as EN_IMB_REQ_TYPE_STORE. The start number
     * goes in tag 7 and the count in tag 8.
     */
    public static void deleteMsg(int startNo, int length) {
        SciLog.logApi(TAG, "deleteMsg startNum : " + startNo + " endNum : " + length);
        
        if (0 == uspImbId) {
            uspImbId = UspImb.objAlloc(UspSys.getInitialInstanceId(), 0);
        }

        UspMessage uspMsg = new UspMessage(UspSys.getInitialInstanceId(),
            76, 0, uspImbId, 0);
        uspMsg.addUint(0, 22);
        uspMsg.addUint(7, startNo);
        uspMsg.addUint(8, length);
        uspMsg.send();
    }

    /**
     * Unlike the other requests, this sends no request code in tag 0; the cancel is carried only
     * by the last constructor argument, 2.
     */
    public static void cancel() {
        SciLog.logApi(TAG, "cancel");

        if (0 == uspImbId) {
            uspImbId = UspImb.objAlloc(UspSys.getInitialInstanceId(), 0);
        }

        UspMessage uspMsg = new UspMessage(UspSys.getInitialInstanceId(),
            76, 0, uspImbId, 2);
        uspMsg.send();
    }

    /**
     * Sends request code 18 (reported as EN_IMB_REQ_TYPE_CLOSE) with no other fields.
     */
    public static void close() {
        SciLog.logApi(TAG, "close");
        
        if (0 == uspImbId) {
            uspImbId = UspImb.objAlloc(UspSys.getInitialInstanceId(), 0);
        }
        
        UspMessage uspMsg = new UspMessage(UspSys.getInitialInstanceId(),
            76, 0, uspImbId, 0);
        uspMsg.addUint(0, 18);
        uspMsg.send();
    }

    /**
     * Sends request code 2 (reported as EN_IMB_REQ_TYPE_LOGOUT) with no other fields.
     */
    public static void logout() {
        SciLog.logApi(TAG, "logout");
        
        if (0 == uspImbId) {
            uspImbId = UspImb.objAlloc(UspSys.getInitialInstanceId(), 0);
        }

        UspMessage uspMsg = new UspMessage(UspSys.getInitialInstanceId(),
            76, 0, uspImbId, 0);
        uspMsg.addUint(0, 2);
        uspMsg.send();
    }

    /**
     * Asks the engine to download one backed-up file. It loads the stored transfer record and
     * moves its target names aside when they are already taken. It then sends the file's global
     * transfer id, name, backup id, size and a compressed flag.
     */
    public static void getFileContent(long msgId, int chatType) {
        SciLog.logApi(TAG, "getFileContent keyId : " + msgId + " chatType : " + chatType);

        // chatType 1 is passed as true to queryBackupId, and chatType goes as-is to the entry
        // lookup.
        int backupId = MessageTable.getInstance().queryBackupId(msgId, (1 == chatType));
        FileTransferEntry fileTransferEntry = MessageTable.getInstance().getFileTransferEntryByMsgId(msgId, chatType);
        // Without a stored transfer record nothing is sent, so no request reaches the engine for
        // an unknown message id.
        if (null == fileTransferEntry) {
            LogApi.e(TAG, "getFileContent can't found file(" + msgId + ") in DB.");
            return;
        }

        String globalTransId = fileTransferEntry.getGlobalMsgId();
        String compressPath = fileTransferEntry.getCompressPath();
        String fileName = fileTransferEntry.getFileName(); 

        // The size is narrowed to int. Zero or negative sizes abort before any file or DB change.
        int fileSize = (int)fileTransferEntry.getFilesize();
        if (fileSize <= 0) {
            LogApi.e(TAG, "getFileContent fileSize is invalid");
            return;
        } else {
            LogApi.i(TAG, "getFileContent fileSize : " + fileSize);
        }
        
        // Each name goes through existThenRenameFile only when it is non-empty; otherwise it stays
        // null.
        String compressedFileName = null;
        if (!TextUtils.isEmpty(compressPath)) {
            compressedFileName = SysApi.FileUtils.existThenRenameFile(compressPath);
        }
        
        String fullFilename = null;
        if (!TextUtils.isEmpty(fileName)) {
            fullFilename = SysApi.FileUtils.existThenRenameFile(fileName);
        }

        // The DB is updated only when the returned full name differs from the stored one. The
        // compressed file is moved only in that same case.
        if (null != fullFilename && !fullFilename.equals(fileName)) {
            MessageTable.getInstance().updateFileTransferFullFileName(fileTransferEntry.getRecordId(),  fullFilename);
            // compressedFileName is non-null here, because it was assigned whenever compressPath
            // is non-empty.
            if (!TextUtils.isEmpty(compressPath)
                    && !compressedFileName.equals(compressPath)) {
                // Copies the compressed file to its new name, then deletes the old file, so the
                // record updated next points at a file that exists.
                SysApi.FileUtils.copyfile(new File(compressPath), new File(compressedFileName), true); 
                SysApi.FileUtils.deleteFile(compressPath);
                MessageTable.getInstance().updateTransferCompressedFilename(fileTransferEntry.getRecordId(), compressedFileName);
            }            
        }

        if (0 == uspImbId) {
            uspImbId = UspImb.objAlloc(UspSys.getInitialInstanceId(), 0);
        }

        // Tag 31 carries the name after any rename, so the engine writes to the path now stored in
        // the DB.
        UspMessage uspMsg = new UspMessage(UspSys.getInitialInstanceId(),
            76, 0, uspImbId, 1);
        uspMsg.addString(23, globalTransId);
        uspMsg.addString(31, fullFilename);
        uspMsg.addUint(41, backupId);
        uspMsg.addUint(29, fileSize);
        // Tag 42 is 1 when a compressed file name exists and 0 otherwise.
        if (TextUtils.isEmpty(compressedFileName)) {
            uspMsg.addUint(42, 0); 
        } else {
            uspMsg.addUint(42, 1);
        }
        uspMsg.send();
    }

    /**
     * Routes a received message by the chat type in tag 37. 1 goes to the single-chat savers; 2,
     * which is also the default when the tag is missing, is rejected; any other value goes to the
     * group savers.
     */
    static void saveMsgToDB(UspMessage uspMessage) {
        int chatType = uspMessage.getUint(37,
            2);
        if (2 == chatType) {
            LogApi.e(TAG, "chatType of receive message is error.");
            return;
        } else if (1 == chatType) {
            saveMsgToSingleChatDB(uspMessage);
        } else {
            saveMsgToGroupChatDB(uspMessage);
        }
    }

    /**
     * Handles codes 103, 104, 105 and 107. Code 106 (participants) is dropped for single chats.
     */
    private static void saveMsgToSingleChatDB(UspMessage uspMessage) {
        switch (uspMessage.getMsg()) {
            case 103:
                singleChatSaveTextMsg(uspMessage);
                break;
            case 104:
                singleChatSaveFileMsg(uspMessage);
                break;
            case 105:
                singleChatSaveSessMsg(uspMessage);
                break;
            case 107:
                singleChatSaveImdnMsg(uspMessage);
                break;
            default:
                break;  
        }        
    }

    /**
     * Handles codes 103, 104, 106 and 107. Code 105 (session) is dropped for group chats.
     */
    private static void saveMsgToGroupChatDB(UspMessage uspMessage) {
        switch (uspMessage.getMsg()) {
            case 103:
                groupChatSaveTextMsg(uspMessage);
                break;
            case 104:
                groupChatSaveFileMsg(uspMessage);
                break;
            case 106:
                groupChatSavePartpMsg(uspMessage);
                break;
            case 107:
                groupChatSaveImdnMsg(uspMessage);
                break;
            default:
                break;  
        }             
    }

    /**
     * Reads the text message fields and hands them to a CaasImbSingleTextSaveTask. Tag 21 is
     * passed as the task's contId. Missing flags default to 2 and missing ids to 0.
     */
    private static void singleChatSaveTextMsg(UspMessage uspMessage) {
        String globalMsgId = uspMessage.getString(23);
        String address = uspMessage.getString(18);
        String displayName = uspMessage.getString(19);
        String msg = uspMessage.getString(27);
        String sendTime = uspMessage.getString(22);
        String conversationId = uspMessage.getString(21);
        int isNeedDisp = uspMessage.getUint(25,
            2);
        int isSend = uspMessage.getUint(24,
            2);
        int backupId = uspMessage.getUint(41,
            0);  
        int uidNext = uspMessage.getUint(44,
            0);      
        int cpimType = uspMessage.getUint(46,
            0);      
        LogApi.i(TAG, "singleChatSaveTextMsg  globalMsgId : " + globalMsgId + " peerUri : "
            + address + " peerName : " + displayName + " msgDateTime : " + sendTime
            + " contId : " + conversationId + " isNeedDisp : " + isNeedDisp
            + " isSend : " + isSend + " backupId : " + backupId + " uid : "
            + uidNext + " cpimType : " + cpimType);

        // The DB write is posted to ClientApi.mSAHandler, so it runs on that handler instead of
        // inside the engine's onRecvMsg call.
        ClientApi.mSAHandler.post(new CaasImbSingleTextSaveTask(
            globalMsgId, uidNext, address, msg, sendTime, conversationId, isSend, isNeedDisp, displayName, cpimType));
    }

    /**
     * Reads the file message fields, including transfer id (33), name (31), thumbnail (32), hash
     * (30), size (29) and backup-ok flag (40), and queues a CaasImbSingleFileSaveTask. The backup
     * id in tag 41 is only logged.
     */
    private static void singleChatSaveFileMsg(UspMessage uspMessage) {       
        String globalMsgId = uspMessage.getString(23);
        String address = uspMessage.getString(18);
        String displayName = uspMessage.getString(19);
        String sendTime = uspMessage.getString(22);
        String conversationId = uspMessage.getString(21);
        String globalTransId = uspMessage.getString(33);
        String fileName = uspMessage.getString(31);
        String thumbPath = uspMessage.getString(32);
        String fileHash = uspMessage.getString(30);
        int isNeedDisp = uspMessage.getUint(25,
            2);
        int isSend = uspMessage.getUint(24,
            2);
        int fileSize = uspMessage.getUint(29,
            0);
        int isBackupOk = uspMessage.getUint(40,
            0);
        int backupId = uspMessage.getUint(41,
            0);
        int uidNext = uspMessage.getUint(44,
            0);  
        LogApi.i(TAG, "singleChatSaveFileMsg  globalMsgId : " + globalMsgId + " globalTransId : " + globalTransId + " peerUri : "
            + address + " peerName : " + displayName + " msgDateTime : " + sendTime
            + " fileName : " + fileName + " thumbPath : " + thumbPath + " fileSize : " + fileSize
            + " msgDateTime : " + sendTime + " contId : " + conversationId
            + " isNeedDisp : " + isNeedDisp + " isSend : " + isSend + " backupId : " +backupId
            + " uid : " + uidNext);

        ClientApi.mSAHandler.post(new CaasImbSingleFileSaveTask(
            address, fileName, globalTransId, globalMsgId, uidNext, isBackupOk, fileSize, isSend,
            sendTime, conversationId, isNeedDisp, displayName, thumbPath, fileHash));
    }

    /**
     * Session messages take the conversation id from tag 20, whereas single text and file messages
     * read tag 21.
     */
    private static void singleChatSaveSessMsg(UspMessage uspMessage) {
        String address = uspMessage.getString(18);
        String conversationId = uspMessage.getString(20);
        LogApi.i(TAG, "singleChatSaveSessMsg peerUri[" + address + "] convId[" + conversationId + "]");

        ClientApi.mSAHandler.post(new CaasImbSingleSessSaveTask(address, conversationId));
    }

    /**
     * Delivery and display notices carry only the global message id, direction (24) and notice
     * type (26); both default to 2 when missing.
     */
    private static void singleChatSaveImdnMsg(UspMessage uspMessage) {
        String globalMsgId = uspMessage.getString(23);
        int isSend = uspMessage.getUint(24,
            2);
        int imdnType = uspMessage.getUint(26,
            2);
        LogApi.i(TAG, "singleChatSaveImdnMsg globalMsgId[" + globalMsgId
            + "] isSend[" + isSend + "] imdnType[" + imdnType + "]");

        ClientApi.mSAHandler.post(new CaasImbSingleImdnSaveTask(globalMsgId, isSend, imdnType));
    }

    /**
     * Both globalGrpId and contId come from tag 21, so the group lookup and the stored
     * contribution id use the same value.
     */
    private static void groupChatSaveTextMsg(UspMessage uspMessage) {       
        String globalMsgId = uspMessage.getString(23);
        String globalGrpId = uspMessage.getString(21);
        String chatUri = uspMessage.getString(39);
        String address = uspMessage.getString(18);
        String displayName = uspMessage.getString(19);
        String msg = uspMessage.getString(27);
        String subject = uspMessage.getString(38);
        String sendTime = uspMessage.getString(22);
        String conversationId = uspMessage.getString(20);
        String contId = uspMessage.getString(21);
        int isSend = uspMessage.getUint(24,
            2);
        int backupId = uspMessage.getUint(41,
            0);    
        int uidNext = uspMessage.getUint(44,
            0);      
        int cpimType = uspMessage.getUint(46,
            0); 
        LogApi.i(TAG, "groupChatSaveTextMsg  globalMsgId : " + globalMsgId + " globalGrpId : "
            + globalGrpId + " chatUri : " + chatUri + " peerUri : " + address + " peerName : "
            + displayName + " subject : " + subject + " msgDateTime : " + sendTime + " convId : "
            + conversationId + " contId : " + contId + " isSend : " + isSend + " backupId : "
            + backupId + " uid : " + uidNext + " cpimType : " + cpimType);

            ClientApi.mSAHandler.post(new CaasImbGroupTextSaveTask(
                address, globalMsgId, uidNext, isSend, globalGrpId, conversationId, contId, chatUri, subject,
                cpimType, displayName, msg, sendTime));
    }

    /**
     * Same tag layout as the group text reader plus the file fields. globalGrpId and contId are
     * again both tag 21.
     */
    private static void groupChatSaveFileMsg(UspMessage uspMessage) {
        String globalMsgId = uspMessage.getString(23);
        String chatUri = uspMessage.getString(39);
        String address = uspMessage.getString(18);
        String displayName = uspMessage.getString(19);
        String subject = uspMessage.getString(38);
        String sendTime = uspMessage.getString(22);
        String conversationId = uspMessage.getString(20);
        String contId = uspMessage.getString(21);
        String globalTransId = uspMessage.getString(33);
        String globalGrpId = uspMessage.getString(21);
        String fileName = uspMessage.getString(31);
        String thumbPath = uspMessage.getString(32);
        String fileHash = uspMessage.getString(30);        
        int isSend = uspMessage.getUint(24,
            2);
        int fileSize = uspMessage.getUint(29,
            0);
        int backupId = uspMessage.getUint(41,
            0);
        int isBackupOk = uspMessage.getUint(40,
            0);
        int uidNext = uspMessage.getUint(44,
            0);  
        LogApi.i(TAG, "groupChatSaveFileMsg  chatUri : " + chatUri + " peerUri : "
            + address + " peerName : " + displayName + " subject : " + subject + " msgDateTime : "
            + sendTime + " convId : " + conversationId + " contId : " + contId + " globalTransId : "
            + globalTransId + " globalGrpId : " + globalGrpId + " fileName : " + fileName + " thumbPath : "
            + thumbPath + " fileHash : " + fileHash + " isSend : "  + isSend
            + " fileSize : " + fileSize + " backupId : " + backupId + " isBackupOk : " + isBackupOk
            + " uid : " + uidNext);

        ClientApi.mSAHandler.post(new CaasImbGroupFileSaveTask(
            globalTransId, globalMsgId, uidNext, isBackupOk, fileSize, isSend, globalGrpId, conversationId,
            contId, chatUri, subject, fileName, fileHash, thumbPath, displayName, address, sendTime));        
    }

    /**
     * Reads the group identity and the participant list and queues a CaasImbGroupPartpSaveTask,
     * which creates the group locally if needed and adds the members only when it has none yet.
     */
    private static void groupChatSavePartpMsg(UspMessage uspMessage) {
        //desc：保存群Participant消息，查询本地是否已存在该群，若不存在则本地创建群；
        //群成员不存在时增加群成员。
        String globalGrpId = uspMessage.getString(21);
        String chatUri = uspMessage.getString(39);
        String conversationId = uspMessage.getString(20);
        String contId = uspMessage.getString(21);
        String subject = uspMessage.getString(38);
        int isSend = uspMessage.getUint(24,
            2);
        int partpNum = uspMessage.getUint(34,
            0);
        LogApi.i(TAG, "groupChatSavePartpMsg  globalGrpId : " + globalGrpId
            + " chatUri : " + chatUri + " convId : " + conversationId + " contId : " + contId
            + " subject : " + subject + " isSend : " + isSend + " partpNum : " + partpNum);

        List<PeerInfo> partpLst = new ArrayList<PeerInfo>();
        // Participants are indexed fields: entry i has its name at (35, i) and URI at (36, i). A
        // missing count (tag 34) defaults to 0, which gives an empty list.
        for(int i = 0; i < partpNum; i++) {
           String displayName = uspMessage.getString(35, i);
           String partpUri =  uspMessage.getString(36, i);
           // Only the user part of the URI is stored as the member's number; the full URI is kept
           // in the PeerInfo as well.
           String partpContact =  MessageUtil.getUriUserPart(partpUri);
           LogApi.i(TAG, "groupChatSavePartpMsg  partpName : " + displayName
           + " partpUri : " + partpUri + " partpContact : " + partpContact);
           PeerInfo participant = new PeerInfo(displayName, partpContact, partpUri);
           partpLst.add(participant);
        }
        
        ClientApi.mSAHandler.post(new CaasImbGroupPartpSaveTask(
            globalGrpId, conversationId, contId, chatUri, subject, isSend, partpLst));
    }

    /**
     * Same fields as the single-chat notice, but queued as a CaasImbGroupImdnSaveTask, which looks
     * the message up in the group table.
     */
    private static void groupChatSaveImdnMsg(UspMessage uspMessage) {
        String globalMsgId = uspMessage.getString(23);
        int isSend = uspMessage.getUint(24,
            2);
        int imdnType = uspMessage.getUint(26,
            2);
        LogApi.i(TAG, "groupChatSavePartpMsg globalMsgId[" + globalMsgId
            + "] isSend[" + isSend + "] imdnType[" + imdnType + "]");

        ClientApi.mSAHandler.post(new CaasImbGroupImdnSaveTask(globalMsgId, isSend, imdnType));
    }

    /**
     * Carries no extras; receivers only learn that the engine sent message 100.
     */
    static void sendContinueBroadcast() {
        SciLog.logNty(TAG, "sendContinueBroadcast EVENT_IMB_CONTINUE");

        Intent intent = new Intent(EVENT_IMB_CONTINUE);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Records the folder against its conversation before broadcasting, so a receiver reacting to
     * the broadcast can already find the mapping in ChatManager.
     */
    static void sendListBroadcast(UspMessage uspMessage) {
        String pathName = uspMessage.getString(11);
        String mForderName = uspMessage.getString(12);
        SciLog.logNty(TAG, "sendListBroadcast EVENT_IMB_LIST, listPath : " +
            pathName + " folderName : " + mForderName);

        saveFolder(mForderName);
        
        Intent intent = new Intent(EVENT_IMB_LIST);
        intent.putExtra(PARAM_IMB_LIST_PATH, pathName);
        intent.putExtra(PARAM_IMB_LIST_NAME, mForderName);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Maps a folder name to a conversation key and stores it with ChatManager.setConvFolderList.
     * Single-chat folders are keyed by the sip URI found in the name, group folders by the last
     * path segment.
     */
    private static void saveFolder(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            LogApi.e(TAG, "saveFolder folderName is empty");
            return;
        }
    
        int folderType = getFolderPathType(folderName);
        String convId = null;
        Conversation.FolderInfo curFolderInfo  = new Conversation.FolderInfo();
                            
        // For a single chat, everything from "sip" onward is treated as the peer URI and
        // normalised with getOnlyUri; chatType 1 matches the single-chat value used in
        // saveMsgToDB.
        if (FOLDER_TYPE_SINGLE == folderType) {
            String sipUri = getSipUri(folderName);
            convId = SysApi.PhoneUtils.getOnlyUri(sipUri);
            curFolderInfo.chatType = 1;
        } else if (FOLDER_TYPE_GROUP == folderType) {
            // For a group, e.g. "store/ab12" gives the key "ab12"; chatType 2 is the group value.
            convId = getGlobalGrpId(folderName);
            curFolderInfo.chatType = 2;
        }

        curFolderInfo.folderPath = folderName;
        ChatManager.setConvFolderList(convId, curFolderInfo);
        LogApi.i(TAG, "saveFolder folderName : " + folderName
            + " convKey : " + convId + " chatType : " + curFolderInfo.chatType);
    }

    /**
     * Classifies by substring. "sip:+100@host" or anything containing "tel" is SINGLE. A name with
     * neither "@" nor "tel", such as "store/ab12", is GROUP. Only an empty name yields OTHER.
     */
    private static int getFolderPathType(String folderPath) {
        int folderType = FOLDER_TYPE_OTHER;
        if (TextUtils.isEmpty(folderPath)) {
            LogApi.e(TAG, "isGroupFolderPath folderPath is empty");
            return folderType;
        }
        
        if (!folderPath.contains("@") && !folderPath.contains("tel")) {
            folderType = FOLDER_TYPE_GROUP;
        } else {
            folderType = FOLDER_TYPE_SINGLE;
        }
        
        return folderType;
    }    

    /**
     * Forwards the count in tag 13, defaulting to 0, as PARAM_IMB_EXISTS_NUM.
     */
    static void sendExistsBroadcast(UspMessage uspMessage) {
        int exists = uspMessage.getUint(13, 0);
        SciLog.logNty(TAG, "sendExistsBroadcast EVENT_IMB_EXISTS, existsNum : " + exists);

        Intent intent = new Intent(EVENT_IMB_EXISTS);
        intent.putExtra(PARAM_IMB_EXISTS_NUM, exists);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Broadcasts the outcome of a request. A missing result code or sub code defaults to 1
     * (IMB_RETCODE_NO / IMB_RETSUBCODE_BAD-range value 1). The engine request code is translated
     * by getReqType first.
     */
    static void sendResultBroadcast(UspMessage uspMessage) {
        int retCode = uspMessage.getUint(14, 1);
        int retSubCode = uspMessage.getUint(15, 1);
        int reqType = uspMessage.getUint(0, 0);

        LogApi.i(TAG, "sendErrorBroadcast EVENT_IMB_RESULT, reqType : "
            + reqType + " retCode : " + retCode + " retSubCode : " + retSubCode);

        // Receivers get the EN_IMB_REQ_TYPE_* value, not the raw engine code; e.g. 13 arrives as
        // EN_IMB_REQ_TYPE_LIST.
        int realType = getReqType(reqType);
        Intent intent = new Intent(EVENT_IMB_RESULT);
        intent.putExtra(PARAM_IMB_REQTYPE, realType);
        intent.putExtra(PARAM_IMB_RESULTCODE, retCode);
        intent.putExtra(PARAM_IMB_RESULTSUBCODE, retSubCode);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Same translation as sendResultBroadcast, with error code (16) and sub code (17) both
     * defaulting to 0.
     */
    static void sendErrorBroadcast(UspMessage uspMessage) {
        int reqType = uspMessage.getUint(0, 0);
        int errCode = uspMessage.getUint(16, 0);
        int errSubCode = uspMessage.getUint(17, 0);
        SciLog.logNty(TAG, "sendErrorBroadcast EVENT_IMB_ERROR, reqType : "
            + reqType + " errCode : " + errCode + " errSubCode : " + errSubCode);

        int realType = getReqType(reqType);
        Intent intent = new Intent(EVENT_IMB_ERROR);
        intent.putExtra(PARAM_IMB_REQTYPE, realType);
        intent.putExtra(PARAM_IMB_ERRORCODE, errCode);
        intent.putExtra(PARAM_IMB_ERRORSUBCODE, errSubCode);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Forwards the value in tag 45, defaulting to 0.
     */
    static void sendUidNextBroadcast(UspMessage uspMessage) {
        int uidNext = uspMessage.getUint(45, 0);
        SciLog.logNty(TAG, "sendUidNextBroadcast EVENT_IMB_UID_NEXT, uidNext : " + uidNext);

        Intent intent = new Intent(EVENT_IMB_UID_NEXT);
        intent.putExtra(PARAM_IMB_EXISTS_UID_NEXT, uidNext);
        mLocalBroadcastManager.sendBroadcast(intent);
    }
   
    /**
     * Returns the local group row for a backed-up group, creating it when none matches. The new
     * row gets a generated name and the current time; the outgoing or incoming add method is
     * chosen by isSend. Returns null when the thread id cannot be reset.
     */
    static ChatGroupEntry getChatGroupEntry(
        String globalGrpId, String convId, String contId, String chatUri, String subject, int isSend) {
        
        ChatGroupEntry entry = queryChatGroupEntry(globalGrpId, convId, chatUri);
        if (entry == null) {
            // Only reached when no existing group matched, so a group name is generated only for
            // new rows.
            String groupname = MessageTable.getInstance().generateGroupName();
            long nowGmt = System.currentTimeMillis();
            int isPublic = 0;
            // A group counts as public when ChatManager.isPubGroup accepts its chat URI; the flag
            // is stored as 1 or 0.
            if (ChatManager.isPubGroup(chatUri)) {
                isPublic = 1;
            }
            long threadId;
            // Outgoing groups are added without the global group id and chat URI; incoming groups
            // store both.
            if (1 == isSend) {
                threadId = MessageTable.getInstance().addOutgoingChatGroupEntry(
                    0L, groupname, subject, nowGmt, convId, contId, null, isPublic);
            } else {
                threadId = MessageTable.getInstance().addIncomingChatGroupEntry(0L, 0L,
                    groupname, globalGrpId, chatUri, subject, nowGmt, convId, contId, null, isPublic);
            }
            // The new row's thread id is reset to itself before it is read back. If that reset
            // fails, null is returned and callers skip the message.
            if (false == MessageTable.getInstance().resetGroupThreadId(threadId, threadId)) {
                LogApi.e(TAG, "getChatGroupEntry fail to set threadId:" + threadId);
                return null;
            }
            // The entry is re-read by thread id so callers get the row as stored, including the
            // thread id they will write under.
            entry = MessageTable.getInstance().getChatGroupEntryByThreadId(threadId);
        }
        return entry;
    }

    /**
     * Looks up a group by global group id, then conversation id, then chat URI, stopping at the
     * first hit. An empty global group id returns null at once without trying the others, so
     * getChatGroupEntry then creates a new group.
     */
    private static ChatGroupEntry queryChatGroupEntry(String globalGrpId, String convId, String chatUri) {
        if (TextUtils.isEmpty(globalGrpId)) {
            LogApi.e(TAG, "queryChatGroupEntry globalGrpId is empty");
            return null;
        }
        
        ChatGroupEntry entry = MessageTable.getInstance().getChatGroupEntryGlobalGroupId(globalGrpId);
        if (entry == null) {
            entry = MessageTable.getInstance().getChatGroupEntryConversationId(convId);
            if (entry == null) {
                entry = MessageTable.getInstance().getChatGroupEntryChatUri(chatUri);
            }
        }
        
        return entry;
    }

    /**
     * True only when the entry is non-null, its thread id is not -1, and the member list for that
     * thread has at least one number.
     */
    static boolean isMemberExist(ChatGroupEntry entry) {
        if (entry == null) {
            LogApi.e(TAG, "isMemberExist entry is null");
            return false;
        }

        long threadId = entry.getThreadId();
        LogApi.i(TAG, "isMemberExist threadId : " + threadId);
        
        if (threadId != -1) {
            List<String> memberList = GroupMessageTable.getGroupMemberNumbers(threadId);
            if (memberList != null && memberList.size() > 0) {
                LogApi.i(TAG, "isMemberExist member count : " + memberList.size());
                return true;
            }
        }
        
        return false;  
    } 
    
    /**
     * Adds each participant except the group owner as a member. It then adds one "entered" notice
     * listing the added numbers, e.g. participants owner, B, C give "B,C". A null owner address is
     * treated as "", so no participant is skipped unless compareUri matches it.
     */
    static void addGroupPartpLstMember(ChatGroupEntry entry, List<PeerInfo> partpLst) {
        long groupThreadId = entry.getThreadId();
        int memberCount = partpLst.size();
        String fromList = "";
        String ownerAddr = entry.getOwnerAddr();
        String myAddress = (null != ownerAddr ? ownerAddr : "");
        // add other member to group
        for (int i = 0; i < memberCount; i++){
            String partpContact = partpLst.get(i).getNumber();
            String displayName =  partpLst.get(i).getName();            
            // The owner is skipped both for membership and for the notice list.
            if (SysApi.PhoneUtils.compareUri(myAddress, partpContact)) {
                continue;
            } else {
                fromList = ("".equals(fromList) ? partpContact : fromList + "," + partpContact);//Add other member not owner
            }

            MessageTable.getInstance().addGroupChatMember(groupThreadId, displayName, partpContact, 1, 0);
        }
        // No notice is written when every participant was the owner or the list was empty.
        if (!"".equals(fromList)) {
            MessageTable.getInstance().addMemberEnterTextGroupMessage(groupThreadId, fromList, true);
        }
    }
    
    /**
     * Returns the text after the last "/", e.g. "a/b/xyz" gives "xyz". A name without "/" or an
     * empty name gives null.
     */
    private static String getGlobalGrpId(String folderName){
        String globalGrpId = null;
        if (TextUtils.isEmpty(folderName)) {
            LogApi.e(TAG, "getGlobalGrpId folderName is empty");
            return globalGrpId;
        }
        
        int start = folderName.lastIndexOf("/");
        if(start < 0){
           LogApi.e(TAG, "getGlobalGrpId / does not exist");
           return globalGrpId;
        } else {
          globalGrpId = folderName.substring(start + 1);
        }
        
        return globalGrpId;
    }

    /**
     * Returns the name from the first "sip" onward, e.g. "inbox/sip:+100@host" gives
     * "sip:+100@host". No "sip" gives null.
     */
    private static String getSipUri(String folderName) {
        String sipUri = null;
        if (TextUtils.isEmpty(folderName)) {
            LogApi.e(TAG, "getSipUri folderName is empty");
            return sipUri;
        }
        
        int start = folderName.indexOf("sip");
        if(start < 0){
           LogApi.e(TAG, "getSipUri sip does not exist");
           return sipUri;
        } else {
          sipUri = folderName.substring(start);
        }
        
        return sipUri;
    }

   /**
    * Maps the engine's CPIM type to the stored MIME string. 1 gives "rcs.location"; 0 and every
    * other value give "rcs.im".
    */
   static String getCpimType(int uspCpimType) {
         String cpimType = "rcs.im";
         switch (uspCpimType) {
              case CPIM_TYPE_TEXT:
                   cpimType = "rcs.im";
                   break;
              case CPIM_TYPE_LOCATION:
                   cpimType = "rcs.location";
                   break;
              default:
                   cpimType = "rcs.im";
                   break;
         }
         return cpimType;
    }

    /**
     * Stores an incoming group file: first the message row, then a transfer row linked to it, then
     * marks the group for display and records the sender's nickname. Returns the transfer record
     * id, which the caller uses to record progress.
     */
    static long groupChatSaveIncomingFileMsg(ChatGroupEntry groupEntry,
        String fileName, int fileSize, String fileHash, String thumbPath, String msgDisplayName, String msgPeerUri,
        String globalMsgId, String sendTime, String contId, String globalTransId, int uidNext) {

        String messageText = "[File]";
        String mimeType = "rcs.file";
        // The sender is stored by the user part of their URI; the same number is used for the
        // nickname update.
        String contactNumber = MessageUtil.getUriUserPart(msgPeerUri);
        long now = System.currentTimeMillis();
        long threadId = groupEntry.getThreadId();
        boolean hasThumbnail = false;
        // Incoming file rows use content type 101, or 107 when checkIsVcard accepts the file name;
        // the text shown becomes "[vCard]" and the MIME type "rcs.vcard".
        int contentType = 101;
        if (FileTransferManager.checkIsVcard(fileName)){
            LogApi.d(TAG, "groupChatSaveIncomingFileMsg is Vcard.");
            mimeType = "rcs.vcard";
            messageText = "[vCard]";
            contentType = 107;
        }
        hasThumbnail = !TextUtils.isEmpty(thumbPath) ? true : false;
        long messageId = MessageTable.getInstance().addIncomingAttachGroupMessage(groupEntry,
                contentType, contactNumber, messageText, globalMsgId, now, false, hasThumbnail, sendTime, contId, null, null, uidNext);

        // The fifth argument, 1, is the value the single-chat task also passes for incoming files
        // (it passes 2 for outgoing).
        long transferId = MessageTable.getInstance().addFileTransferEntry(threadId, messageId, contactNumber, null,
            1, fileName, thumbPath, mimeType, fileSize, null, 0, 0L, globalMsgId, sendTime,
            globalTransId, 2, null, 0L, 0, contId, null, null, fileHash, false, 0);
        MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);

        // The nickname is updated only when both the display name and the number are non-empty.
        if (!TextUtils.isEmpty(msgDisplayName) && !TextUtils.isEmpty(contactNumber)){
            MessageTable.getInstance().updateSingleGroupMemberNickName (threadId, contactNumber, msgDisplayName);            
        }

        return transferId;
    }

    /**
     * Updates the sender's nickname before adding the text row, then flags the group for display.
     * The receive time stored is the current clock, while sendTime is kept separately.
     */
    static void groupChatSaveIncomingTextMsg(ChatGroupEntry groupEntry,
        String msgDisplayName, String msgPeerNumber, String msg, String globalMsgId, String sendTime, int uidNext) {

        long threadId = groupEntry.getThreadId();
        long now = System.currentTimeMillis();

        if (!TextUtils.isEmpty(msgDisplayName) && !TextUtils.isEmpty(msgPeerNumber)) {
            MessageTable.getInstance().updateSingleGroupMemberNickName(threadId, msgPeerNumber, msgDisplayName);
        }

        MessageTable.getInstance().addIncomingTextGroupMessage(
            threadId, msgPeerNumber, msg, globalMsgId, now, true, sendTime, null, 0, uidNext);
        MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
    }

    /**
     * Like the incoming text path but stores a location row; the nickname update needs both a
     * display name and a number.
     */
    static void groupChatSaveIncomingLocationMsg(ChatGroupEntry groupEntry,
        String msgDisplayName, String msgPeerNumber, String locationMsg, String globalMsgId, String sendTime, int uidNext) {

        long threadId = groupEntry.getThreadId();
        long now = System.currentTimeMillis();

        if (!TextUtils.isEmpty(msgDisplayName) && !TextUtils.isEmpty(msgPeerNumber)) {
            MessageTable.getInstance().updateSingleGroupMemberNickName (threadId, msgPeerNumber, msgDisplayName);
        }
        MessageTable.getInstance().addIncomingLocationGroupMessage(threadId,
            msgPeerNumber, locationMsg, globalMsgId, now, true, sendTime, uidNext);
    }

    /**
     * Stores an outgoing group file with content type 100, or 106 for vCards, and a transfer row
     * with direction value 2. The group's chat URI is passed as the sender. Returns the transfer
     * record id.
     */
    static long groupChatSaveOutgoingFileMsg(ChatGroupEntry groupEntry,
        String fileName, int fileSize, String fileHash, String thumbPath, String globalMsgId, 
        String sendTime, String contId, String globalTransId, int uidNext){

        String fileType = "rcs.file";
        String messageText = "[File]";
        String myMsisdn = groupEntry.getChatUri();
        long threadId = groupEntry.getThreadId();
        int contentType = 100;
        if (FileTransferManager.checkIsVcard(fileName)){
            LogApi.d(TAG, "groupChatSaveOutgoingFileMsg is Vcard.");
            fileType = "rcs.vcard";
            messageText = "[vCard]";
            contentType = 106;
        }

        long messageId = MessageTable.getInstance().addOutgoingAttachGroupMessage(threadId, contentType, messageText, myMsisdn, uidNext);               

        long transferId = MessageTable.getInstance().addFileTransferEntry(threadId, messageId, "", null,
            2, fileName, thumbPath, fileType, fileSize, null, 0, 0L, globalMsgId, sendTime,
            globalTransId, 2, null, 0L, 0, contId, null, null, fileHash, false, 0);
        MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);

        return transferId;
    }

    /**
     * Adds the outgoing text row and then flags the group for display in the chat list.
     */
    static void groupChatSaveOutgoingTextMsg(ChatGroupEntry groupEntry,
        String msg, String globalMsgId, int uidNext) {
        
        long threadId = groupEntry.getThreadId();

        MessageTable.getInstance().addOutgoingTextGroupMessage(
            threadId, msg, globalMsgId, 1, -1L, 0, uidNext);        
        MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
    }

    /**
     * Adds an outgoing location row to the group's thread.
     */
    static void groupChatSaveOutgoingLocationMsg(ChatGroupEntry groupEntry, String locationMsg, String globalMsgId, int uidNext) {
        long threadId = groupEntry.getThreadId();
        MessageTable.getInstance().addOutgoingLocationGroupMessage(threadId,
            locationMsg, 1, globalMsgId, uidNext);
    }

    // maps the USP request type to EN_IMB_REQ_TYPE_*
    private static int getReqType(int uspReqType) {
        // Any engine code not listed below, such as a cancel or an unknown code, is reported as
        // EN_IMB_REQ_TYPE_BUTT (255).
        int realType = EN_IMB_REQ_TYPE_BUTT;
        
        switch (uspReqType) {
            case 5:
                realType = EN_IMB_REQ_TYPE_LOGIN;
                break;
            case 13:
                realType = EN_IMB_REQ_TYPE_LIST;
                break;
            case 6:
                realType = EN_IMB_REQ_TYPE_SELECT;
                break;
            case 21:
                realType = EN_IMB_REQ_TYPE_FETCH;
                break;
            case 9:
                realType = EN_IMB_REQ_TYPE_DELETE;
                break;
            case 22:
                realType = EN_IMB_REQ_TYPE_STORE;
                break;
            case 18:
                realType = EN_IMB_REQ_TYPE_CLOSE;
                break;
            case 2:
                realType = EN_IMB_REQ_TYPE_LOGOUT;
                break;    
         }

        LogApi.i(TAG, "getReqType reqType : " + realType);
        
        return realType;
    }
}
