/*
 * Keeps per-user in-memory caches of peer capabilities, presence details, recommended strangers
 * and the user's own profile, keyed by a normalized only-number, and mirrors them into a content
 * provider. The constructor loads the caches from the provider and then registers a callback with
 * the SciCapq engine. That callback reads cached data back to the engine, merges engine
 * notifications into the caches, saves changes through a delayed batch writer or direct inserts,
 * and announces them with local broadcasts. Public methods wrap engine requests, most of them
 * first checking network and login state, and map the results to the status constants. One static
 * instance is tied to the last logged-in user's database.
 */
package com.huawei.rcs.contact;

import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi.NetUtils;
import com.huawei.rcs.system.SysApi.PhoneUtils;
import com.huawei.rcs.utils.CountryCodeUtil;
import com.huawei.sci.FileUtils;
import com.huawei.sci.SciCapq;
import com.huawei.sci.SciCapqCb;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciLogin;
import com.huawei.sci.SciLoginUserInfo;
import com.huawei.sci.SciSys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Used as one static instance: createInstance or getInstance builds it, close drops it, and
 * callers reach the shared caches through the getters, which hand out the live maps rather than
 * copies made here.
 */
public class CapabilityApi {
    
    /**
     * 广播名 用户的能力信息 
     * */
    public static final String Broadcast_Phone_Change = "com.huawei.rcs.capability.CONTACT_CAPABILITIES";
    
    /**
     * 广播名 推荐用户的能力信息 
     * */
    public static final String Broadcast_Recommend_Change = "com.huawei.rcs.capability.RECOMMEND_CAPABILITIES";

    /**
     * 广播名 陌生人的能力信息 
     * */
    public static final String Broadcast_Stranger_Change = "com.huawei.rcs.capability.STRANGER_CAPABILITIES";

    /**
     * 广播名 上传个人信息结果广播 
     * */
    public static final String Broadcast_UpLoad_ADD_BUDDY_REQ = "com.huawei.rcs.capability.UPLOAD_MYINFO_RST";

    /**
     * 广播名 MyInfo发生改变 
     * */
    public static final String Broadcast_MyInfo = "com.huawei.rcs.capability.CONTACT_MYINFO";

    /**
     * 广播名 成功删除能力库
     * */
    public static final String Broadcast_Data_Clear = "com.huawei.rcs.capability.DATA_CLEAR";

    /**
     * 广播名 好友操作结果
     * */
    public static final String Broadcast_Pres_Oper_Rst = "com.huawei.rcs.capability.PRES_OPER_RST";

    /**
     * Intent携带数据 1，我的头像上传到server完成标识符 2，我的高清头像上传到server完成标识符
     */
    public static final String EXTRA_KEY_UP_ICON_FLAG = "myUpIconFlag";
    public static final String EXTRA_KEY_UP_HDICON_FLAG = "myUpHDIconFlag";

    /**
     * Intent携带数据 我的信息
     */
    public static final String EXTRA_KEY_MYINFO = "myInfo";
    
    /**
     * Intent携带结果数据 1，操作结果 2，错误码 3，buddy或组昵称
     */
    public static final String EXTRA_KEY_OPER_RST_TYPE = "OperRstType";
    public static final String EXTRA_KEY_OPER_RST_STATCODE = "OperRstStatCode";
    public static final String EXTRA_KEY_OPER_RST_GRP_NAME = "OperRstGrpName";
    public static final String EXTRA_KEY_OPER_RST_URI = "OperRstUri";
    public static final String EXTRA_KEY_OPER_RST_COOKIE = "cookie";

    /**
     * Intent携带数据 1，下载到本地的图片地址
     */
    public static final String EXTRA_KEY_FILE_PATH = "FilePath";
    /**
     * Same text as the SharedPreferences name under which sciCapqDbWriteMyInfo stores the full
     * path of the user's own icon; that method spells the name out as a literal.
     */
    private static final String ICON_PATH = "IconPath";
    
    /**
     * Intent携带数据 1，请求添加的Buddy号码 2，请求添加的Buddy昵称
     */
    public static final String EXTRA_KEY_BUDDY_NUMBER = "BuddyNumber";
    public static final String EXTRA_KEY_BUDDY_NICKNAME = "BuddyNickName";
    
    /**
     * Returned by the public wrappers when the engine call returns non-zero. uploadMyIcon and
     * uploadMyInfo also return it when the network check fails, while the buddy and group wrappers
     * return the NO_NET_ACCESS or CONNECT_SERVER_FAILED code from checkNetStaus unchanged.
     */
    public static final int ZFAILED = 0X01;
    
    /**
     * 发送请求成功
     */
    public static final int ZOK = 0X00;

    /**
     * 无网络接入
     */
    public static final int NO_NET_ACCESS = 0X02;

    /**
     * 链接服务器失败，或者是服务器转若
     */
    public static final int CONNECT_SERVER_FAILED = 0X03;


    /**
     * Display-control codes. onCapqDispControl writes an extra log line only for code 0, and
     * getDispControl passes a code straight to the engine.
     */
    public static final int EN_CAPQ_DISP_CONTROL_UPLOAD_MY_INFO = 0;
    public static final int EN_CAPQ_DISP_CONTROL_SHOW_ONLINE_LIST = 1;

    /**
     * Presence-rule operation codes. sciCapqCbPresenceRulesOperRst forwards notification types 18,
     * 19 and 20 unchanged and rejects any other type with return value 1.
     */
    public static final int EN_CAPQ_GET_PRESENCE_RULES = 17;
    public static final int EN_CAPQ_PUT_PRESENCE_RULES = 18;
    public static final int EN_CAPQ_DEL_PRESENCE_RULES = 19;

    /** 好友关系类型*/
    /*陌生人*/
    public static final int EN_CAPQ_PRES_NORMAL = 0;
    /*发送请求方，等待对方确认*/
    public static final int EN_CAPQ_PRES_PENDING = 1;
    /*已确认方，双向好友*/
    public static final int EN_CAPQ_PRES_ACTIVE = 2;
    /*发送删除请求方，等待对方确认删除*/
    public static final int EN_CAPQ_PRES_WAITING = 3;
    /*确认删除方，准备删除和接受请求方一起进入陌生人状态*/
    public static final int EN_CAPQ_PRES_DELING = 4;
    /*屏蔽方 我屏蔽别人、好友被我屏蔽*/
    public static final int EN_CAPQ_PRES_BLOCK = 5;
    /*上传名片等按钮状态*/
    public static final int EN_CAPQ_PRES_UPLOAD_BUT = 6;
    /*buff*/
    public static final int EN_CAPQ_PRES_BUFF = 255;
    
    /**
     * 设备类型
     * */
    /*未知类型*/
    public static final int EN_SDK_PRES_BUDDY_DEVICE_UNKNOWN = 0;
    /*苹果设备*/
    public static final int EN_SDK_PRES_BUDDY_DEVICE_IOS = 1;
    /*安卓设备*/
    public static final int EN_SDK_PRES_BUDDY_DEVICE_ANDROID = 2;
    /*Windows*/
    public static final int EN_SDK_PRES_BUDDY_DEVICE_WIN = 3;

    /**
     * 上传个人信息类型
     * */
    /*签名*/
    public static final int EN_CAPQ_PRES_UPLOAD_NOTE = 0;
    /*昵称*/
    public static final int EN_CAPQ_PRES_UPLOAD_NICKNAME = 1;
    /*首页*/
    public static final int EN_CAPQ_PRES_UPLOAD_HOMEPAGE = 2;
    /*社交网络*/
    public static final int EN_CAPQ_PRES_UPLOAD_SOCIALNETWORK = 3;
    /*状态*/
    public static final int EN_CAPQ_PRES_UPLOAD_STATUS = 4;
    /*头像*/
    public static final int EN_CAPQ_PRES_UPLOAD_ICON = 5;
    /*备注名*/
    public static final int EN_CAPQ_PRES_UPLOAD_NOTENAME = 7;

    /* 新增组的结果*/
    public static final int EN_CAPQ_ADD_GRP                         = 1;
    /*编辑组*/
    public static final int EN_CAPQ_MOD_GRP_DISPNAME                = 2;
    /*删除组*/
    public static final int EN_CAPQ_RMV_GRP                         = 3;
    /*新增好友至组*/
    public static final int EN_CAPQ_ADD_BUDDY_TO_GRP                = 4;
    /*重命名好友在组*/
    public static final int EN_CAPQ_MOD_BUDDY_GRP_DISPNAME          = 5;
    /*从组删除好友*/
    public static final int EN_CAPQ_RMV_BUDDY_FROM_GRP              = 6;
    /*新增好友至黑名单*/
    public static final int EN_CAPQ_ADD_BUDDY_TO_BLKGRP             = 7;
    /*重命名好友在黑名单组*/
    public static final int EN_CAPQ_MOD_BUDDY_BLKGRP_DISPNAME       = 8;
    /*从黑名单组删除好友*/
    public static final int EN_CAPQ_RMV_BUDDY_FROM_BLKGRP           = 9;
    /*modify own user nickname*/
    public static final int EN_CAPQ_SET_NICKNAME                    = 10;
    /*modfiy own user homepage*/
    public static final int EN_CAPQ_SET_HOMEPAGE                    = 11;
    /*modfiy own user socialnetwork*/
    public static final int EN_CAPQ_SET_SOCIALNETWORK               = 12;
    /*modfiy own user note*/
    public static final int EN_CAPQ_SET_NOTE                        = 13;
    /*modfiy own user ActiveStatus*/
    public static final int EN_CAPQ_SET_ACTIVESTATUS                = 14;
    /*modfiy own user icon photo*/
    public static final int EN_CAPQ_SET_ICON                        = 15;
    /*修改好友备注名*/
    public static final int EN_CAPQ_SET_NOTENAME                    = 16;
    
    /**
     * ret to UI,
     * 换成UI可以识别的
     * */
    /*未读*/
    public static final int EN_CAPQ_NOT_READ                        = 0;
    /*已读*/
    public static final int EN_CAPQ_READ                            = 1;
    
    /**
     * Active-status values. The value 4 (STAT_OFFLINE) is what sciCapqCbNtyRefreshOffline writes
     * into each RCS capability, what initCapabilities sets as the real status of every loaded row,
     * and what sciCapqDbReadBuddyInfo reports when no capability is cached.
     */
    public static final int STAT_BUFF                               = 255;
    public static final int STAT_ONLINE                             = 0;
    public static final int STAT_BUSY                               = 1;
    public static final int STAT_AWAY                               = 2;
    public static final int STAT_CALLING                            = 3;
    public static final int STAT_OFFLINE                            = 4;
    public static final int STAT_MEETING                            = 5;
    public static final int STAT_NO_DISTURBING                      = 6;
    public static final int STAT_REPAST                             = 7;
    
    /**
     * EN_RCS_AUTO_DISCOVERY_UPDATE              
     * */
    /*初始化在后台自动触发，不提醒*/
    public static final int EN_CAPQ_RCS_AUTO_DISCOVERY_INIT         = 0;
    
    /*登录完成，判断是否能力库有更新，弹出提示框*/
    public static final int EN_CAPQ_RCS_AUTO_DISCOVERY_FINISH       = 1;

    public static final int EN_CAPQ_RCS_AUTO_DISCOVERY_BUT          = 255;
    
    /**
     * USER TYPE 自定义的
     * */
    /*RCS-e用户*/
    public static final int USER_TYPE_RCS_E = 1;
    /*RCS用户*/
    public static final int USER_TYPE_RCS = 0;
    /*VoBB用户*/
    public static final int USER_TYPE_VOBB = 3;
    /*RCS与RCS-e用户*/
    public static final int USER_TYPE_RCS_RCSE = 2;
    /*非RCS用户*/
    public static final int USER_TYPE_NOT_RCS = 255;
    
    /**
     * CAB 用户间关系
     * */
    /*未知*/
    public static final long PEER_USER_TYPE_UNKNWON = 0;
    /*平台主动注册用户*/
    public static final long PEER_USER_TYPE_ACTIVE = 1;
    /*平台被动注册用户*/
    public static final long PEER_USER_TYPE_PASSIVE = 2;
    /*非平台注册用户,但已启动联系人发现 */
    public static final long PEER_USER_TYPE_INDIRECT = 3;
    /*平台双向注册用户，并已启动联系人发现  */
    public static final long PEER_USER_TYPE_DOUBLE = 4;
    
    public static final int EN_CAPQ_BUT = 0XFF;
    
    /*default SA 操作*/
    public static final int EN_CAPQ_OPER_BUT                = 0XFF;
    
    /*operate success */
    public static final int EN_CAPQ_OPERATE_SUCCESS         = 0;
    /*operate time out ，网络问题*/
    public static final int EN_CAPQ_OPERATE_TIMEOUT         = 1;
    /*目的端非通信类服务*/
    public static final int EN_CAPQ_OPERATE_NOT_RCSUSER     = 2;
    /*unknown error */
    public static final int EN_CAPQ_OPERATE_UNKNOWN         = 0XFF;
    /*default success code*/
    public static final int EN_CAPQ_PRES_STATECODE_OK       = 0;
    /**
     * sendBroadcastGetPhoneResult turns an engine result equal to this value, 9, into status 1. A
     * result of 0 stays 0 and any other value becomes 255.
     */
    public static final int EN_CAPQ_PRES_STATECODE_NOT_FOUND = 9;
    
    /**
     * Group name passed by addBuddy, rmvBuddy and setNoteName. onCapqBuddyInfoChange resyncs
     * contact photos only for active buddies whose cached group equals this name.
     */
    public static final String RCS_GRP = "rcs";
    /**
     * 签名最大长度
     * */
    private static final int MAX_SELFNOTE_LEN = 512;

    /**
     * 社交网络最大长度
     * */
    private static final int MAX_SOCIALNETWORK_LEN = 512;

    /**
     * 昵称最大长度
     * */
    private static final int MAX_NICKNAME_LEN = 256;

    /**
     * 主页最大长度
     * */
    private static final int MAX_HOMEPAGE_LEN = 256;

    /**
     * 备注最大长度
     * */
    private static final int MAX_NOTE_NAME_LEN = 128;

    /**
     * Action the static failed-message receiver is registered for in createInstance.
     */
    private static final String MESSAGE_FAILED_OPTION = "com.huawei.rcs.MESSAGE_FAILED_OPTION";
    private static final String MESSAGE_FAILED_PEERURI = "com.huawei.rcs.MESSAGE_FAILED_PEERURI";
    /**
     * Log tag; the nested callback classes repeat the same text as a literal.
     */
    protected static final String TAG = "Contact_CapabilityApi";

    /**
     * The instance that getInstance returns. It is replaced by createInstance and loadData and
     * cleared by close.
     */
    private static CapabilityApi instance = null;
    /**
     * User part of the login whose database is open. loadData compares it with the current user to
     * decide whether to switch databases.
     */
    private static String strLastUser = null;
    /**
     * Set only through setSAConfig, from configuration major type 19.
     */
    private static boolean isSuptPrvStatus = false;
    /**
     * A single worker thread, so buddy-info tasks submitted by the callbacks run one at a time, in
     * the order they were submitted.
     */
    static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    
    // BroadCast
    private static BroadcastReceiver mFileFailedReceiver = new CapabilityFailedReceiver();

    /**
     * Registered for login status changes in createInstance and unregistered in close.
     */
    private static BroadcastReceiver imsConnectStatusChangeReceiver = new ImsConnectStatusReceiver();
    
    /**
     * Presence cache: only-number to PresAllInfo. It is filled by initPresAll and the engine
     * callbacks, and written back through getPresenceValues and updateDB.
     */
    ConcurrentHashMap pres = new ConcurrentHashMap();
    /**
     * Capability cache: only-number to BO_Capability. It is filled by initCapabilities and by
     * every capability callback.
     */
    ConcurrentHashMap capabilities = new ConcurrentHashMap();
    /**
     * Recommended strangers: only-number to BO_Recommend. Entries are built by addRecommend,
     * sentToStranger and sciCapqCbNtyPeerUserInfo.
     */
    ConcurrentHashMap recommends = new ConcurrentHashMap();
    /**
     * Strangers seen through onSubmitCapq: only-number to a BO_Phone whose id, contact id and raw
     * contact id all hold the same negative id.
     */
    ConcurrentHashMap strangerPhones = new ConcurrentHashMap();
    /**
     * Reverse index from the negative id of a recommend or stranger to its only-number.
     */
    ConcurrentHashMap strangerId = new ConcurrentHashMap();
    /**
     * Next id to hand out. It starts at -11 and is decremented after each use, so the first new
     * entry gets -11 and the next -12. Recommends and strangers draw from the same counter, which
     * keeps their ids from colliding in strangerId.
     */
    long recommendCount = -11L;
    /**
     * Queued provider inserts. Every access, including the timer flush and sciCapqDbClear,
     * synchronizes on this list.
     */
    ArrayList pendingOperations = new ArrayList();
    Context mcontext;
    /**
     * True when no flush timer is pending. It is read and written only while holding the
     * pendingOperations lock.
     */
    Boolean isIdle2Write = true;
    BO_MyInfo m_BO_MyInfos = null;
    /**
     * SIP URI of the user's own number. addRecommend, sentToStranger and sciCapqCbNtyPeerUserInfo
     * use it to keep the user's own number out of the recommends.
     */
    String m_MySipUri = null;
    private Bitmap m_MyIcon = null;
    /**
     * Hold the most recently started read-all threads; each engine request starts a new thread and
     * overwrites the field.
     */
    Thread threadReadContact = null;
    Thread threadReadCapq = null;
    /**
     * Registered with SciCapqCb at the end of the constructor. It adds presence-change and result
     * handlers on top of the store callbacks in SciCapqCbImpl.
     */
    SciCapqCb.Callback sciCapqCb = new SciCapqCbImpl(this){
        // name
        public void onPresNickNameChange(SciCapqCb.PRS_INFO stRs) 
        {
            // Merges a nickname change for one peer. An active friend first has its contact photos
            // resynced; then the cached PresAllInfo gets the new nickname, listeners are told, and
            // the row is queued for the presence table. When the peer has no cached presence
            // entry, nothing is stored or broadcast.
            LogApi.d(TAG, "onPresNickNameChange");
            if (stRs == null)
            {
                LogApi.d(TAG, "onPresNickNameChange stRs is null.");
                return;
            }

            String pcUri = stRs.pcUri;
            String pcOnlyUri = stRs.pcOnlyUri;
            LogApi.d(TAG, "onPresNickNameChange pcUri:" + pcUri + " pcOnlyUri:" + pcOnlyUri);
            // Only two-way friends (relation 2) get a photo resync here. pcUri is the number that
            // multiPhoneOnContact compares each contact phone against, and a null from getPhoneIds
            // means the number is not in the phone book.
            if (stRs.iFriendRelation == EN_CAPQ_PRES_ACTIVE)
            {
                LogApi.d(TAG, "contact exist onPresNameChange.");
                ArrayList phoneIds = getPhoneIds(pcOnlyUri);
                if (phoneIds != null)
                {
                    multiPhoneOnContact(pcUri, phoneIds);
                }
            }

            // The photo resync above can run even when this lookup then fails, because it reads
            // presence by each phone's own only-number rather than by this entry.
            PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
            if (presInfo == null)
            {
                LogApi.d(TAG, "presInfo is null.");
                return;
            }

            presInfo.strNickName = stRs.pcNickName;
            pres.put(pcOnlyUri, presInfo);
            // The cached icon etag is passed as the old value, so sendBuddyInfo compares it with
            // the cached MD5. A plain nickname change therefore starts a second photo pass only
            // when those two stored values already differ.
            sendBuddyInfo(pcOnlyUri, presInfo.strIconEtag, stRs.iFriendRelation, presInfo);
            ContentValues values = getPresenceValues(pcOnlyUri, presInfo);
            // updateDB only queues the insert; the provider receives it when the delayed batch
            // flush runs.
            if (values != null)
                updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, values);
        }

