/*
 * Static entry point for messaging. init wires up a context, the provider authorities, database
 * observers, a receiver for incoming system SMS and local-broadcast receivers, and caches the
 * Messaging instance that many send, config and status calls then use. Queries and deletes go to
 * MessageTable and ConversationTable, while config reads and writes are routed by a major type
 * number to Messaging setters, preferences or SciIm. Results reach callers as local broadcasts:
 * table changes as EVENT_DATABASE_CHANGE, share limit failures as EVENT_MESSAGE_ERROR_NOTIFY, and
 * each incoming system SMS, re-read one second later, as EVENT_MESSAGE_INCOMING.
 */
package com.huawei.rcs.message;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.ContentObserver;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.huawei.rcs.im_sms_ct.ImSmsCtApi;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.message.provider.JoynMessageProvider;
import com.huawei.rcs.message.provider.MessageProvider;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.CountryCodeUtil;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciIm;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciLoginUserInfo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessagingApi {
    /**
     * setConfig treats only the exact strings "1" and "0" as meaningful. For the boolean options,
     * anything other than "1", including "true", is stored as false, because only equality with
     * "1" is tested.
     */
    private static final String CFG_VALUE_NO = "0";
    private static final String CFG_VALUE_YES = "1";
    /**
     * Major config keys. getConfig answers 200 to 205 and 210 from local state, and setConfig
     * handles 20, 29, 36 and 200 to 218 itself. Every other number is passed unchanged to SciIm.
     */
    public static final int CONFIG_MAJOR_ADJUST_CONTACT_URI = 216;
    public static final int CONFIG_MAJOR_AUTO_RESEND_POLICY = 204;
    public static final int CONFIG_MAJOR_CPIM_ANONYMOUS = 23;
    public static final int CONFIG_MAJOR_DELAY_BROADCAST_FAILURE = 215;
    public static final int CONFIG_MAJOR_FT_AUTO_ACCEPT = 25;
    public static final int CONFIG_MAJOR_GROUP_AUTO_ACCEPT = 24;
    public static final int CONFIG_MAJOR_GROUP_DEPARTED = 30;
    public static final int CONFIG_MAJOR_GROUP_FT_AUTO_ACCEPT = 203;
    public static final int CONFIG_MAJOR_GROUP_IDLE_EXIT_SEND_BYE = 205;
    public static final int CONFIG_MAJOR_GROUP_MEMBER_ENTER_INFO_ENABLE = 209;
    public static final int CONFIG_MAJOR_GROUP_PARTP_LEAVE_IN_FULL_NTY = 37;
    public static final int CONFIG_MAJOR_GROUP_REJOIN_WITH_RECIPIENT_LIST = 208;
    public static final int CONFIG_MAJOR_GROUP_REPORT = 26;
    public static final int CONFIG_MAJOR_IM_FT_DEFAULT_MECH = 40;
    public static final int CONFIG_MAJOR_IM_FT_HTTP_CS_URI = 38;
    public static final int CONFIG_MAJOR_IM_FT_HTTP_CS_USER = 39;
    public static final int CONFIG_MAJOR_IM_GROUP_FACTORY = 7;
    public static final int CONFIG_MAJOR_IM_GROUP_IS_SUP_PERM = 8;
    public static final int CONFIG_MAJOR_IM_IS_SUP_QUICK_MODE = 4;
    public static final int CONFIG_MAJOR_IM_MAX_PAGE_MSG_SIZE = 5;
    public static final int CONFIG_MAJOR_IM_MODE = 3;
    public static final int CONFIG_MAJOR_IM_PAGE_TO_LARGE_RULE = 32;
    public static final int CONFIG_MAJOR_IM_USE_BASE64 = 31;
    public static final int CONFIG_MAJOR_INSERT_MEMBER_ENTER_MSG_FOR_MANUAL_ACCEPT = 212;
    public static final int CONFIG_MAJOR_IS_AUTO_ACCEPT = 201;
    public static final int CONFIG_MAJOR_IS_AUTO_ACCEPT_GROUP_VCARD = 217;
    public static final int CONFIG_MAJOR_IS_SUPPORT_HTML_FILTER = 214;
    public static final int CONFIG_MAJOR_IS_SUPPORT_UNDELIVERED = 213;
    public static final int CONFIG_MAJOR_IS_SUP_FILE_RESUME = 34;
    public static final int CONFIG_MAJOR_IS_SUP_IM_EXT = 29;
    public static final int CONFIG_MAJOR_NEED_DELIVER_NTY = 9;
    public static final int CONFIG_MAJOR_NEED_DISPLAY_NTY = 10;
    public static final int CONFIG_MAJOR_REFUSE_DISPLAY_NTY = 11;
    public static final int CONFIG_MAJOR_REJECT_INVITATION_WHEN_EXIT_GROUP = 36;
    public static final int CONFIG_MAJOR_SHARE_IS_SUP_AT_2G = 18;
    public static final int CONFIG_MAJOR_SHARE_IS_SUP_ICON = 19;
    public static final int CONFIG_MAJOR_SHARE_IS_SUP_OFFLINE = 17;
    public static final int CONFIG_MAJOR_SHARE_MAX_FILE_SIZE = 16;
    public static final int CONFIG_MAJOR_SHARE_MAX_IMAGE_SIZE = 15;
    public static final int CONFIG_MAJOR_SMS_CT_MAX_MSG_SIZE = 2;
    public static final int CONFIG_MAJOR_SMS_MODE = 1;
    public static final int CONFIG_MAJOR_SMS_PREFERRED_DOVER_IP = 0;
    public static final int CONFIG_MAJOR_SUPPORT_GROUP_LOCATION_VIA_FILETRANSFER = 210;
    public static final int CONFIG_MAJOR_SUPPORT_IM_DATA_BASE = 211;
    public static final int CONFIG_MAJOR_TYPE_USER_AGENT = 20;
    public static final int CONFIG_MAJOR_USE_SYS_SMS = 200;
    public static final int CONFIG_MAJOR_USE_SYS_SMS_INIT = 218;
    public static final int CONFIG_MAJOR_VCARD_FILE_ANALYSIS = 207;
    public static final int CONFIG_MAJOR_VS_AUTO_ACCEPT = 202;
    public static final int CONFIG_MINOR_TYPE_DEFAULT = Integer.MAX_VALUE;
    public static final int ERROR_COPING_SMS = -2;
    public static final int ERROR_COPY_FAIL = -3;
    public static final int ERROR_SYSTEM_SMS = -1;
    public static final String EVENT_COMPOSING = "com.huawei.rcs.message.COMPOSING";
    public static final String EVENT_DATABASE_CHANGE = "com.huawei.rcs.message.EVENT_DATABASE_CHANGE";
    public static final String EVENT_GROUP_CANCELED = "com.huawei.rcs.message.EVENT_GROUP_CANCELED";
    public static final String EVENT_GROUP_CREATE = "com.huawei.rcs.message.EVENT_GROUP_CREATE";
    public static final String EVENT_GROUP_DELETED = "com.huawei.rcs.message.EVENT_GROUP_DELETED";
    public static final String EVENT_GROUP_INVITE = "com.huawei.rcs.message.EVENT_GROUP_INVITE";
    public static final String EVENT_GROUP_MEMBER_ADD_RESULT = "com.huawei.rcs.message.EVENT_GROUP_MEMBER_ADD_RESULT";
    public static final String EVENT_GROUP_MEMBER_CHANGE = "com.huawei.rcs.message.EVENT_GROUP_MEMBER_CHANGE";
    public static final String EVENT_GROUP_MEMBER_REMOVE_RESULT = "com.huawei.rcs.message.EVENT_GROUP_MEMBER_REMOVE_RESULT";
    public static final String EVENT_GROUP_PARTP_INFO_CHANGE = "com.huawei.rcs.message.EVENT_GROUP_PARTP_INFO_CHANGE";
    public static final String EVENT_GROUP_SUBJECT_CHANGE = "com.huawei.rcs.message.EVENT_GROUP_SUBJECT_CHANGE";
    public static final String EVENT_GROUP_SUBJECT_MODIFY_RESULT = "com.huawei.rcs.message.EVENT_GROUP_SUBJECT_MODIFY_RESULT";
    public static final String EVENT_INSERT_CUSTOM_MESSAGE = "com.huawei.rcs.message.EVENT_INSERT_CUSTOM_MESSAGE";
    public static final String EVENT_MEETING_INVITE_INCOMING = "com.huawei.rcs.message.MEETING_INVITE_INCOMING";
    /**
     * Unlike the other actions, this one has no package prefix, so receivers must register for
     * this exact string. The share checks put an int error type under the extra key
     * "PARAM_MESSAGE_ERROR_TYPE", which equals PARAM_MESSAGE_ERROR_TYPE.
     */
    public static final String EVENT_MESSAGE_ERROR_NOTIFY = "EVENT_MESSAGE_ERROR_NOTIFY";
    public static final String EVENT_MESSAGE_GROUP_CONVERSATION_CONTACT_CHANGED_NOTIFY = "com.huawei.rcs.message.EVENT_MESSAGE_GROUUP_CONVERSATION_CONTACT_CHANGED_NOTIFY";
    public static final String EVENT_MESSAGE_INCOMING = "com.huawei.rcs.message.EVENT_MESSAGE_INCOMING";
    public static final String EVENT_MESSAGE_PROGRESS_CHANGED = "com.huawei.rcs.message.EVENT_MESSAGE_PROGRESS_CHANGED";
    public static final String EVENT_MESSAGE_STATUS_CHANGED = "com.huawei.rcs.message.EVENT_MESSAGE_STATUS_CHANGED";
    public static final String EVENT_SESSION_RELEASED = "com.huawei.rcs.message.EVENT_SESSION_RELEASED";
    public static final String EVENT_VOICE_MESSAGE_PLAY_STATUS_CHANGED = "com.huawei.rcs.message.EVENT_VOICE_PLAY";
    protected static final String KPI_EVENT_GROUP = "SA_Group_SendSuccessRate";
    protected static final String KPI_EVENT_GROUP_AUTOTEST = "SA_Group_SendSuccessRate_AutoTest";
    protected static final String KPI_EVENT_SINGLE = "SA_Single_SendSuccessRate";
    protected static final String KPI_EVENT_SINGLE_AUTOTEST = "SA_Single_SendSuccessRate_AutoTest";
    protected static final String KPI_PARAM_FILE = "Ca_IFi";
    protected static final String KPI_PARAM_GEO = "Ca_IMGeoLocation";
    protected static final String KPI_PARAM_IM = "Ca_ITe";
    protected static final String KPI_PARAM_IMAGE = "Ca_IPi";
    protected static final String KPI_PARAM_IPMSG = "Ca_IMIPMessage";
    protected static final String KPI_PARAM_LOCATION = "Ca_ILo";
    protected static final String KPI_PARAM_PTT = "Ca_IPT";
    protected static final String KPI_PARAM_VCARD = "Ca_IVC";
    protected static final String KPI_PARAM_VIDEO = "Ca_IVi";
    protected static final String KPI_VALUE_CANCEL = "Send_Cancel";
    protected static final String KPI_VALUE_FAIL = "Send_Failed";
    protected static final String KPI_VALUE_NO_NET = "Send_NoNet";
    protected static final String KPI_VALUE_SUCCESS = "Send_Success";
    /**
     * Error type values sent with EVENT_MESSAGE_ERROR_NOTIFY. The share checks write 1 (network
     * not allowed) and 6 (size or duration over the limit) as literals rather than through these
     * names.
     */
    public static final int MESSAGE_ERROR_MAXSIZE = 6;
    public static final int MESSAGE_ERROR_NOT_SUPPORT_2G = 1;
    public static final int MESSAGE_ERROR_NOT_SUPPORT_IN_TEMP_GROUP = 5;
    public static final int MESSAGE_ERROR_NOT_SUPPORT_OFFLINE_MESSAGE = 3;
    public static final String PARAM_COMPOSING_STATUS = "composing_status";
    public static final String PARAM_CONVERSION = "conversion";
    public static final String PARAM_COUNT = "count";
    public static final int PARAM_GROUP_END_NOT_ALLOW_REJOIN = 4;
    public static final int PARAM_GROUP_END_REASON_DEFAULT = 1;
    public static final int PARAM_GROUP_END_REASON_DISMISSED = 2;
    public static final int PARAM_GROUP_END_REASON_KICKED = 3;
    public static final String PARAM_GROUP_ID = "group_id";
    public static final String PARAM_MESSAGE = "message";
    /**
     * Content type codes matched by setMessageContent; any other number is ignored there.
     */
    public static final int PARAM_MESSAGE_CONTENT_TYPE_FILE = 1;
    public static final int PARAM_MESSAGE_CONTENT_TYPE_IMAGE = 2;
    public static final int PARAM_MESSAGE_CONTENT_TYPE_PTT = 3;
    public static final int PARAM_MESSAGE_CONTENT_TYPE_VCARD = 4;
    public static final int PARAM_MESSAGE_CONTENT_TYPE_VIDEO = 5;
    public static final String PARAM_MESSAGE_ERROR_TYPE = "PARAM_MESSAGE_ERROR_TYPE";
    public static final String PARAM_MESSAGE_KEYID = "message_id";
    public static final String PARAM_NUMBER = "number";
    public static final int PARAM_PARTP_INFO_TYPE_DISPNAME = 2;
    public static final int PARAM_PARTP_INFO_TYPE_ROLE = 1;
    public static final String PARAM_PCURI = "pc_uri";
    public static final String PARAM_PEER_INFO = "peer_info";
    public static final String PARAM_REASON = "reason";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_SUBJECT = "subject";
    public static final String PARAM_TEXTINIMAGE = "textInImage";
    public static final String PARAM_TYPE_PARTP_INFO = "param_type_partp_info";
    private static final String TAG = "IM_MessagingApi";
    protected static final String TYPE_USE_SYS_SMS = "TYPE_USE_SYS_SMS";
    /**
     * SmsReceiver and SmsHandler both use the literal 1 for this message code, so all three must
     * be changed together.
     */
    private static final int WHAT_RECEIVE_SMS = 1;
    /**
     * Set once by a successful init and never cleared here. getConversationList,
     * broadcastDbChanged, receiveSms, insertCustomMsg and the share checks all read it, so before
     * init they either do nothing or fail on null.
     */
    static Context mContext = null;
    /**
     * Becomes true only at the end of an init that got past every check. A second init then
     * returns 0 at once, and sendText refuses to send while it is false.
     */
    private static boolean hasInit = false;
    /**
     * Ensures connectStatusChangeReceiver is registered at most once, whether init does it (no
     * shared DB) or setConfig does it for major 29 set to "1".
     */
    private static boolean bHasRegisterConnectStatusChangeBroadcast = false;
    private static Messaging messagingInstance = null;
    private static LocalBroadcastManager mLocalBroadcastManager = null;
    /**
     * The receivers are created once at class load and reused, so registering the same instance
     * twice with LocalBroadcastManager would deliver each event twice.
     */
    private static BroadcastReceiver connectStatusChangeReceiver = new ConnectStatusChangeReceiver();
    private static BroadcastReceiver mPubGroupInfoInsertReceiver = new PubGroupInfoInsertReceiver();
    private static BroadcastReceiver mPubGroupInfoUpdateReceiver = new PubGroupInfoUpdateReceiver();
    /**
     * broadcastDbChanged sends nothing while this is false. Package classes can toggle it to mute
     * EVENT_DATABASE_CHANGE during bulk writes.
     */
    static boolean isNeedBroadCastDBChanged = true;
    /**
     * new Handler() binds to the looper of whichever thread first loads this class, and throws if
     * that thread has none. onChange callbacks then run on that thread.
     */
    private static ContentObserver contentObserver = new DbChangeObserver(new Handler());
    /**
     * Non-null exactly while the system SMS receiver is registered. setSmsBroadcastReceive sets
     * it, and SmsReceiver clears it when it unregisters itself.
     */
    static BroadcastReceiver smsBroadcastReceiver = null;
    /**
     * Like the observer's handler, this binds to the loading thread's looper. Delayed SMS lookups
     * from SmsReceiver run there.
     */
    static Handler mHandler = new SmsHandler();

    /**
     * Loads a message by id and chat type, then analyses it as a normal send rather than as a
     * record refill. A missing row arrives at the main overload as null.
     */
    protected static void ananlysis(long messageId, int chatType) {
        ananlysis(MessageTable.getInstance().getMessageByMessageId(messageId, chatType), false);
    }

    /**
     * Looks up the file message by its transfer record id and passes the refill flag through, so
     * the status check in the main overload can be skipped for refilled records.
     */
    protected static void ananlysis(long fileRecordId, boolean isFillRecord) {
        ananlysis(MessageTable.getInstance().getFileMessageByRecordId(fileRecordId), isFillRecord);
    }

    protected static void ananlysis(Message msg) {
        ananlysis(msg, false);
    }

    protected static void ananlysis(Message msg, boolean isFillRecord) {
        // A null from either lookup overload ends here with only a log line.
        if (msg == null) {
            LogApi.d(TAG, "ananlysis msg is null");
            return;
        }
        LogApi.d(TAG, "ananlysis isSend:" + msg.isSender() + ",type:" + msg.getType() + ", status:" + msg.getStatus() + ", isGroup:" + (msg.getChatType() == 2));
        ConnectivityManager manager;
        if (msg.isSender()) {
            switch (msg.getType()) {
                case 1:
                    if (msg instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) msg;
                        String param = textMessage.getTextParam("latitude");
                        if (!TextUtils.isEmpty(param)) {
                            if (msg.getChatType() == 2) {
                            }
                        }
                    }
                    if (msg.getChatType() == 2) {
                    }
                    break;
                case 12:
                    break;
                default:
                    if (msg.getChatType() == 2) {
                    }
                    break;
            }
            if (!isFillRecord && msg.getStatus() == 64) {
                // Reads mContext, so this path needs a prior successful init.
                manager = (ConnectivityManager) mContext.getSystemService("connectivity");
                if (manager != null) {
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null && !info.isAvailable()) {
                    }
                }
            }
        }
    }

    /**
     * Called from DbChangeObserver on every change under the observed URIs. It sends a fresh
     * intent with no extras, so receivers must re-query to learn what changed. Before init,
     * mContext is null and nothing is sent.
     */
    protected static void broadcastDbChanged() {
        if (isNeedBroadCastDBChanged && mContext != null) {
            Intent intent = new Intent(EVENT_DATABASE_CHANGE);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Group shares use the plain file rules: the non-image size limit, with the 2G rule skipped
     * for temporary groups.
     */
    protected static boolean checGroupkShareFileError(String file, boolean isTempGroup) {
        return checkShareFileError(file, isTempGroup);
    }

    /**
     * Returns true for a path that is not a readable regular file, or whose length is 0 or at
     * least 10240 bytes. For example, 10239 bytes passes and 10240 fails. A null or empty path
     * returns false. Unlike the share checks, this one sends no broadcast.
     */
    protected static boolean checkPreviewFileSizeError(String file) {
        long shareSize = 0;
        boolean isError = false;
        if (!TextUtils.isEmpty(file)) {
            File fileFile = new File(file);
            if (fileFile.isFile() && fileFile.canRead()) {
                shareSize = fileFile.length();
                LogApi.d(TAG, "checkPreviewFileSize() file:" + file + ",filesize:" + shareSize);
                if (shareSize == 0 || shareSize >= 10240) {
                    isError = true;
                }
            } else {
                isError = true;
            }
        }
        return isError;
    }

    protected static boolean checkShareFileError(String file, boolean isTempGroup) {
        return checkShareFileError(file, false, isTempGroup);
    }

    /**
     * Returns true, and broadcasts one error, when sharing is not allowed. The network rule is
     * tested first: outside temporary groups, network type 3 with isSupShareAt2G false gives error
     * 1. Otherwise the size rule applies. A missing or unreadable file keeps fileSize at 0 and
     * gives error 6, as does a size reaching the limit. The limit is compared in whole KiB, after
     * integer division of the byte length. Needs init to have set messagingInstance and
     * mLocalBroadcastManager.
     */
    protected static boolean checkShareFileError(String file, boolean isImage, boolean isTempGroup) {
        long fileSize = 0;
        boolean hasError = false;
        if (!TextUtils.isEmpty(file)) {
            File fileFile = new File(file);
            if (fileFile.isFile() && fileFile.canRead()) {
                fileSize = fileFile.length();
            }
        }
        int networkType = SysApi.NetUtils.getNetworkType(mContext);
        long shareSize = 0;
        // Images and other files have separate limits on Messaging.
        if (isImage) {
            shareSize = messagingInstance.getMaxImageShareSize();
        } else {
            shareSize = messagingInstance.getMaxFileShareSize();
        }
        LogApi.d(TAG, "checkShareFileError() file:" + file + ",dmSize:" + shareSize + ",filesize:" + fileSize);
        Intent intent = new Intent(EVENT_MESSAGE_ERROR_NOTIFY);
        if (!isTempGroup && 3 == networkType && !messagingInstance.isSupShareAt2G()) {
            intent.putExtra("PARAM_MESSAGE_ERROR_TYPE", 1);
            mLocalBroadcastManager.sendBroadcast(intent);
            hasError = true;
        } else if (fileSize <= 0 || (shareSize > 0 && fileSize / 1024 >= shareSize)) {
            intent.putExtra("PARAM_MESSAGE_ERROR_TYPE", 6);
            mLocalBroadcastManager.sendBroadcast(intent);
            hasError = true;
        }
        return hasError;
    }

    protected static boolean checkShareImageError(String file, boolean isTempGroup) {
        return checkShareFileError(file, true, isTempGroup);
    }

    /**
     * Compares the video's length in whole seconds with SciIm's maximum share time. A maximum of 0
     * means no limit, and a length equal to the maximum passes. For example, a maximum of 60 with
     * a 61 second clip broadcasts error 6 and returns true. A file whose duration cannot be read
     * measures 0 and always passes.
     */
    protected static boolean checkShareTimeError(String file) {
        boolean hasError = false;
        int duration = getVideoDuration(file);
        int dmDuration = (int) SciIm.imShareGetMaxTimeVideoShare();
        LogApi.d(TAG, "checkShareTimeError dmDuration:" + dmDuration + ", duration:" + duration);
        Intent intent = new Intent(EVENT_MESSAGE_ERROR_NOTIFY);
        if (!(dmDuration == 0 || duration <= dmDuration)) {
            intent.putExtra("PARAM_MESSAGE_ERROR_TYPE", 6);
            mLocalBroadcastManager.sendBroadcast(intent);
            hasError = true;
        }
        return hasError;
    }

    public static int copySMSToRCS() {
        return MessageTable.copySmsToRcs();
    }

    public static int deleteFavoriteMessage(long messageId) {
        return MessageTable.deleteFavoriteMessage(messageId);
    }

    public static int deleteMessageByMsgId(long messageId, int chatType) {
        LogApi.d(TAG, "deleteMessageByMsgId() messageId:" + messageId + " chatType:" + chatType);
        return MessageTable.deleteMessage(messageId, chatType);
    }

    /**
     * Negative and zero limits both reach ConversationTable as 0, and this overload passes no
     * context, unlike getConversationList.
     */
    public static List getAllConversations() {
        return getConversations(0);
    }

    public static List getAllFavoriteMessageList() {
        LogApi.d(TAG, "getAllFavoriteMessageList enter");
        // -1 is passed as the limit for the full favourites list.
        return MessageTable.getFavoritMessageList(-1);
    }

    public static boolean getAllowSendDisplayStatus() {
        // Until a value has been committed, display notifications count as allowed.
        return HwRCSPreference.getBoolean("key_send_request_display_notify", true);
    }

    /**
     * Only 200 to 205 and 210 are answered from local state: SmsTable for 200, the Messaging
     * singleton for the rest. When Messaging is missing, those keys return null. Every other major
     * is read through SciIm.getCfgValue, including the ones setConfig keeps only in Messaging or
     * static flags.
     */
    public static String getConfig(int majorType, int minorType) {
        String configValue = null;
        switch (majorType) {
            case 200:
                configValue = String.valueOf(SmsTable.isSystemSms());
                break;
            case 201:
                Messaging messaging = Messaging.getInstance();
                if (messaging != null) {
                    configValue = String.valueOf(messaging.getImageShareAutoAccept());
                    break;
                }
                break;
            case 202:
                Messaging messaging2 = Messaging.getInstance();
                if (messaging2 != null) {
                    configValue = String.valueOf(messaging2.getVideoShareAutoAccept());
                    break;
                }
                break;
            case 203:
                Messaging messaging3 = Messaging.getInstance();
                if (messaging3 != null) {
                    configValue = String.valueOf(messaging3.getGroupFileAutoAccept());
                    break;
                }
                break;
            case 204:
                Messaging messaging4 = Messaging.getInstance();
                if (messaging4 != null) {
                    configValue = String.valueOf(messaging4.getSupAutoResend());
                    break;
                }
                break;
            case 205:
                Messaging messaging5 = Messaging.getInstance();
                if (messaging5 != null) {
                    configValue = String.valueOf(messaging5.getIdleExitGrpSendBye());
                    break;
                }
                break;
            case 210:
                Messaging messaging6 = Messaging.getInstance();
                if (messaging6 != null) {
                    configValue = String.valueOf(messaging6.getIsSupGroupLocationViaFt());
                    break;
                }
                break;
            default:
                // minorType only matters on this path; the locally answered keys ignore it.
                configValue = SciIm.getCfgValue(majorType, minorType);
                break;
        }
        return configValue;
    }

    protected static Context getContext() {
        return mContext;
    }

    /**
     * Needs mContext from init.
     */
    public static MessageConversation getConversation(String address) {
        return ConversationTable.getConversation(mContext, address);
    }

    public static List getConversationList() {
        return getConversationList(0);
    }

    public static List getConversationList(int limit) {
        LogApi.d(TAG, "getConversationList() limit:" + limit);
        // Negative limits are mapped to 0, so ConversationTable only ever sees 0 or a positive
        // count.
        if (limit <= 0) {
            limit = 0;
        }
        return ConversationTable.getConversationList(mContext, limit);
    }

    public static List getConversations(int limit) {
        if (limit <= 0) {
            limit = 0;
        }
        return ConversationTable.getConversationList(limit);
    }

    /**
     * Returns null when there is no login info or the user name is null or blank. Otherwise the
     * name is first converted to URI form and then reduced to its user part, so a bare number and
     * a full URI for the same user give the same result.
     */
    static String getCurUserName() {
        String curUserName = null;
        SciLoginUserInfo scUserInfo = SciCfg.getCurUserInfo();
        if (scUserInfo == null || scUserInfo.userName == null || scUserInfo.userName.trim().equals("")) {
            LogApi.d(TAG, "getCurUserName scUserInfo is null");
        } else {
            curUserName = SciCfg.getUriUserPart(SciCfg.adjustNumberToUriX(scUserInfo.userName));
        }
        return curUserName;
    }

    /**
     * Custom inbox messages are read back as chat type 1.
     */
    private static Message getCustomMessage(long msgId) {
        return MessageTable.getInstance().getMessageByMessageId(msgId, 1);
    }

    /**
     * The GMT text is converted to UTC seconds, then to local seconds, and multiplied by 1000
     * because Date takes milliseconds. An empty or null string returns null without calling SciIm.
     */
    protected static Date getGlobalTime(String strGMTTime) {
        if (TextUtils.isEmpty(strGMTTime)) {
            return null;
        }
        Date date = new Date(SciIm.UTCToLocalTimeSec(SciIm.convertGMTToUTC(strGMTTime)) * 1000);
        return date;
    }

    public static List getGroupListInContact() {
        return ConversationTable.getGroupConversationListSaveInContact(0);
    }

    public static int getMaxMsgLen() {
        return ImSmsCtApi.getMaxMsgLen();
    }

    /**
     * The thread type chooses the table: 0 to 3 read the message table, while 4 to 8 and 25 read
     * the file message table. Any other type, or an id of 0 or less, returns null.
     */
    public static Message getMessageByMsgId(long messageId, int chatType, int threadType) {
        Message message = null;
        LogApi.d(TAG, "getMessageByMsgId() messageId:" + messageId + " chatType:" + chatType + " msgType:" + threadType);
        if (messageId > 0) {
            switch (threadType) {
                case 0:
                case 1:
                case 2:
                case 3:
                    message = MessageTable.getInstance().getMessageByMessageId(messageId, chatType);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 25:
                    message = MessageTable.getInstance().getFileMessageByMessageId(messageId, chatType);
                    break;
            }
        }
        return message;
    }

    public static List getMessageList(String address, int msgType) {
        // A limit of 0 is passed through to MessageTable unchanged.
        return getMessageList(address, msgType, 0);
    }

    public static List getMessageList(String address, int msgType, int limit) {
        return MessageTable.getAllMessage(mContext, address, msgType, limit);
    }

    public static boolean getRequestDeliveryStatus() {
        return messagingInstance.getSendRequestDeli();
    }

    public static boolean getRequestDisplayStatus() {
        return messagingInstance.getSendRequestDisp();
    }

    /**
     * Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION, which is in milliseconds. It is
     * divided by 1000 into whole seconds, rounding down, so 59999 ms gives 59. Any failure to open
     * the file or parse the value leaves 0. The retriever is released in finally on every path.
     */
    protected static int getVideoDuration(String srcFile) {
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(srcFile);
            String timeStr = mmr.extractMetadata(9);
            try {
                duration = Integer.parseInt(timeStr) / 1000;
            } catch (Exception e) {
                LogApi.e(TAG, "getVideoDuration parseInt exception");
            }
        } catch (Exception e2) {
            LogApi.e(TAG, "getVideoDuration file:" + srcFile + ", error:" + e2.getMessage());
        } finally {
            try {
                mmr.release();
            } catch (Exception e3) {
                LogApi.e(TAG, "getVideoDuration release exception");
            }
        }
        LogApi.d(TAG, "getVideoDuration file:" + srcFile + ", duration:" + duration);
        return duration;
    }

    public static long getWarnFileShareSize() {
        return SciIm.imShareGetWarnFileSize();
    }

    public static long getWarnImageShareSize() {
        return SciIm.imShareGetWarnImageSize();
    }

    public static void groupInviteAccept(String groupId) {
        messagingInstance.groupInviteAccept(groupId);
    }

    public static void groupInviteReject(String groupId) {
        messagingInstance.groupInviteReject(groupId);
    }

    /**
     * Returns 0 when already initialised. Returns -1 without changing any state when the login
     * layer is not initialised or SciIm fails to start. The steps that follow read mContext, so it
     * is assigned first.
     */
    public static int init(Context context) {
        if (hasInit) {
            return 0;
        }
        if (!LoginApi.isInit()) {
            LogApi.e(TAG, "init LoginApi is not init!");
            return -1;
        } else if (SciIm.imInital() != 0) {
            LogApi.e(TAG, "SciIm.imInital failed!");
            return -1;
        } else {
            mContext = context;
            BasePreference.initPreference(mContext, "MessageApi");
            // Must run after mContext is set: it looks up this app's own package to find the
            // provider authorities.
            setProviderAuth();
            // Runs before setSmsBroadcastReceive, which decides from SmsTable.IS_SYSTEM_SMS
            // whether to listen for system SMS.
            SmsTable.setIsSystemSms();
            observerDBChanged(context);
            setSmsBroadcastReceive(context);
            messagingInstance = Messaging.getInstance(context);
            // Assigned before the receiver registrations below and before any share check can
            // broadcast through it.
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            ImSmsCtApi.init(context);
            // Starts the sending-to-failed cleanup on a background thread and does not wait, so
            // queries made right after init can still see messages in the sending state.
            initMessage();
            // This check runs after the observers, the SMS receiver, ImSmsCtApi and the init
            // thread have already been set up. A -1 here leaves those in place with hasInit still
            // false, so a retry repeats them, apart from the SMS receiver, which is registered
            // only once.
            if (messagingInstance == null) {
                LogApi.e(TAG, "init get messagingInstance failed!");
                return -1;
            }
            // Both public group receivers are registered only once the Messaging check has passed,
            // so a failed init leaves them unregistered.
            mLocalBroadcastManager.registerReceiver(mPubGroupInfoInsertReceiver, new IntentFilter("EVENT_DB_CHANGED_GROUP_INFO_INSERT"));
            mLocalBroadcastManager.registerReceiver(mPubGroupInfoUpdateReceiver, new IntentFilter("EVENT_DB_CHANGED_GROUP_INFO_UPDATE"));
            // With a shared DB this receiver is left off here; setConfig major 29 with "1" can
            // still register it later. The flag stops a second registration.
            if (!SysApi.isDbShare()) {
                bHasRegisterConnectStatusChangeBroadcast = true;
                mLocalBroadcastManager.registerReceiver(connectStatusChangeReceiver, new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
            }
            hasInit = true;
            // Runs after hasInit is set, so an exception here still leaves the API marked as
            // initialised.
            ChatManager.initContactUriMap(context);
            return 0;
        }
    }

    /**
     * A single-thread executor runs the one task. shutdown() lets it finish and then lets the
     * thread end. The Future is discarded, so an exception escaping the task is lost.
     */
    private static void initMessage() {
        InitMessageTask initThread = new InitMessageTask();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(initThread);
        executor.shutdown();
    }

    /**
     * Finds the custom conversation for enterPid. A query result of -1 means there is none, and a
     * new entry is added. The new entry is created with thread id 0 and then has its thread id
     * reset to its own row id. For an existing entry, the peer URI and time are updated instead.
     * Returns whether the update or the reset succeeded.
     */
    public static boolean insertCustomConversation(String enterPid, String peerUri) {
        boolean result = false;
        long time = System.currentTimeMillis();
        long threadId = MessageTable.getInstance().queryCustomEntry(enterPid);
        if (-1 != threadId) {
            result = MessageTable.getInstance().updateCustomEntry(threadId, enterPid, peerUri, time);
        } else {
            long id = MessageTable.getInstance().addChatCustomEntry(0, enterPid, peerUri, time);
            result = MessageTable.getInstance().resetMassThreadId(id, id);
        }
        return result;
    }

    /**
     * Writes the message into the system SMS inbox through the content resolver. It then uses the
     * new row's id, taken from the last segment of the returned Uri, to add the extension row and
     * to reload the message as chat type 1 for the EVENT_INSERT_CUSTOM_MESSAGE broadcast. If the
     * insert returns null, nothing else happens. A non-numeric last segment would make parseLong
     * throw.
     */
    public static void insertCustomMsg(Context ctx, String sender, String sc_address, String content, boolean isRead, long time) {
        ContentValues values = new ContentValues();
        values.put("read", Boolean.valueOf(isRead));
        values.put("address", sender);
        values.put("date", Long.valueOf(time));
        values.put("service_center", sc_address);
        values.put("body", content);
        values.put("status", Integer.valueOf(0));
        Uri insert = ctx.getContentResolver().insert(SmsTable.Sms.Inbox.CONTENT_URI, values);
        if (insert != null) {
            long threadId = MessageTable.getConversationIdByAddress(sender);
            long msgId = Long.parseLong(insert.getLastPathSegment());
            LogApi.d(TAG, "insertCustomMsg msgId:" + msgId + ", threadId:" + threadId);
            SmsExtTable.addExtMessage(ctx.getContentResolver(), msgId, threadId, true, 0, null, null, sc_address, sender, null, null, null, false, 0, null, 0);
            LogApi.d(TAG, "insertCustomMsg broadcast ");
            Message message = getCustomMessage(msgId);
            Intent intent = new Intent(EVENT_INSERT_CUSTOM_MESSAGE);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    public static boolean isSupOfflineSend() {
        return messagingInstance.isSupOfflineSend();
    }

    public static boolean isSupOfflineShare() {
        return messagingInstance.isSupOfflineShare();
    }

    /**
     * Uses Messaging.getInstance() rather than the cached instance, unlike the two methods above.
     */
    public static boolean isSupShareAt2G() {
        return Messaging.getInstance().isSupShareAt2G();
    }

    /**
     * Unregistering first keeps one registration per URI when this runs again, both from init and
     * from setConfig major 200 after the SMS store may have switched. Descendants are included, so
     * any row change under either URI triggers EVENT_DATABASE_CHANGE.
     */
    private static void observerDBChanged(Context context) {
        if (context != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            context.getContentResolver().registerContentObserver(MessageConversation.getMessageContentUri(), true, contentObserver);
            context.getContentResolver().registerContentObserver(GroupConversation.MESSAGE_CONTENT_URI, true, contentObserver);
        }
    }

    public static void openTolistUncompletedMessage() {
        FileTransferManager.setbIsaddAfterCompleted(false);
    }

    /**
     * Called from SmsHandler one second after the SMS broadcast. msg.obj holds the sender's
     * number, and the newest SMS from that number is read at that point. No broadcast is sent when
     * obj is null or no message is found.
     */
    static void receiveSms(android.os.Message msg) {
        LogApi.d(TAG, "receiveSms number:" + msg.obj);
        if (msg.obj != null) {
            Message msgNew = TextMessage.getLastestSms((String) msg.obj);
            if (msgNew != null) {
                Intent intent = new Intent(EVENT_MESSAGE_INCOMING);
                intent.putExtra("message", msgNew);
                LogApi.d(TAG, "broadcastIncomingMessage msgId:" + msgNew.getKeyId());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }
    }

    public static List searchConversations(String key, List list, HashMap params) {
        // The search key is passed last here, after the list and parameters, in the order
        // MessageTable expects.
        return MessageTable.searchTextMessagesByCondition(list, params, key);
    }

    public static void sendComposing(String peerUri) {
        String sendTo = peerUri;
        // When the login layer wants numbers with a country code, one is added before the
        // composing status goes out.
        if (LoginApi.getIsSuptTelNumberWithCountryCode()) {
            sendTo = CountryCodeUtil.addCountryCodeToNumber(peerUri);
        }
        messagingInstance.sendComposingStatus(sendTo);
    }

    protected static void sendDisplayNotification(String peerUri, long msgId) {
        messagingInstance.sendDisplayIndicator(peerUri, msgId, true);
    }

    /**
     * Returns null for an empty path or peer, when Messaging is missing, when no session starts,
     * or when the session id cannot be read. The session id is used as the file transfer record id
     * to load the stored message. The local time set on the returned object is the call time.
     */
    public static FileMessage sendFile(String filePath, String remoteUser) {
        FileMessage message = null;
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(remoteUser)) {
            return null;
        }
        Messaging messaging = Messaging.getInstance();
        if (messaging != null) {
            IFileTransferSession session = messaging.transferFile(filePath, remoteUser, -1, null, 0, -1);
            if (session != null) {
                try {
                    message = MessageTable.getInstance().getFileMessageByRecordId(session.getSessionId());
                    if (message != null) {
                        message.setLocalDateTime(System.currentTimeMillis());
                    }
                } catch (RemoteException e) {
                }
            }
        }
        return message;
    }

    /**
     * Copies the IP message into SciIm's SMS send structure field by field. The global message
     * time becomes the scheduled delivery time, and the receipt-done time becomes the validity end
     * time. Returns whatever ImSmsCtApi.sendMsg returns.
     */
    public static int sendIPMessage(String peerUri, String numberTag, IpMessage msg) {
        SciIm.SmsCtSendMsg sendMsg = new SciIm.SmsCtSendMsg();
        sendMsg.setarray(msg.getByteArray());
        sendMsg.setDataCoding(msg.getMsgDataCoding());
        sendMsg.setLongMsgId(msg.getLongMsgId());
        sendMsg.setLongMsgSeq(msg.getLongMsgSeq());
        sendMsg.setLongMsgSum(msg.getLongMsgSum());
        sendMsg.setMsgClass(msg.getMsgClass());
        sendMsg.setMsgLen(msg.getMsgLen());
        sendMsg.setPriority(msg.getPriotity());
        sendMsg.setRequestDeliverReport(msg.getbRequestDeliverReport());
        sendMsg.setScheduleDeliverTime(msg.getGlobalMsgTime());
        sendMsg.setSmsMsg(msg.getSmsMsg());
        sendMsg.setValidEndTime(msg.getReceiptDoneTime());
        return ImSmsCtApi.sendMsg(peerUri, numberTag, sendMsg);
    }

    /**
     * Works like sendFile but uses the cached Messaging instance. It also returns null when the
     * stored record is not an ImageMessage.
     */
    public static ImageMessage sendImage(String imagePath, String remoteUser) {
        ImageMessage message = null;
        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(remoteUser)) {
            return null;
        }
        IFileTransferSession session = messagingInstance.transferImageFile(imagePath, remoteUser, -1, null, 0, null);
        if (session != null) {
            try {
                FileMessage msg = MessageTable.getInstance().getFileMessageByRecordId(session.getSessionId());
                if (msg instanceof ImageMessage) {
                    message = (ImageMessage) msg;
                }
                if (message != null) {
                    message.setLocalDateTime(System.currentTimeMillis());
                }
            } catch (RemoteException e) {
            }
        }
        return message;
    }

    public static LocationMessage sendLocation(String peerUri, double lon, double lat) {
        if (TextUtils.isEmpty(peerUri)) {
            return null;
        }
        // The query text puts latitude first and longitude second, the reverse of the parameter
        // order. For example, lon 2.5 and lat 48.5 give "q=48.5,2.5".
        long id = messagingInstance.sendLocationMessage(peerUri, "http://maps.google.com/?q=" + lat + "," + lon, null);
        LocationMessage message = null;
        MessageTable table = MessageTable.getInstance();
        // The id returned by the send is read back as chat type 1. A missing row, or a row that is
        // not a location message, returns null.
        Message msg = table.getMessageByMessageId(id, 1);
        if (msg instanceof LocationMessage) {
            message = (LocationMessage) msg;
        }
        return message;
    }

    public static TextMessage sendText(String peerUri, String text) {
        TextMessage message = null;
        // This is the only send method here that checks init first. The others would fail on a
        // null messagingInstance.
        if (!hasInit) {
            return null;
        }
        long id = messagingInstance.sendTextMessageNew(peerUri, text, null);
        MessageTable table = MessageTable.getInstance();
        Message msg = table.getMessageByMessageId(id, 1);
        if (msg instanceof TextMessage) {
            message = (TextMessage) msg;
        }
        return message;
    }

    public static int setAllowSendDisplayStatus(boolean requestDisplayStatus) {
        HwRCSPreference.commitBoolean("key_send_request_display_notify", requestDisplayStatus);
        return 0;
    }

    /**
     * A null value returns 1 without logging. Otherwise the result is 0, unless the branch calls
     * SciCfg or SciIm and passes on their code: major 20, 36 and every unlisted major. Branches
     * that set Messaging return 0 even when Messaging.getInstance() is null, in which case nothing
     * is stored.
     */
    public static int setConfig(int majorType, int minorType, String configValue) {
        if (configValue == null) {
            return 1;
        }
        SciLog.logApi(TAG, "setConfig majorType:" + majorType + " minorType:" + minorType + " value:" + configValue);
        int nRet = 0;
        Messaging messaging;
        switch (majorType) {
            case 20:
                nRet = SciCfg.setUserAgent(configValue);
                break;
            case 29:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setIsSuptPrvImExt(CFG_VALUE_YES.equals(configValue));
                    // Only this branch writes to SciIm, and only when Messaging exists. Turning
                    // the option on also registers the connection status receiver, once.
                    SciIm.setCfgValue(majorType, minorType, configValue);
                    if (CFG_VALUE_YES.equals(configValue) && !bHasRegisterConnectStatusChangeBroadcast) {
                        bHasRegisterConnectStatusChangeBroadcast = true;
                        mLocalBroadcastManager.registerReceiver(connectStatusChangeReceiver, new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
                    }
                }
                break;
            case 36:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setIsNeedToRejectInvitationWhenExitGroup(CFG_VALUE_YES.equals(configValue));
                }
                // Written to SciIm even when Messaging is missing, and its code is returned.
                nRet = SciIm.setCfgValue(majorType, minorType, configValue);
                break;
            case 200:
                if (!TextUtils.isEmpty(configValue)) {
                    // Only "1" or "0" switches the SMS store. The preference is committed,
                    // SmsTable re-reads it, and the observers are moved to the URIs now in use.
                    // Other values are ignored and return 0. The system SMS receiver is not
                    // registered here.
                    if (configValue.equals(CFG_VALUE_YES) || configValue.equals(CFG_VALUE_NO)) {
                        BasePreference.commitBoolean(TYPE_USE_SYS_SMS, configValue.equals(CFG_VALUE_YES));
                        SmsTable.setIsSystemSms();
                        observerDBChanged(mContext);
                    }
                }
                break;
            case 201:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setImageShareAutoAccept(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 202:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setVideoShareAutoAccept(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 203:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setGroupFileAutoAccept(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 204:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setSupAutoResend(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 205:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setIdleExitGrpSendBye(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 207:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setVcardIsNotToAnalysis(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 208:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setGroupRejoinWithRecipientList(CFG_VALUE_YES.equals(configValue));
                    // Also writes the value under SciIm major 33, which is the engine-side key for
                    // this option.
                    SciIm.setCfgValue(33, minorType, configValue);
                    break;
                }
                break;
            case 209:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setMemberEnterInfoEnable(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 210:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setIsSupGroupLocationViaFt(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 211:
                // A static switch, so it does not need the Messaging instance.
                Messaging.setSupDb(CFG_VALUE_YES.equals(configValue));
                break;
            case 212:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setInsertMemberEnterMsgForManualAccept(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 213:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setImIsSupportUndelivered(CFG_VALUE_YES.equals(configValue));
                    // One value drives undelivered support for both IM and file transfer.
                    FileTransferManager.setFtIsSupportUndelivered(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 214:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setIsSuptHtmlFilter(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 215:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setSupBroadFailure(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 216:
                messaging = Messaging.getInstance();
                if (messaging != null) {
                    messaging.setIsNeedToAdjustUri(CFG_VALUE_YES.equals(configValue));
                    break;
                }
                break;
            case 217:
                FileTransferManager.setIsAutoAcceptGroupVcard(CFG_VALUE_YES.equals(configValue));
                break;
            case 218:
                // Like 200, this branch accepts only "1" or "0", but it passes the choice straight
                // to SmsTable without touching the preference or the observers.
                if (!TextUtils.isEmpty(configValue)) {
                    if (configValue.equals(CFG_VALUE_YES) || configValue.equals(CFG_VALUE_NO)) {
                        SmsTable.InitSetSystemSms(configValue.equals(CFG_VALUE_YES));
                        break;
                    }
                }
                break;
            default:
                nRet = SciIm.setCfgValue(majorType, minorType, configValue);
                break;
        }
        return nRet;
    }

    public static void setMessageContent(int contentType, String content) {
        if (contentType == 1) {
            MessageTable.setMessageContentTypeFile(content);
        } else if (contentType == 2) {
            MessageTable.setMessageContentTypeImage(content);
        } else if (contentType == 3) {
            MessageTable.setMessageContentTypePtt(content);
        } else if (contentType == 4) {
            MessageTable.setMessageContentTypeVcard(content);
        } else if (contentType == 5) {
            MessageTable.setMessageContentTypeVideo(content);
        }
    }

    /**
     * Returns 1 when Messaging is missing and 0 once the filter is set. The filter is always set
     * with the flag true.
     */
    public static int setMsgTypeFilter(int FileConversationType) {
        Messaging msgImpl = Messaging.getInstance();
        if (msgImpl == null) {
            return 1;
        }
        msgImpl.setMsgTypeFilter(FileConversationType, true);
        return 0;
    }

    /**
     * Flag 8 is PackageManager.GET_PROVIDERS, which lists this app's providers. Each provider
     * whose class name matches MessageProvider or JoynMessageProvider, ignoring case, hands its
     * manifest authority to that class, so content URIs follow the authority the manifest
     * declares. A missing package is only logged.
     */
    private static void setProviderAuth() {
        try {
            ProviderInfo[] providers = mContext.getPackageManager().getPackageInfo(mContext.getApplicationContext().getPackageName(), 8).providers;
            if (providers != null) {
                int i = 0;
                int len = providers.length;
                while (true) {
                    int i2 = i;
                    if (i2 >= len) {
                        break;
                    }
                    ProviderInfo provider = providers[i2];
                    if (MessageProvider.class.getName().equalsIgnoreCase(provider.name)) {
                        MessageProvider.setAuth(provider.authority);
                        i = i2 + 1;
                    } else {
                        if (JoynMessageProvider.class.getName().equalsIgnoreCase(provider.name)) {
                            JoynMessageProvider.setAuth(provider.authority);
                        }
                        i = i2 + 1;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogApi.e(TAG, "getPackageInfo name not found exception:" + e.getMessage());
        }
    }

    public static int setRequestDeliveryStatus(boolean requestDeliverReport) {
        messagingInstance.setSendRequestDeli(requestDeliverReport);
        return 0;
    }

    public static int setRequestDisplayStatus(boolean requestDisplayStatus) {
        messagingInstance.setSendRequestDisp(requestDisplayStatus);
        return 0;
    }

    private static void setSmsBroadcastReceive(Context context) {
        // Registers only when the system SMS store is in use and no receiver is held yet, so a
        // repeated init does not register a second receiver. The highest priority asks to be among
        // the first receivers of SMS_RECEIVED.
        if (SmsTable.IS_SYSTEM_SMS && smsBroadcastReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            intentFilter.setPriority(Integer.MAX_VALUE);
            smsBroadcastReceiver = new SmsReceiver();
            context.registerReceiver(smsBroadcastReceiver, intentFilter);
        }
    }

    public static void setWelcomeMessage(String sender, String msg) {
        // An empty sender is ignored. Uses Messaging.getInstance(mContext), so the instance is
        // created if needed rather than relying on the cached one.
        if (!TextUtils.isEmpty(sender)) {
            Messaging.getInstance(mContext).addSecretaryMessageToInbox(sender, msg);
        }
    }

    static class ConnectStatusChangeReceiver extends BroadcastReceiver {
        ConnectStatusChangeReceiver() {
        }

        /**
         * Only new_status values 1, 2 or 3, together with a non-blank current user, switch the
         * provider to that user's database. A missing extra reads as -1 and is ignored.
         */
        public void onReceive(Context ctx, Intent intent) {
            String username = MessagingApi.getCurUserName();
            int state = intent.getIntExtra("new_status", -1);
            if (!((state != 1 && state != 3 && state != 2) || username == null || username.trim().equals(""))) {
                MessageProvider.changeDB(ctx, username);
            }
        }
    }

    /**
     * Creates a hidden group conversation for a public group id unless one already exists for that
     * URI, so a duplicate insert event is a no-op. The entry is first added with thread id 0 and
     * then has its thread id reset to its own row id. The later steps run only if that reset
     * succeeds: assigning a new global group id, marking the group ready, adding the clear-mark
     * message and hiding it from the list.
     */
    static class PubGroupInfoInsertReceiver extends BroadcastReceiver {
        PubGroupInfoInsertReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            long now = System.currentTimeMillis();
            String chatUri = intent.getStringExtra("PARAM_PUBGROUP_GROUP_ID");
            String subject = intent.getStringExtra("PARAM_PUBGROUP_GROUP_NAME");
            String nullGroupName = MessageTable.getInstance().generateGroupName();
            LogApi.i("IM_MessagingApi", "mPubGroupInfoInsertReceiver chat_uri : " + chatUri + " subject : " + subject);
            if (GroupConversation.getConversationByUri(chatUri) != null) {
                LogApi.i("IM_MessagingApi", "mPubGroupInfoInsertReceiver has found a GroupConversation with the same chatUri");
                return;
            }
            // generateGroupName supplies the stored name, and the broadcast's group name becomes
            // the subject.
            long threadId = MessageTable.getInstance().addOutgoingChatGroupEntry(0, nullGroupName, subject, now, null, null, null, 1);
            if (MessageTable.getInstance().resetGroupThreadId(threadId, threadId)) {
                String groupGid = SciIm.imGenerateGlobalGrpId();
                MessageTable.getInstance().saveGroupGlobalGroupId(threadId, groupGid, chatUri);
                MessageTable.getInstance().markChatGroupStatusAsReady(threadId);
                MessageTable.getInstance().addClearMarkTextGroupMessage(threadId, System.currentTimeMillis());
                // Looked up again by URI because the conversation object only exists once the row
                // is saved.
                GroupConversation group = GroupConversation.getConversationByUri(chatUri);
                if (group != null) {
                    group.hideFromConversationList();
                }
            }
        }
    }

    /**
     * A public group's new name becomes the subject of its conversation, when one exists.
     */
    static class PubGroupInfoUpdateReceiver extends BroadcastReceiver {
        PubGroupInfoUpdateReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String chatUri = intent.getStringExtra("PARAM_PUBGROUP_GROUP_ID");
            String subject = intent.getStringExtra("PARAM_PUBGROUP_GROUP_NAME");
            LogApi.i("IM_MessagingApi", "mPubGroupInfoUpdateReceiver chat_uri : " + chatUri + " subject : " + subject);
            GroupConversation group = GroupConversation.getConversationByUri(chatUri);
            if (group != null) {
                MessageTable.getInstance().updateGroupSubject(group.getThreadId(), subject);
            }
        }
    }

    /**
     * Any change of the message tables is passed on as EVENT_DATABASE_CHANGE.
     */
    static class DbChangeObserver extends ContentObserver {
        DbChangeObserver(Handler handler) {
            super(handler);
        }

        /**
         * selfChange is ignored, so changes made by this process are broadcast too.
         */
        @Override
        public void onChange(boolean selfChange) {
            MessagingApi.broadcastDbChanged();
        }
    }

    static class SmsReceiver extends BroadcastReceiver {
        SmsReceiver() {
        }

        /**
         * Unregisters itself and clears the shared field once the system SMS store is off, so the
         * receiver stays only while it is needed. Otherwise it reads only the first PDU, because
         * the sender's number is all that is needed. After one second, receiveSms looks up the
         * newest stored SMS from that number.
         */
        public void onReceive(Context context, Intent intent) {
            if (!SmsTable.IS_SYSTEM_SMS) {
                MessagingApi.mContext.unregisterReceiver(MessagingApi.smsBroadcastReceiver);
                MessagingApi.smsBroadcastReceiver = null;
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.get("pdus") != null) {
                LogApi.d("IM_MessagingApi", "smsBroadcastReceiver onReceive");
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                // An empty PDU array is ignored, and the handler is never posted.
                if (pdusObj.length > 0) {
                    SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdusObj[0]);
                    LogApi.d("IM_MessagingApi", "smsBroadcastReceiver onReceive have sms and number:" + msg.getOriginatingAddress());
                    MessagingApi.mHandler.sendMessageDelayed(MessagingApi.mHandler.obtainMessage(1, msg.getOriginatingAddress()), 1000);
                }
            }
        }
    }

    static class SmsHandler extends Handler {
        SmsHandler() {
        }

        /**
         * Code 1 is the delayed SMS lookup posted by SmsReceiver. Any other code is dropped.
         */
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    MessagingApi.receiveSms(msg);
                    return;
                default:
                    return;
            }
        }
    }

    static class InitMessageTask implements Runnable {
        InitMessageTask() {
        }

        /**
         * The "rcs_uninstalled" preference is true until the first run commits false. On the first
         * run, stored media messages are marked as IM. On later runs, messages left in the sending
         * state by the previous process are marked failed, group messages before one-to-one
         * messages. Only the one-to-one and media steps catch their exceptions. An exception from
         * the group step skips the one-to-one step and is lost with the discarded Future.
         */
        public void run() {
            boolean isFirstUse = HwRCSPreference.getBoolean("rcs_uninstalled", true);
            if (!isFirstUse) {
                MessageTable.markAllSendingGroupMessageStatusAsFailed();
                try {
                    MessageTable.markAllSendingMessageStatusAsFailed();
                } catch (Exception e) {
                    LogApi.d("IM_MessagingApi", "initMessage markAllSendingMessageStatusAsFailed error:", e);
                }
            } else {
                HwRCSPreference.commitBoolean("rcs_uninstalled", false);
            }
            if (isFirstUse) {
                try {
                    MessageTable.markAllMediaMessageTypeAsIm();
                } catch (Exception e2) {
                    LogApi.d("IM_MessagingApi", "initMessage markAllMediaMessageTypeAsIm error:", e2);
                }
            }
        }
    }
}