        //status
        public void onPresStatusChange(SciCapqCb.PRS_INFO stRs)
        {
            // Same flow as the nickname handler, but the new active status from the notification
            // replaces iActiveStatus.
            LogApi.d(TAG, "onPresStatusChange");
            if (stRs == null)
            {
                LogApi.d(TAG, "onPresStatusChange stRs is null.");
                return;
            }

            String pcUri = stRs.pcUri;
            String pcOnlyUri = stRs.pcOnlyUri;
            LogApi.d(TAG, "onPresStatusChange pcUri:" + pcUri + " pcOnlyUri:" + pcOnlyUri);
            if (stRs.iFriendRelation == EN_CAPQ_PRES_ACTIVE)
            {
                LogApi.d(TAG, "contact exist onPresStatusChange.");
                ArrayList phoneIds = getPhoneIds(pcOnlyUri);
                if (phoneIds != null)
                {
                    multiPhoneOnContact(pcUri, phoneIds);
                }
            }

            PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
            if (presInfo == null)
            {
                LogApi.d(TAG, "presInfo is null.");
                return;
            }

            presInfo.iActiveStatus = stRs.iActiveStatus;
            pres.put(pcOnlyUri, presInfo);
            sendBuddyInfo(pcOnlyUri, presInfo.strIconEtag, stRs.iFriendRelation, presInfo);
            ContentValues values = getPresenceValues(pcOnlyUri, presInfo);
            if (values != null)
                updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, values);
        }

        // homepage
        public void onPresHomePageUrlChange(SciCapqCb.PRS_INFO stRs)
        {
            // Same flow as the nickname handler, storing the new homepage URL in strHomepage.
            LogApi.d(TAG, "onPresHomePageUrlChange");
            if (stRs == null)
            {
                LogApi.d(TAG, "onPresHomePageUrlChange stRs is null.");
                return;
            }

            String pcUri = stRs.pcUri;
            String pcOnlyUri = stRs.pcOnlyUri;
            LogApi.d(TAG, "onPresHomePageUrlChange pcUri:" + pcUri + " pcOnlyUri:" + pcOnlyUri);
            if (stRs.iFriendRelation == EN_CAPQ_PRES_ACTIVE)
            {
                LogApi.d(TAG, "contact exist onPresHomePageUrlChange.");
                ArrayList phoneIds = getPhoneIds(pcOnlyUri);
                if (phoneIds != null)
                {
                    multiPhoneOnContact(pcUri, phoneIds);
                }
            }

            PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
            if (presInfo == null)
            {
                LogApi.d(TAG, "presInfo is null.");
                return;
            }

            presInfo.strHomepage = stRs.pcHomePage;
            pres.put(pcOnlyUri, presInfo);
            sendBuddyInfo(pcOnlyUri, presInfo.strIconEtag, stRs.iFriendRelation, presInfo);
            ContentValues values = getPresenceValues(pcOnlyUri, presInfo);
            if (values != null)
                updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, values);
        }

        // social status
        public void onPresSocialNetWorkChange(SciCapqCb.PRS_INFO stRs)
        {
            // Same flow as the nickname handler, storing the new social-network text.
            LogApi.d(TAG, "onPresSocialNetWorkChange");
            if (stRs == null)
            {
                LogApi.d(TAG, "onPresSocialNetWorkChange stRs is null.");
                return;
            }

            String pcUri = stRs.pcUri;
            String pcOnlyUri = stRs.pcOnlyUri;
            LogApi.d(TAG, "onPresSocialNetWorkChange pcUri:" + pcUri + " pcOnlyUri:" + pcOnlyUri);
            if (stRs.iFriendRelation == EN_CAPQ_PRES_ACTIVE)
            {
                LogApi.d(TAG, "contact exist onPresSocialNetWorkChange.");
                ArrayList phoneIds = getPhoneIds(pcOnlyUri);
                if (phoneIds != null)
                {
                    multiPhoneOnContact(pcUri, phoneIds);
                }
            }

            PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
            if (presInfo == null)
            {
                LogApi.d(TAG, "presInfo is null.");
                return;
            }

            presInfo.strSocialNetwork = stRs.pcSocialNetwork;
            pres.put(pcOnlyUri, presInfo);
            sendBuddyInfo(pcOnlyUri, presInfo.strIconEtag, stRs.iFriendRelation, presInfo);
            ContentValues values = getPresenceValues(pcOnlyUri, presInfo);
            if (values != null)
                updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, values);

        }

        // self note
        public void onPresSelfNoteChange(SciCapqCb.PRS_INFO stRs)
        {
            // Same flow as the nickname handler, storing the peer's new self note (signature).
            LogApi.d(TAG, "onPresSelfNoteChange");
            if (stRs == null)
            {
                LogApi.d(TAG, "onPresSelfNoteChange stRs is null.");
                return;
            }

            String pcUri = stRs.pcUri;
            String pcOnlyUri = stRs.pcOnlyUri;
            LogApi.d(TAG, "onPresSelfNoteChange pcUri:" + pcUri + " pcOnlyUri:" + pcOnlyUri);
            if (stRs.iFriendRelation == EN_CAPQ_PRES_ACTIVE)
            {
                LogApi.d(TAG, "contact exist onPresSelfNoteChange.");
                ArrayList phoneIds = getPhoneIds(pcOnlyUri);
                if (phoneIds != null)
                {
                    multiPhoneOnContact(pcUri, phoneIds);
                }
            }

            PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
            if (presInfo == null)
            {
                LogApi.d(TAG, "presInfo is null.");
                return;
            }

            presInfo.strSelfNote = stRs.pcSelfNote;
            pres.put(pcOnlyUri, presInfo);
            sendBuddyInfo(pcOnlyUri, presInfo.strIconEtag, stRs.iFriendRelation, presInfo);
            ContentValues values = getPresenceValues(pcOnlyUri, presInfo);
            if (values != null)
                updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, values);
        }

        // icon
        public void onPresSmallPhotoInfoChange(SciCapqCb.PRS_INFO stRs)
        {
            // Icon change. Unlike the other field handlers, it does no up-front photo resync and
            // does not check the relation. It stores the new icon path and MD5, also copies the
            // homepage from the notification, and passes on the MD5 cached before the change so
            // sendBuddyInfo can tell whether the picture really changed.
            LogApi.d(TAG, "onPresSmallPhotoInfoChange");
            if (stRs == null)
            {
                LogApi.d(TAG, "onPresSmallPhotoInfoChange stRs is null.");
                return;
            }

            String pcUri = stRs.pcUri;
            String pcOnlyUri = stRs.pcOnlyUri;
            LogApi.d(TAG, "onPresSmallPhotoInfoChange pcUri:" + pcUri + " pcOnlyUri:" + pcOnlyUri);
            PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
            if (presInfo == null)
            {
                LogApi.d(TAG, "presInfo is null.");
                return;
            }

            presInfo.strHomepage = stRs.pcHomePage;
            presInfo.strIconPath = stRs.pcIconPath;
            String strOldIconMD5 = presInfo.strIconMD5;
            presInfo.strIconMD5 = stRs.pcMd5;
            pres.put(pcOnlyUri, presInfo);
            // Example: cached MD5 "a1", new MD5 "b2". sendBuddyInfo sees "b2" differ from "a1"
            // and, for an active friend in the phone book, rewrites the contact photos. If the new
            // MD5 is "a1" again, it only broadcasts.
            sendBuddyInfo(pcOnlyUri, strOldIconMD5, stRs.iFriendRelation, presInfo);
            ContentValues values = getPresenceValues(pcOnlyUri, presInfo);
            if (values != null)
                updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, values);
        }

        // rely
        public void onAutoRely(SciCapqCb.CAP_RELY stRs)
        {
            LogApi.d(TAG, "onAutoRely:" + stRs);
        }

        // contact find
        public void onPersonFind(SciCapqCb.FIND_RST lRstCode, long uCookie)
        {
            // Reports the find result to listeners under the caller's cookie. The result code is
            // the only thing checked.
            LogApi.d(TAG, "onPersonFind");
            if (lRstCode == (SciCapqCb.FIND_RST.EN_FIND_RST_OK))
            {
                LogApi.d(TAG, "lRstCode is 200.");
                Intent intent = new Intent("com.huawei.rcs.contact.EVENT_FIND_FRIEND_RESULT");
                intent.putExtra("PARA_COOKIE", uCookie);
                LocalBroadcastManager.getInstance(mcontext).sendBroadcast(intent);
                return;
            }

            LogApi.d(TAG, "lRstCode is fail.");
            Intent intent = new Intent("com.huawei.rcs.contact.EVENT_FIND_FRIEND_RESULT");
            intent.putExtra("PARA_COOKIE", uCookie);
            // The failure reply carries a fixed status of 1600, a reason text and an empty result
            // list. The success reply carries only the cookie.
            intent.putExtra("PARA_STATCODE", 1600L);
            intent.putExtra("PARA_REASON", "失败");
            intent.putExtra("PARA_RESULT", new ArrayList());
            LocalBroadcastManager.getInstance(mcontext).sendBroadcast(intent);
        }

        public void onReqReliableMessageRst(SciCapqCb.RELIABLE_REQ_RST param0)
        {
            // The reliable-message result is only logged. Nothing in the caches changes.
            LogApi.d(TAG, "onReqReliableMessageRst");
            if (param0 ==SciCapqCb.RELIABLE_REQ_RST.EN_RELIABLE_REQ_RST_SUCCESS)
            {
                LogApi.d(TAG, "onReqReliableMessageRst success");
            }
            else
            {
                if (param0 == SciCapqCb.RELIABLE_REQ_RST.EN_RELIABLE_REQ_RST_INT_ERR)
                    LogApi.d(TAG, "onReqReliableMessageRst INT_ERR");
                else if (param0 == SciCapqCb.RELIABLE_REQ_RST.EN_RELIABLE_REQ_RST_NOTIME)
                    LogApi.d(TAG, "onReqReliableMessageRst NOTIME");
                else
                    LogApi.d(TAG, "onReqReliableMessageRst unknown reason");
                LogApi.d(TAG, "onReqReliableMessageRst failed");
            }
        }

        public void onCapqDispControl(long dwControl, String pcGrpName, int iFlag)
        {
            // Only logs. Code 0 (upload my info) gets an extra line showing its flag.
            LogApi.d(TAG, "onCapqDispControl dwControl:" + dwControl + " pcGrpName:" + pcGrpName + " iFlag:" + iFlag);
            if (dwControl == EN_CAPQ_DISP_CONTROL_UPLOAD_MY_INFO)
            {
                LogApi.d(TAG, "uploadMyInfoFlag:" + iFlag);
            }
        }

        //GetPhoneUrl
        public void onGetPhoneUrl(SciCapqCb.SA_GETPHOTO_INFO stRs)
        {
            // Forwards to sendBroadcastGetPhoneResult, which folds the engine status into 0, 1 or
            // 255 before broadcasting.
            LogApi.d(TAG, "onGetPhoneUrl");
            if (stRs == null)
            {
                LogApi.d(TAG, "onGetPhoneUrl stRs is null.");
                return;
            }

            LogApi.d(TAG, "onGetPhoneUrl:" + stRs.lStatCode + " " + stRs.pcReason + " " + stRs.pcUrl + " " + stRs.pcLocalFile);
            sendBroadcastGetPhoneResult(stRs.uCookie, stRs.lStatCode, stRs.pcUri, stRs.pcLocalFile);
        }

        public void onSubmitCapqRst(SciCapqCb.CAPQ_RST iRst, long dwReserve)
        {
            // Result of a submitted capability query. Each failure kind is logged and nothing else
            // happens.
            LogApi.d(TAG, "onSubmitCapqRst");
            if (iRst == SciCapqCb.CAPQ_RST.EN_CAPQ_SUCCESS)
            {
                LogApi.d(TAG, "CapqRst success");
                return;
            }

            if (iRst == SciCapqCb.CAPQ_RST.EN_CAPQ_FAIL)
                LogApi.d(TAG, "CapqRst FAIL");
            if (iRst == SciCapqCb.CAPQ_RST.EN_CAPQ_IMSLINK_ERR)
                LogApi.d(TAG, "CapqRst IMSLINK_ERR");
            if (iRst == SciCapqCb.CAPQ_RST.EN_CAPQ_TIMEOUT)
                LogApi.d(TAG, "CapqRst TIMEOUT");
            if (iRst == SciCapqCb.CAPQ_RST.EN_CAPQ_PRIVEVAL_VALERR)
                LogApi.d(TAG, "CapqRst PRIVEVAL_VALERR");
            LogApi.d(TAG, "CapqRst failed");
        }

        public void onRefreshPhotoByUri(int type, String photoEtag, int iFlag)
        {
            // Only type 0 is handled. iFlag 0 selects RES_ID.LocalFile_Path as the flag extra, and
            // any other value selects RES_ID.W_Part.
            LogApi.d(TAG, "onRefreshPhotoByUri " + type + " photoEtag:" + photoEtag + " iFlag:" + iFlag);
            int flag;
            if (type == 0)
            {
                Intent intent = new Intent("com.huawei.rcs.contact.BUDDYINFO_CHANGED");
                if (iFlag == 0)
                    flag = RES_ID.LocalFile_Path;
                else
                    flag = RES_ID.W_Part;
                // photoEtag must parse as a decimal long; otherwise Long.parseLong throws
                // NumberFormatException out of this callback.
                intent.putExtra(RES_ID.BUDDYICON_ETAG, Long.parseLong(photoEtag));
                intent.putExtra(RES_ID.BUDDYICON_FLAG, flag);
                LogApi.d(TAG, "sendBroadcast:EVENT_ID.BUDDYINFO_CHANGED to update recommend's uiCache.");
                LocalBroadcastManager.getInstance(mcontext).sendBroadcast(intent);
            }
        }

        public void onSubmitCapq(SciCapqCb.SA_SUBMITCAPQ_INFO mstSubmitCapqInfo)
        {
            // Records the submitting number as a stranger. addStranger returns early when the
            // number is already a recommend or a stranger.
            LogApi.d(TAG, "onSubmitCapq sa client");
            addStranger(mstSubmitCapqInfo.phoneNumber);
        }

        public void onCapqSmallPhotoDownload(SciCapqCb.CAPQ_DOWNLOAD_RST iRst, String pcFullPath)
        {
            // The broadcast carries fixed values (service id 21, status 200, reason "ok") and uses
            // pcFullPath as both the task id and the file path.
            LogApi.d(TAG, "onCapqSmallPhotoDownload");
            Intent it = new Intent("com.huawei.rcs.contact.EVENT_DOWNLOAD_ATTACHFILE_SERVICE");
            it.putExtra("PARA_ATTACH_SERVICE_ID", 21);
            it.putExtra("PARA_TASK_ID", pcFullPath);
            it.putExtra("PARA_STAT_CODE", 200);
            it.putExtra("PARA_REASON", "ok");
            it.putExtra("PARA_PATH", pcFullPath);
            LocalBroadcastManager.getInstance(mcontext).sendBroadcast(it);
        }

        public void onCapqBuddyInfoChange(int iNotifEventId, SciCapqCb.CAP_INFO stCapDBInfo) 
        {
            // Applies a buddy-list event for one peer. The switch adjusts group names, capability
            // flags or the note name depending on the event. Then, if the engine reports a
            // non-zero peer user type, the profile, device type and user type are refreshed and
            // the presence row is saved. Both cached entries must exist, or nothing happens.
            LogApi.d(TAG, "onBuddyInfoChange iNotifEventId:" + iNotifEventId);
            if (stCapDBInfo == null)
            {
                LogApi.d(TAG, "onBuddyInfoChange stCapDBInfo is null.");
                return;
            }
            
            LogApi.d(TAG, "onBuddyInfoChange pcUri:" + stCapDBInfo.pcUri + " pcOnlyUri:" + stCapDBInfo.pcOnlyUri + " iActiveStatus:" + stCapDBInfo.iActiveStatus + " iFriendRelation:" + stCapDBInfo.iFriendRelation + " iAutoDiscoveryFlag:" + stCapDBInfo.iAutoDiscoveryFlag + " iDeviceType:" + stCapDBInfo.iDeviceType + " pcGrpName:" + stCapDBInfo.pcGrpName + " pcNickName:" + stCapDBInfo.pcNickName + " pcHomePage:" + stCapDBInfo.pcHomePage + " pcSocialNetwork:" + stCapDBInfo.pcSocialNetwork + " pcSelfNote:" + stCapDBInfo.pcSelfNote + " pcIconPath:" + stCapDBInfo.pcIconPath + " pcEtag:" + stCapDBInfo.pcEtag + " pcMD5:" + stCapDBInfo.pcMD5 + " IM:" + stCapDBInfo.stCap.bIsSuptIm + " QCHAT:" + stCapDBInfo.stCap.bIsSuptCs);
            PresAllInfo presInfo = (PresAllInfo)pres.get(stCapDBInfo.pcOnlyUri);
            if (presInfo == null)
            {
                LogApi.d(TAG, "presInfo is null.");
                return;
            }

            boolean bIsSuptIm = false;
            boolean bIsSuptFt = false;
            boolean bIsSuptIs = false;
            boolean bIsSuptVs = false;
            boolean bIsSuptSp = false;
            boolean bIsSuptDp = false;
            boolean bIsSuptMt = false;
            boolean bIsSuptCs = false;
            boolean bIsSuptAc = false;
            boolean bIsSuptVc = false;
            boolean bIsSuptSms = false;
            boolean bIsSuptLs = false;
            boolean bIsSuptNab = false;
            boolean bIsSuptPs = false;
            boolean bIsSuptFTvHTTP = false;
            boolean bIsSuptBarCycle = false;
            // The flag locals above stay false unless a branch copies them from stCapDBInfo, and
            // every branch that calls setBuddyCapability copies them first.
            BO_Capability capability = (BO_Capability)capabilities.get(stCapDBInfo.pcOnlyUri);
            if (capability == null)
            {
                LogApi.d(TAG, "capability is null.");
                return;
            }

            switch(iNotifEventId)
            {
                case EN_CAPQ_ADD_BUDDY_TO_GRP:
                case EN_CAPQ_ADD_BUDDY_TO_BLKGRP: 
                    // A group rename is written only when the name actually differs from the
                    // capability's group. That avoids queuing a presence write on every repeated
                    // add.
                    if (!capability.getGrpName().equals(stCapDBInfo.pcGrpName))
                    {
                        presInfo.strGrpName = stCapDBInfo.pcGrpName;
                        pres.put(stCapDBInfo.pcOnlyUri, presInfo);
                        if (iNotifEventId == EN_CAPQ_ADD_BUDDY_TO_GRP)
                            capability.setGrpName(stCapDBInfo.pcGrpName);
                        else
                            capability.setGrpName("blocklist");
                        ContentValues pvalues = getPresenceValues(stCapDBInfo.pcOnlyUri, presInfo);
                        if (pvalues != null)
                            updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, pvalues);
                    }
                    
                    //change type and delete all data from phone and photo
                    if (capability.getRealStatus() != stCapDBInfo.iFriendRelation)
                    {
                        // Capability flags and the capability row are rewritten only when the
                        // engine's relation differs from the cached real status. The flags are
                        // copied field by field into locals so one setBuddyCapability call can
                        // take them all.
                        bIsSuptIm = stCapDBInfo.stCap.bIsSuptIm;
                        bIsSuptFt = stCapDBInfo.stCap.bIsSuptFt;
                        bIsSuptIs = stCapDBInfo.stCap.bIsSuptIs;
                        bIsSuptVs = stCapDBInfo.stCap.bIsSuptVs;
                        bIsSuptSp = stCapDBInfo.stCap.bIsSuptSp;
                        bIsSuptDp = stCapDBInfo.stCap.bIsSuptDp;
                        bIsSuptMt = stCapDBInfo.stCap.bIsSuptMt;
                        bIsSuptCs = stCapDBInfo.stCap.bIsSuptCs;
                        bIsSuptAc = stCapDBInfo.stCap.bIsSuptAc;
                        bIsSuptVc = stCapDBInfo.stCap.bIsSuptVc;
                        bIsSuptSms = stCapDBInfo.stCap.bIsSuptSms;
                        bIsSuptLs = stCapDBInfo.stCap.bIsSuptLs;
                        bIsSuptNab = stCapDBInfo.stCap.bIsSuptNab;
                        bIsSuptPs = stCapDBInfo.stCap.bIsSuptPs;
                        bIsSuptFTvHTTP = stCapDBInfo.stCap.bIsSuptFTvHTTP;
                        bIsSuptBarCycle = stCapDBInfo.stCap.bIsSuptBarCycle;
                        capability.setBuddyCapability(stCapDBInfo.iActiveStatus,
                            stCapDBInfo.iRCSType,
                            stCapDBInfo.iLastCheckTime,
                            bIsSuptIm,
                            bIsSuptFt,
                            bIsSuptIs,
                            bIsSuptVs,
                            bIsSuptSp,
                            bIsSuptDp,
                            bIsSuptMt,
                            bIsSuptCs,
                            bIsSuptAc,
                            bIsSuptVc,
                            bIsSuptSms,
                            bIsSuptLs,
                            bIsSuptNab,
                            bIsSuptPs,
                            bIsSuptFTvHTTP,
                            bIsSuptBarCycle);
                        capabilities.put(stCapDBInfo.pcOnlyUri, capability);
                        ContentValues values = getCapabilityValuesByCapInfo(stCapDBInfo.pcOnlyUri, stCapDBInfo.pcUri, stCapDBInfo);
                        if (values != null)
                            updateDB(Uri.parse(CapabilityProvider.CONTENT_CAPABILITY_URI.toString()), values);     
                    }
                    break;
                    
                // presInfo is the same object held in pres, so the new group name "stranger" is
                // visible at once. It reaches the database only if the user-type block below saves
                // the presence row.
                case EN_CAPQ_RMV_BUDDY_FROM_GRP :
                        presInfo.strGrpName = "stranger";
                        if (capability.getRealStatus() != stCapDBInfo.iFriendRelation)
                        {
                            bIsSuptIm = stCapDBInfo.stCap.bIsSuptIm;
                            bIsSuptFt = stCapDBInfo.stCap.bIsSuptFt;
                            bIsSuptIs = stCapDBInfo.stCap.bIsSuptIs;
                            bIsSuptVs = stCapDBInfo.stCap.bIsSuptVs;
                            bIsSuptSp = stCapDBInfo.stCap.bIsSuptSp;
                            bIsSuptDp = stCapDBInfo.stCap.bIsSuptDp;
                            bIsSuptMt = stCapDBInfo.stCap.bIsSuptMt;
                            bIsSuptCs = stCapDBInfo.stCap.bIsSuptCs;
                            bIsSuptAc = stCapDBInfo.stCap.bIsSuptAc;
                            bIsSuptVc = stCapDBInfo.stCap.bIsSuptVc;
                            bIsSuptSms = stCapDBInfo.stCap.bIsSuptSms;
                            bIsSuptLs = stCapDBInfo.stCap.bIsSuptLs;
                            bIsSuptNab = stCapDBInfo.stCap.bIsSuptNab;
                            bIsSuptPs = stCapDBInfo.stCap.bIsSuptPs;
                            bIsSuptFTvHTTP = stCapDBInfo.stCap.bIsSuptFTvHTTP;
                            bIsSuptBarCycle = stCapDBInfo.stCap.bIsSuptBarCycle;
                            capability.setBuddyCapability(stCapDBInfo.iActiveStatus,
                                stCapDBInfo.iRCSType,
                                stCapDBInfo.iLastCheckTime,
                                bIsSuptIm,
                                bIsSuptFt,
                                bIsSuptIs,
                                bIsSuptVs,
                                bIsSuptSp,
                                bIsSuptDp,
                                bIsSuptMt,
                                bIsSuptCs,
                                bIsSuptAc,
                                bIsSuptVc,
                                bIsSuptSms,
                                bIsSuptLs,
                                bIsSuptNab,
                                bIsSuptPs,
                                bIsSuptFTvHTTP,
                                bIsSuptBarCycle);
                            capabilities.put(stCapDBInfo.pcOnlyUri, capability);
                            ContentValues values = getCapabilityValuesByCapInfo(stCapDBInfo.pcOnlyUri, stCapDBInfo.pcUri, stCapDBInfo);
                            if (values != null)
                                updateDB(Uri.parse(CapabilityProvider.CONTENT_CAPABILITY_URI.toString()), values);     
                        }
                        break;
                        
                // Renaming a group updates only the two caches here; no database write is queued
                // in this branch.
                case EN_CAPQ_MOD_GRP_DISPNAME:{
                	String s1 = capability.getGrpName();
                	String s2 = stCapDBInfo.pcGrpName;
                	if(!s1.equals(s2))
                	{
                		capability.setGrpName(stCapDBInfo.pcGrpName);
                		presInfo.strGrpName = stCapDBInfo.pcGrpName;
                		pres.put(stCapDBInfo.pcOnlyUri,presInfo);
                	}
                }break;
            	case EN_CAPQ_MOD_BUDDY_BLKGRP_DISPNAME : {
            		String s1 = capability.getGrpName();
                	String s2 = stCapDBInfo.pcGrpName;
                	if(!s1.equals(s2))
                	{
                		capability.setGrpName(stCapDBInfo.pcGrpName);
                		presInfo.strGrpName = stCapDBInfo.pcGrpName;
                		pres.put(stCapDBInfo.pcOnlyUri,presInfo);
                	}
            	}break;
            	// Leaving the blocklist always rewrites the capability flags and queues the
            	// capability row, without the relation check used for the other removals.
            	case EN_CAPQ_RMV_BUDDY_FROM_BLKGRP:{
            		bIsSuptIm = stCapDBInfo.stCap.bIsSuptIm;
            		bIsSuptFt = stCapDBInfo.stCap.bIsSuptFt;
                    bIsSuptIs = stCapDBInfo.stCap.bIsSuptIs;
                    bIsSuptVs = stCapDBInfo.stCap.bIsSuptVs;
                    bIsSuptSp = stCapDBInfo.stCap.bIsSuptSp;
                    bIsSuptDp = stCapDBInfo.stCap.bIsSuptDp;
                    bIsSuptMt = stCapDBInfo.stCap.bIsSuptMt;
                    bIsSuptCs = stCapDBInfo.stCap.bIsSuptCs;
                    bIsSuptAc = stCapDBInfo.stCap.bIsSuptAc;
                    bIsSuptVc = stCapDBInfo.stCap.bIsSuptVc;
                    bIsSuptSms = stCapDBInfo.stCap.bIsSuptSms;
                    bIsSuptLs = stCapDBInfo.stCap.bIsSuptLs;
                    bIsSuptNab = stCapDBInfo.stCap.bIsSuptNab;
                    bIsSuptPs = stCapDBInfo.stCap.bIsSuptPs;
                    bIsSuptFTvHTTP = stCapDBInfo.stCap.bIsSuptFTvHTTP;
                    bIsSuptBarCycle = stCapDBInfo.stCap.bIsSuptBarCycle;
                    capability.setBuddyCapability(stCapDBInfo.iActiveStatus,
                        stCapDBInfo.iRCSType,
                        stCapDBInfo.iLastCheckTime,
                        bIsSuptIm,
                        bIsSuptFt,
                        bIsSuptIs,
                        bIsSuptVs,
                        bIsSuptSp,
                        bIsSuptDp,
                        bIsSuptMt,
                        bIsSuptCs,
                        bIsSuptAc,
                        bIsSuptVc,
                        bIsSuptSms,
                        bIsSuptLs,
                        bIsSuptNab,
                        bIsSuptPs,
                        bIsSuptFTvHTTP,
                        bIsSuptBarCycle);
                    capabilities.put(stCapDBInfo.pcOnlyUri, capability);
                    ContentValues values = getCapabilityValuesByCapInfo(stCapDBInfo.pcOnlyUri, stCapDBInfo.pcUri, stCapDBInfo);
                    if (values != null)
                        updateDB(Uri.parse(CapabilityProvider.CONTENT_CAPABILITY_URI.toString()), values);  
            	}break;
            	// The note name comes from the engine's local nickname field and is queued for the
            	// presence table right away.
            	case EN_CAPQ_SET_NOTENAME :
            		presInfo.strNoteName = stCapDBInfo.pcLocalNickName;
                    pres.put(stCapDBInfo.pcOnlyUri, presInfo);
                    ContentValues pvalues = getPresenceValues(stCapDBInfo.pcOnlyUri, presInfo);
                    if (pvalues != null)
                        updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, pvalues);
            }
            // A peer user type of 0 skips the rest, so plain buddy-list events stop after the
            // switch.
            if (0 != stCapDBInfo.uPeerUserType)
            {
                bIsSuptIm = stCapDBInfo.stCap.bIsSuptIm;
                bIsSuptFt = stCapDBInfo.stCap.bIsSuptFt;
                bIsSuptIs = stCapDBInfo.stCap.bIsSuptIs;
                bIsSuptVs = stCapDBInfo.stCap.bIsSuptVs;
                bIsSuptSp = stCapDBInfo.stCap.bIsSuptSp;
                bIsSuptDp = stCapDBInfo.stCap.bIsSuptDp;
                bIsSuptMt = stCapDBInfo.stCap.bIsSuptMt;
                bIsSuptCs = stCapDBInfo.stCap.bIsSuptCs;
                bIsSuptAc = stCapDBInfo.stCap.bIsSuptAc;
                bIsSuptVc = stCapDBInfo.stCap.bIsSuptVc;
                bIsSuptSms = stCapDBInfo.stCap.bIsSuptSms;
                bIsSuptLs = stCapDBInfo.stCap.bIsSuptLs;
                bIsSuptNab = stCapDBInfo.stCap.bIsSuptNab;
                bIsSuptPs = stCapDBInfo.stCap.bIsSuptPs;
                bIsSuptFTvHTTP = stCapDBInfo.stCap.bIsSuptFTvHTTP;
                bIsSuptBarCycle = stCapDBInfo.stCap.bIsSuptBarCycle;
                boolean bOldIcon = false;
                boolean bHttpIcon = false;
                // Example: cached flag 0, uPeerUserType 4, relation normal. bOldIcon and bHttpIcon
                // become true and the profile texts are refreshed from the engine. The flag is
                // then set to 1, so a later event with type 1 skips the refresh, while a later
                // event with type 4 refreshes again.
                if (presInfo.iAutoDiscoveryFlag != stCapDBInfo.uPeerUserType)
                {
                    if (stCapDBInfo.iFriendRelation == EN_CAPQ_PRES_NORMAL)
                        bOldIcon = true;
                    bHttpIcon = true;
                }
                
                if (bHttpIcon)
                {
                    presInfo.strHomepage = stCapDBInfo.pcHomePage;
                    presInfo.strSocialNetwork = stCapDBInfo.pcSocialNetwork;
                    presInfo.strNickName = stCapDBInfo.pcNickName;
                    presInfo.strSelfNote = stCapDBInfo.pcSelfNote;
                    presInfo.iActiveStatus = stCapDBInfo.iActiveStatus;
                    // Keeps an existing recommend's display name in line with the refreshed
                    // nickname; peers without a recommend are only logged.
                    BO_Recommend recommend = (BO_Recommend)recommends.get(stCapDBInfo.pcOnlyUri);
                    if (recommend != null)
                    {
                        recommend.setDisplayName(presInfo.strNickName);
                    }
                    else
                    {
                        LogApi.d(TAG, "strRecommend is null.");
                    }
                }
                // Contact photos are resynced only for active buddies in the RCS_GRP group. The
                // lookup uses the capability's own number, not the notification's URI.
                if (presInfo.strGrpName.equals(RCS_GRP) && stCapDBInfo.iFriendRelation == EN_CAPQ_PRES_ACTIVE)
                {
                    LogApi.d(TAG, "own.substring(0,own.indexOf(\"@\")): " + capability.getOwn() + " " + capability.getOwnNumber());
                    ArrayList phoneIds = getPhoneIds(capability.getOwn());
                    if (phoneIds != null)
                    {
                        multiPhoneOnContact(stCapDBInfo.pcUri, phoneIds);
                    }
                } else
                {
                    if (DbgSwitch.collectLog)
                    {
                        LogApi.d(TAG, "no sync photo, pcGrpName: " + presInfo.strGrpName);
                    }
                }
                // The RCS type argument is fixed at 1 here, whatever iRCSType the engine sent,
                // while the flags come from the notification.
                capability.setBuddyCapability(stCapDBInfo.iActiveStatus, 1, stCapDBInfo.iLastCheckTime, bIsSuptIm, bIsSuptFt, bIsSuptIs, bIsSuptVs, bIsSuptSp, bIsSuptDp, bIsSuptMt, bIsSuptCs, bIsSuptAc, bIsSuptVc, bIsSuptSms, bIsSuptLs, bIsSuptNab, bIsSuptPs, bIsSuptFTvHTTP, bIsSuptBarCycle);
                capabilities.put(stCapDBInfo.pcOnlyUri, capability);
                presInfo.iAutoDiscoveryFlag = 1;
                int iDeviceType = EN_SDK_PRES_BUDDY_DEVICE_UNKNOWN;
                // Device codes 1, 2 and 3 map to the constants with the same values; any other
                // code leaves the device type unknown (0).
                if (stCapDBInfo.iDeviceType == 1)
                {
                    iDeviceType = EN_SDK_PRES_BUDDY_DEVICE_IOS;
                }
                if (stCapDBInfo.iDeviceType == 2)
                {
                    iDeviceType = EN_SDK_PRES_BUDDY_DEVICE_ANDROID;
                    // An Android peer whose discovery flag just changed while it was a stranger
                    // gets one more photo resync, but only when the capability now reports RCS
                    // type 1.
                    if((bOldIcon)&&(capability.getRCSType() == 1))
                    {
                    	ArrayList phoneIds = getPhoneIds(capability.getOwn());
                        if (phoneIds != null)
                        {
                            multiPhoneOnContact(stCapDBInfo.pcUri, phoneIds);
                        }
                    }
                }
                if (stCapDBInfo.iDeviceType == 3)
                {
                    iDeviceType = EN_SDK_PRES_BUDDY_DEVICE_WIN;
                }

                presInfo.iDeviceType = iDeviceType;
                // Stores the engine's peer user type. addRecommend and refuseBuddy treat a
                // non-zero value as a discovery (CAB) peer.
                presInfo.iUserType = stCapDBInfo.uPeerUserType;
                pres.put(stCapDBInfo.pcOnlyUri, presInfo);
                ContentValues values = getPresenceValues(stCapDBInfo.pcOnlyUri, presInfo);
                if (values != null)
                {
                    updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, values);
                }
            }
        }

        public void onOptionQueryRsp(SciCapqCb.CAPQ_ERROR iErr, String pcReason) 
        {
            LogApi.d(TAG, "onOptionQueryRsp.");
            // Only logs the option-query outcome.
            if (iErr == SciCapqCb.CAPQ_ERROR.EN_RESULT_SUCCESS_QUERY)
                LogApi.d(TAG, "EN_RESULT_SUCCESS_QUERY.");
            else
                LogApi.d(TAG, "iErr:" + iErr + " pcReason:" + pcReason);
        }

        public void onBlacklistChange(SciCapqCb.CAPQ_BLACKLIST_INFO mCapqBlackList)
        {
            // Blacklist changes are logged only; the caches are left as they are.
            LogApi.d(TAG, "onBlacklistChange");
            if (mCapqBlackList != null)
            {
                LogApi.d(TAG, "mCapqBlackList:pcBuddyUri: " + mCapqBlackList.pcBuddyUri + " lOpFlag: " + mCapqBlackList.lOpFlag);         
            }
        }
    };

    /**
     * Loads everything for the current database. My-info goes first because initMyInfo sets
     * m_MySipUri, which addRecommend needs. Capabilities and presence must both be loaded before
     * initRecommend, because addRecommend looks up both maps.
     */
    private CapabilityApi(Context mcontext)
    {
        this.mcontext = mcontext;
        recommendCount = -11L;
        recommends.clear();
        strangerPhones.clear();
        strangerId.clear();
        pres.clear();
        capabilities.clear();
        pendingOperations.clear();
        isIdle2Write = true;
        m_BO_MyInfos = null;
        m_MyIcon = null;
        initMyInfos();
        initCapabilities();
        initPresAll();
        initRecommend();
        // Registered after the loads, so engine callbacks into this instance find the caches
        // already filled.
        SciCapqCb.setCallback(sciCapqCb);
    }

    /**
     * Sets up the engine and the broadcast receivers, then builds the instance for the last
     * logged-in user. A failed capqInital is only logged. With no last user, no instance is
     * created here and getInstance builds one later through loadData.
     */
    public static synchronized void createInstance(Context context) 
    {
        if (0 != SciCapq.capqInital()) 
        {
            LogApi.d(TAG, "createInstance capqInital failed.");
        }
        CapqUtil.createInstance(context);
        // These receivers are static, so close can unregister them no matter which instance is
        // live.
        LocalBroadcastManager.getInstance(context).registerReceiver(imsConnectStatusChangeReceiver, new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
        LocalBroadcastManager.getInstance(context).registerReceiver(mFileFailedReceiver, new IntentFilter(MESSAGE_FAILED_OPTION));
        strLastUser = getLastUserName();
        String user = strLastUser;
        if(user == null || user.trim().equals("")) return;
        // Switches the provider to that user's database before the constructor reads from it.
        CapabilityProvider.changeDB(context, user);
        instance = new CapabilityApi(context);
    }

    /**
     * Deletes the matching rows with a single-operation batch. Failures are logged and not
     * reported to the caller.
     */
    private void deleteFromDB(Uri uri, String selection, String[] selectionArgs)
    {
        ArrayList batch = new ArrayList();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(uri);
        builder.withSelection(selection, selectionArgs);
        batch.add(builder.build());
        try 
        {
            int ret = mcontext.getContentResolver().applyBatch(CapabilityProvider.AUTHORITY, batch).length;
            LogApi.d(TAG, "deleteFromDB end applyBatch refuseBuddyforCAB, there are ops delete success!---CAB " + ret + "/" + batch.size());
        } 
        catch (RemoteException e) 
        {
            LogApi.e(TAG, "deleteFromDB Exception " + e);
        } 
        catch (OperationApplicationException e2) 
        {
            LogApi.e(TAG, "deleteFromDB Exception2 " + e2);
        }
    }

    /**
     * Builds a capability row from engine data. The column names are the same ones
     * initCapabilities reads back. Returns null when stCapDBInfo is null, and callers skip the
     * write in that case.
     */
    final ContentValues getCapabilityValuesByCapInfo(String pcOnlyUri, String pcUri, SciCapqCb.CAP_INFO stCapDBInfo)
    {
        ContentValues result = null;
        if (stCapDBInfo == null) 
        {
            LogApi.d(TAG, "getCapabilityValuesByCapInfo capability is null.");
            return result;
        }

        ContentValues values = new ContentValues();
        values.put("only_number", pcOnlyUri);
        values.put("sip_number", pcUri);
        values.put("iActiveStatus", stCapDBInfo.iActiveStatus);
        values.put("iRCSType", stCapDBInfo.iRCSType);
        values.put("iLastCheckTime", stCapDBInfo.iLastCheckTime);
        values.put("bIsSuptIm", stCapDBInfo.stCap.bIsSuptIm);
        values.put("bIsSuptFt", stCapDBInfo.stCap.bIsSuptFt);
        values.put("bIsSuptFTvHTTP", stCapDBInfo.stCap.bIsSuptFTvHTTP);
        values.put("bIsSuptIs", stCapDBInfo.stCap.bIsSuptIs);
        values.put("bIsSuptVs", stCapDBInfo.stCap.bIsSuptVs);
        values.put("bIsSuptSp", stCapDBInfo.stCap.bIsSuptSp);
        values.put("bIsSuptDp", stCapDBInfo.stCap.bIsSuptDp);
        values.put("bIsSuptMt", stCapDBInfo.stCap.bIsSuptMt);
        values.put("bIsSuptCs", stCapDBInfo.stCap.bIsSuptCs);
        values.put("bIsSuptAc", stCapDBInfo.stCap.bIsSuptAc);
        values.put("bIsSuptVc", stCapDBInfo.stCap.bIsSuptVc);
        values.put("bIsSuptSms", stCapDBInfo.stCap.bIsSuptSms);
        values.put("bIsSuptLs", stCapDBInfo.stCap.bIsSuptLs);
        values.put("bIsSuptNab", stCapDBInfo.stCap.bIsSuptNab);
        values.put("bIsSuptPs", stCapDBInfo.stCap.bIsSuptPs);
        values.put("bIsSuptBarCycle", stCapDBInfo.stCap.bIsSuptBarCycle);
        return values;
    }

    /**
     * Same row layout as getCapabilityValuesByCapInfo, but taken from a buddy presence record. It
     * returns null when the record or its capability block is missing.
     */
    final ContentValues getCapabilityValuesByPres(String pcOnlyUri, SciCapqCb.BUDDY_PRES_DB_INFO buddyInfo)
    {
        ContentValues result = null;
        if ((buddyInfo == null) || (buddyInfo.stCap == null)) 
        {
            LogApi.d(TAG, "getCapabilityValuesByPres buddyInfo is null.");
            return result;
        }

        ContentValues values = new ContentValues();
        values.put("only_number", pcOnlyUri);
        values.put("sip_number", buddyInfo.pcBuddyURI);
        values.put("iActiveStatus", buddyInfo.iActiveStatus);
        values.put("iRCSType", buddyInfo.iRCSType);
        values.put("iLastCheckTime", buddyInfo.iLastCheckTime);
        values.put("bIsSuptIm", buddyInfo.stCap.bIsSuptIm);
        values.put("bIsSuptFt", buddyInfo.stCap.bIsSuptFt);
        values.put("bIsSuptFTvHTTP", buddyInfo.stCap.bIsSuptFTvHTTP);
        values.put("bIsSuptIs", buddyInfo.stCap.bIsSuptIs);
        values.put("bIsSuptVs", buddyInfo.stCap.bIsSuptVs);
        values.put("bIsSuptSp", buddyInfo.stCap.bIsSuptSp);
        values.put("bIsSuptDp", buddyInfo.stCap.bIsSuptDp);
        values.put("bIsSuptMt", buddyInfo.stCap.bIsSuptMt);
        values.put("bIsSuptCs", buddyInfo.stCap.bIsSuptCs);
        values.put("bIsSuptAc", buddyInfo.stCap.bIsSuptAc);
        values.put("bIsSuptVc", buddyInfo.stCap.bIsSuptVc);
        values.put("bIsSuptSms", buddyInfo.stCap.bIsSuptSms);
        values.put("bIsSuptLs", buddyInfo.stCap.bIsSuptLs);
        values.put("bIsSuptNab", buddyInfo.stCap.bIsSuptNab);
        values.put("bIsSuptPs", buddyInfo.stCap.bIsSuptPs);
        values.put("bIsSuptBarCycle", buddyInfo.stCap.bIsSuptBarCycle);
        return values;
    }

    /**
     * User part of the currently configured login, after it is normalized to URI form. Returns
     * null when no user name is configured or the name is blank.
     */
    private static String getCurUserName()
    {
        String phoneNumber = null;
        SciLoginUserInfo scUserInfo = SciCfg.getCurUserInfo();
        if (scUserInfo == null || scUserInfo.userName == null || scUserInfo.userName.trim().equals("") )
        {
            LogApi.d(TAG, "getCurUserName scUserInfo is null");
            return phoneNumber;
        }

        phoneNumber = SciCfg.adjustNumberToUriX(scUserInfo.userName);
        return SciCfg.getUriUserPart(phoneNumber);
    }

    /**
     * Same as getCurUserName but reads the last logged-in user, which createInstance uses to
     * choose the database.
     */
    private static String getLastUserName() 
    {
        String currentUserId = null;
        SciLoginUserInfo scUserInfo = SciLogin.getLastUserInfo();
        if (scUserInfo == null || scUserInfo.userName == null || scUserInfo.userName.trim().equals("")) 
        {
            LogApi.d(TAG, "getLastUserName scUserInfo is null");
            return currentUserId;
        }

        currentUserId = SciCfg.adjustNumberToUriX(scUserInfo.userName);
        return SciCfg.getUriUserPart(currentUserId);
    }

    /**
     * Lazily builds the instance from the current login through loadData. It is synchronized with
     * createInstance so two threads cannot build it at the same time.
     */
    public static synchronized CapabilityApi getInstance(Context context)
    {
        if(instance == null) loadData(context);
        return instance;
    }

    protected static boolean getIsSuptPrvStatus()
    {
        return isSuptPrvStatus;
    }

    /**
     * Row for the my-info table from the engine's own-presence record; null input gives null.
     */
    final ContentValues getMyInfoValues(SciCapqCb.MY_PRES_DB_INFO stMyInfo)
    {
        ContentValues result = null;
        if (stMyInfo == null)
        {
            LogApi.d(TAG, "getMyInfoValues stMyInfo is null.");
            return result;
        }

        ContentValues values = new ContentValues();
        values.put("sip_number", stMyInfo.pcMyURI);
        values.put("iconPath", stMyInfo.pcIconPath);
        values.put("iconEtag", stMyInfo.pcEtag);
        values.put("HDIconPath", stMyInfo.pcHDIconPath);
        values.put("HDIconEtag", stMyInfo.pcHDEtag);
        values.put("nickName", stMyInfo.pcNickName);
        values.put("homePage", stMyInfo.pcHomePage);
        values.put("SocialNetwork", stMyInfo.pcSocialNetwork);
        values.put("note", stMyInfo.pcSelfNote);
        values.put("status", stMyInfo.iActiveStatus);
        return values;
    }

    /**
     * Phone-book lookup shared by many methods: a null result means the only-number is not in the
     * contacts. Otherwise it is the list of Long phone ids holding that number.
     */
    final ArrayList getPhoneIds(String pcOnlyUri)
    {
        return (ArrayList)ContactsManager.getInstance().getUriHash().get(pcOnlyUri);
    }

    /**
     * Reads every phone number in the system contacts and maps its only-number to the formatted
     * number. Blank only-numbers are skipped, and when two numbers share an only-number the later
     * row wins. Exceptions are logged and give a partial or empty map.
     */
    final HashMap getPhonesInPhoneBook()
    {
        HashMap result = new HashMap();
        Cursor cursor = null;
        try 
        {
            cursor = mcontext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                    new String[] { "data1" }, 
                    null, 
                    null, 
                    null);
            if ((cursor != null) && (cursor.moveToFirst())) 
            {
                int i02Number = cursor.getColumnIndex("data1");
                do 
                {
                    String pcNumber=cursor.getString(i02Number);
                    String pcNumberEx = PhoneUtils.phoneNumFomat(pcNumber);
                    String pcOnlyNumber = PhoneUtils.getOnlyUri(pcNumberEx);
                    if ((pcOnlyNumber == null) || (pcOnlyNumber.trim().equals("")))continue;
                    result.put(pcOnlyNumber, pcNumberEx);
                } 
                while (cursor.moveToNext());
            }
        }
        catch (Exception e) 
        {
            LogApi.e(TAG, "getPhonesInPhoneBook Exception " + e);
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Presence row for one peer, column for column what initPresAll reads. Null presInfo gives
     * null.
     */
    final ContentValues getPresenceValues(String pcOnlyUri, PresAllInfo presInfo)
    {
        ContentValues result = null;
        if (presInfo == null)
        {
            LogApi.d(TAG, "getPresenceValues presInfo is null.");
            return result;
        }

        ContentValues values = new ContentValues();
        values.put("only_number", pcOnlyUri);
        values.put("sip_number", presInfo.sip_number);
        values.put("relation", presInfo.iFriendRelation);
        values.put("sGroup", presInfo.strGrpName);
        values.put("ideviceType", presInfo.iDeviceType);
        values.put("autoDiscoveryFlag", presInfo.iAutoDiscoveryFlag);
        values.put("iconPath", presInfo.strIconPath);
        values.put("iconEtag", presInfo.strIconEtag);
        values.put("iconMD5", presInfo.strIconMD5);
        values.put("HDIconPath", presInfo.strHDIconPath);
        values.put("HDIconEtag", presInfo.strHDIconEtag);
        values.put("nickName", presInfo.strNickName);
        values.put("noteName", presInfo.strNoteName);
        values.put("homePage", presInfo.strHomepage);
        values.put("SocialNetwork", presInfo.strSocialNetwork);
        values.put("note", presInfo.strSelfNote);
        values.put("bRead", presInfo.bReadFlag);
        return values;
    }

    /**
     * Falls back to the input when no user part can be extracted. For example, a bare number
     * without a URI scheme is returned as it is.
     */
    final String getUriUserPart(String num)
    {
        String temp = SciCfg.getUriUserPart(num);
        if (TextUtils.isEmpty(temp)) 
        {
            temp = num;
        }
        return temp;
    }
    
    /**
     * Rebuilds the capability cache from the provider. Rows whose only_number is empty fall back
     * to the only-number derived from the SIP number and are skipped if that is empty too. Any
     * exception is logged and stops the load, keeping the rows read so far.
     */
    private void initCapabilities() 
    {
        Cursor cursor = null;
        try 
        {
            capabilities.clear();
            cursor = mcontext.getContentResolver().query(CapabilityProvider.CONTENT_CAPABILITY_URI,null,null,null,null);
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                int inumber=cursor.getColumnIndex("only_number");
                int isipnumber=cursor.getColumnIndex("sip_number");
                int iActiveStatus=cursor.getColumnIndex("iActiveStatus");
                int iRCSType=cursor.getColumnIndex("iRCSType");
                int iLastCheckTime=cursor.getColumnIndex("iLastCheckTime");
                int bIsSuptIm=cursor.getColumnIndex("bIsSuptIm");
                int bIsSuptFt=cursor.getColumnIndex("bIsSuptFt");
                int bIsSuptIs=cursor.getColumnIndex("bIsSuptIs");
                int bIsSuptVs=cursor.getColumnIndex("bIsSuptVs");
                int bIsSuptSp=cursor.getColumnIndex("bIsSuptSp");
                int bIsSuptDp=cursor.getColumnIndex("bIsSuptDp");
                int bIsSuptMt=cursor.getColumnIndex("bIsSuptMt");
                int bIsSuptCs=cursor.getColumnIndex("bIsSuptCs");
                int bIsSuptAc=cursor.getColumnIndex("bIsSuptAc");
                int bIsSuptVc=cursor.getColumnIndex("bIsSuptVc");
                int bIsSuptSms=cursor.getColumnIndex("bIsSuptSms");
                int bIsSuptLs=cursor.getColumnIndex("bIsSuptLs");
                int bIsSuptNab=cursor.getColumnIndex("bIsSuptNab");
                int bIsSuptPs=cursor.getColumnIndex("bIsSuptPs");
                int bIsSuptFTvHTTP=cursor.getColumnIndex("bIsSuptFTvHTTP");
                int bIsSuptBarCycle=cursor.getColumnIndex("bIsSuptBarCycle");
                do
                {
                    String pcOnlyUri = cursor.getString(inumber);
                    String pcUri = cursor.getString(isipnumber);
                    if (pcOnlyUri.equals(""))
                    {
                        pcOnlyUri = PhoneUtils.getOnlyUri(pcUri);
                        if (pcOnlyUri.equals(""))
                        {
                            LogApi.e("HRCS", "initCapabilities onlyNumber is empty, sipNumber = " + pcUri);
                            continue;
                        }
                    }
                    BO_Capability capability = new BO_Capability();
                    // Every loaded capability starts with real status 4, until engine
                    // notifications report otherwise.
                    capability.setRealStatus(4);
                    capability.setOnlyNumber(pcOnlyUri);
                    capability.setSipNumber(pcUri);
                    int iIs = cursor.getInt(iActiveStatus);
                    capability.setActiveStatus(iIs);
                    iIs = cursor.getInt(iRCSType);
                    capability.setCapRCSType(iIs);
                    long lTime = cursor.getLong(iLastCheckTime);
                    capability.setLastCheckTime(lTime);
                    // Boolean flags are stored as integers; any non-zero value reads as true.
                    boolean bIs = cursor.getInt(bIsSuptIm)!= 0;
                    capability.setIsSuptIm(bIs);
                    bIs = cursor.getInt(bIsSuptFt)!= 0;
                    capability.setIsSuptFt(bIs);
                    bIs = cursor.getInt(bIsSuptIs)!= 0;
                    capability.setIsSuptIs(bIs);
                    bIs = cursor.getInt(bIsSuptVs)!= 0;
                    capability.setVsSuptVs(bIs);
                    bIs = cursor.getInt(bIsSuptSp)!= 0;
                    capability.setIsSuptSp(bIs);
                    bIs = cursor.getInt(bIsSuptDp)!= 0;
                    capability.setIsSuptDp(bIs);
                    bIs = cursor.getInt(bIsSuptMt)!= 0;
                    capability.setIsSuptMt(bIs);
                    bIs = cursor.getInt(bIsSuptCs)!= 0;
                    capability.setIsSuptCs(bIs);
                    bIs = cursor.getInt(bIsSuptAc)!= 0;
                    capability.setIsSuptAc(bIs);
                    bIs = cursor.getInt(bIsSuptVc)!= 0;
                    capability.setIsSuptVc(bIs);
                    bIs = cursor.getInt(bIsSuptSms)!= 0;
                    capability.setIsSuptSms(bIs);
                    bIs = cursor.getInt(bIsSuptLs)!= 0;
                    capability.setIsSuptLs(bIs);
                    bIs = cursor.getInt(bIsSuptNab)!= 0;
                    capability.setIsSuptNab(bIs);
                    bIs = cursor.getInt(bIsSuptPs)!= 0;
                    capability.setIsSuptPs(bIs);
                    bIs = cursor.getInt(bIsSuptFTvHTTP)!= 0;
                    capability.setIsSuptFtViaHttp(bIs);
                    bIs = cursor.getInt(bIsSuptBarCycle)!= 0;
                    capability.setIsSuptBarCycle(bIs);
                    capabilities.put(pcOnlyUri, capability);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            LogApi.e(TAG, "initCapabilities Exception " + e);
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Resets the own-profile cache to defaults. The number comes from the last logged-in user, or
     * from the current user when there is none. m_MySipUri is rebuilt only when that number is
     * non-empty; otherwise it keeps its previous value.
     */
    final void initMyInfo()
    {
        m_BO_MyInfos = null;
        m_MyIcon = null;
        m_BO_MyInfos = new BO_MyInfo();
        if ((strLastUser == null) || (strLastUser.trim().equals(""))) 
        {
            m_BO_MyInfos.setNumber(getCurUserName());
        } 
        else 
        {
            m_BO_MyInfos.setNumber(strLastUser);
        }

        m_BO_MyInfos.setActiveStatus(0);
        m_BO_MyInfos.setHomepage(null);
        m_BO_MyInfos.setSocialNetwork(null);
        m_BO_MyInfos.setNickName(null);
        m_BO_MyInfos.setSelfNote(null);
        m_MyIcon = null;
        if (!TextUtils.isEmpty(m_BO_MyInfos.getNumber())) 
        {
            m_MySipUri = SciCfg.adjustNumberToUriX(m_BO_MyInfos.getNumber());
        }
    }

    /**
     * Loads the own profile from the first my-info row over the defaults set by initMyInfo, then
     * decodes the stored icon. Exceptions are logged and leave the defaults in place.
     */
    private void initMyInfos()
    {
        Cursor cursor = null;
        try 
        {
            initMyInfo();
            cursor= mcontext.getContentResolver().query(CapabilityProvider.CONTENT_MYINFO_URI, null, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                int iconpath=cursor.getColumnIndex("iconPath");
                int HDIconpath=cursor.getColumnIndex("HDIconPath");
                int NickName=cursor.getColumnIndex("nickName");
                int HomePage=cursor.getColumnIndex("homePage");
                int SocialNetwork=cursor.getColumnIndex("socialNetwork");
                int SelfNote=cursor.getColumnIndex("note");
                int ActiveStatus=cursor.getColumnIndex("status");
                String pcIconPath = cursor.getString(iconpath);
                cursor.getString(HDIconpath);
                String pcNickName = cursor.getString(NickName);
                String pcHomePage = cursor.getString(HomePage);
                String pcSocialNetwork = cursor.getString(SocialNetwork);
                String pcSelfNote = cursor.getString(SelfNote);
                int iActive = cursor.getInt(ActiveStatus);
                m_BO_MyInfos.setNickName(pcNickName);
                m_BO_MyInfos.setHomepage(pcHomePage);
                m_BO_MyInfos.setSocialNetwork(pcSocialNetwork);
                m_BO_MyInfos.setSelfNote(pcSelfNote);
                m_BO_MyInfos.setActiveStatus(iActive);
                // Only the file name part of the stored path is used, because updateMyIcon opens
                // it from app-private storage.
                updateMyIcon(pcIconPath);
            }
        }
        catch (Exception e)
        {
            LogApi.e(TAG, "initMyInfos Exception " + e);
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Rebuilds the presence cache from the provider, with the same empty only_number fallback and
     * skip rule as initCapabilities. An exception is logged and keeps the rows read so far.
     */
    private void initPresAll()
    {
        Cursor cursor = null;
        try 
        {
            pres.clear();
            cursor = mcontext.getContentResolver().query(CapabilityProvider.CONTENT_PRESENCE_URI, null, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                int inumber=cursor.getColumnIndex("only_number");
                int isipnumber=cursor.getColumnIndex("sip_number");
                int iRelation=cursor.getColumnIndex("relation");
                int sGroup=cursor.getColumnIndex("sGroup");
                int ideviceType=cursor.getColumnIndex("ideviceType");
                int autoDiscoveryFlag=cursor.getColumnIndex("autoDiscoveryFlag");
                int iconPath=cursor.getColumnIndex("iconPath");
                int iconEtag=cursor.getColumnIndex("iconEtag");
                int iconMD5=cursor.getColumnIndex("iconMD5");
                int HDIconPath=cursor.getColumnIndex("HDIconPath");
                int HDIconEtag=cursor.getColumnIndex("HDIconEtag");
                int NickName=cursor.getColumnIndex("nickName");
                int NoteName=cursor.getColumnIndex("noteName");
                int HomePage=cursor.getColumnIndex("homePage");
                int SocialNetwork=cursor.getColumnIndex("socialNetwork");
                int SelfNote=cursor.getColumnIndex("note");
                int bRead=cursor.getColumnIndex("bRead");
                do
                {
                     String onlyNumber = cursor.getString(inumber);
                     String sipNumber = cursor.getString(isipnumber);
                     if (onlyNumber.equals(""))
                     {
                         onlyNumber = PhoneUtils.getOnlyUri(sipNumber);
                         if (onlyNumber.equals(""))
                         {
                             LogApi.e("HRCS", "initPresAll onlyNumber is empty, sipNumber = " + sipNumber);
                             continue;
                         }
                     }
                     PresAllInfo presAllInfo = new PresAllInfo();
                     presAllInfo.only_number = onlyNumber;
                     presAllInfo.sip_number = sipNumber;
                     int iIs= cursor.getInt(iRelation);
                     presAllInfo.iFriendRelation = iIs;
                     String gName = cursor.getString(sGroup);
                     presAllInfo.strGrpName = gName;
                     iIs= cursor.getInt(ideviceType);
                     presAllInfo.iDeviceType = iIs;
                     iIs= cursor.getInt(autoDiscoveryFlag);
                     presAllInfo.iAutoDiscoveryFlag = iIs;
                     String iconpath = cursor.getString(iconPath);
                     presAllInfo.strIconPath = iconpath;
                     iconpath = cursor.getString(iconEtag);
                     presAllInfo.strIconEtag = iconpath;
                     iconpath = cursor.getString(iconMD5);
                     presAllInfo.strIconMD5 = iconpath;
                     iconpath = cursor.getString(HDIconPath);
                     presAllInfo.strHDIconPath = iconpath;
                     iconpath = cursor.getString(HDIconEtag);
                     presAllInfo.strHDIconEtag = iconpath;
                     iconpath = cursor.getString(NickName);
                     presAllInfo.strNickName = iconpath;
                     iconpath = cursor.getString(NoteName);
                     presAllInfo.strNoteName = iconpath;
                     iconpath = cursor.getString(HomePage);
                     presAllInfo.strHomepage = iconpath;
                     iconpath = cursor.getString(SocialNetwork);
                     presAllInfo.strSocialNetwork = iconpath;
                     iconpath = cursor.getString(SelfNote);
                     presAllInfo.strSelfNote = iconpath;
                     boolean bIs = cursor.getInt(bRead)!= 0;
                     presAllInfo.bReadFlag = bIs;
                     pres.put(onlyNumber, presAllInfo);
                 }
                 while (cursor.moveToNext());
             }
         }
         catch (Exception e)
         {
             LogApi.e(TAG, "initPresAll Exception " + e);
         }
         finally
         {
             if (cursor != null)
                 cursor.close();
         }
    }

    /**
     * Rebuilds recommends from scratch. The id counter returns to -11, and every cached presence
     * entry is offered to addRecommend, which applies the filters.
     */
    private void initRecommend()
    {
        ContactsManager.getInstance().clearStrangerPhotoCache();
        recommendCount = -11L;
        recommends.clear();
        strangerPhones.clear();
        strangerId.clear();
        Set set = pres.entrySet();
        Iterator it = set.iterator();
        do 
        {
             if (!it.hasNext())
                 break;
             Map.Entry entry = (Map.Entry)it.next();
             String key = (String)entry.getKey();
             addRecommend(key);
         }while (true);
     }

    /**
     * Switches to the current user's database unless that user already owns the open one. If the
     * current user equals strLastUser, it returns without building an instance. With no current
     * user, an instance is built on whatever database is open.
     */
    static void loadData(Context context)
    {
        String user = getCurUserName();
        if (user != null && !user.trim().equals(""))
        {
            if(user.equals(strLastUser)) return;
            strLastUser = user;
            CapabilityProvider.changeDB(context, user);
        }
        instance = new CapabilityApi(context);
    }
    
    /**
     * Walks the given phone ids and, for the first phone whose number compares equal to
     * pcOnlyNumber and whose own presence entry is an active friend, copies that friend's icon
     * into the contact photo. It then returns, so a call updates at most one contact. If the photo
     * update fails, the cached icon is cleared.
     */
    private void multiPhoneOnContact(String pcOnlyNumber, ArrayList phoneIds)
    {
        ConcurrentHashMap phoneData = ContactsManager.getInstance().getPhonesHash();
        int count = phoneIds.size();
        for (int i = 0; i < count; i++)
        {
            long lPhoneId = ((Long)phoneIds.get(i)).longValue();
            BO_Phone boPhone = (BO_Phone)phoneData.get(lPhoneId);
            if (boPhone == null)
            {
                LogApi.d(TAG, "multiPhoneOnContact boPhone is null.");
                continue;
            }

            String strNumber = boPhone.getNumber();
            String pcOnlyUri = PhoneUtils.getOnlyUri(strNumber);
            if ((pcOnlyUri == null) || (pcOnlyUri.trim().equals("")))
            {
                continue;
            }
            
            PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
            // Phones with no presence entry, or whose peer is not a two-way friend, keep their
            // photo.
            if ((presInfo == null) || (presInfo.iFriendRelation != EN_CAPQ_PRES_ACTIVE))
            {
                continue;
            }
            
            if (PhoneUtils.compareUri(pcOnlyNumber, strNumber))
            {
                long contactId = boPhone.getContact_id();
                int iStatCode = ContactsManager.getInstance().updateContactPhoto(contactId, presInfo.strIconPath);
                if (iStatCode != 0)
                {
                    clearBuddyIcon(pcOnlyUri);
                    LogApi.d(TAG, "multiPhoneOnContact update photo failed, contactId = " + contactId + ", strNumber = " + strNumber + ", pcOnlyNumber = " + pcOnlyUri);
                }
                return;
            }
        }
    }

    /**
     * Refusing a discovery peer is handled locally: the presence row and cache entry are dropped
     * without asking the engine. It always reports 0.
     */
    private int refuseBuddyforCAB(String pcOnlyUri)
    {
        String whereString = "only_number =? ";
        deleteFromDB(CapabilityProvider.CONTENT_PRESENCE_URI, whereString, new String[] { pcOnlyUri });
        pres.remove(pcOnlyUri);
        return 0;
    }

    /**
     * Used only to hide personal text in log lines. Null or empty text is returned as it is.
     */
    final String saEncryptData(String clearTxt)
    {
        String encryptTxt = clearTxt;
        if ((clearTxt != null) && (clearTxt.length() > 0))
        {
            encryptTxt = SciSys.encryptData(clearTxt);
        }
        return encryptTxt;
    }

    /**
     * Debug dump of a buddy record. Text fields go through saEncryptData first.
     */
    final void sciPrintBuddyDbInfo(String pcOnlyUri, SciCapqCb.BUDDY_PRES_DB_INFO stDbInfo)
    {
        if ((stDbInfo == null) || (stDbInfo.stCap == null))
        {
            LogApi.d(TAG, "stDbInfo or stDbInfo.stCap is null");
            return;
        }

        LogApi.d(TAG, "BuddyDbInfo:" + pcOnlyUri + " pcBuddyURI:" + stDbInfo.pcBuddyURI + " iRCSType:" + stDbInfo.iRCSType + " iFriendRelation:" + stDbInfo.iFriendRelation + " iAutoDiscoveryFlag:" + stDbInfo.iAutoDiscoveryFlag + " iActiveStatus:" + stDbInfo.iActiveStatus + " iDeviceType:" + stDbInfo.iDeviceType + " pcGrpName:" + saEncryptData(stDbInfo.pcGrpName) + " pcNickName:" + saEncryptData(stDbInfo.pcNickName) + " pcNoteName:" + saEncryptData(stDbInfo.pcLocalNickName) + " pcHomePage:" + saEncryptData(stDbInfo.pcHomePage) + " pcSocialNetwork:" + saEncryptData(stDbInfo.pcSocialNetwork) + " pcSelfNote:" + saEncryptData(stDbInfo.pcSelfNote) + " pcIconPath:" + stDbInfo.pcIconPath + " pcEtag:" + stDbInfo.pcEtag + " pcMD5:" + stDbInfo.pcMD5 + " pcHDIconPath:" + stDbInfo.pcHDIconPath + " pcHDEtag:" + stDbInfo.pcHDEtag + " IM:" + stDbInfo.stCap.bIsSuptIm + "FTvHTTP:" + stDbInfo.stCap.bIsSuptFTvHTTP + " FT:" + stDbInfo.stCap.bIsSuptFt + " IS:" + stDbInfo.stCap.bIsSuptIs + "  VS:" + stDbInfo.stCap.bIsSuptVs + " Time:" + stDbInfo.iLastCheckTime + " BarCycle:" + stDbInfo.stCap.bIsSuptBarCycle);
    }

    /**
     * Debug dump of the own-presence record, with text fields passed through saEncryptData.
     */
    final void sciPrintMyPresDbInfo(String des, SciCapqCb.MY_PRES_DB_INFO stMyPresDbInfo) 
    {
        LogApi.d(TAG, "MyPresDbInfo:" + des + ":" + 1 + " pcMyURI[" + stMyPresDbInfo.pcMyURI + "]" + "pcNickName[" + saEncryptData(stMyPresDbInfo.pcNickName) + "]" + "pcHomePage[" + saEncryptData(stMyPresDbInfo.pcHomePage) + "]" + "pcSocialNetwork[" + saEncryptData(stMyPresDbInfo.pcSocialNetwork) + "]" + "pcSelfNote[" + saEncryptData(stMyPresDbInfo.pcSelfNote) + "]" + "pcIconPath[" + stMyPresDbInfo.pcIconPath + "]" + "pcEtag[" + stMyPresDbInfo.pcEtag + "] " + "pcHDIconPath[" + stMyPresDbInfo.pcHDIconPath + "] " + "pcHDEtag[" + stMyPresDbInfo.pcHDEtag + "] " + "iActiveStatus[" + stMyPresDbInfo.iActiveStatus + "]");
    }

    final void sendBroadcastDataClear()
    {
    }

    /**
     * Maps the engine result to 0 (result 0), 1 (result 9) or 255 (any other value) before
     * broadcasting. For example, result 404 is sent as 255.
     */
    final void sendBroadcastGetPhoneResult(long uCookie, long lRstCode, String pcUri, String pcFile) 
    {
        long lStatCode;
        if (lRstCode == 0)
            lStatCode = 0;
        else if (lRstCode == 9)
            lStatCode = 1;
        else
            lStatCode = 255;
        Intent intent = new Intent("com.huawei.rcs.contact.EVENT_GET_PHOTO_RESULT");
        intent.putExtra("PARA_COOKIE", uCookie);
        intent.putExtra("operate_statcode", lStatCode);
        intent.putExtra("PARAM_BUDDY_URI", pcUri);
        intent.putExtra("PARAM_PHOTO_PATH", pcFile);
        LocalBroadcastManager.getInstance(mcontext).sendBroadcast(intent);
    }

    /**
     * The two flags only appear in the log; the broadcast carries no extras.
     */
    final void sendBroadcastMyInfo(boolean bUpIconFlag, boolean bUpHDIconFlag) 
    {
        LogApi.d("HRCS", "sendBroadcastMyInfo bUpIconFlag:" + bUpIconFlag + " bUpHDIconFlag:" + bUpHDIconFlag);
        Intent intent = new Intent("com.huawei.rcs.capability.MYINFO_CHANGED");
        LocalBroadcastManager.getInstance(mcontext).sendBroadcast(intent);
    }

    /**
     * The phone, recommend and stranger variants all end in the same PHONEINFO_CHANGED broadcast
     * and differ only in their log line.
     */
    final void sendBroadcastPhoneChange(String pcUri)
    {
        LogApi.d(TAG, "sendBroadcastPhoneChange " + pcUri);
        sendNewInterfaceBroadcast(pcUri);
    }

    final void sendBroadcastRecommendChange(String pcUri) 
    {
        LogApi.d(TAG, "sendBroadcastRecommendChange " + pcUri);
        sendNewInterfaceBroadcast(pcUri); 
    }

    /**
     * Tells listeners to show every buddy as offline after the capability cache was reset.
     */
    final void sendBroadcastRefreshOffline()
    {
        SciLog.logNty(TAG, "EVENT_REFRESH_OFFLINE notify UI to refresh all buddys' status to offline");
        Intent intent = new Intent("com.huawei.rcs.contact.REFRESH_OFFLINE");
        LocalBroadcastManager.getInstance(mcontext).sendBroadcast(intent);
    }

    final void sendBroadcastStrangerChange(String pcUri)
    {
        LogApi.d(TAG, "sendBroadcastStrangerChange " + pcUri);
        sendNewInterfaceBroadcast(pcUri);
    }

    /**
     * Notifies listeners about one peer and resyncs contact photos when the icon changed. Numbers
     * not in the phone book go through sentToStranger. In-book peers that are not active friends,
     * or whose cached MD5 matches pcIconEtag, only broadcast. Otherwise every contact holding the
     * number is passed to multiPhoneOnContact. Returns 1 for null presInfo, and otherwise 0 (or
     * the stranger result, which is 0 as well).
     */
    final int sendBuddyInfo(String pcOnlyUri, String pcIconEtag, int iRelation, PresAllInfo presInfo)
    {
        int iStatCode = EN_CAPQ_OPERATE_SUCCESS;
        if (presInfo == null)
        {
            LogApi.d(TAG, "sendBuddyInfo presInfo is null.");
            iStatCode = 1;
            return iStatCode;
        }

        String strNumber = presInfo.sip_number;
        LogApi.d(TAG, "sendBuddyInfo pcUri:" + strNumber);
        ArrayList phoneIds = getPhoneIds(pcOnlyUri);
        if (phoneIds == null)
        {
            iStatCode = sentToStranger(pcOnlyUri, pcIconEtag, iRelation, presInfo);
            return iStatCode;
        }

        if (presInfo.iFriendRelation != EN_CAPQ_PRES_ACTIVE)
        {
            sendBroadcastPhoneChange(strNumber);
            return iStatCode;
        }

        String strIMD5 = presInfo.strIconMD5;
        // No icon change when both values are empty or both are equal. Example: MD5 "x9" and etag
        // "x9" give no resync; MD5 "x9" and etag "" start one.
        if (((TextUtils.isEmpty(strIMD5)) && (TextUtils.isEmpty(pcIconEtag))) || ((strIMD5 != null) && (strIMD5.equals(pcIconEtag))))
        {
            sendBroadcastPhoneChange(strNumber);
            return iStatCode;
        }

        int contactCount = 0;
        ConcurrentHashMap phoneData = ContactsManager.getInstance().getPhonesHash();
        ConcurrentHashMap contactPhoneIdMap = ContactsManager.getInstance().getContactIdHash();
        contactCount = phoneIds.size();
        // Each phone id leads to its contact, and all of that contact's phones are checked. This
        // lets a number stored on several phones of one contact still reach the right entry.
        for (int i = 0; i < contactCount; i++)
        {
            long lPhoneId = ((Long)phoneIds.get(i)).longValue();
            BO_Phone phoneItem = (BO_Phone)phoneData.get(lPhoneId);
            if (phoneItem == null)
            {
                LogApi.d(TAG, "sendBuddyInfo phone is null.");
            }
            else
            {
                long lContactId = phoneItem.getContact_id();
                ArrayList phoneIdsOfContact = (ArrayList)contactPhoneIdMap.get(lContactId);
                if (phoneIdsOfContact == null)
                {
                    LogApi.d(TAG, "sendBuddyInfo phoneIdsOfContact is null.");
                } 
                else
                {
                    multiPhoneOnContact(strNumber, phoneIdsOfContact);
                }
            }
        }
        sendBroadcastPhoneChange(strNumber);
        return iStatCode;
    }

    /**
     * Broadcasts the phone object that ContactApi builds for the number. No broadcast is sent when
     * ContactApi returns null. A URI containing "@" is also set as the phone's SIP number.
     */
    private void sendNewInterfaceBroadcast(String pcUri)
    {
        Intent updateIntent = new Intent("com.huawei.rcs.contact.PHONEINFO_CHANGED");
        Phone phone = ContactApi.getPhone(pcUri);
        if (phone == null)
        {
            LogApi.e("HRCS", "sendNewInterfaceBroadcast phone is null, number = " + pcUri);
            return;
        }
        if ((pcUri != null) && (pcUri.contains("@")))
        {
            phone.setSipNumber(pcUri);
        }
        updateIntent.putExtra("phone", phone);
        LocalBroadcastManager.getInstance(mcontext).sendBroadcast(updateIntent);
    }

    /**
     * Handles a peer that is not in the phone book. The user's own number only triggers the
     * stranger broadcast. Otherwise, when the notified relation is normal or active and the cached
     * relation is pending, active or waiting, a recommend is created or renamed and the recommend
     * broadcast goes out. The stranger broadcast is sent at the end in every other case.
     */
    private int sentToStranger(String pcOnlyUri, String pcOldIconEtag, int iRelation, PresAllInfo presInfo)
    {
        String pcUri = presInfo.sip_number;
        if (PhoneUtils.compareUri(pcUri, m_MySipUri))
        {
            sendBroadcastStrangerChange(pcUri);
            return 0;
        }
        
        if ((EN_CAPQ_PRES_NORMAL == iRelation) || (EN_CAPQ_PRES_ACTIVE == iRelation))
        {
            int iFriendRelation = presInfo.iFriendRelation;
            if ((EN_CAPQ_PRES_PENDING == iFriendRelation) || (EN_CAPQ_PRES_ACTIVE == iFriendRelation) || (EN_CAPQ_PRES_WAITING == iFriendRelation))
            {
                String pcNumber = getUriUserPart(pcUri);
                String pcDisplayName = presInfo.strNickName;
                if ((pcDisplayName == null) || (pcDisplayName.trim().equals(""))) 
                {
                    pcDisplayName = pcNumber;
                }

                long id = 0;
                BO_Recommend boRecommend = (BO_Recommend)recommends.get(pcOnlyUri);
                if (boRecommend == null)
                {
                    // A new recommend takes the next negative id, which is also registered in
                    // strangerId so the id can be mapped back to the number.
                    id = recommendCount--;
                    boRecommend = new BO_Recommend(id, pcOnlyUri, pcNumber, pcDisplayName, presInfo.bReadFlag);
                    strangerId.put(id, pcOnlyUri);
                }
                else
                {
                    id = boRecommend.getId();
                    boRecommend.setDisplayName(pcDisplayName);
                }

                recommends.put(pcOnlyUri, boRecommend);
                if (EN_CAPQ_PRES_ACTIVE == iFriendRelation)
                {
                    boolean bIconChg = false;
                    String strIMD5 = presInfo.strIconMD5;
                    // Icon change test: the icon counts as changed when at least one value is
                    // non-empty and they differ. Example: MD5 "k1" and old etag null counts as a
                    // change; both empty does not.
                    if (((!TextUtils.isEmpty(strIMD5)) || (!TextUtils.isEmpty(pcOldIconEtag))))
                    {
                        if ((strIMD5 == null) || (!strIMD5.equals(pcOldIconEtag)))
                        {
                            bIconChg = true;
                        }
                    }
                    if (bIconChg)
                    {
                        // The recommend's negative id is passed as the contact id, so the photo is
                        // kept against the recommend rather than a phone-book contact.
                        int iStatCode = ContactsManager.getInstance().updateContactPhoto(id, presInfo.strIconPath);
                        if (iStatCode != 0)
                        {
                            clearBuddyIcon(pcOnlyUri);
                            LogApi.d(TAG, "sentToStranger update photo failed, id = " + id + ", pcUri = " + pcUri + ", pcOnlyUri = " + pcOnlyUri);
                        }
                    }
                }
                sendBroadcastRecommendChange(pcUri);
            }
        }
        sendBroadcastStrangerChange(pcUri);
        return 0;
    }

    /**
     * Copies the capability flags into the engine structure; a null capability gives every flag
     * false.
     */
    final SciCapqCb.CAP setCAP(BO_Capability boCap)
    {
        SciCapqCb.CAP stCap = new SciCapqCb.CAP();
        
        if (boCap == null)
        {
            stCap.bIsSuptIm = false;
            stCap.bIsSuptFt = false;
            stCap.bIsSuptIs = false;
            stCap.bIsSuptVs = false;
            stCap.bIsSuptSp = false;
            stCap.bIsSuptDp = false;
            stCap.bIsSuptMt = false;
            stCap.bIsSuptCs = false;
            stCap.bIsSuptAc = false;
            stCap.bIsSuptVc = false;
            stCap.bIsSuptSms = false;
            stCap.bIsSuptLs = false;
            stCap.bIsSuptNab = false;
            stCap.bIsSuptPs = false;
            stCap.bIsSuptFTvHTTP = false;
            stCap.bIsSuptBarCycle = false;
            
            return stCap;
        }
        
        stCap.bIsSuptIm = boCap.getIsSuptIm();
        stCap.bIsSuptFt = boCap.getIsSuptFt();
        stCap.bIsSuptIs = boCap.getIsSuptIs();
        stCap.bIsSuptVs = boCap.getIsSuptVs();
        stCap.bIsSuptSp = boCap.getIsSuptSp();
        stCap.bIsSuptDp = boCap.getIsSuptDp();
        stCap.bIsSuptMt = boCap.getIsSuptMt();
        stCap.bIsSuptCs = boCap.getIsSuptCs();
        stCap.bIsSuptAc = boCap.getIsSuptAc();
        stCap.bIsSuptVc = boCap.getIsSuptVc();
        stCap.bIsSuptSms = boCap.getIsSuptSms();
        stCap.bIsSuptLs = boCap.getIsSuptLs();
        stCap.bIsSuptNab = boCap.getIsSuptNab();
        stCap.bIsSuptPs = boCap.getIsSuptPs();
        stCap.bIsSuptFTvHTTP = boCap.getIsSuptFtViaHttp();
        stCap.bIsSuptBarCycle = boCap.getIsSuptBarCycle();
        return stCap;
    }

    /**
     * Only major type 19 is used: the text "1" turns private-status support on, and any other
     * non-null text turns it off. Null text and other major types leave it unchanged.
     */
    protected static void setSAConfig(int enMajorType, int enMinorType, String strPara) 
    {
        SciLog.logApi(TAG, "setSAConfig majorType:" + enMajorType + " minorType:" + enMinorType + " value:" + strPara);
        switch (enMajorType) 
        {
            case 19:
                if (strPara != null) 
                {
                    isSuptPrvStatus = strPara.equals("1");
                }
                break;

            default:
                break;
        }
    }

    public static boolean supportCabDiscovery()
    {
       return SciCapq.supportCabDiscovery();
    }

    /**
     * Queues an insert and batches writes. The first call while idle starts a timer; calls during
     * the next 30000 ms (30 seconds) only append. When the timer fires, the whole list is applied
     * in one batch and the writer goes idle again. This cuts provider traffic when many
     * notifications arrive together.
     */
    final void updateDB(Uri uri, ContentValues values)
    {
        synchronized (pendingOperations)
        {
        pendingOperations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        if (isIdle2Write) 
        {
            isIdle2Write = false;
            // pending writes are flushed in one batch after a delay
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() 
            {
                @Override
                public void run() 
                {
                    synchronized (pendingOperations) 
                    {
                        try 
                        {
                            // If applyBatch throws, the queued operations stay in the list and go
                            // out with the next flush.
                            mcontext.getContentResolver().applyBatch(CapabilityProvider.AUTHORITY, pendingOperations);
                            pendingOperations.clear();
                        } 
                        catch (RemoteException e) 
                        {
                            LogApi.e(TAG, ">>> updateDB Exception " + e);
                        } 
                        catch (OperationApplicationException e2) 
                        {
                            LogApi.e(TAG, ">>> updateDB Exception2 " + e2);
                        }
                        // Resetting the flag inside the lock means the next updateDB sees idle
                        // only after this flush is finished; then the timer thread is released.
                        isIdle2Write = true;
                        timer.cancel();
                    }
                }
            }, 30000L);
        }
        }
    }

    /**
     * Decodes the own icon from app-private storage into m_MyIcon and returns true on success. A
     * blank path, a missing file or a close failure returns false; after a close failure, the
     * decoded bitmap stays in place.
     */
    final boolean updateMyIcon(String newMyIconDir)
    {
        boolean result = false;
        LogApi.d(TAG, "updateMyIcon:newMyIconDir = " + newMyIconDir);
        if ((newMyIconDir == null) || (newMyIconDir.trim().equals("")))
        {
            LogApi.d(TAG, "newMyIconDir is null.");
            return result;            
        }

        // Keeps only the file name. For example "/data/x/files/me.png" becomes "me.png", because
        // openFileInput accepts a name only, not a path.
        int index = newMyIconDir.lastIndexOf("/");
        if (index > 0) 
        {
            newMyIconDir = newMyIconDir.substring(index + 1);
        }
        LogApi.d(TAG, "filename:" + newMyIconDir);
        FileInputStream in = null;
        try 
        {
            in = mcontext.openFileInput(newMyIconDir);
        } 
        catch (FileNotFoundException e) 
        {
            LogApi.e(TAG, "updateMyIcon Exception " + e);
            return result;
        }

        if (in == null)
        {
            LogApi.d(TAG, "open input is null.");
            return result;
        }

        m_MyIcon = BitmapFactory.decodeStream(in);
        try 
        {
            in.close();
        } 
        catch (IOException e) 
        {
            LogApi.e(TAG, "updateMyIcon close file failed, Exception " + e);
            return result;
        }

        LogApi.d(TAG, "updateMyIcon success.");
        result = true;
        return result;
    }

    /**
     * Mirrors a successful upload into the own-profile cache. Types 0 to 4 map to note, nickname,
     * homepage, social network and status. Type 4 parses the text as an integer, and other types
     * are ignored.
     */
    private void updateMyInfoBuf(int lMajorType, String pcValue)
    {
        switch (lMajorType)
        {
            case 1:
                m_BO_MyInfos.setNickName(pcValue);
                break;
            case 2:
                m_BO_MyInfos.setHomepage(pcValue);
                break;
            case 3:
                m_BO_MyInfos.setSocialNetwork(pcValue);
                break;
            case 0:
                m_BO_MyInfos.setSelfNote(pcValue);
                break;
            case 4:
                m_BO_MyInfos.setActiveStatus(Integer.parseInt(pcValue));
                break;
        }
    }

    /**
     * Saves the bitmap as PNG in app-private storage under the given name. Failures are logged
     * only, and the return value is 0 in every case.
     */
    private int writeMyIcon(Bitmap bitmap, String filename) 
    {
        try 
        {
            FileOutputStream out = mcontext.openFileOutput(filename, Context.MODE_PRIVATE);
            try 
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } 
            finally 
            {
                out.close();
            }
        } 
        catch (Exception e) 
        {
            LogApi.e(TAG, "writeMyIcon Exception " + e);
        }
        return 0;
    }

    /**
     * Blocks a number through the engine after the network check. Returns EN_CAPQ_OPERATE_SUCCESS
     * or ZFAILED for the engine result, or the checkNetStaus code when the check fails.
     */
    public int addBlkBuddy(String buddyNumber, String buddyNickName)
    {
        String result=PhoneUtils.phoneNumFomat(buddyNumber); 

        int lStatCode = checkNetStaus();
        if (lStatCode == ZOK) 
        {
            lStatCode = SciCapq.addBlkBuddy(0L, result, buddyNickName);
            if (lStatCode == 0) 
            {
                lStatCode = EN_CAPQ_OPERATE_SUCCESS;
            } 
            else 
            {
                lStatCode = ZFAILED;
            }
        }
        return lStatCode;
    }

    /**
     * Adds a buddy to RCS_GRP, using the formatted number as both the URI and the display name.
     * Return codes follow addBlkBuddy.
     */
    public int addBuddy(String buddyNumber)
    {
        int lStatCode;
        String result=PhoneUtils.phoneNumFomat(buddyNumber); 
        
        lStatCode = checkNetStaus();
        if (lStatCode == ZOK) 
        {
            lStatCode = SciCapq.addBuddy(0L, RCS_GRP, result, result);
            if (lStatCode == 0) 
            {
                lStatCode = EN_CAPQ_OPERATE_SUCCESS;
            } 
            else 
            {
                lStatCode = ZFAILED;
            }
        }
        return lStatCode;
    }

    /**
     * Creates a contact group through the engine after the network check; return codes follow
     * addBlkBuddy.
     */
    public int addGrp(String grpName, String dispName)
    {
        int lStatCode;
        
        lStatCode = checkNetStaus();
        if (lStatCode == ZOK) 
        {
            lStatCode = SciCapq.addGrp(0L, grpName, dispName);
            if (lStatCode == 0)
            {
                lStatCode = EN_CAPQ_OPERATE_SUCCESS;
            } 
            else 
            {
                lStatCode = ZFAILED;
            }
        }
        return lStatCode;
    }

    /**
     * Adds a peer to the recommends only if it passes every filter. It must not be in the phone
     * book, must have a capability with a SIP number, and must not be the user's own number. Its
     * RCS type must be 0 or 2. It must have a presence entry that is pending, active or waiting,
     * or that has a non-zero peer user type.
     */
    public void addRecommend(String pcOnlyUri)
    {
        long id = 0;
        if ((pcOnlyUri == null) || (pcOnlyUri.trim().equals("")))
        {
            return;
        }

        ArrayList phoneIds = (ArrayList)ContactsManager.getInstance().getUriHash().get(pcOnlyUri);
        if (phoneIds != null)
        {
            return;
        }

        BO_Capability boCapability = (BO_Capability)capabilities.get(pcOnlyUri);
        if (boCapability == null)
        {
            LogApi.d(TAG, "addRecommend boCapability is null, only_number = " + pcOnlyUri);
            return;
        }

        String pcUri = boCapability.getSipNumber();
        if (pcUri == null)
        {
            LogApi.d(TAG, "addRecommend sip_number is null, only_number = " + pcOnlyUri);
            return;
        }

        if (PhoneUtils.compareUri(pcUri, m_MySipUri))
        {
            return;
        }

        int iRCSType = boCapability.getRCSType();
        if ((iRCSType != USER_TYPE_RCS) && (iRCSType != USER_TYPE_RCS_RCSE))    
        { 
            return;
        }

        PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
        if (presInfo == null) 
        {
            LogApi.d(TAG, "addRecommend presInfo is null, only_number = " + pcOnlyUri + " uri = " + pcUri);
            return;
        }

        int iFriendRelation = presInfo.iFriendRelation;
        long peerUserType = presInfo.iUserType;
        // Example: relation 0 with user type 0 is dropped here, while relation 0 with user type 4
        // passes.
        if ((iFriendRelation != EN_CAPQ_PRES_PENDING) && (iFriendRelation != EN_CAPQ_PRES_ACTIVE) && (iFriendRelation != EN_CAPQ_PRES_WAITING) && (peerUserType == 0))
        {
            return;
        }

        String pcNumber = getUriUserPart(pcUri);
        String pcDisplayName = presInfo.strNickName;
        if ((pcDisplayName == null) || (pcDisplayName.trim().equals("")))
        {
            pcDisplayName = pcNumber;
        }

        // Unlike sentToStranger, this does not look for an existing recommend. Calling it twice
        // for the same number replaces the entry under a new id, and the old id stays in
        // strangerId.
        id = recommendCount--;
        BO_Recommend boRecommend = new BO_Recommend(id, pcOnlyUri, pcNumber, pcDisplayName, presInfo.bReadFlag);
        recommends.put(pcOnlyUri, boRecommend);
        strangerId.put(id, pcOnlyUri);
        LogApi.d(TAG, "addRecommend uri = " + pcUri + ", only_number = " + pcOnlyUri);
    }

    /**
     * Records a number seen through a submitted query as a stranger unless it is already a
     * recommend or stranger. The entry's BO_Phone uses the same negative id for the phone, contact
     * and raw contact, and the user part as its number.
     */
    public void addStranger(String pcUri) 
    {
        long id;
        String pcOnlyUri = PhoneUtils.getOnlyUri(pcUri);
        if((recommends.get(pcOnlyUri) != null) || (strangerPhones.get(pcOnlyUri) != null)) 
        {
            return;
        }

        id = recommendCount--;
        String pcNumber = getUriUserPart(pcUri);
        // Because the contact id equals the stranger id, rmvRecommend can clear strangerId using
        // the phone's contact id.
        BO_Phone boPhone = new BO_Phone(id,id,id,pcNumber,"",0,"",1L);
        strangerId.put(id, pcOnlyUri);
        strangerPhones.put(pcOnlyUri, boPhone);
    }

    /**
     * Returns NO_NET_ACCESS when the network type is 4. Otherwise it returns ZOK when the engine
     * reports login status 1 and CONNECT_SERVER_FAILED for any other status.
     */
    public int checkNetStaus()
    {
        int iRetCode = ZOK;
        int lStatCode = NetUtils.getNetworkType(mcontext);
        
        if (4 == lStatCode) 
        {
            lStatCode = NO_NET_ACCESS;
            return lStatCode;
        } 
        
        iRetCode = SciSys.getServerLoginStatus();
        if (1 != iRetCode)
        {
            lStatCode = CONNECT_SERVER_FAILED;
        }
        else
        {
            lStatCode = ZOK;
        }
        return lStatCode;
    }

    /**
     * Deletes both cached icon files and blanks every icon field, then queues the presence row. A
     * later icon notification then compares against empty values and counts as a change.
     */
    public void clearBuddyIcon(String pcOnlyUri)
    {
        LogApi.d(TAG, "clearIcon enter, pcOnlyUri = " + pcOnlyUri);
        PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
        if (presInfo == null)
        {
            LogApi.d(TAG, "clearIcon presInfo = null, pcOnlyUri = " + pcOnlyUri);
            return;
        }
        
        FileUtils.deleteFile(presInfo.strIconPath);
        FileUtils.deleteFile(presInfo.strHDIconPath);
        presInfo.strIconPath = "";
        presInfo.strIconEtag = "";
        presInfo.strIconMD5 = "";
        presInfo.strHDIconPath = "";
        presInfo.strHDIconEtag = "";
        pres.put(pcOnlyUri, presInfo);
        ContentValues pvalues = getPresenceValues(pcOnlyUri, presInfo);
        if (pvalues != null) 
        {
            updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, pvalues);
        }
    }

    /**
     * Drops the static instance and the remembered user so the next getInstance rebuilds from the
     * current login, then unregisters the static receivers added in createInstance.
     */
    public void close() {
        instance = null;
        strLastUser = null;
        LocalBroadcastManager.getInstance(mcontext).unregisterReceiver(imsConnectStatusChangeReceiver);
        LocalBroadcastManager.getInstance(mcontext).unregisterReceiver(mFileFailedReceiver);
    }

    /**
     * Unlike the buddy wrappers, the presence-rule wrappers skip the network check and return only
     * EN_CAPQ_OPERATE_SUCCESS or ZFAILED.
     */
    public int delPresenceRules(long ruleId, String contact) 
    {
        String strContact= PhoneUtils.phoneNumFomat(contact);
        int lStatCode = SciCapq.delPresenceRules(ruleId, strContact);
        if (lStatCode == 0)
        {
            return EN_CAPQ_OPERATE_SUCCESS;
        }
        
        return ZFAILED;
    }
    
    /**
     * Returns the live cache, so changes made by a caller are seen by every other user of the
     * instance.
     */
    public ConcurrentHashMap getCapabilities()
    {
        return capabilities;
    }

    public boolean getDispControl(long dwControl)
    {
        return SciCapq.getDispControl(dwControl);
    }

    public Bitmap getMyIcon()
    {
        return m_MyIcon;
    }

    public BO_MyInfo getMyInfo()
    {
        return m_BO_MyInfos;
    }

    /**
     * Counts recommends whose read flag is false.
     */
    public int getNotReadNum()
    {
        Set set = recommends.entrySet();
        Iterator iterator = set.iterator();
        BO_Recommend boRecommend = null;
        int notReadNum = 0;
        do 
        {
            if (!iterator.hasNext())
                break;
            Map.Entry entry = (Map.Entry)iterator.next();
            boRecommend = (BO_Recommend)entry.getValue();
            if (boRecommend == null) continue;
            if (!boRecommend.getReadFlag())
                notReadNum++;
        } while (true);
        LogApi.d(TAG, "getNotReadNum notReadNum is " + notReadNum);
        return notReadNum;
    }

    /**
     * Passes the request straight to the engine and returns its raw code without mapping.
     */
    public int getPhotoFromServer(long uCookie, String pcPostStr)
    {
        return SciCapq.getPhotoFromServer(uCookie, pcPostStr);
    }

    public ConcurrentHashMap getPres()
    {
        return pres;
    }

    /**
     * Requests the presence rules for one formatted number with cookie 0.
     */
    public int getPresenceRules(String topic)
    {
        String strContacts = PhoneUtils.phoneNumFomat(topic);
        int lStatCode = SciCapq.getPresenceRules(0L, strContacts);
        if (lStatCode == 0)
        {
            return EN_CAPQ_OPERATE_SUCCESS;
        }
        return ZFAILED;
    }

    /**
     * Builds the recommend list for display. The phone book is read again on each call, and
     * recommends whose number is now in it, or that lack a capability or presence entry, are left
     * out. Kept entries get their capability and a fresh presence object attached, and the list is
     * sorted by ComparatorValues.
     */
    public List getRecommendList() 
    {
        String pcOnlyUri;
        HashMap phones = getPhonesInPhoneBook();
        List recommendList = new ArrayList();
        Set set = recommends.entrySet();
        Iterator it = set.iterator();
        do 
        {
            if (!it.hasNext())
                break;
            Map.Entry entry = (Map.Entry)it.next();
            BO_Recommend boRecommend = (BO_Recommend)entry.getValue();
            if (boRecommend == null)
            {
                LogApi.d(TAG, "getRecommendList boRecommend is null.");
            } 
            else 
            {
                pcOnlyUri = boRecommend.getOnlyNumber();
                BO_Capability boCapability = (BO_Capability)capabilities.get(pcOnlyUri);
                if (boCapability == null) 
                {
                    LogApi.d(TAG, "getRecommendList boCapability is null, pcOnlyUri = " + pcOnlyUri);
                } 
                else 
                {
                    PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
                    if (presInfo == null)
                    {
                        LogApi.d(TAG, "getRecommendList presInfo is null, pcOnlyUri = " + pcOnlyUri);
                    }
                    else
                    {
                        if (phones.containsKey(pcOnlyUri))
                        {
                            LogApi.d(TAG, "getRecommendList strNumber in contact, pcOnlyUri = " + pcOnlyUri);
                        }
                        else
                        {
                            BO_Pres boPres = PresAllInfo.transferToPres(presInfo);
                            boRecommend.setCapability(boCapability);
                            boRecommend.setPres(boPres);
                            recommendList.add(boRecommend);
                        }
                    }
                } 
            }
        } while (true);

        // Descending id order puts the entry created first (id -11) ahead of later ones (-12, -13
        // and so on).
        Collections.sort(recommendList, new ComparatorValues());
        phones.clear();
        return recommendList;
    }

    /**
     * Counts every cached recommend, including ones getRecommendList would filter out.
     */
    public int getRecommendNum() 
    {
        return recommends.size();
    }

    public ConcurrentHashMap getRecommends()
    {
         return recommends;
     }

    public ConcurrentHashMap getStranger()
    {
        return strangerPhones;
    }

    public ConcurrentHashMap getStrangerId()
    {
        return strangerId;
    }
    
    /**
     * Lists phone-book entries that can see the user's presence, in sort_key order. A number is
     * kept only the first time its only-number appears, only with a cached capability of RCS type
     * 0 or 2, and not when its presence relation is block. Exceptions are logged and return what
     * was collected so far.
     */
    public List getWhoCanSeeMeList()
    {
        String pcOnlyUri;
        Cursor cursor = null;
        List whoList = new ArrayList();
        HashMap resultSet = new HashMap();
        try 
        {
            cursor = mcontext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                    null, 
                    null, 
                    null, 
                    "sort_key asc");
            if ((cursor != null) && (cursor.moveToFirst())) 
            {
                int iId = cursor.getColumnIndex("_id");
                int iContact_id = cursor.getColumnIndex("contact_id");
                int iRaw_contact_id = cursor.getColumnIndex("raw_contact_id");
                int iData1 = cursor.getColumnIndex("data1");
                int iDisplay_name = cursor.getColumnIndex("display_name");
                int iData2 = cursor.getColumnIndex("data2");
                int iSort_key = cursor.getColumnIndex("sort_key");
                int iPhoto_id = cursor.getColumnIndex("photo_id");
                do {
                    String pcUri = cursor.getString(iData1);
                    pcUri = PhoneUtils.phoneNumFomat(pcUri);
                    pcOnlyUri = PhoneUtils.getOnlyUri(pcUri);
                    if ((pcOnlyUri == null) || (pcOnlyUri.trim().equals("")) || (resultSet.get(pcOnlyUri) != null))
                    {
                        continue;
                    }

                    BO_Capability boCapability = (BO_Capability)capabilities.get(pcOnlyUri);
                    if (boCapability == null)
                    {
                        LogApi.d(TAG, "getWhoCanSeeMeList boCapability is null , strNumber = " + pcUri + ", pcOnlyUri = " + pcOnlyUri);
                        continue;
                    }
 
                    int iRCSType = boCapability.getRCSType();
                    if ((iRCSType != USER_TYPE_RCS) && (iRCSType != USER_TYPE_RCS_RCSE)) 
                    {
                        LogApi.d(TAG, "getWhoCanSeeMeList type != USER_TYPE_RCS , strNumber = " + pcUri + ", pcOnlyUri = " + pcOnlyUri);
                        continue;
                    }

                    PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
                    // A number with a capability but no presence entry is still listed.
                    if ((presInfo == null) || (presInfo.iFriendRelation != EN_CAPQ_PRES_BLOCK))
                    {
                        long id = cursor.getLong(iId);
                        long contactId = cursor.getLong(iContact_id);
                        long rawContactId = cursor.getLong(iRaw_contact_id);
                        String displayName = cursor.getString(iDisplay_name);
                        int dataType = cursor.getInt(iData2);
                        String sortKey = cursor.getString(iSort_key);
                        long photoId = cursor.getLong(iPhoto_id);
                        BO_Phone boPhone = new BO_Phone(id,
                            contactId,
                            rawContactId,
                            pcUri,
                            displayName,
                            dataType,
                            sortKey,
                            photoId);
                        boPhone.setCapability(boCapability);
                        BO_Pres boPres = PresAllInfo.transferToPres(presInfo);
                        boPhone.setPres(boPres);
                        whoList.add(boPhone);
                        resultSet.put(pcOnlyUri, pcOnlyUri);
                        continue;
                    } 
                    else
                    {
                        LogApi.d(TAG, "getWhoCanSeeMeList iFriendRelation =  EN_CAPQ_PRES_BLOCK, strNumber = " + pcUri + ", pcOnlyUri = " + pcOnlyUri);
                        continue;
                    }
                } while (cursor.moveToNext());
            }
        } 
        catch (Exception e) 
        {
            LogApi.e(TAG, "getWhoCanSeeMeList Exception " + e);
        } 
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        resultSet.clear();
        return whoList;
    }

    /**
     * Sends an OPTIONS capability query for one number unless it matches the secretary number. The
     * query uses the user part of the formatted number, with the country code added when the login
     * supports it.
     */
    public void optionQuery(String topic)
    {
        LogApi.d(TAG, "optionQuery input phoneNumber:" + topic);
        String strContacts = PhoneUtils.phoneNumFomat(topic);

        String userNumber = ContactsManager.getInstance().getSecretaryPhonenumber();
        if ((userNumber != null) && (PhoneUtils.compareUri(userNumber, strContacts)))
        {
            LogApi.d(TAG, "optionQuery secretary number, no need to send capability query.");
            return;
        }
        
        String addSip = SciCfg.getUriUserPart(strContacts);
        if (LoginApi.getIsSuptTelNumberWithCountryCode())
        {
            addSip = CountryCodeUtil.addCountryCodeToNumber(addSip); 
        }   
        
        SciCapq.optionQuery(0L, addSip);
    }

    public int putPresenceRules(long ruleId, String contact, int relation)
    {
        String strContact= PhoneUtils.phoneNumFomat(contact);
        int lStatCode = SciCapq.putPresenceRules(ruleId, strContact, relation);
        if (lStatCode == 0)
        {
            return EN_CAPQ_OPERATE_SUCCESS;
        }
        
        return ZFAILED;
    }
    
    /**
     * Rejects a buddy and drops its recommend. Discovery peers (non-zero user type) are removed
     * locally through refuseBuddyforCAB, and others are refused through the engine. An unknown
     * number gives ZFAILED, and so does a blank one, which also skips the recommend removal.
     */
    public int refuseBuddy(String phoneNumber)
    {
        int lStatCode;
        
        String pemphoneNumber = PhoneUtils.phoneNumFomat(phoneNumber);
        String pcOnlyUri = PhoneUtils.getOnlyUri(pemphoneNumber);
        if ((pcOnlyUri == null) || (pcOnlyUri.trim().equals(""))) 
        {
            lStatCode = ZFAILED;
        } 
        else 
        {
            PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
            if (presInfo == null)
            {
                lStatCode = 1;
            }
            else
            {
                if (0L != presInfo.iUserType)
                {
                    lStatCode = refuseBuddyforCAB(pcOnlyUri);
                }
                else
                {
                    lStatCode = SciCapq.refuseBuddy(0L, pemphoneNumber);                
                }
            }
            
            // The recommend is dropped even when the refusal failed.
            BO_Recommend boRecommend = (BO_Recommend)recommends.get(pcOnlyUri);
            if (boRecommend != null)
            {
                long id = boRecommend.getId();
                strangerId.remove(id);
                recommends.remove(pcOnlyUri);
            }
            
            if (lStatCode == 0) 
            {
                lStatCode = EN_CAPQ_OPERATE_SUCCESS;
            } 
            else 
            {
                lStatCode = ZFAILED;
            }
        }
        return lStatCode;
    }

    /**
     * Asks the engine for a number's capabilities unless it is the secretary number. When country
     * codes are supported, the code is added to the raw input; otherwise the formatted number is
     * used.
     */
    public void requestCapabilities(String phoneNumber)
    {
        LogApi.d(TAG, "requestCapabilities:" + phoneNumber);
        String strContacts = PhoneUtils.phoneNumFomat(phoneNumber);
        String strNumber = strContacts;
        if (LoginApi.getIsSuptTelNumberWithCountryCode())
        {
            strNumber = CountryCodeUtil.addCountryCodeToNumber(phoneNumber);
        }
        
        LogApi.d("addCountryCodeToNumber", "phoneNumber= " + phoneNumber + "Number= " + strNumber);
        
        String userNumber = ContactsManager.getInstance().getSecretaryPhonenumber();
        if ((userNumber != null) && (PhoneUtils.compareUri(userNumber, strNumber)))
        {
            LogApi.d(TAG, "requestCapabilities secretary number, no need to send capability query.");
            return;
        }
        
        SciCapq.query(0L, strNumber, true);
    }

    /**
     * Unblocks a number through the engine after the network check; return codes follow
     * addBlkBuddy.
     */
    public int rmvBlkBuddy(String phoneNumber) 
    {
        int lStatCode;
        String result=PhoneUtils.phoneNumFomat(phoneNumber); 
    
        lStatCode = checkNetStaus();
        if (lStatCode == ZOK) 
        {
            lStatCode = SciCapq.rmvBlkBuddy(0L, result);
            if (lStatCode == 0) 
            {
                lStatCode = EN_CAPQ_OPERATE_SUCCESS;
            } 
            else 
            {
                lStatCode = ZFAILED;
            }
        }
        return lStatCode;
    }

    /**
     * Removes a buddy from RCS_GRP after the network check; return codes follow addBlkBuddy.
     */
    public int rmvBuddy(String buddyNumber)
    {
        int lStatCode;
        String result= PhoneUtils.phoneNumFomat(buddyNumber); 
        lStatCode = checkNetStaus();
        if (lStatCode == ZOK) 
        {
            lStatCode = SciCapq.rmvBuddy(0L, RCS_GRP, result);
            if (lStatCode == 0) 
            {
                lStatCode = EN_CAPQ_OPERATE_SUCCESS;
            } 
            else 
            {
                lStatCode = ZFAILED;
            }
        }
        return lStatCode;
    }

    /**
     * Deletes a group through the engine after the network check; return codes follow addBlkBuddy.
     */
    public int rmvGrp(String grpName)
    {
        int lStatCode;
        
        lStatCode = checkNetStaus();
        if (lStatCode == ZOK) 
        {
            lStatCode = SciCapq.rmvGrp(0L, grpName);
            if (lStatCode == 0) 
            {
                lStatCode = EN_CAPQ_OPERATE_SUCCESS;
            } 
            else 
            {
                lStatCode = ZFAILED;
            }
        }
        return lStatCode;
    }

    /**
     * Forgets a number as both stranger and recommend, releasing the image cache kept under each
     * id and removing the ids from strangerId. A blank number does nothing.
     */
    public void rmvRecommend(String onlyUri)
    {
        BO_Phone boPhone = null;
        if ((onlyUri == null) || (onlyUri.trim().equals("")))
        {
            return;            
        }

        boPhone = (BO_Phone)strangerPhones.get(onlyUri);
        if (boPhone != null)
        {
            long contactId = boPhone.getContact_id();
            ContactsManager.getInstance().releaseSpecialImageCache(contactId);
            strangerId.remove(contactId);
            strangerPhones.remove(onlyUri);
        }
        
        BO_Recommend boRecommend = (BO_Recommend)recommends.get(onlyUri);
        if (boRecommend != null)
        {
            long id = boRecommend.getId();
            ContactsManager.getInstance().releaseSpecialImageCache(id);
            strangerId.remove(id);
            recommends.remove(onlyUri);
        }
        LogApi.d(TAG, "rmvRecommend only_number = " + onlyUri);
    }

    /**
     * Sets a buddy's note name in RCS_GRP, cut to at most 128 characters. A 200-character name is
     * sent as its first 128, and a 128-character name is unchanged. A failed network check returns
     * its own code.
     */
    public int setNoteName(String phoneNumber, String buddyNoteName)
    {
        int lStatCode;
        
        if ((buddyNoteName != null) && (buddyNoteName.length() >= MAX_NOTE_NAME_LEN)) 
        {
            buddyNoteName = buddyNoteName.substring(0, MAX_NOTE_NAME_LEN);
        }
        
        String pemphoneNumber = PhoneUtils.phoneNumFomat(phoneNumber);
        lStatCode = checkNetStaus();
        if (lStatCode != ZOK) 
        {
            return lStatCode;
        }
        
        lStatCode = SciCapq.setBuddyNickName(0L, RCS_GRP, pemphoneNumber, buddyNoteName);
        if (lStatCode == 0) 
        {
            lStatCode = EN_CAPQ_OPERATE_SUCCESS;
        } 
        else 
        {
            lStatCode = ZFAILED;
        }
        return lStatCode;
    }

    /**
     * Changes one peer's read flag in the presence cache and its recommend, then queues the row.
     * Returns ZFAILED for a blank number or an unknown peer, and success when the flag already has
     * the requested value, without a write.
     */
    public int setReadFlag(String phoneNumber, boolean bReadFlag)
    {
        int lStatCode = ZFAILED;
        
        LogApi.d(TAG, "phoneNumber = " + phoneNumber + ", bReadFlag = " + bReadFlag);
        String pemphoneNumber = PhoneUtils.phoneNumFomat(phoneNumber);
        String pcOnlyUri = PhoneUtils.getOnlyUri(pemphoneNumber);
        if ((pcOnlyUri == null) || (pcOnlyUri.trim().equals("")))
        {
            return lStatCode;            
        }
        
        PresAllInfo presInfo = (PresAllInfo)pres.get(pcOnlyUri);
        if (presInfo == null)
        {
            LogApi.d(TAG, "setReadFlag presInfo is null, phoneNumber = " + pemphoneNumber + ", pcOnlyNumber = " + pcOnlyUri);
            return lStatCode;
        }
        
        if (presInfo.bReadFlag == bReadFlag)
        {
            return EN_CAPQ_OPERATE_SUCCESS;
        }
        
        presInfo.bReadFlag = bReadFlag;
        pres.put(pcOnlyUri, presInfo);
        BO_Recommend boRecommend = (BO_Recommend)recommends.get(pcOnlyUri);
        if (boRecommend != null)
        {
            boRecommend.setReadFlag(bReadFlag);
            recommends.put(pcOnlyUri, boRecommend);
        }
        
        ContentValues pvalues = getPresenceValues(pcOnlyUri, presInfo);
        if (pvalues != null) 
        {
            updateDB(CapabilityProvider.CONTENT_PRESENCE_URI, pvalues);
            return EN_CAPQ_OPERATE_SUCCESS;
        }
        
        return lStatCode;
    }

    /**
     * Saves the new icon as sa_my_icon.png, rejects it when the file is larger than 48000 bytes,
     * and otherwise uploads it as info type 5. The previous in-memory icon is restored when the
     * size check or the upload fails. Example: a 50000-byte file returns 3 and nothing is
     * uploaded.
     */
    public int uploadMyIcon(Bitmap m_MyIcon)
    {
        int lStatCode;
        lStatCode = checkNetStaus();
        if (lStatCode != ZOK)
        {
            return ZFAILED;
        }

        String filePathPre = FileUtils.getAppPath(mcontext);
        Bitmap tmpIcon = this.m_MyIcon;
        this.m_MyIcon = m_MyIcon;
        filePathPre += "/files";
        FileUtils.createDir(filePathPre);
        String filePath = filePathPre + "/" + "sa_my_icon.png";
        
        writeMyIcon(m_MyIcon, "sa_my_icon.png");
        long fileSize = FileUtils.getFileSize(filePath);
        LogApi.d(TAG, "uploadMyIcon fileSize = " + fileSize);
        if (fileSize > 48000) 
        {
            this.m_MyIcon = tmpIcon;
            return 3;
        }

        lStatCode = SciCapq.uploadMyInfo(5L, filePath);
        if (lStatCode!= 0)
        {
            this.m_MyIcon = tmpIcon;            
        }
        if (lStatCode == 0)
        {
            return EN_CAPQ_OPERATE_SUCCESS;
        }
        return ZFAILED;
    }

    /**
     * Validates and uploads one own-profile field; on success the local cache is updated. Types 0
     * and 3 allow 512 characters and types 1 and 2 allow 256; longer text returns 2 before any
     * network check. For example, a 300-character nickname returns 2. Other types are not
     * length-checked, and pcValue must not be null.
     */
    public int uploadMyInfo(long lMajorType, String pcValue)
    {
        int lStatCode;
        
        int iLen = pcValue.length();
        switch ((int)lMajorType)
        {
            case 0:
                if (iLen > MAX_SELFNOTE_LEN)
                {
                    return 2;
                }
                break;
            case 1:
                if (iLen > MAX_NICKNAME_LEN)
                {
                    return 2;
                }
                break;
            case 2:
                if (iLen > MAX_HOMEPAGE_LEN)
                {
                    return 2;
                }
                break;
            case 3:
                if (iLen > MAX_SOCIALNETWORK_LEN)
                {
                    return 2;
                }
                break;
        }
        
        lStatCode = checkNetStaus();
        if (lStatCode != ZOK)
        {
            return ZFAILED;
        }
        
        // The cache is updated only after the engine accepts the request. For type 4 the value
        // must be a decimal integer, because updateMyInfoBuf parses it.
        lStatCode = SciCapq.uploadMyInfo(lMajorType, pcValue);
        if (lStatCode == 0)
        {
            updateMyInfoBuf((int)lMajorType, pcValue);
        }
        
        if (lStatCode == 0)
        {
            return 0;
        }
        return ZFAILED;
    }
	
	// Orders recommends by descending id.
	static class ComparatorValues implements Comparator 
	{
		/**
		 * Higher id sorts first. Example: ids -11 and -12 give -12 - (-11) = -1, so -11 comes
		 * before -12.
		 */
		public int compare(Object arg0, Object arg1) 
		{
			long id0 = ((BO_Recommend)arg0).getId();
			long id1 = ((BO_Recommend)arg1).getId();
			return (int) (id1 - id0);
		}
	}

    /**
     * Engine callback for capability and presence data: the store reads and writes, the
     * notifications and operation results. The registered callback (sciCapqCb) extends it with the
     * presence-change handlers.
     */
    abstract static class SciCapqCbImpl implements SciCapqCb.Callback {
        /**
         * Instance whose caches these callbacks read and write; it is set once when the callback
         * is built.
         */
        final CapabilityApi api;

        SciCapqCbImpl(CapabilityApi capabilityApi) {
            this.api = capabilityApi;
        }

        /**
         * Stores capabilities from a query reply and tells listeners, as a phone change when the
         * number is in the phone book and as a stranger change otherwise. Nothing is written to
         * the provider here. Returns 1 for a URI without a usable only-number.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbNtyPeerCapInfo(long dwCookie, String pcUri, SciCapqCb.CAP_INFO capInfo) {
            LogApi.d("Contact_CapabilityApi", "sciCapqCbNtyPeerCapInfo cookie = " + dwCookie + " pcUri = " + pcUri);
            String pcOnlyUri = PhoneUtils.getOnlyUri(pcUri);
            if (pcOnlyUri == null || pcOnlyUri.trim().equals("")) {
                return 1;
            }
            BO_Capability capability = (BO_Capability) this.api.capabilities.get(pcOnlyUri);
            if (capability == null) {
                capability = new BO_Capability();
            }
            capability.updataCapabilityByCapInfo(pcOnlyUri, pcUri, capInfo);
            this.api.capabilities.put(pcOnlyUri, capability);
            if (this.api.getPhoneIds(pcOnlyUri) != null) {
                this.api.sendBroadcastPhoneChange(pcUri);
            } else {
                this.api.sendBroadcastStrangerChange(pcUri);
            }
            return 0;
        }

        /**
         * Stores a peer's capabilities and discovery user info. An existing presence entry with
         * user type 0 is left untouched. Otherwise the entry is rebuilt with relation 0. User
         * types 1 and 4 broadcast a phone change, the user's own URI broadcasts only a stranger
         * change, and any other peer becomes or updates a recommend before both broadcasts go out.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbNtyPeerUserInfo(long dwCookie, String pcUri, SciCapqCb.USER_INFO stUserInfo, SciCapqCb.CAP_INFO capInfo) {
            String pcOnlyUri = PhoneUtils.getOnlyUri(pcUri);
            LogApi.d("Contact_CapabilityApi", "sciCapqCbNtyPeerUserInfo pcOnlyUri:" + pcOnlyUri);
            if (pcOnlyUri == null || pcOnlyUri.trim().equals("")) {
                return 1;
            }
            BO_Capability capability = (BO_Capability) this.api.capabilities.get(pcOnlyUri);
            if (capability == null) {
                capability = new BO_Capability();
            }
            capability.updataCapabilityByCapInfo(pcOnlyUri, pcUri, capInfo);
            this.api.capabilities.put(pcOnlyUri, capability);
            PresAllInfo presData = (PresAllInfo) this.api.pres.get(pcOnlyUri);
            if (presData != null) {
                if (presData.iUserType == 0) {
                    return 0;
                }
            } else {
                presData = new PresAllInfo();
                presData.bReadFlag = false;
            }
            presData.iUserType = stUserInfo.iUserType;
            presData.strNickName = stUserInfo.pcNickName;
            presData.iFriendRelation = 0;
            presData.only_number = pcOnlyUri;
            presData.sip_number = pcUri;
            this.api.pres.put(pcOnlyUri, presData);
            if (1 == stUserInfo.iUserType || 4 == stUserInfo.iUserType) {
                this.api.sendBroadcastPhoneChange(pcUri);
            } else if (pcUri != null && pcUri.equals(this.api.m_MySipUri)) {
                this.api.sendBroadcastStrangerChange(pcUri);
            } else {
                String pcName = this.api.getUriUserPart(pcUri);
                String pcNickName = presData.strNickName;
                if (pcNickName == null || pcNickName.trim().equals("")) {
                    pcNickName = pcName;
                }
                BO_Recommend recommend = (BO_Recommend) this.api.recommends.get(pcOnlyUri);
                if (recommend == null) {
                    CapabilityApi capabilityApi = this.api;
                    // Same id scheme as addRecommend: the current counter value is used, then the
                    // counter moves one lower.
                    long recommendId = capabilityApi.recommendCount;
                    capabilityApi.recommendCount = recommendId - 1;
                    recommend = new BO_Recommend(recommendId, pcOnlyUri, pcName, pcNickName, presData.bReadFlag);
                    this.api.strangerId.put(recommendId, pcOnlyUri);
                } else {
                    recommend.setDisplayName(pcNickName);
                }
                this.api.recommends.put(pcOnlyUri, recommend);
                this.api.sendBroadcastRecommendChange(pcUri);
                this.api.sendBroadcastStrangerChange(pcUri);
            }
            return 0;
        }

        /**
         * Copies the engine's own-profile notification into the cache and reloads the icon from
         * the given path. The reload result is passed on as the upload flag. initMyInfo runs first
         * if the cache was never built.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbNtyMyInfo(SciCapqCb.MY_PRES_NTY_INFO stMyInfo) {
            if (this.api.m_BO_MyInfos == null) {
                this.api.initMyInfo();
            }
            this.api.m_BO_MyInfos.setNickName(stMyInfo.pcNickName);
            this.api.m_BO_MyInfos.setHomepage(stMyInfo.pcHomePage);
            this.api.m_BO_MyInfos.setSocialNetwork(stMyInfo.pcSocialNetwork);
            this.api.m_BO_MyInfos.setSelfNote(stMyInfo.pcSelfNote);
            this.api.m_BO_MyInfos.setActiveStatus(stMyInfo.iActiveStatus);
            boolean bDownLoad = this.api.updateMyIcon(stMyInfo.pcIconPath);
            this.api.sendBroadcastMyInfo(bDownLoad, false);
            return 0;
        }

        /**
         * Marks every cached capability whose RCS type is not 255 as offline (active and real
         * status 4), then asks the UI to refresh. Nothing is written to the provider here;
         * sciCapqDbRefreshOffline handles the table.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbNtyRefreshOffline() {
            LogApi.d("Contact_CapabilityApi", "sciCapqCbNtyRefreshOffline enter.");
            int refreshCount = 0;
            Iterator it = this.api.capabilities.keySet().iterator();
            while (it.hasNext()) {
                String uriKey = (String) it.next();
                BO_Capability cap = (BO_Capability) this.api.capabilities.get(uriKey);
                if (cap.getRCSType() != 255) {
                    cap.setActiveStatus(4);
                    cap.setRealStatus(4);
                    refreshCount++;
                }
            }
            LogApi.d("Contact_CapabilityApi", "sciCapqCbNtyRefreshOffline refreshCount is " + refreshCount);
            this.api.sendBroadcastRefreshOffline();
            return 0;
        }

        /**
         * Hands the array to a BuddyPresNotifier on the shared single-thread executor and returns
         * 0 at once, so the engine thread does not wait.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbNtyBuddyInfo(SciCapqCb.BUDDY_PRES_NTY_INFO[] pstBDInfo) {
            BuddyPresNotifier task = new BuddyPresNotifier(this, pstBDInfo);
            CapabilityApi.mExecutorService.execute(task);
            return 0;
        }

        /**
         * Forwards a photo-fetch result with the same status folding as
         * sendBroadcastGetPhoneResult.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbNtyGetPhotoResult(long dwCookie, long dwStateCode, String pcPeerUri, String pcFilePath) {
            LogApi.i("Contact_CapabilityApi", "sciCapqCbNtyGetPhotoResult  dwCookie : " + dwCookie + " dwStateCode : " + dwStateCode + " pcPeerUri : " + pcPeerUri + " pcFilePath : " + pcFilePath);
            this.api.sendBroadcastGetPhoneResult(dwCookie, dwStateCode, pcPeerUri, pcFilePath);
            return 0;
        }

        /**
         * Queues a BuddyInfoDbWriter on the same single-thread executor, so it runs after any
         * earlier notifier or writer task.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbWriteBuddyInfo(SciCapqCb.BUDDY_PRES_DB_INFO[] pstBDInfo) {
            BuddyInfoDbWriter task = new BuddyInfoDbWriter(this, pstBDInfo);
            CapabilityApi.mExecutorService.execute(task);
            return 0;
        }

        /**
         * Writes the own-profile row straight to the provider without the batch delay. When an
         * icon path is present, the full path (app path, then /files/, then the icon name, for
         * example ".../files/me.png") is also saved under the current user's only-number. Returns
         * 1 when the record is null.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbWriteMyInfo(String pcMyUri, SciCapqCb.MY_PRES_DB_INFO stMyInfo) {
            LogApi.d("Contact_CapabilityApi", "sciCapqDbWriteMyInfo enter.");
            this.api.sciPrintMyPresDbInfo("sciCapqDbWriteMyInfo", stMyInfo);
            ContentValues myInfoValues = this.api.getMyInfoValues(stMyInfo);
            if (myInfoValues == null) {
                return 1;
            }
            this.api.mcontext.getContentResolver().insert(CapabilityProvider.CONTENT_MYINFO_URI, myInfoValues);
            if (stMyInfo.pcIconPath != null && stMyInfo.pcIconPath.length() != 0) {
                String pcFullPath = FileUtils.getAppPath(this.api.mcontext) + File.separator + "files" + File.separator + stMyInfo.pcIconPath;
                String get_only_number = SciCfg.getOnlyUri(LoginApi.getCurUserName());
                SharedPreferences.Editor editor = this.api.mcontext.getSharedPreferences("IconPath", 0).edit();
                editor.putString(get_only_number, pcFullPath);
                editor.commit();
            }
            return 0;
        }

        /**
         * Updates one peer's cached capabilities and queues the capability row through updateDB.
         * Returns 1 for an unusable URI.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbWriteCapInfo(long dwCookie, String pcUri, SciCapqCb.CAP_INFO capInfo) {
            LogApi.d("Contact_CapabilityApi", "sciCapqDbWriteCapInfo : pcUri [" + pcUri + "] iRCSType [" + capInfo.iRCSType + "] iActiveStatus [" + capInfo.iActiveStatus + "] iLastCheckTime [" + capInfo.iLastCheckTime + "] bIsSuptIm [" + capInfo.stCap.bIsSuptIm + "] bIsSuptFt [" + capInfo.stCap.bIsSuptFt + "] bIsSuptFTvHTTP [" + capInfo.stCap.bIsSuptFTvHTTP + "] bIsSuptIs [" + capInfo.stCap.bIsSuptIs + "] bIsSuptVs [" + capInfo.stCap.bIsSuptVs + "]] bIsSuptBarCycle [" + capInfo.stCap.bIsSuptBarCycle + "]");
            String pcOnlyUri = PhoneUtils.getOnlyUri(pcUri);
            if (TextUtils.isEmpty(pcOnlyUri)) {
                LogApi.e("Contact_CapabilityApi", "sciCapqDbWriteCapInfo : pcOnlyUri == null, error");
                return 1;
            }
            BO_Capability capability = (BO_Capability) this.api.capabilities.get(pcOnlyUri);
            if (capability == null) {
                capability = new BO_Capability();
            }
            capability.updataCapabilityByCapInfo(pcOnlyUri, pcUri, capInfo);
            this.api.capabilities.put(pcOnlyUri, capability);
            ContentValues capabilityValues = this.api.getCapabilityValuesByCapInfo(pcOnlyUri, pcUri, capInfo);
            if (capabilityValues == null) {
                LogApi.e("Contact_CapabilityApi", "sciCapqDbWriteCapInfo : values == null, error");
                return 1;
            }
            this.api.updateDB(CapabilityProvider.CONTENT_CAPABILITY_URI, capabilityValues);
            return 0;
        }

        /**
         * Like sciCapqCbNtyPeerUserInfo, but it writes the capability row and, when the presence
         * entry is rebuilt, the presence row straight to the provider. Insert failures are logged
         * and do not change the return value. An existing entry with user type 0 stops the method
         * after the capability write.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbWriteUserInfo(long dwCookie, String pcUri, SciCapqCb.USER_INFO stUserInfo, SciCapqCb.CAP_INFO capInfo) {
            LogApi.d("Contact_CapabilityApi", "sciCapqDbWriteUserInfo begin iUserType [ " + stUserInfo.iUserType + " ] pcNickName [ " + this.api.saEncryptData(stUserInfo.pcNickName) + " ] pcRelNumber1 [ " + stUserInfo.pcRelNumber1 + " ] pcRelNumber2 [ " + stUserInfo.pcRelNumber2 + " ]");
            LogApi.d("Contact_CapabilityApi", "sciCapqDbWriteUserInfo pcUri [" + pcUri + "] iRCSType [" + capInfo.iRCSType + "] iActiveStatus [" + capInfo.iActiveStatus + "] iLastCheckTime [" + capInfo.iLastCheckTime + "] bIsSuptIm [" + capInfo.stCap.bIsSuptIm + "] bIsSuptFt [" + capInfo.stCap.bIsSuptFt + "] bIsSuptFTvHTTP [" + capInfo.stCap.bIsSuptFTvHTTP + "] bIsSuptIs [" + capInfo.stCap.bIsSuptIs + "] bIsSuptVs [" + capInfo.stCap.bIsSuptVs + "] bIsSuptBarCycle [" + capInfo.stCap.bIsSuptBarCycle + "]");
            String pcOnlyUri = PhoneUtils.getOnlyUri(pcUri);
            if (pcOnlyUri == null || pcOnlyUri.trim().equals("")) {
                return 1;
            }
            BO_Capability capability = (BO_Capability) this.api.capabilities.get(pcOnlyUri);
            if (capability == null) {
                capability = new BO_Capability();
            }
            capability.updataCapabilityByCapInfo(pcOnlyUri, pcUri, capInfo);
            this.api.capabilities.put(pcOnlyUri, capability);
            ContentValues capabilityValues = this.api.getCapabilityValuesByCapInfo(pcOnlyUri, pcUri, capInfo);
            if (capabilityValues == null) {
                return 1;
            }
            try {
                this.api.mcontext.getContentResolver().insert(CapabilityProvider.CONTENT_CAPABILITY_URI, capabilityValues);
            } catch (Exception e) {
                LogApi.e("Contact_CapabilityApi", "sciCapqDbWriteUserInfo  CONTENT_CAPABILITY_URI Exception " + e);
            }
            PresAllInfo presData = (PresAllInfo) this.api.pres.get(pcOnlyUri);
            if (presData != null) {
                if (presData.iUserType == 0) {
                    return 0;
                }
            } else {
                presData = new PresAllInfo();
                presData.bReadFlag = false;
            }
            presData.iUserType = stUserInfo.iUserType;
            presData.strNickName = stUserInfo.pcNickName;
            presData.iFriendRelation = 0;
            presData.only_number = pcOnlyUri;
            presData.sip_number = pcUri;
            this.api.pres.put(pcOnlyUri, presData);
            ContentValues presenceValues = this.api.getPresenceValues(pcOnlyUri, presData);
            if (presenceValues != null) {
                try {
                    this.api.mcontext.getContentResolver().insert(CapabilityProvider.CONTENT_PRESENCE_URI, presenceValues);
                } catch (Exception e) {
                    LogApi.e("Contact_CapabilityApi", "sciCapqDbWriteUserInfo  CONTENT_PRESENCE_URI Exception " + e);
                }
            }
            return 0;
        }

        /**
         * Fills element 0 of the caller's array from the capability cache, so the array must hold
         * a non-null first element. Returns 1 when the URI is unusable or nothing is cached.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbReadCapInfo(long dwCookie, String pcUri, SciCapqCb.CAP_INFO[] pstCapInfo) {
            String pcOnlyUri = PhoneUtils.getOnlyUri(pcUri);
            if (pcOnlyUri == null || pcOnlyUri.trim().equals("")) {
                return 1;
            }
            BO_Capability capability = (BO_Capability) this.api.capabilities.get(pcOnlyUri);
            if (capability == null) {
                LogApi.d("Contact_CapabilityApi", "sciCapqDbReadCapInfo no capability, return failed pcUri = " + pcUri + ", pcOnlyUri = " + pcOnlyUri);
                return 1;
            }
            pstCapInfo[0].iRCSType = capability.getRCSType();
            pstCapInfo[0].iActiveStatus = capability.getActiveStatus();
            pstCapInfo[0].stCap = this.api.setCAP(capability);
            pstCapInfo[0].iLastCheckTime = capability.getLastCheckTime();
            LogApi.d("Contact_CapabilityApi", "sciCapqDbReadCapInfo : pcUri [" + pcUri + "] iRCSType [" + pstCapInfo[0].iRCSType + "] iActiveStatus [" + pstCapInfo[0].iActiveStatus + "] iLastCheckTime [" + pstCapInfo[0].iLastCheckTime + "] bIsSuptIm [" + pstCapInfo[0].stCap.bIsSuptIm + "] bIsSuptFt [" + pstCapInfo[0].stCap.bIsSuptFt + "] bIsSuptIs [" + pstCapInfo[0].stCap.bIsSuptIs + "] bIsSuptVs [" + pstCapInfo[0].stCap.bIsSuptVs + "] bIsSuptFTvHTTP [" + pstCapInfo[0].stCap.bIsSuptFTvHTTP + "] bIsSuptBarCycle [" + pstCapInfo[0].stCap.bIsSuptBarCycle + "]");
            return 0;
        }

        /**
         * Fills element 0 from the caches for the URI already set in it. Without a cached
         * capability, it reports RCS type 255, active status 4, no capability flags and check time
         * 0. A missing presence entry returns 1.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbReadBuddyInfo(SciCapqCb.BUDDY_PRES_DB_INFO[] pstBDInfo) {
            String pcUri = pstBDInfo[0].pcBuddyURI;
            String pcOnlyUri = PhoneUtils.getOnlyUri(pcUri);
            if (pcOnlyUri == null || pcOnlyUri.trim().equals("")) {
                return 1;
            }
            PresAllInfo presData = (PresAllInfo) this.api.pres.get(pcOnlyUri);
            if (presData == null) {
                LogApi.d("Contact_CapabilityApi", "sciCapqDbReadBuddyInfo pcUri = " + pcUri + " not find in db, pcOnlyUri = " + pcOnlyUri);
                return 1;
            }
            BO_Capability capability = (BO_Capability) this.api.capabilities.get(pcOnlyUri);
            pstBDInfo[0].iRCSType = capability == null ? 255 : capability.getRCSType();
            pstBDInfo[0].iFriendRelation = presData.iFriendRelation;
            pstBDInfo[0].iAutoDiscoveryFlag = presData.iAutoDiscoveryFlag;
            pstBDInfo[0].iActiveStatus = capability == null ? 4 : capability.getActiveStatus();
            pstBDInfo[0].iDeviceType = presData.iDeviceType;
            pstBDInfo[0].pcGrpName = presData.strGrpName;
            pstBDInfo[0].pcNickName = presData.strNickName;
            pstBDInfo[0].pcLocalNickName = presData.strNoteName;
            pstBDInfo[0].pcHomePage = presData.strHomepage;
            pstBDInfo[0].pcSocialNetwork = presData.strSocialNetwork;
            pstBDInfo[0].pcSelfNote = presData.strSelfNote;
            pstBDInfo[0].pcIconPath = presData.strIconPath;
            pstBDInfo[0].pcEtag = presData.strIconEtag;
            pstBDInfo[0].pcMD5 = presData.strIconMD5;
            pstBDInfo[0].pcHDIconPath = presData.strHDIconPath;
            pstBDInfo[0].pcHDEtag = presData.strHDIconEtag;
            pstBDInfo[0].stCap = this.api.setCAP(capability);
            pstBDInfo[0].iLastCheckTime = capability == null ? 0L : capability.getLastCheckTime();
            return 0;
        }

        /**
         * Starts a new ReadAllBuddyInfoThread for each request and returns before it finishes; the
         * thread later pushes all buddies to the engine.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbReadAllBuddyInfo() {
            this.api.threadReadCapq = new ReadAllBuddyInfoThread(this.api);
            this.api.threadReadCapq.start();
            return 0;
        }

        /**
         * Starts a new ReadAllContactInfoThread for each request; the phone-book scan runs off the
         * engine thread.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbReadAllContactInfo() {
            this.api.threadReadContact = new ReadAllContactInfoThread(this.api);
            this.api.threadReadContact.start();
            return 0;
        }

        /**
         * Wipes every cache and table for the user and restarts the id counter at -11. The pending
         * writes are cleared under their lock; otherwise a timer flush already scheduled would put
         * the deleted rows back after the tables are cleared.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbClear() {
            LogApi.d("Contact_CapabilityApi", "sciCapqDbClear enter.");
            this.api.pres.clear();
            this.api.capabilities.clear();
            this.api.recommends.clear();
            this.api.strangerPhones.clear();
            this.api.strangerId.clear();
            this.api.recommendCount = -11L;
            synchronized (this.api.pendingOperations) {
                this.api.pendingOperations.clear();
                this.api.isIdle2Write = true;
            }
            this.api.initMyInfo();
            CapabilityProvider.clearTable(CapabilityProvider.CONTENT_MYINFO_URI);
            CapabilityProvider.clearTable(CapabilityProvider.CONTENT_CAPABILITY_URI);
            CapabilityProvider.clearTable(CapabilityProvider.CONTENT_PRESENCE_URI);
            return 0;
        }

        /**
         * Answers the engine's request for the own profile in element 0. The SIP URI and cached
         * status are used as defaults, text fields default to null, and everything is then
         * overwritten from the first my-info row if there is one. Read errors are logged and keep
         * the defaults.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbReadMyInfo(String pcMyUri, SciCapqCb.MY_PRES_DB_INFO[] pstMyInfo) {
            LogApi.d("Contact_CapabilityApi", "sciCapqDbReadMyInfo begin.");
            if (pstMyInfo[0] == null) {
                LogApi.d("Contact_CapabilityApi", "sciCapqDbReadMyInfo stMyInfo is null.");
                return 1;
            }
            if (this.api.m_BO_MyInfos == null) {
                this.api.initMyInfo();
            }
            pstMyInfo[0].pcMyURI = this.api.m_MySipUri;
            pstMyInfo[0].pcIconPath = null;
            pstMyInfo[0].pcEtag = null;
            pstMyInfo[0].pcHDIconPath = null;
            pstMyInfo[0].pcHDEtag = null;
            pstMyInfo[0].pcNickName = null;
            pstMyInfo[0].pcHomePage = null;
            pstMyInfo[0].pcSocialNetwork = null;
            pstMyInfo[0].pcSelfNote = null;
            pstMyInfo[0].iActiveStatus = this.api.m_BO_MyInfos.getActiveStatus();
            Cursor cursor = null;
            try {
                cursor = this.api.mcontext.getContentResolver().query(CapabilityProvider.CONTENT_MYINFO_URI, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int iIconPath = cursor.getColumnIndex("iconPath");
                    int iICIconEtag = cursor.getColumnIndex("iconEtag");
                    int iHDIconPath = cursor.getColumnIndex("HDIconPath");
                    int iHDIconEtag = cursor.getColumnIndex("HDIconEtag");
                    int iNickName = cursor.getColumnIndex("nickName");
                    int iHomePage = cursor.getColumnIndex("homePage");
                    int iSocialNetwork = cursor.getColumnIndex("socialNetwork");
                    int iNote = cursor.getColumnIndex("note");
                    int iStatus = cursor.getColumnIndex("status");
                    pstMyInfo[0].pcIconPath = cursor.getString(iIconPath);
                    pstMyInfo[0].pcEtag = cursor.getString(iICIconEtag);
                    pstMyInfo[0].pcHDIconPath = cursor.getString(iHDIconPath);
                    pstMyInfo[0].pcHDEtag = cursor.getString(iHDIconEtag);
                    pstMyInfo[0].pcNickName = cursor.getString(iNickName);
                    pstMyInfo[0].pcHomePage = cursor.getString(iHomePage);
                    pstMyInfo[0].pcSocialNetwork = cursor.getString(iSocialNetwork);
                    pstMyInfo[0].pcSelfNote = cursor.getString(iNote);
                    pstMyInfo[0].iActiveStatus = cursor.getInt(iStatus);
                }
            } catch (Exception e) {
                LogApi.e("Contact_CapabilityApi", "sciCapqDbReadMyInfo Exception " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            this.api.sciPrintMyPresDbInfo("sciCapqDbReadMyInfo end", pstMyInfo[0]);
            return 0;
        }

        /**
         * Marks all rows offline at the table level; the in-memory side is done by
         * sciCapqCbNtyRefreshOffline.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqDbRefreshOffline() {
            LogApi.d("Contact_CapabilityApi", "sciCapqDbRefreshOffline enter.");
            CapabilityProvider.refreshAllToOffline(CapabilityProvider.CONTENT_CAPABILITY_URI);
            return 0;
        }

        /**
         * Passes the server's logout time text to listeners unchanged.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbRcvLoutTimestamp(String pcTime) {
            LogApi.d("Contact_CapabilityApi", "sciCapqCbRcvLoutTimestamp pcTime = " + pcTime);
            Intent intent = new Intent("com.huawei.rcs.contact.EVENT_PRESENCE_OFFLINE_TIME");
            intent.putExtra("PARA_LOGOUT_TIMESTAMP", pcTime);
            LocalBroadcastManager.getInstance(this.api.mcontext).sendBroadcast(intent);
            return 0;
        }

        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbBatFinishNty() {
            LogApi.d("Contact_CapabilityApi", "sciCapqCbBatFinishNty enter.");
            return 0;
        }

        /**
         * The broadcast helper called here has an empty body, so this callback only logs.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbNtyClear() {
            LogApi.d("Contact_CapabilityApi", "sciCapqCbNtyClear enter.");
            this.api.sendBroadcastDataClear();
            return 0;
        }

        /**
         * Maps the engine's operation type to a UI type, then broadcasts. UI types 0 to 5 go out
         * as a my-info update result, and others as a contact operation result with the buddy's
         * user part. Example: type 14 becomes 0 (my-info result) and type 6 becomes 7 (contact
         * result). An unmapped type returns 1 without a broadcast.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbPresOperRst(long dwCookie, long dwType, String pcUri, String pcGrpName, long dwStatCode) {
            long dwNewType;
            LogApi.d("Contact_CapabilityApi", "sciCapqCbPresOperRst:dwCookie:" + dwCookie + " dwType:" + dwType + " pcUri:" + pcUri + " pcGrpName:" + this.api.saEncryptData(pcGrpName) + " dwStatCode: " + dwStatCode);
            int i = (int) dwType;
            if (i == 4) {
                dwNewType = 10;
            } else if (i == 6) {
                dwNewType = 7;
            } else if (i == 7) {
                dwNewType = 11;
            } else if (i == 11) {
                dwNewType = 1;
            } else if (i == 12) {
                dwNewType = 2;
            } else if (i == 13) {
                dwNewType = 3;
            } else if (i == 14) {
                dwNewType = 0;
            } else if (i == 15) {
                dwNewType = 4;
            } else if (i != 16) {
                LogApi.d("Contact_CapabilityApi", "sciCapqCbPresOperRst: unknown type");
                return 1;
            } else {
                dwNewType = 5;
            }
            LogApi.d("Contact_CapabilityApi", "sciCapqCbPresOperRst: dwNewType = " + dwNewType);
            if (dwNewType >= 0 && dwNewType <= 5) {
                Intent intent = new Intent("com.huawei.rcs.contact.UPDATE_MYINFO_RESULT");
                intent.putExtra("PARAM_MYINFO_TYPE", dwNewType);
                intent.putExtra("operate_statcode", dwStatCode);
                LocalBroadcastManager.getInstance(this.api.mcontext).sendBroadcast(intent);
            } else {
                String buddyUri = this.api.getUriUserPart(pcUri);
                Intent intent2 = new Intent("com.huawei.rcs.contact.CONTACT_OPERATE_RESULT");
                intent2.putExtra("CONTACT_OPERATE_TYPE", dwNewType);
                intent2.putExtra("PARAM_BUDDY_URI", buddyUri);
                intent2.putExtra("operate_statcode", dwStatCode);
                LocalBroadcastManager.getInstance(this.api.mcontext).sendBroadcast(intent2);
            }
            return 0;
        }

        /**
         * Logs the incoming add-buddy request with both values passed through saEncryptData and
         * returns 0.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbRcvAddBuddyReq(String pcUri, String pcNickName) {
            LogApi.d("Contact_CapabilityApi", "sciCapqCbRcvAddBuddyReq pcUri = " + this.api.saEncryptData(pcUri) + " pcNickName = " + this.api.saEncryptData(pcNickName));
            this.api.getUriUserPart(pcUri);
            return 0;
        }

        /**
         * Scans every phone row in the system contacts until one compares equal to pcUri, and
         * writes that formatted number into pcNumber[0], which must have at least one element.
         * Returns false for blank input, no match or any exception. The cursor is closed on each
         * path.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public boolean sciCapqCbFindIfInContact(String pcUri, String[] pcNumber) {
            boolean isInContact = false;
            LogApi.d("Contact_CapabilityApi", "sciCapqCbFindIfInContact begin pcUri = " + pcUri);
            if (pcUri == null || pcUri.trim().equals("")) {
                return false;
            }
            Cursor rawContactCursor = null;
            try {
                try {
                    rawContactCursor = this.api.mcontext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                    if (rawContactCursor != null && rawContactCursor.moveToFirst()) {
                        int pos = rawContactCursor.getColumnIndex("data1");
                        while (true) {
                            String phone = PhoneUtils.phoneNumFomat(rawContactCursor.getString(pos));
                            if (PhoneUtils.compareUri(pcUri, phone)) {
                                isInContact = true;
                                pcNumber[0] = phone;
                                LogApi.d("Contact_CapabilityApi", "sciCapqCbFindIfInContact:pcUri[" + pcUri + "] is in contact, strNumber is " + phone);
                                break;
                            } else if (!rawContactCursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                    if (rawContactCursor != null) {
                        rawContactCursor.close();
                    }
                    return isInContact;
                } catch (Exception e) {
                    LogApi.e("Contact_CapabilityApi", "sciCapqCbFindIfInContact Exception " + e);
                    if (rawContactCursor != null) {
                        rawContactCursor.close();
                    }
                    return isInContact;
                }
            } catch (Throwable th) {
                if (rawContactCursor != null) {
                    rawContactCursor.close();
                }
                throw th;
            }
        }

        /**
         * Forwards the result of a presence-rule operation with its cookie and buffer id. Types
         * 18, 19 and 20 pass through, and any other type returns 1 without a broadcast.
         */
        @Override // com.huawei.sci.SciCapqCb.Callback
        public int sciCapqCbPresenceRulesOperRst(long dwCookie, int iNtyType, long dwStatCode, long aBufId) {
            long dwNewType;
            LogApi.d("Contact_CapabilityApi", "sciCapqCbPresenceRulesOperRst:dwCookie:" + dwCookie + " iNtyType:" + iNtyType + " dwStatCode:" + dwStatCode + " aBufId:" + aBufId);
            if (iNtyType == 18) {
                dwNewType = 18;
            } else if (iNtyType == 19) {
                dwNewType = 19;
            } else if (iNtyType != 20) {
                LogApi.d("Contact_CapabilityApi", "sciCapqCbPresenceRulesOperRst: unknown type");
                return 1;
            } else {
                dwNewType = 20;
            }
            LogApi.d("Contact_CapabilityApi", "sciCapqCbPresenceRulesOperRst: dwNewType = " + dwNewType);
            Intent intent = new Intent("com.huawei.rcs.contact.RECV_PRESENCE_RULES_RESULT");
            intent.putExtra("PRESENCE_RULES_OPER_TYPE", dwNewType);
            intent.putExtra("PRESENCE_RULES_STAT_CODE", dwStatCode);
            intent.putExtra("PARA_COOKIE", dwCookie);
            intent.putExtra("PRESENCE_RULES_BUFFID", aBufId);
            LocalBroadcastManager.getInstance(this.api.mcontext).sendBroadcast(intent);
            return 0;
        }
    }

    /**
     * Pushes all cached buddies to the engine in one batch. The array is sized from the presence
     * map when the run starts. Peers without a capability get RCS type 255, active status 255, no
     * flags and check time 0.
     */
    static class ReadAllBuddyInfoThread extends Thread {
        final CapabilityApi api;

        ReadAllBuddyInfoThread(CapabilityApi api) {
            this.api = api;
        }

        public void run() {
            BO_Capability capability;
            int size = this.api.pres.size();
            SciCapqCb.BUDDY_PRES_DB_INFO[] buddyInfoArray = new SciCapqCb.BUDDY_PRES_DB_INFO[size];
            Iterator it = this.api.pres.entrySet().iterator();
            int i = 0;
            while (it.hasNext() && i < size) {
                Map.Entry<String, PresAllInfo> entry = (Map.Entry<String, PresAllInfo>) it.next();
                PresAllInfo info = (PresAllInfo) entry.getValue();
                if (info == null) {
                    LogApi.d("Contact_CapabilityApi", "sciCapqDbReadAllBuddyInfo presInfo is null.");
                } else {
                    String contactUri = info.only_number;
                    capability = (BO_Capability) this.api.capabilities.get(contactUri);
                    buddyInfoArray[i] = new SciCapqCb.BUDDY_PRES_DB_INFO();
                    buddyInfoArray[i].iRCSType = capability == null ? 255 : capability.getRCSType();
                    buddyInfoArray[i].iFriendRelation = info.iFriendRelation;
                    buddyInfoArray[i].iAutoDiscoveryFlag = info.iAutoDiscoveryFlag;
                    buddyInfoArray[i].iActiveStatus = capability == null ? 255 : capability.getActiveStatus();
                    buddyInfoArray[i].iDeviceType = info.iDeviceType;
                    buddyInfoArray[i].pcBuddyURI = info.sip_number;
                    buddyInfoArray[i].pcGrpName = info.strGrpName;
                    buddyInfoArray[i].pcNickName = info.strNickName;
                    buddyInfoArray[i].pcLocalNickName = info.strNoteName;
                    buddyInfoArray[i].pcHomePage = info.strHomepage;
                    buddyInfoArray[i].pcSocialNetwork = info.strSocialNetwork;
                    buddyInfoArray[i].pcSelfNote = info.strSelfNote;
                    buddyInfoArray[i].pcIconPath = info.strIconPath;
                    buddyInfoArray[i].pcEtag = info.strIconEtag;
                    buddyInfoArray[i].pcMD5 = info.strIconMD5;
                    buddyInfoArray[i].pcHDIconPath = info.strHDIconPath;
                    buddyInfoArray[i].pcHDEtag = info.strHDIconEtag;
                    buddyInfoArray[i].stCap = this.api.setCAP(capability);
                    buddyInfoArray[i].iLastCheckTime = capability == null ? 0L : capability.getLastCheckTime();
                    this.api.sciPrintBuddyDbInfo("sciCapqDbReadAllBuddyInfo", buddyInfoArray[i]);
                    i += 1;
                }
            }
            // The trailing true is passed through to the engine with the whole array in one call.
            SciCapq.batchSetBuddyInfo(buddyInfoArray, true);
        }
    }

    /**
     * Pushes every distinct phone-book number, with its country code added, to the engine together
     * with the cached RCS type and last check time. Numbers without a capability go as type 255
     * with time 0. The cookie is 0 for every entry.
     */
    static class ReadAllContactInfoThread extends Thread {
        final CapabilityApi api;

        ReadAllContactInfoThread(CapabilityApi api) {
            this.api = api;
        }

        public void run() {
            LogApi.d("Contact_CapabilityApi", "ReadAllContactInfoThread enter.");
            HashMap<String, String> contactsInfo = this.api.getPhonesInPhoneBook();
            SciCapqCb.CAP_READ_NUMBERS_INFO[] contactInfoArray = new SciCapqCb.CAP_READ_NUMBERS_INFO[contactsInfo.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : contactsInfo.entrySet()) {
                String phoneNumber;
                BO_Capability capability;
                String contactUri = (String) entry.getKey();
                phoneNumber = CountryCodeUtil.addCountryCodeToNumber((String) entry.getValue());
                capability = (BO_Capability) this.api.capabilities.get(contactUri);
                contactInfoArray[i] = new SciCapqCb.CAP_READ_NUMBERS_INFO();
                contactInfoArray[i].dwCookie = 0L;
                contactInfoArray[i].acNumbers = phoneNumber;
                contactInfoArray[i].iRCSType = capability == null ? 255 : capability.getRCSType();
                contactInfoArray[i].iLastCheckTime = capability == null ? 0L : capability.getLastCheckTime();
                i += 1;
            }
            SciCapq.batchSetContactInfo(contactInfoArray, true);
            contactsInfo.clear();
        }
    }
}
