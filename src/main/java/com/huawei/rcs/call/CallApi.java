package com.huawei.rcs.call;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.huawei.hme.Audio;
import com.huawei.rcs.call.provider.CallLogsProvider;
import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.sci.SciAudioManager;
import com.huawei.sci.SciCall;
import com.huawei.sci.SciCallCb;
import com.huawei.sci.SciCallLogCb;
import com.huawei.sci.SciHmeVideo;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciLogin;
import com.huawei.sci.SciMedia;
import com.huawei.sci.SciSys;
import com.huawei.sci.SciVshrCb;
import com.huawei.sci.SciXBuffer;
import com.huawei.videoengine.ViERenderer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CallApi {

    public static final int VIDEO_DISPLAY_BORDER = 0;

    public static final int VIDEO_DISPLAY_CLIPPING = VIDEO_DISPLAY_BORDER + 1;

    public static final int VIDEO_DISPLAY_NONE = VIDEO_DISPLAY_BORDER + 2;

    public static final int VIDEO_PREFER_SIZE_352_288 = VIDEO_DISPLAY_BORDER + 1;

    public static final int VIDEO_PREFER_SIZE_4_3 = VIDEO_DISPLAY_BORDER + 2;

    public static final int INVALID_ID = 255;

    public static final int SSOP_CALL_ACTIVE_CW = 0;

    public static final int SSOP_CALL_DEACTIVE_CW = SSOP_CALL_ACTIVE_CW + 1;

    public static final int SSOP_CALL_ACTIVE_CFU = SSOP_CALL_ACTIVE_CW + 2;

    public static final int SSOP_CALL_DEACTIVE_CFU = SSOP_CALL_ACTIVE_CW + 3;

    public static final int SSOP_CALL_ACTIVE_CFB = SSOP_CALL_ACTIVE_CW + 4;

    public static final int SSOP_CALL_DEACTIVE_CFB = SSOP_CALL_ACTIVE_CW + 5;

    public static final int SSOP_CALL_ACTIVE_CFNRY = SSOP_CALL_ACTIVE_CW + 6;

    public static final int SSOP_CALL_DEACTIVE_CFNRY = SSOP_CALL_ACTIVE_CW + 7;

    public static final int SSOP_CALL_ACTIVE_CFNRC = SSOP_CALL_ACTIVE_CW + 8;

    public static final int SSOP_CALL_DEACTIVE_CFNRC = SSOP_CALL_ACTIVE_CW + 9;

    public static final int SSOP_CALL_ACTIVE_CFNL = SSOP_CALL_ACTIVE_CW + 10;

    public static final int SSOP_CALL_DEACTIVE_CFNL = SSOP_CALL_ACTIVE_CW + 11;

    public static final int SSOP_CALL_ACTIVE_CFNLVM = SSOP_CALL_ACTIVE_CW + 12;

    public static final int SSOP_CALL_DEACTIVE_CFNLVM = SSOP_CALL_ACTIVE_CW + 13;

    public static final int SSOP_CALL_ACTIVE_CLIP = SSOP_CALL_ACTIVE_CW + 14;

    public static final int SSOP_CALL_DEACTIVE_CLIP = SSOP_CALL_ACTIVE_CW + 15;

    public static final int SSOP_CALL_ACTIVE_CLIR = SSOP_CALL_ACTIVE_CW + 16;

    public static final int SSOP_CALL_DEACTIVE_CLIR = SSOP_CALL_ACTIVE_CW + 17;

    public static final int SSOP_CALL_ACTIVE_CNIR = SSOP_CALL_ACTIVE_CW + 18;

    public static final int SSOP_CALL_DEACTIVE_CNIR = SSOP_CALL_ACTIVE_CW + 19;

    public static final int SSOP_CALL_ACTIVE_COLP = SSOP_CALL_ACTIVE_CW + 20;

    public static final int SSOP_CALL_DEACTIVE_COLP = SSOP_CALL_ACTIVE_CW + 21;

    public static final int SSOP_CALL_ACTIVE_COLR = SSOP_CALL_ACTIVE_CW + 22;

    public static final int SSOP_CALL_DEACTIVE_COLR = SSOP_CALL_ACTIVE_CW + 23;

    public static final int SESSION_TERMINATED_NORMAL = 0;

    public static final int SESSION_TERMINATED_NOT_AVAILABLE = 1;

    public static final int SESSION_TERMINATED_BUSY = 2;

    public static final int SESSION_TERMINATED_CAMERA_FAILED = 4;

    public static final String PARAM_CALL_SESSION = "call_session";

    static String TAG = "CallApi";

    protected static final String CAAS_AUDIOCALL = "Ca_ACa";

    protected static final String CAAS_VIDEOCALL = "Ca_VCa";

    protected static final String SA_SUCCESSRATE = "SA_SuccessRate";

    protected static final String SA_SUCCESSRATE_AUTOTEST = "SA_SuccessRate_AutoTest";

    protected static final String AUDIOCALL_ANSWER = "AudioCall_Answer";

    protected static final String VIDEOCALL_ANSWER = "VideoCall_Answer";

    protected static final String AUDIOCALL_SENDCOUNT = "AudioCall_SendCount";

    protected static final String VIDEOCALL_SENDCOUNT = "VideoCall_SendCount";

    protected static final String AUDIOCALL_RING = "AudioCall_Ring";

    protected static final String VIDEOCALL_RING = "VideoCall_Ring";

    private static HashMap callSessionsHash;

    private static boolean dtmfWithTone = true;

    private static boolean isEnteredConference = false;

    private static KeyguardManager.KeyguardLock keyguardLock;

    private static PowerManager.WakeLock wakeLock;

    private static WifiManager.WifiLock wifiLock;

    private static MediaPlayer mediaPlayerRingback = null;

    private static MediaPlayer mediaPlayerTerminate = null;

    private static MediaPlayer mediaPlayerRing = null;

    private static MediaPlayer mediaPlayerCallWait = null;

    private static CSCallStateReceiver csCallStateReceiver;

    private static Context mContext;

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_ASSTANT = TYPE_NORMAL + 1;

    private static Handler handler = new Handler();

    private static int CALL_WAIT_TONE_PLAY_TIME = 2000;

    private static int CALL_TERM_TONE_PLAY_TIME = 2500;

    private static final int CALL_WAIT_TONE_TIME = 500;

    private static final int LOCAL_RING_BACK_TONE_OFF = 0;

    private static final int TONE_RELATIVE_VOLUME = 100;

    private static boolean isCallLogInsertSysDb = true;

    private static boolean isPlayIncomingRing = true;

    private static boolean isPlayTone = true;

    private static boolean isSupWakeLock = true;

    private static boolean isWakeWithoutUnLock = false;

    private static boolean useOpenGles = true;

    protected static boolean getIsUseSysCallLog() {
        return isUseSysCallLog;
    }

    private static boolean isUseSysCallLog = true;

    private static int getCpuFrequency() {
        LineNumberReader reader = null;
        int hz = 800 * 1000;
        try {
            Process process = Runtime.getRuntime().exec(COMMAND_GET_KERNEL_FREQUENCY);
            reader = new LineNumberReader(new InputStreamReader(process.getInputStream()));
            hz = Integer.valueOf(reader.readLine());
        } catch (Exception e) {
            LogApi.d(TAG, "CallApi getCpuFrequency: failed to getCpuFrequency, use the default value: 800M");
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogApi.d(TAG, "CallApi getKernelAmount: failed to close LineNumberReader.");
            }
        }

        return hz;

    }

    private static int setScreenKernelCpuFrequencyInfo() {
        int[] screenSize = getScreenSizeInfo();
        return SciCall.setSystemInfo(getKernelAmount(), getCpuFrequency(),
                screenSize[0], screenSize[1]);
    }

    private static int[] getScreenSizeInfo() {
        int[] screenSize = new int[2];
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenHigh = windowManager.getDefaultDisplay().getHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        if (screenHigh > screenWidth) {
            int temp = 0;
            temp = screenWidth;
            screenWidth = screenHigh;
            screenHigh = temp;
        }
        screenSize[0] = screenWidth;
        screenSize[1] = screenHigh;
        return screenSize;
    }

    private static int getKernelAmount() {
        LineNumberReader reader = null;
        int amount = 1;
        try {
            Process process = Runtime.getRuntime().exec(COMMAND_GET_KERNEL_AMOUNT);
            reader = new LineNumberReader(new InputStreamReader(process.getInputStream()));

            amount = Integer.valueOf(reader.readLine()) + 1;

        } catch (IOException | NumberFormatException e) {
            LogApi.d(TAG, "CallApi getKernelAmount: failed to getKernelAmount, use the default value: single kernel");
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogApi.d(TAG, "getKernelAmount:input close failed, error message:" + e.getMessage());
            }
        }
        return amount;
    }

    private static final String COMMAND_GET_KERNEL_FREQUENCY = "cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    private static final String COMMAND_GET_KERNEL_AMOUNT = "cat /sys/devices/system/cpu/kernel_max";

    public static final int QOS_QUALITY_GOOD = 0;

    public static final int QOS_QUALITY_NORMAL = QOS_QUALITY_GOOD + 1;

    public static final int QOS_QUALITY_BAD = QOS_QUALITY_GOOD + 2;

    public static final int LONG_TIME_NORTP = 3;

    public static final int SUCCESSFUL = 0;

    public static final int FAILED = SUCCESSFUL + 1;

    public static final int INITIATE_CALL_FAILED_NOT_CONN_SERVER = -1;

    public static final int INITIATE_CALL_FAILED_CS_EXIST = -2;

    public static final int INITIATE_CALL_FAILED = -3;

    private static final int AUDIO_MODE_IN_COMMUNICATION = 3;

    static AudioManager audioManager;

    private static Runnable playLocalRingBack = new CallApi.LocalRingBack();

    private static SciCallCb.Callback sciCallCb = new CallApi.SciCallCallback();

    private static SciCallLogCb.Callback sciCallLogCb = new CallApi.SciCallLogCallback();

    private static SciVshrCb.Callback sciVshrCb = new CallApi.SciVshrCallback();

    private static BroadcastReceiver missCallReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String phoneNumber = intent.getStringExtra("SenderNumber");
            String sendername = intent.getStringExtra("Sendername");
            CallApi.sendMissCallBroadcast(phoneNumber, Long.valueOf(-1));
            LogApi.d(CallApi.TAG, ">>>>>>>>>>>MISS_CALL_RECEIVED<<<<<<<<<<<<< Number: " + phoneNumber + " sendername:" + sendername);
        }
    };

    private static CallBack callBack;

    public interface CallBack {
        boolean checkReferredCall(String referredSessionID);
    }

    static CallBack getCallBack() {
        return CallApi.callBack;
    }

    public static boolean isOpenGles() {
        return CallApi.useOpenGles;
    }

    public static void setOpenGles(boolean useOpenGles) {
        CallApi.useOpenGles = useOpenGles;
    }

    public static void init(Context context) {
        CallApi.initiateApi(context);
    }

    public static void initiateApi(Context context) {
        CallApi.setProviderAuth(context);
        CallApi.mContext = context;
        CallApi.audioManager = (AudioManager) CallApi.mContext.getSystemService(Context.AUDIO_SERVICE);
        CallLogs.createInstance(CallApi.mContext);
        if (SciCall.initial() != SUCCESSFUL) {
            LogApi.e(CallApi.TAG, "CallApi initiateApi: Call API initiate failed");
        }
        SciCallCb.setCallback(CallApi.sciCallCb);
        SciCallLogCb.setCallback(CallApi.sciCallLogCb);
        SciVshrCb.setCallback(CallApi.sciVshrCb);
        MediaApi.init(CallApi.mContext);
        CallApi.setScreenKernelCpuFrequencyInfo();
        CallApi.registerCSCallStatusChangeReceiver();
        CallApi.mContext.registerReceiver(CallApi.missCallReceiver, new IntentFilter("com.huawei.rcs.messaging.MESSAGE_MISSCALL_RECEIVED"));
        LogApi.d(CallApi.TAG, "CallApi initiateApi: Call API is initiated");
    }

    public static void closeApi() {
        Audio.onDestroy();
        CallApi.unregisterCSCallStatusChangeReceiver();
        CallApi.mContext.unregisterReceiver(CallApi.missCallReceiver);
    }

    public static int getSpeaker() {
        return SciMedia.getSpkPos();
    }

    public static int getSpkLevel() {
        return SciMedia.getSpkLevel();
    }

    public static int getSpkVol() {
        return SciMedia.getSpkVol();
    }

    public static int getMicLevel() {
        return SciMedia.getMicLevel();
    }

    public static void turnBluetoothSco(boolean bOpen) {
        if (!isBluetoothAvailable()) {
            LogApi.d(CallApi.TAG, "turnBluetoothSco. !isBluetoothAvailable");
            return;
        }
        if (null == audioManager) {
            return;
        }
        if (bOpen) {
            LogApi.d(CallApi.TAG, "turnBluetoothSco. set on");
            audioManager.setBluetoothScoOn(true);
            try {
                audioManager.startBluetoothSco();
            } catch (NullPointerException ex) {
                LogApi.d(CallApi.TAG, "startBluetoothSco() failed. no bluetooth device connected.");
            }
        } else {
            LogApi.d(CallApi.TAG, "turnBluetoothSco. set off");
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    public static boolean isBluetoothSupported() {
        LogApi.d(CallApi.TAG, "isBluetoothSupported.");
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            return false;
        } else if (audioManager != null) {
            return audioManager.isBluetoothScoAvailableOffCall();
        } else {
            return false;
        }
    }

    public static boolean isBluetoothAvailable() {
        boolean bRet = false;
        LogApi.d(CallApi.TAG, "isBluetoothAvailable.");
        if (!isBluetoothSupported()) {
            LogApi.d(CallApi.TAG, "isBluetoothAvailable. !isBluetoothSupported ");
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                bRet = adapter.isEnabled();
            }
        }
        return bRet;
    }

    private static void unregisterCSCallStatusChangeReceiver() {
        CallApi.mContext.unregisterReceiver(CallApi.csCallStateReceiver);
        CallApi.csCallStateReceiver = null;
    }

    private static void registerCSCallStatusChangeReceiver() {
        CallApi.csCallStateReceiver = new CSCallStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        CallApi.mContext.registerReceiver(CallApi.csCallStateReceiver, filter);
    }

    private static CallSession initCallSession(String contact, int type, int originType, boolean isJoined) {
        String uri = null;

        if (contact != null && contact.contains(":")) {
            uri = contact;
        }

        PeerInfo peer = new PeerInfo("", contact, uri);
        return new CallSession(0, type, originType, peer, INVALID_ID, 1, false, isJoined, false);
    }

    private static int checkInitiateCallAbility(CallSession session) {
        if (null == session) {
            LogApi.d(CallApi.TAG, "checkInitiateCallAbility session param is null.");
            return INITIATE_CALL_FAILED;
        }

        if (!CSCallStateReceiver.isCSCallStateIdle()) {
            LogApi.d(CallApi.TAG, "CallApi checkInitiateCallAbility: CSCallStateReceiver has a or more cs call isCSCallStateIdle "
                    + CSCallStateReceiver.isCSCallStateIdle());
            session.setErrCode(3);
            return INITIATE_CALL_FAILED_CS_EXIST;
        }

        if (1 != SciSys.getServerLoginStatus()) {
            LogApi.d(CallApi.TAG, "CallApi checkInitiateCallAbility: Service is not connected to IMS");
            session.setErrCode(2);
            return INITIATE_CALL_FAILED_NOT_CONN_SERVER;
        }

        return SUCCESSFUL;
    }

    private static void configInitCallAudioSettings(boolean isVideo) {
        CallApi.saveCurentAudioConfig();
        if (isVideo && !CallApi.isBluetoothAvailable() && !CallApi.audioManager.isWiredHeadsetOn()) {
            CallApi.audioManager.setSpeakerphoneOn(true);
        } else {
            CallApi.audioManager.setSpeakerphoneOn(false);
        }
        CallApi.audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static CallSession initiateAudioCallForSpecAdjust(String contact, String des, long iAdjustLevel) {
        String adjustNum = SciCall.callAdjustNum(contact, des, iAdjustLevel);
        LogApi.d(CallApi.TAG, "initiateAudioCallForSpecAdjust adjustNum:" + adjustNum);
        return CallApi.initiateAudioCall(adjustNum);
    }

    public static CallSession initiateAudioCall(String contact) {
        CallSession session = CallApi.initCallSession(contact, 0, 2, false);
        int ret = CallApi.checkInitiateCallAbility(session);
        if (ret == CallApi.SUCCESSFUL) {
            long phCall[] = {0};
            ret = SciCall.audio(contact, 0, phCall);
            if (ret == CallApi.SUCCESSFUL) {
                LogApi.d(CallApi.TAG, "initiateAudioCall isAdaptedPhone:" + isAdaptedPhone() + " current device" + Build.MODEL);
                CallApi.scheduleLocalRingBackTone();
                if ((long) 1 == SciCall.getCallCount()) {
                    CallApi.acquireKeyguardWakeWifiLocks();
                    CallApi.configInitCallAudioSettings(false);
                }

                session.setSessionId(phCall[0]);
                CallApi.recordCallSession(session);
            } else {
                LogApi.d(CallApi.TAG, "CallApi initiateAudioCall: initiate audio call failed");
                session.setErrCode(1);
            }
        }
        return session;
    }

    public static boolean isAbleToInitAudioCall() {
        return SciCall.canAudio();
    }

    public static boolean isAbleToInitVideoCall() {
        return SciCall.canVideo();
    }

    public static boolean isAbleToAddVideo(long sessionId) {
        return SciCall.canAddVideo(sessionId);
    }

    public static boolean isAbleToUnhold(long sessionId) {
        return SciCall.canUnHold(sessionId);
    }

    public static boolean isAbleToHold(long sessionId) {
        return SciCall.canHold(sessionId);
    }

    public static CallSession initiateAudioCallWithExtParas(String contact, Intent extParas) {
        CallSession session = CallApi.initCallSession(contact, 0, 2, false);
        int ret = CALL_NAT_NULL;
        long handle = SciXBuffer.XBufCreate("mExtParasBufID");
        int uriFormat = CALL_NAT_NULL;
        if (null != extParas) {
            uriFormat = extParas.getIntExtra(EN_CALL_AUDIO_EXTPARAS_URI_FORMAT, CALL_NAT_NULL);
        }
        SciXBuffer.XBufAddUInt(handle, EN_CAAS_CALL_EXT_PARA_AUDIO_URI_FORMAT, uriFormat);
        LogApi.d(CallApi.TAG, "CallApi initiateAudioCallWithExtParas: Initiate an audio call session with " + contact + ", uri format " + uriFormat);
        ret = CallApi.checkInitiateCallAbility(session);
        if (ret == CallApi.SUCCESSFUL) {
            long phCall[] = {0};
            ret = SciCall.audioWithExtParas(contact, 0, phCall, handle);
            if (ret != SUCCESSFUL) {
                LogApi.d(CallApi.TAG, "CallApi initiateAudioCallWithExtParas: initiate audio call failed");
                session.setErrCode(1);
                SciXBuffer.XBufDelete(handle);
            } else {
                SciXBuffer.XBufDelete(handle);
                LogApi.d(CallApi.TAG, "initiateAudioCallWithExtParas isAdaptedPhone:" + isAdaptedPhone() + " current device" + Build.MODEL);
                CallApi.scheduleLocalRingBackTone();
                if ((long) 1 == SciCall.getCallCount()) {
                    CallApi.acquireKeyguardWakeWifiLocks();
                    CallApi.configInitCallAudioSettings(false);
                }

                session.setSessionId(phCall[0]);
                CallApi.recordCallSession(session);
            }
        } else {
            SciXBuffer.XBufDelete(handle);
        }
        return session;
    }

    public static CallSession initiateVideoCallForSpecAdjust(String contact, String des, long iAdjustLevel) {
        String adjustNum = SciCall.callAdjustNum(contact, des, iAdjustLevel);
        LogApi.d(CallApi.TAG, "initiateVideoCallForSpecAdjust adjustNum:" + adjustNum);
        return CallApi.initiateVideoCallX(adjustNum);
    }

    public static CallSession initiateVideoCallX(String contact) {
        return CallApi.initiateVideoCall(contact, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public static CallSession initiateVideoCall(String contact) {
        return CallApi.initiateVideoCall(contact, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public static CallSession initiateVideoCallWithExtParas(String contact, Intent extParas) {
        CallSession session = CallApi.initCallSession(contact, 1, 5, false);
        if (null == extParas) {
            LogApi.d(CallApi.TAG, "CallApi initiateVideoCallWithExtParas: extParas null");
            session.setErrCode(1);
        } else {
            String audioLocalIp = extParas.getStringExtra(CallApi.EXTRA_KEY_AUDIO_LOCAL_IP);
            int audioLocalPort = extParas.getIntExtra(CallApi.EXTRA_KEY_AUDIO_LOCAL_PORT, 0);
            String videoLocalIp = extParas.getStringExtra(CallApi.EXTRA_KEY_VIDEO_LOCAL_IP);
            int videoLocalPort = extParas.getIntExtra(CallApi.EXTRA_KEY_VIDEO_LOCAL_PORT, 0);
            int nurse = extParas.getIntExtra(CallApi.EXTRA_KEY_NURSE, 0);
            long handle = SciXBuffer.XBufCreate("mExtParasBufID");
            SciXBuffer.XBufAddStr(handle, EN_CAAS_CALL_EXT_PARA_AUDIO_LOCAL_IP, audioLocalIp);
            SciXBuffer.XBufAddUInt(handle, EN_CAAS_CALL_EXT_PARA_AUDIO_LOCAL_PORT, audioLocalPort);
            SciXBuffer.XBufAddStr(handle, EN_CAAS_CALL_EXT_PARA_VIDEO_LOCAL_IP, videoLocalIp);
            SciXBuffer.XBufAddUInt(handle, EN_CAAS_CALL_EXT_PARA_VIDEO_LOCAL_PORT, videoLocalPort);
            SciXBuffer.XBufAddInt(handle, EN_CAAS_CALL_EXT_PARA_NURSE, nurse);
            if (CallApi.SUCCESSFUL == CallApi.checkInitiateCallAbility(session)) {
                long phCall[] = {0};
                int ret = SciCall.videoWithExtParas(contact, 0, phCall, handle);
                if (ret != SUCCESSFUL) {
                    LogApi.d(CallApi.TAG, "CallApi initiateVideoCallWithExtParas: initiate video call failed");
                    session.setErrCode(1);
                    SciXBuffer.XBufDelete(handle);
                } else {
                    SciXBuffer.XBufDelete(handle);
                    LogApi.d(CallApi.TAG, "initiateVideoCallWithExtParas isAdaptedPhone:" + isAdaptedPhone() + "current device " + Build.MODEL);
                    CallApi.scheduleLocalRingBackTone();
                    CallApi.configInitCallAudioSettings(true);
                    CallApi.acquireKeyguardWakeWifiLocks();
                    session.setSessionId(phCall[0]);
                    CallApi.recordCallSession(session);
                }
            } else {
                SciXBuffer.XBufDelete(handle);
            }
        }
        return session;
    }

    private static CallSession initiateVideoCall(String contact, long startX, long startY, long width, long hight, long startX1, long startY1, long width1, long hight1) {
        CallSession session = CallApi.initCallSession(contact, 1, 5, false);
        if (CallApi.SUCCESSFUL == CallApi.checkInitiateCallAbility(session)) {
            SciCall.VIDEO_WIN videoWin = new SciCall.VIDEO_WIN();
            videoWin.stRect = new SciCall.RECT();
            videoWin.stRect.dwX = startX;
            videoWin.stRect.dwY = startY;
            videoWin.stRect.dwWidth = width;
            videoWin.stRect.dwHeight = hight;
            SciCall.VIDEO_WIN localVideoWin = new SciCall.VIDEO_WIN();
            localVideoWin.stRect = new SciCall.RECT();
            localVideoWin.stRect.dwX = startX1;
            localVideoWin.stRect.dwY = startY1;
            localVideoWin.stRect.dwWidth = width1;
            localVideoWin.stRect.dwHeight = hight1;
            long phCall[] = {0};
            int ret = SciCall.video(contact, 0, videoWin, localVideoWin, phCall);
            if (ret != SUCCESSFUL) {
                LogApi.d(CallApi.TAG, "CallApi initiateVideoCall: initiate video call failed");
                session.setErrCode(1);
            } else {
                LogApi.d(CallApi.TAG, "initiateVideoCall isAdaptedPhone:" + isAdaptedPhone() + "current device " + Build.MODEL);
                CallApi.scheduleLocalRingBackTone();
                CallApi.configInitCallAudioSettings(true);
                CallApi.acquireKeyguardWakeWifiLocks();
                session.setSessionId(phCall[0]);
                CallApi.recordCallSession(session);
            }
        }

        return session;
    }

    public static CallSession initiateVideoShareReq(String contact) {
        CallSession session = CallApi.initCallSession(contact, 2, 8, false);

        SciCall.VIDEO_WIN videoWin = new SciCall.VIDEO_WIN();
        videoWin.stRect = new SciCall.RECT();
        videoWin.stRect.dwX = 0;
        videoWin.stRect.dwY = 0;
        videoWin.stRect.dwHeight = 0;
        videoWin.stRect.dwWidth = 0;

        long nSessionId = 0;
        long phCall[] = {0};

        int ret = SciCall.videoShareReq(contact, 0, videoWin, phCall);
        if (ret != SUCCESSFUL) {
            LogApi.d(CallApi.TAG, "CallApi initiateVideoShareReq: initiate video share failed");
            session.setErrCode(1);
        } else {
            nSessionId = phCall[0];
            session.setSessionId(nSessionId);
            session.setOriginType(5);
            session.setType(2);
            CallApi.recordCallSession(session);
        }

        return session;
    }

    public static int acceptVideoShareReq(long sessionId) {
        SciCall.VIDEO_WIN videoWin = new SciCall.VIDEO_WIN();
        videoWin.stRect = new SciCall.RECT();
        videoWin.stRect.dwX = 0;
        videoWin.stRect.dwY = 0;
        videoWin.stRect.dwWidth = 0;
        videoWin.stRect.dwHeight = 0;
        return SciCall.videoShareAnswerReq(sessionId, 0, videoWin);
    }

    public static CallSession initiateVideoShare(String contact) {
        CallSession session = CallApi.initCallSession(contact, 2, 8, false);

        SciCall.VIDEO_WIN videoWin = new SciCall.VIDEO_WIN();
        videoWin.stRect = new SciCall.RECT();
        videoWin.stRect.dwX = 0;
        videoWin.stRect.dwY = 0;
        videoWin.stRect.dwHeight = 0;
        videoWin.stRect.dwWidth = 0;

        long nSessionId = 0;
        long phCall[] = {0};

        int ret = SciCall.videoShare(contact, 0, videoWin, phCall);
        if (ret != SUCCESSFUL) {
            LogApi.d(CallApi.TAG, "CallApi initiateVideoShare: initiate video share failed");
            session.setErrCode(1);
        } else {
            nSessionId = phCall[0];
            session.setSessionId(nSessionId);
            session.setOriginType(8);
            session.setType(2);
            CallApi.recordCallSession(session);
        }
        return session;
    }

    public static int acceptVideoShare(long sessionId) {
        int ret = SUCCESSFUL;

        SciCall.VIDEO_WIN videoWin = new SciCall.VIDEO_WIN();
        videoWin.stRect = new SciCall.RECT();
        videoWin.stRect.dwX = 0;
        videoWin.stRect.dwY = 0;
        videoWin.stRect.dwWidth = 0;
        videoWin.stRect.dwHeight = 0;

        ret = SciCall.videoShareAnswer(sessionId, 0, videoWin);

        return ret;
    }

    public static CallSession initiateSsopCall(int ssopType, String ssopArgv) {
        CallSession session = null;

        String contact = SciCall.getSSOpNumber(ssopType);
        LogApi.d(CallApi.TAG, "CallApi initiateSsopCall: ssopType " + ssopType + ", contact" + contact);
        session = CallApi.initCallSession(contact, 0, 2, false);
        int ret = CallApi.checkInitiateCallAbility(session);
        if (ret == CallApi.SUCCESSFUL)
        {
            CallApi.configInitCallAudioSettings(false);
            CallApi.acquireKeyguardWakeWifiLocks();
            long phCall[] = {0};
            SciCall.SSOp(ssopType, ssopArgv, 0, phCall);

            session.setSessionId(phCall[0]);
            CallApi.recordCallSession(session);
        }
        return session;
    }
    
    protected static CallSession callVideoConf(String pcConfId, String pcDispName, String args) {
        LogApi.d(CallApi.TAG, "CallApi quickJoinVideoConf: Initiate an video conference session with " + pcConfId);
        CallSession session = CallApi.initCallSession(pcConfId, 1, 5, true);
        int ret = CallApi.checkInitiateCallAbility(session);
        if (ret == CallApi.SUCCESSFUL) {
            long phCall[] = {0};
            ret = SciCall.callVideoConf(pcConfId, pcDispName, 0, phCall, args);
            if (ret == CallApi.SUCCESSFUL) {
                CallApi.scheduleLocalRingBackTone();
                CallApi.configInitCallAudioSettings(true);
                CallApi.acquireKeyguardWakeWifiLocks();
                session.setSessionId(phCall[0]);
                CallApi.recordCallSession(session);
            } else {
                LogApi.d(CallApi.TAG, "CallApi quickJoinVideoConf: initiate video conference failed");
                session.setErrCode(1);
            }
        }
        return session;
    }

    protected static CallSession callAudioConf(String pcConfId, String pcDispName,String args){
        LogApi.d(CallApi.TAG, "CallApi quickJoinAudioConf: Initiate an audio conference session with " + pcConfId);
        CallSession session = CallApi.initCallSession(pcConfId,
                0,
                2,
                true);
        int ret = CallApi.checkInitiateCallAbility(session);
        if (ret == CallApi.SUCCESSFUL) {
            long phCall[] = {0};
            ret = SciCall.callAudioConf(pcConfId, pcDispName, 0, phCall, args);
            if (ret == CallApi.SUCCESSFUL) {
                CallApi.scheduleLocalRingBackTone();
                if ((long) 1 == SciCall.getCallCount()) {
                    CallApi.acquireKeyguardWakeWifiLocks();
                    CallApi.configInitCallAudioSettings(false);
                }
                session.setSessionId(phCall[0]);
                CallApi.recordCallSession(session);
            } else {
                LogApi.d(CallApi.TAG, "CallApi quickJoinAudioConf: initiate audio conference failed");
                session.setErrCode(1);
            }
        }
        return session;
    }

    protected static CallSession callAudioInstantConf(String sContacts, MeetingParams meetingParams) {
        LogApi.d(CallApi.TAG, "CallApi callAudioInstantConf: Initiate an audio conference session with " + sContacts);
        CallSession session = CallApi.initCallSession(sContacts, 0, 2, true);
        int ret = CallApi.checkInitiateCallAbility(session);
        if (ret == CallApi.SUCCESSFUL) {
            long xBufId = SciXBuffer.XBufCreate("meetingParams");
            if (0L == xBufId) {
                LogApi.e("MeetingApi", "callAudioInstantConf SciXBuffer.XBufCreate failed!");
                session = null;
            } else {
                SciXBuffer.XBufAddStr(xBufId, 0, meetingParams.getStartTime());
                SciXBuffer.XBufAddInt(xBufId, 1, meetingParams.getTimeZone());
                SciXBuffer.XBufAddLong(xBufId, 2, meetingParams.getLength());
                SciXBuffer.XBufAddInt(xBufId, 3, meetingParams.getSize());
                SciXBuffer.XBufAddStr(xBufId, 4, meetingParams.getSubject());
                SciXBuffer.XBufAddInt(xBufId, 5, meetingParams.getMediaType());
                SciXBuffer.XBufAddStr(xBufId, 6, meetingParams.getLanguage());
                SciXBuffer.XBufAddStr(xBufId, 10, "MOBILE");
                SciXBuffer.XBufAddStr(xBufId, 15, meetingParams.getScheduleName());
                SciXBuffer.XBufAddBool(xBufId, 8, meetingParams.isAutoInvite());
                SciXBuffer.XBufAddBool(xBufId, 9, meetingParams.isAllowRecord());
                SciXBuffer.XBufAddInt(xBufId, 7, meetingParams.getEncryptMode());
                SciXBuffer.XBufAddBool(xBufId, 11, meetingParams.isAutoProlong());
                SciXBuffer.XBufAddBool(xBufId, 12, meetingParams.isAutoRecord());
                SciXBuffer.XBufAddBool(xBufId, 13, meetingParams.isWaitChairman());
                SciXBuffer.XBufAddBool(xBufId, 14, meetingParams.isCycleType());

                List<MeetingAttendee> attendeeList = meetingParams.getAttendeeList();
                if (null != attendeeList) {
                    int i = 0;
                    int attendeeSize = attendeeList.size();
                    SciXBuffer.XBufAddInt(xBufId, 58, attendeeSize);

                    for ( ; i < attendeeSize; i++) {
                        MeetingAttendee attendee = attendeeList.get(i);
                        if (null == attendee) {
                            LogApi.e("MeetingApi","MeetingApi callAudioInstantConf : the %d attendee is null." + i);
                            SciXBuffer.XBufDelete(xBufId);
                            return null;
                        }
                        xbufAddStrByDefalt(xBufId, 50, attendee.getName());
                        xbufAddStrByDefalt(xBufId, 51, attendee.getNumber());
                        xbufAddStrByDefalt(xBufId, 52, attendee.getLeftNumber());
                        xbufAddStrByDefalt(xBufId, 53, attendee.getRightNumber());
                        xbufAddStrByDefalt(xBufId, 54, attendee.getSmsNumber());
                        xbufAddStrByDefalt(xBufId, 55, attendee.getEmail());
                        xbufAddStrByDefalt(xBufId, 57, attendee.getAccountId());
                        SciXBuffer.XBufAddInt(xBufId, 56, attendee.getRole());
                    }
                }

                long phCall[] = {0};
                ret = SciCall.callAudioInstantConf(sContacts, 0, xBufId, phCall);
                SciXBuffer.XBufDelete(xBufId);
                if (ret == CallApi.SUCCESSFUL) {
                    CallApi.scheduleLocalRingBackTone();
                    if ((long) 1 == SciCall.getCallCount()) {
                        CallApi.acquireKeyguardWakeWifiLocks();
                        CallApi.configInitCallAudioSettings(false);
                    }
                    session.setSessionId(phCall[0]);
                    CallApi.recordCallSession(session);
                } else {
                    LogApi.d(CallApi.TAG, "CallApi callAudioInstantConf: initiate audio conference failed");
                    session.setErrCode(1);
                }
            }
        }
        return session;
    }

    private static void xbufAddStrByDefalt(long xBufId, int key,String attendee) {
        SciXBuffer.XBufAddStr(xBufId, key, TextUtils.isEmpty(attendee) ? " " : attendee);
    }

    protected static CallSession callVideoInstantConf(String sContacts, MeetingParams params) {
        LogApi.d(CallApi.TAG, "CallApi quickJoinVideoConf: Initiate an video conference session with " + sContacts);
        CallSession session = CallApi.initCallSession(sContacts, 1,
                5, true);
        int ret = CallApi.checkInitiateCallAbility(session);
        if (ret == CallApi.SUCCESSFUL) {
            long xBufId = SciXBuffer.XBufCreate("meetingParams");
            if (0L == xBufId) {
                LogApi.e("MeetingApi", "callAudioInstantConf SciXBuffer.XBufCreate failed!");
                session = null;
            } else {
                SciXBuffer.XBufAddStr(xBufId, 0, params.getStartTime());
                SciXBuffer.XBufAddInt(xBufId, 1, params.getTimeZone());
                SciXBuffer.XBufAddLong(xBufId, 2, params.getLength());
                SciXBuffer.XBufAddInt(xBufId, 3, params.getSize());
                SciXBuffer.XBufAddStr(xBufId, 4, params.getSubject());
                SciXBuffer.XBufAddInt(xBufId, 5, params.getMediaType());
                SciXBuffer.XBufAddStr(xBufId, 6, params.getLanguage());
                SciXBuffer.XBufAddStr(xBufId, 10, params.getUserType());
                SciXBuffer.XBufAddStr(xBufId, 15, params.getScheduleName());
                SciXBuffer.XBufAddBool(xBufId, 8, params.isAutoInvite());
                SciXBuffer.XBufAddBool(xBufId, 9, params.isAllowRecord());
                SciXBuffer.XBufAddInt(xBufId, 5, params.getMediaType());
                SciXBuffer.XBufAddInt(xBufId, 7, params.getEncryptMode());
                SciXBuffer.XBufAddInt(xBufId, 16, params.getImageType());
                SciXBuffer.XBufAddInt(xBufId, 17, params.getSwitchMode());

                List<MeetingAttendee> attendeeList = params.getAttendeeList();
                if (null != attendeeList) {
                    int i = 0;
                    int attendeeSize = attendeeList.size();
                    SciXBuffer.XBufAddInt(xBufId, 58, attendeeSize);

                    for ( ; i < attendeeSize; i++) {
                        MeetingAttendee attendee = attendeeList.get(i);
                        if (null == attendee) {
                            LogApi.e("MeetingApi","MeetingApi callVideoInstantConf : the %d attendee is null." + i);
                            SciXBuffer.XBufDelete(xBufId);
                            return null;
                        }

                        xbufAddStrByDefalt(xBufId, 50, attendee.getName());
                        xbufAddStrByDefalt(xBufId, 51, attendee.getNumber());
                        xbufAddStrByDefalt(xBufId, 54, attendee.getSmsNumber());
                        xbufAddStrByDefalt(xBufId, 55, attendee.getEmail());
                        xbufAddStrByDefalt(xBufId, 57, attendee.getAccountId());
                        SciXBuffer.XBufAddInt(xBufId, 56, attendee.getRole());
                    }
                }
                LogApi.d(CallApi.TAG, "CallApi quickJoinVideoConf: xBufId is " + xBufId);

                long phCall[] = {0};
                ret = SciCall.callVideoInstantConf(sContacts, 0, xBufId, phCall);
                SciXBuffer.XBufDelete(xBufId);
                if (ret == CallApi.SUCCESSFUL) {
                    CallApi.scheduleLocalRingBackTone();
                    CallApi.configInitCallAudioSettings(true);
                    CallApi.acquireKeyguardWakeWifiLocks();
                    session.setSessionId(phCall[0]);
                    CallApi.recordCallSession(session);
                } else {
                    LogApi.d(CallApi.TAG, "CallApi quickJoinVideoConf: initiate video conference failed");
                    session.setErrCode(1);
                }
            }
        }

        return session;
    }

    protected static CallSession quickJoinVideoConf(String pcConfId, String pcUserId, String args, long dwConfMaxMember) {
        LogApi.d(CallApi.TAG, "CallApi quickJoinVideoConf: Initiate an video conference session with " + pcConfId);
        CallSession session = CallApi.initCallSession(pcConfId,
                1,
                5,
                true);
        int ret = CallApi.checkInitiateCallAbility(session);
        if (ret == CallApi.SUCCESSFUL) {
            long phCall[] = {0};
            ret = SciCall.quickVideoConf(pcConfId, pcUserId, args, 0, phCall, dwConfMaxMember);
            if (ret == CallApi.SUCCESSFUL) {
                CallApi.scheduleLocalRingBackTone();
                CallApi.configInitCallAudioSettings(true);
                CallApi.acquireKeyguardWakeWifiLocks();
                session.setSessionId(phCall[0]);
                CallApi.recordCallSession(session);
            } else {
                LogApi.d(CallApi.TAG, "CallApi quickJoinVideoConf: initiate video conference failed");
                session.setErrCode(1);
            }
        }

        return session;
    }

    protected static CallSession quickJoinAudioConf(String pcConfId, String pcUserId,String args, long dwConfMaxMember) {
        LogApi.d(CallApi.TAG, "CallApi quickJoinAudioConf: Initiate an audio conference session with " + pcConfId);
        CallSession session = CallApi.initCallSession(pcConfId,
                0,
                2,
                true);
        int ret = CallApi.checkInitiateCallAbility(session);
        if (ret == CallApi.SUCCESSFUL) {
            long phCall[] = {0};
            ret = SciCall.quickAudioConf(pcConfId, pcUserId, args, 0, phCall, dwConfMaxMember);
            if (ret == CallApi.SUCCESSFUL) {
                CallApi.scheduleLocalRingBackTone();
                if ((long) 1 == SciCall.getCallCount()) {
                    CallApi.acquireKeyguardWakeWifiLocks();
                    CallApi.configInitCallAudioSettings(false);
                }
                session.setSessionId(phCall[0]);
                CallApi.recordCallSession(session);
            } else {
                LogApi.d(CallApi.TAG, "CallApi quickJoinAudioConf: initiate audio conference failed");
                session.setErrCode(1);
            }
        }
        return session;
    }

    protected static int callUpdateDirect(long sessionId, int direct) {
        int ret = SUCCESSFUL;
        ret = SciCall.callUpdateDirect(sessionId, direct);
        return ret;
    }

    protected static int callAttendedTransfer(long hCall, long hSec) {
        int ret = SUCCESSFUL;
        ret = SciCall.callATrsf(hCall, hSec, 0);
        return ret;
    }

    protected static int callUnattendedTransfer(long hCall, String pcNum) {
        int ret = SUCCESSFUL;
        ret = SciCall.callUTrsf(hCall, pcNum, 0);
        return ret;
    }

    private static void scheduleLocalRingBackTone() {
        int dwDelayTime = SciCall.getLocalRingDelayTime();

        if (!isAdaptedPhone() && 0 != dwDelayTime) {
            CallApi.handler.postDelayed(CallApi.playLocalRingBack, (long) dwDelayTime);
        }
    }

    private static class LocalRingBack implements Runnable {

        public void run() {
            LogApi.d(CallApi.TAG, "run LocalRingBackTone.");
            CallApi.startRingbackTone();
            CallApi.audioManager.setSpeakerphoneOn(false);
        }
    }

    private static void playTone(int tone) {
        int iStreamType = AudioManager.STREAM_MUSIC;
        int mode = CallApi.audioManager.getRingerMode();

        if (AudioManager.RINGER_MODE_SILENT == mode || AudioManager.RINGER_MODE_VIBRATE == mode) {
            return;
        }

        if (!CallApi.dtmfWithTone) {
            LogApi.d(CallApi.TAG, "dtmf playTone WithTone:" + CallApi.dtmfWithTone);
            return;
        }

        int ringerVolume = Settings.System.getInt(CallApi.mContext.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1);
        boolean initSuccessful = ringerVolume == 1 ? true : false;

        int ToneRelativeVolume = 100;

        ToneGenerator toneGenerator = null;
        try {
            toneGenerator = new ToneGenerator(iStreamType, ToneRelativeVolume);
        } catch (RuntimeException e) {
        }

        if (initSuccessful && null != toneGenerator) {
            int savedAudioMode = CallApi.audioManager.getMode();
            CallApi.audioManager.setMode(AudioManager.MODE_NORMAL);

            toneGenerator.startTone(tone, TONE_LENGTH_MS);
            final ToneGenerator playingGenerator = toneGenerator;
            CallApi.handler.postDelayed(new Runnable() {

                public void run() {
                    playingGenerator.release();
                }
            }, TONE_LENGTH_MS);

            CallApi.audioManager.setMode(savedAudioMode);
        } else {
            if (null != toneGenerator) {
                toneGenerator.release();
            }

        }
    }

    private static final int TONE_LENGTH_MS = 150;

    public static void sendDtmf(long sessionId, String dtmfString) {
        if (TextUtils.isEmpty(dtmfString)) {
            LogApi.e(CallApi.TAG, "CallApi sendDtmf: dtmf is null.");
            return;
        }
        if (CallApi.dtmfWithTone) {
            CallApi.audioManager.setMicrophoneMute(true);
        }

        int dtmfType = 0;
        if (dtmfString.equals("0")) {
            dtmfType = 0;
            CallApi.playTone(0);
        } else if (dtmfString.equals("1")) {
            dtmfType = 1;
            CallApi.playTone(1);
        } else if (dtmfString.equals("2")) {
            dtmfType = 2;
            CallApi.playTone(2);
        } else if (dtmfString.equals("3")) {
            dtmfType = 3;
            CallApi.playTone(3);
        } else if (dtmfString.equals("4")) {
            dtmfType = 4;
            CallApi.playTone(4);
        } else if (dtmfString.equals("5")) {
            dtmfType = 5;
            CallApi.playTone(5);
        } else if (dtmfString.equals("6")) {
            dtmfType = 6;
            CallApi.playTone(6);
        } else if (dtmfString.equals("7")) {
            dtmfType = 7;
            CallApi.playTone(7);
        } else if (dtmfString.equals("8")) {
            dtmfType = 8;
            CallApi.playTone(8);
        } else if (dtmfString.equals("9")) {
            dtmfType = 9;
            CallApi.playTone(9);
        } else if (dtmfString.equals("*")) {
            dtmfType = 10;
            CallApi.playTone(10);
        } else if (dtmfString.equals("#")) {
            dtmfType = 11;
            CallApi.playTone(11);
        } else {
            LogApi.d(CallApi.TAG, "CallApi sendDtmf: Unknown dtmf");
            if (CallApi.dtmfWithTone) {
                CallApi.audioManager.setMicrophoneMute(false);
            }
            return;
        }

        SciCall.dtmf(sessionId, (char) dtmfType);
        if (CallApi.dtmfWithTone) {
            CallApi.handler.postDelayed(new Runnable() {

                public void run() {
                    CallApi.audioManager.setMicrophoneMute(false);
                }
            }, CALL_WAIT_TONE_TIME);
        }
    }

    public static void stopDisplayStaticPicture(long sessionId) {
        SciCall.stopDisplayStaticPicture(sessionId);
    }

    public static void startDisplayStaticPicture(long sessionId, String filePath, int wide, int high) {
        SciCall.startDisplayStaticPicture(sessionId, filePath, wide, high);
    }

    public static int setKeepAlive(long sessionId) {
        return SciCall.setKeepAlive(sessionId);
    }

    public static long getFgCallId() {
        return SciCall.getFgCall();
    }

    public static long getFgAudioCallId() {
        return SciCall.getFgAudioCall();
    }

    public static void unholdAudio(long sessionId) {
        SciCall.audioUnHold(sessionId);
    }

    public static void holdAudio(long sessionId) {
        SciCall.audioHold(sessionId);
    }

    public static void moveLocalVideo(long sessionId, long startX, long startY, long width, long hight) {
        SciCall.RECT pstRect = new SciCall.RECT();
        pstRect.dwX = startX;
        pstRect.dwY = startY;
        pstRect.dwWidth = width;
        pstRect.dwHeight = hight;
        SciCall.videoMoveLocal(sessionId, pstRect);
    }

    public static void removeVideo(long sessionId) {
        SciCall.rmvVideo(sessionId);
    }

    public static void rejectAddingVideo(long sessionId) {
        SciCall.disagreeAddVideo(sessionId);
    }

    public static void switchSpeaker() {
        SciMedia.switchSpk();
    }

    public static void switchSpeakerTo(int iSpeaker) {
        SciMedia.switchSpkToX(iSpeaker);
    }

    public static void setDtmfMode(boolean withTone) {
        CallApi.dtmfWithTone = withTone;
    }

    public static void acceptVideoCallWithExtParas(long sessionId, Intent extParas) {
        if (null == extParas) {
            LogApi.d(CallApi.TAG, "CallApi acceptVideoCallWithExtParas: extParas null");
        } else {
            String audioLocalIp = extParas.getStringExtra(CallApi.EXTRA_KEY_AUDIO_LOCAL_IP);
            int audioLocalPort = extParas.getIntExtra(CallApi.EXTRA_KEY_AUDIO_LOCAL_PORT, 0);
            String videoLocalIp = extParas.getStringExtra(CallApi.EXTRA_KEY_VIDEO_LOCAL_IP);
            int videoLocalPort = extParas.getIntExtra(CallApi.EXTRA_KEY_VIDEO_LOCAL_PORT, 0);

            long handle = SciXBuffer.XBufCreate("mExtParasBufID");
            SciXBuffer.XBufAddStr(handle, EN_CAAS_CALL_EXT_PARA_AUDIO_LOCAL_IP, audioLocalIp);
            SciXBuffer.XBufAddUInt(handle, EN_CAAS_CALL_EXT_PARA_AUDIO_LOCAL_PORT, audioLocalPort);
            SciXBuffer.XBufAddStr(handle, EN_CAAS_CALL_EXT_PARA_VIDEO_LOCAL_IP, videoLocalIp);
            SciXBuffer.XBufAddUInt(handle, EN_CAAS_CALL_EXT_PARA_VIDEO_LOCAL_PORT, videoLocalPort);
            CallApi.stopRingTone();
            CallApi.stopVibrate();

            SciCall.videoAnswerWithExtParas(sessionId, 0, handle);
            SciXBuffer.XBufDelete(handle);
        }
    }

    public static void acceptVideoCallX(long sessionId) {
        acceptVideoCall(sessionId, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    private static void acceptVideoCall(long sessionId, long startX, long startY, long width, long hight, long startX1, long startY1, long width1, long hight1) {
        SciCall.VIDEO_WIN videoWin = new SciCall.VIDEO_WIN();
        videoWin.stRect = new SciCall.RECT();
        videoWin.stRect.dwX = startX;
        videoWin.stRect.dwY = startY;
        videoWin.stRect.dwWidth = width;
        videoWin.stRect.dwHeight = hight;

        SciCall.VIDEO_WIN localVideoWin = new SciCall.VIDEO_WIN();
        localVideoWin.stRect = new SciCall.RECT();
        localVideoWin.stRect.dwX = startX1;
        localVideoWin.stRect.dwY = startY1;
        localVideoWin.stRect.dwWidth = width1;
        localVideoWin.stRect.dwHeight = hight1;
        CallApi.stopRingTone();
        CallApi.stopVibrate();
        SciCall.videoAnswer(sessionId, 0, videoWin, localVideoWin);
    }

    public static void acceptAudioCall(long sessionId) {
        CallApi.stopRingTone();
        CallApi.stopVibrate();

        SciCall.audioAnswer(sessionId, 0);
    }

    protected static void setIsUseSysCallLog(boolean isUseSysCallLog) {
        CallApi.isUseSysCallLog = isUseSysCallLog;
    }

    public static void handleVolumeChanged() {
        CallApi.stopRingTone();
        CallApi.stopVibrate();
    }

    protected static void setCallLogInsertSysDb(boolean isCallLogInsertSysDb) {
        CallApi.isCallLogInsertSysDb = isCallLogInsertSysDb;
    }

    public static int setVideoQuality(int iVideoQuality) {
        return SciCall.callSetVideoQuality(iVideoQuality);
    }

    public static int getVideoQuality() {
        return SciCall.callGetVideoQuality();
    }

    public static void terminateCall(long sessionId) {
        CallApi.stopTerminateTone();
        CallApi.stopRingTone();
        CallApi.stopVibrate();
        if (SciCall.existFgVideoCall()) {
            CallApi.showLocalVideo(sessionId, false);
        }
        SciCall.term(sessionId, 0);
        CallApi.restoreSystemAudioConfig();
    }

    public static void addVideoX(long sessionId) {
        addVideo(sessionId, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    private static void addVideo(long sessionId, long startX, long startY, long width, long hight, long startX1, long startY1, long width1, long hight1) {
        SciCall.VIDEO_WIN videoWin = new SciCall.VIDEO_WIN();
        videoWin.stRect = new SciCall.RECT();
        videoWin.stRect.dwX = startX;
        videoWin.stRect.dwY = startY;
        videoWin.stRect.dwWidth = width;
        videoWin.stRect.dwHeight = hight;
        SciCall.VIDEO_WIN localVideoWin = new SciCall.VIDEO_WIN();
        localVideoWin.stRect = new SciCall.RECT();
        localVideoWin.stRect.dwX = startX1;
        localVideoWin.stRect.dwY = startY1;
        localVideoWin.stRect.dwWidth = width1;
        localVideoWin.stRect.dwHeight = hight1;

        SciCall.addVideo(sessionId, videoWin, localVideoWin);
    }

    public static void acceptAddingVideoX(long sessionId) {
        acceptAddingVideo(sessionId, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    private static void acceptAddingVideo(long sessionId, long startX, long startY, long width, long hight, long startX1, long startY1, long width1, long hight1) {
        SciCall.VIDEO_WIN videoWin = new SciCall.VIDEO_WIN();
        videoWin.stRect = new SciCall.RECT();
        videoWin.stRect.dwX = startX;
        videoWin.stRect.dwY = startY;
        videoWin.stRect.dwWidth = width;
        videoWin.stRect.dwHeight = hight;

        SciCall.VIDEO_WIN localVideoWin = new SciCall.VIDEO_WIN();
        localVideoWin.stRect = new SciCall.RECT();
        localVideoWin.stRect.dwX = startX1;
        localVideoWin.stRect.dwY = startY1;
        localVideoWin.stRect.dwWidth = width1;
        localVideoWin.stRect.dwHeight = hight1;

        SciCall.agreeAddVideo(sessionId, videoWin, localVideoWin);
    }

    public static void showRemoteVideo(long sessionId, boolean show) {
        SciCall.videoShowRemote(sessionId, show);
    }

    public static void showLocalVideo(long sessionId, boolean show) {
        SciCall.videoShowLocal(sessionId, show);
    }

    public static void moveRemoteVideo(long sessionId, long startX, long startY, long width, long hight) {
        SciCall.RECT pstRect = new SciCall.RECT();
        pstRect.dwX = startX;
        pstRect.dwY = startY;
        pstRect.dwWidth = width;
        pstRect.dwHeight = hight;
        SciCall.videoMoveRemote(sessionId, pstRect);
    }

    public static CallSession getCallSessionById(long sessionId) {
        if (CallApi.callSessionsHash == null) {
            LogApi.d(CallApi.TAG, "CallApi getCallSessionById callSessionsHash is null");
            return null;
        } else {
            return (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        }
    }

    public static CallSession getFgCallSession() {
        if (CallApi.callSessionsHash == null) {
            LogApi.d(CallApi.TAG, "CallApi getFgCallSession callSessionsHash is null");
            return null;
        }

        long FgCallId = SciCall.getFgCall();

        return (CallSession) CallApi.callSessionsHash.get(Long.valueOf(FgCallId));
    }

    public static CallSession getForegroudCallSession() {
        return CallApi.getFgCallSession();
    }

    public static long getForegroundCallSessionId() {
        return SciCall.getFgCall();
    }

    protected static HashMap getCallSessionHash() {
        return CallApi.callSessionsHash;
    }

    protected static List getCallSessionList() {
        List sessionList = null;

        if (CallApi.callSessionsHash == null) {
            LogApi.d(CallApi.TAG, "CallApi getCallSessionList callSessionsHash is null.");
        } else {
            sessionList = new ArrayList();
            try {
                Iterator iterator = CallApi.callSessionsHash.keySet().iterator();

                while (iterator.hasNext()) {
                    sessionList.add(CallApi.callSessionsHash.get(iterator.next()));
                }
            } catch (ConcurrentModificationException e) {
                e.getStackTrace();
                LogApi.d(CallApi.TAG, "CallApi getCallSessionList ConcurrentModificationException happened.");
            }
        }

        return sessionList;
    }

    public static long getCallSessionAmount() {
        long sessionCount = 0;

        long totalSessionCount = SciCall.getCallCount();

        for (long i = 0; i < totalSessionCount; i++) {
            long callId = SciCall.getCallId(i);

            int callType = SciCall.getCallType(callId);
            // only audio (0) and video (1) calls are counted
            if (callType == 0 || callType == 1) {
                sessionCount++;
            }
        }

        return sessionCount;
    }

    protected static void recordCallSession(CallSession session) {
        if (null == CallApi.callSessionsHash) {
            CallApi.callSessionsHash = new HashMap();
        }

        if (null == session) {
            LogApi.d(CallApi.TAG, "recordCallSession session param is null.");
        } else {
            CallApi.callSessionsHash.put(Long.valueOf(session.getSessionId()),
                    session);
        }
    }

    protected static void removeCallSession(long sessionId) {
        if (null != CallApi.callSessionsHash && (long) INVALID_ID != sessionId) {
            CallApi.callSessionsHash.remove(Long.valueOf(sessionId));
        }
    }

    private static void pausePlayingMusic() {
        if (true == CallApi.audioManager.isMusicActive()) {
            int result = CallApi.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                LogApi.d(CallApi.TAG, "CallApi pausePlayingMusic: AudioManager Request Audio Success");
            } else {
                LogApi.d(CallApi.TAG, "CallApi pausePlayingMusic: AudioManager Request Audio Failed");
            }

            Intent intent = new Intent(TOGGLEPAUSE_ACTION);
            intent.putExtra(EXTRA_KEY_COMMAND, COMMADE_TOGGLEPAUSE);
            CallApi.mContext.sendBroadcast(intent);

            Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP);
            mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, event);
            CallApi.mContext.sendBroadcast(mediaIntent);

        }
    }

    private static final String TOGGLEPAUSE_ACTION = "com.android.music.musicservicecommand.togglepause";

    private static final String EXTRA_KEY_COMMAND = "command";

    private static final String COMMADE_TOGGLEPAUSE = "pause";

    private static void acquireKeyguardWakeWifiLocks() {
        if (!isSupWakeLock) {

            LogApi.d(CallApi.TAG, "acquireKeyguardWakeWifiLocks is not Support WakeLock");
            return;
        }
        LogApi.d(CallApi.TAG, "CallApi acquierKeybuardWakeWifiLocks: acquierKeybuardWakeWifiLocks is called");
        CallApi.releaseKeyguardWakeWifiLocks();

        if (!isWakeWithoutUnLock) {
            KeyguardManager keyguardManager = (KeyguardManager) CallApi.mContext.getSystemService(Context.KEYGUARD_SERVICE);
            CallApi.keyguardLock = keyguardManager.newKeyguardLock(CallApi.TAG + " CallApi");
            CallApi.keyguardLock.disableKeyguard();
        }

        PowerManager powerManager = (PowerManager) CallApi.mContext.getSystemService(Context.POWER_SERVICE);
        CallApi.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, CallApi.TAG + " CallApi");
        CallApi.wakeLock.acquire();

        WifiManager wifiManager = (WifiManager) CallApi.mContext.getSystemService(Context.WIFI_SERVICE);

        CallApi.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, CallApi.TAG + " CallApi");
        CallApi.wifiLock.acquire();
    }

    private static void releaseKeyguardWakeWifiLocks() {

        if (!isSupWakeLock) {
            LogApi.d(CallApi.TAG, "releaseKeyguardWakeWifiLocks is not Support WakeLock");
            return;
        }

        if (!isWakeWithoutUnLock) {
            if (null != CallApi.keyguardLock) {
                CallApi.keyguardLock.reenableKeyguard();
                CallApi.keyguardLock = null;
            }
        }

        if (null != CallApi.wakeLock && true == CallApi.wakeLock.isHeld()) {
            CallApi.wakeLock.release();
            CallApi.wakeLock = null;
        }

        if (null != CallApi.wifiLock && true == CallApi.wifiLock.isHeld()) {
            CallApi.wifiLock.release();
            CallApi.wifiLock = null;
        }
    }

    private static void saveCurentAudioConfig() {
        SciAudioManager.saveSysCfg(CallApi.mContext);
    }

    static void restoreSystemAudioConfig() {
        if ((long) 1 >= SciCall.getCallCount() && !SciCall.existCSCall()) {
            SciAudioManager.saveSdkCfg(CallApi.mContext);
            SciAudioManager.clearSdkCfg(CallApi.mContext);
            SciAudioManager.restoreSysCfg(CallApi.mContext);
            CallApi.audioManager.setMode(AudioManager.MODE_NORMAL);
            CallApi.audioManager.abandonAudioFocus(null);
            LogApi.d(CallApi.TAG, "exit RCS call set speaker phone off");
            CallApi.audioManager.setSpeakerphoneOn(false);
        }
    }

    private static void notifyCallIncoming(long sessionId) {
        switch (CallApi.audioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_SILENT:
            CallApi.stopVibrate();
            CallApi.stopRingTone();
            break;

        case AudioManager.RINGER_MODE_VIBRATE:
            CallApi.startVibrate();
            break;

        case AudioManager.RINGER_MODE_NORMAL:
            CallApi.startRingTone(sessionId);
            if (CallApi.audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER)) {
                CallApi.startVibrate();
            }
            break;

        default:
            CallApi.startRingTone(sessionId);
            break;
        }
    }

    private static void startRingTone(long sessionId) {
        if (true == CallApi.isPlayTone) {
            CallApi.stopRingTone();

            int iStreamType = CallApi.isBluetoothAvailable() || CallApi.audioManager.isWiredHeadsetOn() ?
                    0 /* STREAM_VOICE_CALL */ :
                    2 /* STREAM_RING */;
            CallApi.audioManager.setMode(CallApi.audioManager.isWiredHeadsetOn() ?
                    AudioManager.MODE_IN_CALL :
                    AudioManager.MODE_RINGTONE);

            String pkgName = CallApi.mContext.getPackageName();
            String sFileName = "ring";

            // pick the ring pattern from the alert-info type
            int type = SciCall.getAlertInfoType((int) sessionId);
            if (8 == type) {
                sFileName = "pattern1";
            } else if (9 == type) {
                sFileName = "pattern2";
            } else if (10 == type) {
                sFileName = "pattern3";
            } else if (11 == type) {
                sFileName = "pattern4";
            } else if (12 == type) {
                sFileName = "pattern5";
            } else if (13 == type) {
                sFileName = "pattern6";
            }
            int RingId = CallApi.mContext.getResources().getIdentifier(sFileName, "raw", pkgName);

            if (CallApi.isBluetoothAvailable()) {
                LogApi.d(CallApi.TAG, "startRingTone  Bluetooth is Available");
                CallApi.turnBluetoothSco(true);
                CallApi.audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            if (RingId != 0) {
                CallApi.mediaPlayerRing = CallApi.createRingToneFromRaw(CallApi.mContext, RingId, iStreamType);
                if (CallApi.mediaPlayerRing != null) {
                    CallApi.mediaPlayerRing.start();
                }
            }
        }
    }

    private static void stopRingTone() {
        if (null != CallApi.mediaPlayerRing) {
            CallApi.mediaPlayerRing.stop();
            CallApi.mediaPlayerRing.release();
            CallApi.mediaPlayerRing = null;
        }
    }

    static void startRingbackTone() {
        if (true == CallApi.isPlayTone) {
            CallApi.stopRingbackTone();

            int iStreamType;
            String pkgName = CallApi.mContext.getPackageName();
            int RingId = CallApi.mContext.getResources().getIdentifier("ringback", "raw", pkgName);

            if (RingId != 0) {
                if(android.os.Build.MODEL.equalsIgnoreCase("HTC X720d")) {
                    LogApi.d(CallApi.TAG, "startRingbackTone current device is HTC X720d");
                    iStreamType = 1 /* STREAM_SYSTEM */;
                } else {
                    iStreamType = AudioManager.STREAM_VOICE_CALL;
                }

                CallApi.mediaPlayerRingback = CallApi.createRingToneFromRaw(CallApi.mContext, RingId, iStreamType);
                if (CallApi.mediaPlayerRingback != null) {
                    CallApi.mediaPlayerRingback.start();
                }
            }
        }
    }

    static void stopRingbackTone() {
        if (null != CallApi.mediaPlayerRingback) {
            CallApi.mediaPlayerRingback.stop();
            CallApi.mediaPlayerRingback.release();
            CallApi.mediaPlayerRingback = null;
        }
    }

    static void stopCallWaitTone() {
        if (null != CallApi.mediaPlayerCallWait) {
            CallApi.mediaPlayerCallWait.stop();
            CallApi.mediaPlayerCallWait.release();
            CallApi.mediaPlayerCallWait = null;
        }
    }

    static void stopTerminateTone() {
        if (null != CallApi.mediaPlayerTerminate) {
            CallApi.mediaPlayerTerminate.stop();
            CallApi.mediaPlayerTerminate.release();
            CallApi.mediaPlayerTerminate = null;
        }
    }

    private static void startVibrate() {
        if (true == CallApi.isPlayTone) {
            CallApi.vibrator = (Vibrator) CallApi.mContext.getSystemService(Context.VIBRATOR_SERVICE);
            CallApi.stopVibrate();

            long[] pattern = {1000, 1000};
            CallApi.vibrator.vibrate(pattern, 0);
        }
    }

    private static Vibrator vibrator;

    private static void stopVibrate() {
        if (null != CallApi.vibrator) {
            CallApi.vibrator.cancel();
        }
    }

    private static void startCallWaitTone() {
        CallApi.stopCallWaitTone();

        String pkgName = CallApi.mContext.getPackageName();
        int RingId = CallApi.mContext.getResources().getIdentifier("ringback", "raw", pkgName);

        if (RingId != 0) {
            CallApi.mediaPlayerCallWait =
                    CallApi.createRingToneFromRaw(CallApi.mContext, RingId, AudioManager.STREAM_VOICE_CALL);
            if (CallApi.mediaPlayerCallWait != null) {
                CallApi.mediaPlayerCallWait.start();
            }
        }
    }

    private static MediaPlayer createRingToneFromRaw(Context context, int resid, int streamType) {
        MediaPlayer mp = null;
        AssetFileDescriptor afd = null;
        try {
            afd = context.getResources().openRawResourceFd(resid);
            if (afd != null) {
                mp = new MediaPlayer();
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                afd = null;
                mp.setAudioStreamType(streamType);
                mp.setLooping(true);
                mp.prepare();
            }
        } catch (IOException ex) {
            LogApi.e(CallApi.TAG, "createRingToneFromRaw IOException" + ex);

            try {
                mp.stop();
            } catch (IllegalStateException e_mp) {
                LogApi.e(CallApi.TAG, "createRingToneFromRaw IOException IllegalStateException " + e_mp);
            }

            if (null != mp) {
                mp.release();
            }
            mp = null;
        } catch (IllegalArgumentException ex) {
            LogApi.e(CallApi.TAG, "createRingToneFromRaw IllegalArgumentException" + ex);
            if (null != mp) {
                mp.release();
            }
            mp = null;
        } catch (SecurityException ex) {
            LogApi.e(CallApi.TAG, "createRingToneFromRaw SecurityException" + ex);
            if (null != mp) {
                mp.release();
            }
            mp = null;
        } finally {
            if (null != afd) {
                try {
                    afd.close();
                } catch (IOException ex) {
                    LogApi.e(CallApi.TAG, "createRingToneFromRaw IOException" + ex);
                }
            }
        }

        return mp;
    }

    private static void startTerminateTone(long sipCause) {
        CallApi.stopTerminateTone();
        if (!CallApi.audioManager.isSpeakerphoneOn()) {
            CallApi.audioManager.setMode(AudioManager.MODE_IN_CALL);
            if (CallApi.isBluetoothAvailable()) {
                CallApi.turnBluetoothSco(true);
            }
        }
        String pkgName = CallApi.mContext.getPackageName();
        int RingId = 0;
        switch ((int) sipCause) {
        case 1:
        case 4: {
            RingId = CallApi.mContext.getResources().getIdentifier("call_failed", "raw", pkgName);
            break;
        }
        case 2: {
            RingId = CallApi.mContext.getResources().getIdentifier("busy", "raw", pkgName);
            break;
        }
        case 0: {
            RingId = CallApi.mContext.getResources().getIdentifier("term", "raw", pkgName);
            break;
        }
        default: {
            RingId = 0;
            break;
        }
        }

        if (!CallApi.isPlayTerminateToneSuccessfully(RingId)) {
            CallApi.restoreSystemAudioConfig();
        }
    }

    private static boolean isPlayTerminateToneSuccessfully(int RingId) {
        boolean bRet = false;

        if (RingId != 0 && true == CallApi.isPlayTone) {
            CallApi.mediaPlayerTerminate =
                    CallApi.createRingToneFromRaw(CallApi.mContext, RingId, AudioManager.STREAM_VOICE_CALL);
            if (CallApi.mediaPlayerTerminate != null) {
                CallApi.mediaPlayerTerminate.start();

                CallApi.handler.postDelayed(new Runnable() {

                    public void run() {
                        CallApi.restoreSystemAudioConfig();
                    }
                }, CALL_TERM_TONE_PLAY_TIME);

                bRet = true;
            }
        }
        return bRet;
    }

    protected static void setIsPlayTone(boolean value) {
        CallApi.isPlayTone = value;
    }

    protected static boolean isPlayTone() {
        return CallApi.isPlayTone;
    }

    protected static void setWakeWithoutUnLock(boolean value) {
        CallApi.isWakeWithoutUnLock = value;
    }

    protected static void setSupWakeLock(boolean pushIsSupportSupWakeLockFlag) {
        CallApi.isSupWakeLock = pushIsSupportSupWakeLockFlag;
    }

    protected static void setIsPlayIncomingRing(boolean pushIsPlayIncomingRingFlag) {
        CallApi.isPlayIncomingRing = pushIsPlayIncomingRingFlag;
    }

    protected static boolean isPlayIncomingRing() {
        return CallApi.isPlayIncomingRing;
    }

    protected static boolean isCallLogInsertSysDb() {
        return CallApi.isCallLogInsertSysDb;
    }

    protected static void rmvStrmLabel(long sessionId, ConfWindowParams confWndParams, char cDirection) {
        SciCall.callRmvStrmLabel(sessionId, cDirection, confWndParams.getStrmLabel());
    }

    protected static ConfWindowParams addStrmLabel(long sessionId, Context context, char cDirection) {
        SurfaceView surView = null;
        if (isOpenGles()) {
            surView = ViERenderer.CreateRenderer(context, true);
        } else {
            surView = ViERenderer.CreateRenderer(context, false);
        }
        SciHmeVideo.createHMERender(surView);
        long hStrmLabel[] = {0};
        int res = SciCall.callAddStrmLabel(sessionId, cDirection, hStrmLabel);
        if (1 == res) {
            LogApi.d(TAG, "CallApi addStrmLabel strmLabel failed");
            return null;
        } else {
            LogApi.d(TAG, "CallApi addStrmLabel strmLabel is ." + hStrmLabel[0]);
            return new ConfWindowParams(surView, hStrmLabel[0]);
        }
    }

    public static int openLocalView() {
        return SciMedia.openLocalView();
    }

    protected static boolean isAudioRecordSourceLegal(int source) {
        boolean bLegal = false;
        if (MediaRecorder.AudioSource.MIC == source || MediaRecorder.AudioSource.DEFAULT == source || MediaRecorder.AudioSource.VOICE_UPLINK == source || MediaRecorder.AudioSource.VOICE_DOWNLINK == source) {
            bLegal = true;
        } else {
            bLegal = false;
        }
        return bLegal;
    }

    public static int getCamera() {
        return SciMedia.getCamPos();
    }

    public static void switchCamera() {
        SciMedia.switchCam();
    }

    public static void switchCameraTo(int iCamera) {
        SciMedia.switchCamTo(iCamera);
    }

    public static SurfaceView createLocalVideoRender(Context context) {
        SurfaceView surView = null;
        if (isOpenGles()) {
            surView = ViERenderer.CreateRenderer(context, true);
        } else {
            surView = ViERenderer.CreateRenderer(context, false);
        }
        SciHmeVideo.createLocalRender(surView);
        return surView;
    }

    public static void deleteLocalVideoRender(SurfaceView surView) {
        ViERenderer.setSurfaceNull(surView);
    }

    public static SurfaceView createAssistantVideoView(Context context) {
        SurfaceView surView = ViERenderer.CreateRenderer(context, true);
        SciHmeVideo.createAssistantHMERender(surView);
        return surView;
    }

    public static int startMediaRecMic(String pcFilePath, String pcDirection) {
        return SciMedia.mediaRecMicStart(pcFilePath, pcDirection);
    }

    public static int stopMediaRecMic() {
        return SciMedia.mediaRecMicStop();
    }

    public static int startMediaPlay(String pcFilePath) {
        return SciMedia.mediaPlayPttStart(pcFilePath);
    }

    public static int stopMediaPlay() {
        return SciMedia.mediaPlayPttStop();
    }

    public static int getMaxVideoLevelFormCamera() {
        return SciMedia.getVideoLevel();
    }

    private static final String EXTRA_KEY_AUDIO_LOCAL_IP = "com.huawei.rcs.call.audio_local_ip";

    private static final String EXTRA_KEY_AUDIO_LOCAL_PORT = "com.huawei.rcs.call.audio_local_port";

    private static final String EXTRA_KEY_VIDEO_LOCAL_IP = "com.huawei.rcs.call.video_local_ip";

    private static final String EXTRA_KEY_VIDEO_LOCAL_PORT = "com.huawei.rcs.call.video_local_port";

    private static final String EXTRA_KEY_NURSE = "com.huawei.rcs.call.nurse";

    public static final String EXTRA_KEY_SESSION_ID = "sessionId";

    public static final String EXTRA_KEY_CONTACT = "contact";

    public static final String EXTRA_KEY_PEER_OFFER_VIDEO = "isPeerOfferVideo";

    public static final String CALL_INITIATE_TIMEOUT =
            "com.huawei.rcs.call.CALL_INITIATE_TIMEOUT";

    public static final String EXTRA_KEY_DISPLAY_NAME = "Displayname";

    public static final int CALL_NAT_NULL = 0x0;

    public static final int CALL_NAT_P2P = CALL_NAT_NULL + 1;

    public static final int CALL_NAT_P2N = CALL_NAT_NULL + 2;

    public static final int CALL_NAT_N2N = CALL_NAT_NULL + 3;

    public static final int CALL_EXPARA_BASE1 = 1;

    private static final int EN_CAAS_CALL_EXT_PARA_AUDIO_LOCAL_IP = CALL_EXPARA_BASE1 - 1;

    private static final int EN_CAAS_CALL_EXT_PARA_AUDIO_LOCAL_PORT = CALL_EXPARA_BASE1;

    private static final int EN_CAAS_CALL_EXT_PARA_VIDEO_LOCAL_IP = CALL_EXPARA_BASE1 + 1;

    private static final int EN_CAAS_CALL_EXT_PARA_VIDEO_LOCAL_PORT = CALL_EXPARA_BASE1 + 2;

    private static final int EN_CAAS_CALL_EXT_PARA_AUDIO_URI_FORMAT = CALL_EXPARA_BASE1 + 3;

    private static final int EN_CAAS_CALL_EXT_PARA_NURSE = 8;

    public static final String EN_CALL_AUDIO_EXTPARAS_URI_FORMAT = "com.huawei.rcs.call.uri_format";

    public static final int ALL_EXPARA_BASE2 = CALL_EXPARA_BASE1 * 2;

    public static final int ALL_NAT_NULL = 0;

    private static final String SIP_REASON_PARALLEL_FORK = "SCSCF released the session because of parallel fork";

    static void callSipInfo(long dwCallId, int iBodyType, int iBodyMinorType, String pcBody) {
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(dwCallId));

        LogApi.d(CallApi.TAG,
                "callSipInfo " +
                "dwCallId:" + dwCallId +
                "iBodyType:" + iBodyType +
                "iMinorType" + iBodyMinorType);

        Intent intent = new Intent(
                "com.huawei.rcs.call.EVENT_CALL_CONN_INFO_REPORT");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("call_info_body", pcBody);
        intent.putExtra("call_info_body_type", iBodyType);
        intent.putExtra("call_info_body_minor_type", iBodyMinorType);

        boolean result = LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        LogApi.d(CallApi.TAG, "CallApi callSipInfo result:" + result);
    }

    static void callTransferResult(long dwCallId, long dwStatCode) {
        CallSession session = null;
        session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(dwCallId));

        LogApi.d(CallApi.TAG,
                "callTransferResult " +
                "dwCallId:" + dwCallId +
                " dwStatCode" + dwStatCode);

        Intent intent = new Intent(
                "com.huawei.rcs.call.EVENT_CALL_TRANSFER_RESULT");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("transfer_result", dwStatCode);

        boolean result = LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        LogApi.d(CallApi.TAG, "CallApi callTransferResult result:" + result);
    }

    static void callTransferTermed(long dwCallId, long dwSipRet) {
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(dwCallId));
        LogApi.d(CallApi.TAG,
                "callTransferTermed " +
                "dwCallId:" + dwCallId +
                "dwSipRet:" + dwSipRet);

        Intent intent = new Intent(
                "com.huawei.rcs.call.EVENT_CALL_TRANSFER_TERMED");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("transfer_result", dwSipRet);

        boolean result = LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        LogApi.d(CallApi.TAG, "CallApi callTransferTermed result:" + result);
    }

    static void receiveCallMediaErr(int dwStreamId, int iMediaType, int iErrType) {
        CallApi.sendMediaErrBroadcast(dwStreamId, iMediaType, iErrType);
    }

    static void receiveCallHoldOperateResult(long sessionId, long code) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallHoldOperateResult sessionId: " + sessionId);
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "CallApi receiveCallHoldOperateResult invalid sessionId");
            return;
        }

        CallApi.sendCallHoldResultBroadcast(session, code);
    }

    static void receiveCallUnholdOperateResult(long sessionId, long code) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallUnholdOperateResult sessionId: " + sessionId);
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "CallApi receiveCallUnholdOperateResult invalid sessionId");
            return;
        }

        CallApi.sendCallUnholdResultBroadcast(session, code);
    }

    static void receiveCallCameraStarted(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallCameraStarted sessionId: " + sessionId);
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "CallApi receiveCallCameraStarted invalid sessionId");
            return;
        }

        CallApi.sendCameraStartedBroadcast(session);
    }

    static void receiveCallVideoStarted(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallVideoStarted sessionId: " + sessionId);
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "CallApi receiveCallVideoStarted invalid sessionId");
            return;
        }

        CallApi.sendCameraStartedBroadcast(session);
    }

    static void receiveCallCameraSwitched(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallCameraSwitched sessionId: " + sessionId);
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "CallApi receiveCallCameraSwitched invalid sessionId");
            return;
        }

        CallApi.sendCameraSwitchedBroadcast(session);
    }

    static void receiveCallSessionInvitation(long sessionId, boolean isVideo, boolean isAsserted,
            boolean withSdp, String pcPeerName, String pcPeerUri, String pcPeerLabel,
            String pcFeatureCapsUri, String pcReferredByUri) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallSessionInvitation: Receive call invitation from " +
                pcPeerLabel +
                "isEnteredConference: " + isEnteredConference +
                " bWithSDP: " + withSdp +
                " pcFeatureCapsUri : " + pcFeatureCapsUri +
                "pcReferredByUri : " + pcReferredByUri);
        if (CallApi.isEnteredConference) {
            CallApi.terminateCall(sessionId);
            return;
        }

        if (SciCall.existFgAudioCall()) {
            CallApi.startCallWaitTone();
        } else {
            CallApi.pausePlayingMusic();
            CallApi.acquireKeyguardWakeWifiLocks();
            CallApi.stopTerminateTone();
            CallApi.saveCurentAudioConfig();

            if (true == isPlayIncomingRing) {
                CallApi.notifyCallIncoming(sessionId);
            }
        }

        PeerInfo peer = new PeerInfo(pcPeerName, pcPeerLabel, pcPeerUri);
        CallSession session = new CallSession(0,
                isVideo ? 1 : 0,
                isVideo ? 6 : 3,
                peer,
                sessionId,
                2,
                true,
                isAsserted,
                !withSdp);

        session.setFeatureCapsUri(pcFeatureCapsUri);
        session.setReferredByUri(pcReferredByUri);

        // get history-info numbers
        int size = SciCall.getHiInfoCount((int) sessionId);
        List<String> numbers = null;
        if (0 != size) {
            numbers = new ArrayList<String>();

            for (int i = 0; i < size; ++i) {
                String myPcPeerUri; // peer uri of each history-info
                myPcPeerUri = SciCall.getHiInfoNumber((int) sessionId, i);
                numbers.add(myPcPeerUri);
            }
            LogApi.d(TAG, "CallApi receiveCallSessionInvitation: " + " History-info Numbers: " + " " + numbers.toString());
        }

        session.setHistoryInfoNumList(numbers);// history-info

        session.setRingtype(sessionId);

        session.setAutoAnswer(SciCall.getAnswerMode((int) sessionId));

        session.setNurse(SciCall.getNurse((int) sessionId));

        LogApi.d(CallApi.TAG, "CallApi receiveCallSessionInvitation isNurse:" + session.isNurse());

        recordCallSession(session);

        CallApi.sendCallInvitationBroadcast(session);
    }

    static void receiveForwarded(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi reveiveForwarded: reveiveForwarded, sessionId: " + sessionId);
        sendCallStatusChangedBroadcast((CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)),
                1,
                7);
    }

    static void receiveConferenceEntered(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi reveiveConferenceEntered: reveiveConferenceEntered, sessionId: " + sessionId);
        CallApi.isEnteredConference = true;
        CallApi.sendConferenceEnteredBroadcast((CallSession) CallApi.callSessionsHash
                .get(Long.valueOf(sessionId)));
        ConferenceApi.sendConferenceEnteredBroadcast(sessionId);
    }

    static void receiveAudioDelay(int audioDelay) {
        CallApi.sendAudioDelayBroadcast(audioDelay);
    }

    static void receiveAssistantVideoAddReq(long sessionId) {
        LogApi.d(CallApi.TAG,
                "CallApi receiveAssistantVideoAddReq: receiveAssistantVideoAddReq, sessionId: " +
                        sessionId);
        sendAddAssistantVideoInvitationBroadcast((CallSession) CallApi.callSessionsHash
                .get(Long.valueOf(sessionId)));
    }

    static void receiveAssistantVideoRmvReq(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi receiveAssistantVideoRmvReq: receiveAssistantVideoRmvReq, sessionId: " + sessionId);
        sendRmvAssistantVideoInvitationBroadcast((CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)));
    }

    static void receiveAssistantStatusChange(long sessionId, long status) {
        LogApi.d(CallApi.TAG, "CallApi receiveAssistantStatusChange: receiveAssistantStatusChange, sessionId: " + sessionId);
        sendAssistantStatusChangeBroadcast((CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)), status);
    }

    static void receiveAssistantErrStatusChange(long sessionId, long status) {
        LogApi.d(CallApi.TAG, "CallApi receiveAssistantStatusChange: receiveAssistantStatusChange, sessionId: " + sessionId);
        sendAssistantErrStatusChangeBroadcast((CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)), status);
    }

    static void receiveStopPictureDisplayfinish(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi receiveStopPictureDisplayfinish: receiveStopPictureDisplayfinish, sessionId: " + sessionId);
        sendStopPictureDisplayfinishBroadcast((CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)));
    }

    static void receiveNetStatusChange(long sessionId, int netStatus, int mode) {
        if (0 == mode) {
            CallApi.sendNetStatusChangeBroadcast((CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)), netStatus);
        } else if (1 == mode) {
            CallApi.sendNetStatusChangeAssiantBroadcast((CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)), netStatus);
        }
    }

    static void receiveResolutionChange(long sessionId, int iVideoType, int dwWidth, int dwHeight) {
        LogApi.d(CallApi.TAG, "CallApi receiveResolutionChange: Session video resolution change, session " + sessionId + " VideoType:" + iVideoType + " width:" + dwWidth + " height:" + dwHeight);
        sendResolutionChangeBroadcast((CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)), iVideoType, dwWidth, dwHeight);
    }

    static void receiveEncodeResolutionChange(long sessionId, int iVideoType, int dwWidth, int dwHeight, boolean iRestartCamera) {
        LogApi.d(CallApi.TAG, "CallApi receiveEncodeResolutionChange: Session video resolution change, session " + sessionId + " VideoType:" + iVideoType + " width:" + dwWidth + " height:"
                + dwHeight + " restartCamera:" + iRestartCamera);
        sendEncodeResolutionChangeBroadcast((CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)), iVideoType, dwWidth, dwHeight, iRestartCamera);
    }

    static void receiveCallSessionOutgoing(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallSessionOutgoing: receiveCallSessionOutgoing, sessionId: " + sessionId);
        CallApi.updateCallSessionOnOutgoing(sessionId);
    }

    static void receiveCallSessionAccepted(long sessionId,
            boolean isWithVideo,
            String pcFeatureCapsUri) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallSessionAccepted: receiveCallSessionAccepted, sessionId: "
                + sessionId
                + "isVideoCall: "
                + isWithVideo
                + " pcFeatureCapsUri : " + pcFeatureCapsUri);
        // if has terminated, would not be accepted.
        if (false == callSessionsHash.containsKey(sessionId)) {
            LogApi.d(TAG, "CallApi receiveCallSessionAccepted: the session is termed " + sessionId);
            return;
        }

        CallApi.handler.removeCallbacks(CallApi.playLocalRingBack);
        CallApi.stopCallWaitTone();
        CallApi.stopRingbackTone();
        CallApi.stopRingTone();
        CallApi.stopVibrate();
        CallApi.setAudioModeInComunication();

        if (!SciCall.isCaller(sessionId)) {
            if (1 == SciCall.getCallType(sessionId) && !CallApi.audioManager.isWiredHeadsetOn()) {
                CallApi.audioManager.setSpeakerphoneOn(true);
            } else {
                CallApi.audioManager.setSpeakerphoneOn(false);
            }
        }

        updateCallSessionOnAccepted(sessionId, isWithVideo, pcFeatureCapsUri);
    }

    static void receiveVideoSharingAccepted(long sessionId, String pcFeatureCapsUri) {
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "CallApi receiveVideoSharingAccepted invalid sessionId");
            return;
        }

        int oldStatus = session.getStatus();
        session.setStatus(4);
        session.setFeatureCapsUri(pcFeatureCapsUri);

        Intent intent = new Intent(
                "com.huawei.rcs.call.STATUS_CHANGED");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("old_status", oldStatus);
        intent.putExtra("new_status", 4);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVENT_CALL_STATUS_CHANGED: video share connected:" + sessionId);
    }

    static void receiveVideoSharingTerminated(long sessionId, long iStatCode, long dwSipStatusCode) {
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "CallApi receiveVideoSharingTerminated invalid sessionId");
            return;
        }

        int oldStatus = session.getStatus();
        session.setStatus(0);
        session.setSipStatusCode(dwSipStatusCode);

        Intent intent = new Intent("com.huawei.rcs.call.STATUS_CHANGED");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("old_status", oldStatus);
        intent.putExtra("new_status", 0);
        intent.putExtra("sip_status_code", session.getSipStatusCode());

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVENT_CALL_STATUS_CHANGED: video share term idle ID:" + sessionId +
                " statCode" + iStatCode +
                "StatusCode" + dwSipStatusCode);

        CallApi.callSessionsHash.remove(Long.valueOf(sessionId));
    }

    static void receiveVideoSharingInvitation(long sessionId, String pcPeerName, String pcPeerUri, String pcFeatureCapsUri, String pcReferredByUri) {
        PeerInfo peer = new PeerInfo(pcPeerName, pcPeerUri);
        CallSession session = new CallSession(0,
                2,
                7,
                peer,
                sessionId,
                2,
                true,
                false,
                false);

        CallApi.recordCallSession(session);

        session.setFeatureCapsUri(pcFeatureCapsUri);
        session.setReferredByUri(pcReferredByUri);

        Intent intent = new Intent("com.huawei.rcs.call.INVITATION");
        intent.putExtra("call_session", (Serializable) session);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVENT_CALL_INVITATION: video share incoming ID:" + sessionId);
    }

    static void receiveVideoSharingReqInvitation(long sessionId, String pcPeerName,String pcPeerUri, String pcFeatureCapsUri, String pcReferredByUri) {
        PeerInfo peer = new PeerInfo(pcPeerName, pcPeerUri);
        CallSession session = new CallSession(0,
                2,
                4,
                peer,
                sessionId,
                2,
                true,
                false,
                false);

        CallApi.recordCallSession(session);

        session.setFeatureCapsUri(pcFeatureCapsUri);
        session.setReferredByUri(pcReferredByUri);

        Intent intent = new Intent("com.huawei.rcs.call.VIDEO_SHARE_REQUEST_INVITATION");
        intent.putExtra("call_session", (Serializable) session);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVENT_VIDEO_SHARE_REQUEST_INVITATION: video share request incoming ID:" + sessionId);
    }

    static void receiveVideoSharingAlerted(long sessionId, boolean isEarly) {
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "receiveVideoSharingAlerted invalid sessionId");
            return;
        }

        int oldStatus = session.getStatus();
        session.setStatus(3);

        Intent intent = new Intent("com.huawei.rcs.call.STATUS_CHANGED");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("old_status", oldStatus);
        intent.putExtra("new_status", 3);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVENT_CALL_STATUS_CHANGED: video share alerting ID:" + sessionId);
    }

    static void receiveCallSessionAlerted(long sessionId, boolean withEarlyMedia, boolean isVideo) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallSessionAlerted: receiveCallSessionAlerted, sessionId: " + sessionId);

        if (!isAdaptedPhone()) {
            LogApi.d(CallApi.TAG, "receiveCallSessionAlerted currrent device is " + android.os.Build.MODEL);
            CallApi.handler.removeCallbacks(playLocalRingBack);
        }

        CallApi.stopRingbackTone();

        if (!withEarlyMedia && !isAdaptedPhone()) {
            CallApi.startRingbackTone();
        }

        CallApi.updateCallSessionOnAlerted(sessionId, withEarlyMedia, isVideo);
    }

    static void receiveCallSessionTerminated(long sessionId, long statCode, long sipCause, long sipStatusCode, long p850Cause, String pcWarningText, String pcReasonText) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallSessionTerminated: receiveCallSessionTerminated, sessionId: " + sessionId + " sipCause: " + sipCause);
        if (CallApi.callSessionsHash != null && CallApi.callSessionsHash.containsKey(sessionId)) {
            if ((CallApi.getCallSessionAmount() > 1) && CallApi.isEnteredConference) {
                LogApi.d(CallApi.TAG, "CallApi receiveCallSessionTerminated: sessionId: " + sessionId + " getCallSessionAmount(): "
                        + CallApi.getCallSessionAmount() + " isEnteredConference: " + CallApi.isEnteredConference + ", now no return!!!!");
            }
            CallApi.handler.removeCallbacks(CallApi.playLocalRingBack);
            CallApi.stopCallWaitTone();
            CallApi.stopRingbackTone();
            CallApi.stopRingTone();
            CallApi.stopVibrate();

            CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
            if (null == session) {
                LogApi.d(CallApi.TAG, "receiveCallSessionTerminated session is null.");
                return;
            }

            if (((session.getStatus() == 4) ||
                (session.getStatus() == 6) ||
                (session.getStatus() == 5) ||
                (session.getStatus() == 1) ||
                (session.getStatus() == 3)) &&
                (session.isTerminatedByPeer()) &&
                (!ConferenceApi.isConferenceEstablished())) {
                CallApi.startTerminateTone(statCode);
            } else {
                CallApi.restoreSystemAudioConfig();
            }

            if (4 == statCode) {
                LogApi.d(TAG, "receiveCallSessionTerminated reason:" + statCode);
                session.setErrCode(4);
            } else {
                LogApi.d(TAG, "receiveCallSessionTerminated old errcode:" + session.getErrCode());
                session.setErrCode(1);
            }

            session.setSipCause(sipCause);
            session.setQ850Cause(p850Cause);
            session.setWarningText(pcWarningText);
            session.setReasonText(pcReasonText);
            session.setSipStatusCode(sipStatusCode);

            if ((long) 1 == SciCall.getCallCount()) {
                CallApi.releaseKeyguardWakeWifiLocks();
            }
            CallApi.updateCallSessionOnTerm(sessionId);
            CallApi.isEnteredConference = false;

            CallApi.callSessionsHash.remove(Long.valueOf(sessionId));
        } else {
            LogApi.d(CallApi.TAG, "CallApi receiveCallSessionTerminated: the session has already termed ");
        }
    }

    static void receiveCallSessionHoldResult(long sessionId, long code) {
        LogApi.d(CallApi.TAG, "CallApi reveiveCallSessionHoldResult: reveiveCallSessionHoldResult, sessionId: " + sessionId);
        updateCallSessionOnHoldResult(sessionId, code);
    }

    static void receiveCallSessionUnholdResult(long sessionId, long code) {
        LogApi.d(CallApi.TAG, "CallApi reveiveCallSessionUnholdResult: reveiveCallSessionUnholdResult, sessionId: " + sessionId);
        if (ConferenceApi.isConferenceEstablished()) {
            return;
        }
        updateCallSessionOnUnholdResult(sessionId, code);
    }

    static void receiveCallSessionHeld(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi reveiveCallSessionHeld: reveiveCallSessionHeld, sessionId: " + sessionId);
        updateCallSessionOnHeld(sessionId);
    }

    static void receiveCallSessionUnheld(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi reveiveCallSessionUnheld:  reveiveCallSessionUnheld, sessionId: " + sessionId);
        updateCallSessionOnUnheld(sessionId);
    }

    static void receiveVideoArrived(long sessionId, long payload) {
        LogApi.d(CallApi.TAG, "CallApi reveiveVideoArrived: Session video arrived, payload is "
                + payload);
        CallApi.sendVideoStreamArrivedBroadcast(
                (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)),
                payload);
    }

    static void receiveFirstFrameArrived(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi receiveFirstFrameArrived: Session frame arrived");
        CallApi.sendVideoFirstFrameArrivedBroadcast(
                (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)));
    }

    static void receiveVideoRemoved(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi reveiveVideoRemoved: reveiveVideoRemoved, sessionId: "
                + sessionId);
        if (CallApi.audioManager.isSpeakerphoneOn()) {
            CallApi.audioManager.setSpeakerphoneOn(false);
        }
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "receiveVideoRemoved session is null.");
            return;
        }

        session.setType(0);
        CallApi.sendCallTypeChangedBroadcast(
                (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)),
                1,
                0);
    }

    static void receiveAddingVideoCanceled(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi receiveAddingVideoCanceled: receiveAddingVideoCanceled, sessionId invalid: "
                + sessionId);

        CallApi.stopCallWaitTone();

        CallApi.sendCallTypeChangeCanceledBroadcast(
                (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)));
    }

    static void receiveAddingVideoAccepted(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi reveiveAddingVideoAccepted: reveiveAddingVideoAccepted, sessionId: "
                + sessionId);
        CallApi.stopCallWaitTone();

        if (!CallApi.audioManager.isSpeakerphoneOn()
                && !CallApi.audioManager.isBluetoothScoOn()
                && !CallApi.audioManager.isWiredHeadsetOn()) {
            CallApi.audioManager.setSpeakerphoneOn(true);
        }

        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "receiveAddingVideoAccepted session is null.");
            return;
        }

        session.setType(1);
        CallApi.sendCallTypeChangedBroadcast(
                (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)),
                0,
                1);
    }

    static void receiveAddingVideoInvitation(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi reveiveAddingVideoInvitation: reveiveAddingVideoInvitation, sessionId: "
                + sessionId);
        CallApi.stopCallWaitTone();

        String pkgName = CallApi.mContext.getPackageName();
        int RingId = CallApi.mContext.getResources().getIdentifier("callwait", "raw", pkgName);

        if (0 != RingId) {
            CallApi.mediaPlayerCallWait =
                    CallApi.createRingToneFromRaw(CallApi.mContext, RingId, AudioManager.STREAM_VOICE_CALL);
            if (CallApi.mediaPlayerCallWait != null) {
                CallApi.mediaPlayerCallWait.start();
            }
            CallApi.handler.postDelayed(new Runnable() {

                public void run() {
                    CallApi.stopCallWaitTone();
                }
            }, CALL_WAIT_TONE_PLAY_TIME);
        }

        CallApi.sendCallTypeChangeInvitationBroadcast(
                (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)));
    }

    static void receiveAddingVideoRejected(long sessionId) {
        LogApi.d(CallApi.TAG, "CallApi reveiveAddingVideoRejected: reveiveAddingVideoRejected, sessionId invalid: "
                + sessionId);

        CallApi.stopCallWaitTone();

        CallApi.sendCallTypeChangeRejectBroadcast(
                (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)));

    }

    static void receiveNetworkQualityNotification(long sessionId, long quality) {
        LogApi.d(CallApi.TAG, "CallApi reveiveNetworkQualityNotification: Notify session network quality: " + quality);
        CallApi.sendCallQosReportBroadcast((CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId)), (int) quality);
    }

    private static void sendAudioDelayBroadcast(int audiodelay) {
        Intent intent = new Intent("com.huawei.rcs.call.AUDIO_DELAY");
        intent.putExtra("audio_delay", audiodelay);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVENT_AUDIO_DELAY:recv AudioDelay change: " + audiodelay);
    }

    private static void sendMediaErrBroadcast(int errCode, int mediaType, int errorType) {
        Intent intent = new Intent("com.huawei.rcs.call.MEDIA_ERROR");
        intent.putExtra("media_errcode", errCode);
        intent.putExtra("media_type", mediaType);
        intent.putExtra("media_error_type", errorType);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVNET_MEDIA_ERROR: error mediaType " + mediaType + " errCode " + errCode + " errorType " + errorType);
    }

    static void sendMissCallBroadcast(String caller, long time) {
        Intent intent = new Intent("com.huawei.rcs.call.MISS_CALL");
        intent.putExtra("caller", caller);
        intent.putExtra("time", time);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVENT_MISS_CALL: caller " + caller);
    }

    private static void sendAddAssistantVideoInvitationBroadcast(CallSession session) {
        Intent intent = new Intent(
                "com.huawei.rcs.call.EVENT_CALL_ADDASSITANT");
        intent.putExtra("call_session", (Serializable) session);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            SciLog.logNty(TAG, "EVENT_CALL_ADDASSITANT: add assistant no session");
        } else {
            SciLog
                    .logNty(TAG, "EVENT_CALL_ADDASSITANT: add assistant ID:" + session.getSessionId());
        }
    }

    private static void sendRmvAssistantVideoInvitationBroadcast(CallSession session) {
        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_RMVASSITANT");
        intent.putExtra("call_session", (Serializable) session);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            SciLog.logNty(TAG, "EVENT_CALL_RMVASSITANT: rmv assistant no session");
        } else {
            SciLog.logNty(TAG, "EVENT_CALL_RMVASSITANT: rmv assistant ID:" + session.getSessionId());
        }
    }

    private static void sendAssistantStatusChangeBroadcast(CallSession session, long status) {
        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_ASSIST_STATUS_CHANGE");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("assist_status", status);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            SciLog
                    .logNty(TAG, "EVENT_CALL_ASSIST_STATUS_CHANGE: change assistant no session");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_ASSIST_STATUS_CHANGE: change assistant ID:" +
                            session.getSessionId() +
                            " status:" +
                            status);
        }
    }

    private static void sendAssistantErrStatusChangeBroadcast(CallSession session, long status) {
        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_ASSIST_ERROR_STATUS_CHANGE");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("error_assist__status", status);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            SciLog.logNty(TAG, "EVENT_CALL_ASSIST_ERROR_STATUS_CHANGE: change assistant no session");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_ASSIST_ERROR_STATUS_CHANGE: change assistant ID:" +
                            session.getSessionId() +
                            " status:" +
                            status);
        }
    }

    private static void sendStopPictureDisplayfinishBroadcast(CallSession session) {
        Intent intent = new Intent(
                "com.huawei.rcs.call.EVENT_CALL_STOP_PICTURE_DISPLAY_FINISH");
        intent.putExtra("call_session", (Serializable) session);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            SciLog.logNty(TAG, "sendStopPictureDisplayfinishBroadcast:  no session");
        } else {
            SciLog.logNty(TAG,
                    "sendStopPictureDisplayfinishBroadcast: session ID:" + session.getSessionId());
        }
    }

    private static void sendNetStatusChangeBroadcast(CallSession session, int netStatus) {
        Intent intent = new Intent(
                "com.huawei.rcs.call.VIDEO_NET_STATUS_CHANGE");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("net_status", netStatus);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        if (null == session) {
            LogApi.d(TAG, "CallApi sent sendNetStatusChangeBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_VIDEO_NET_STATUS_CHANGE: recv net status change:" + netStatus);
        }
    }

    private static void sendNetStatusChangeAssiantBroadcast(CallSession session, int mode) {
        if (0 == mode) {
            Intent intent = new Intent(
                    "com.huawei.rcs.call.ASSIANT_VIDEO_STOP_MODE");
            intent.putExtra("call_session", (Serializable) session);
            LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        } else if (1 == mode) {
            Intent intent = new Intent(
                    "com.huawei.rcs.call.ASSIANT_VIDEO_START_MODE");
            intent.putExtra("call_session", (Serializable) session);
            LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        }
        if (null == session) {
            LogApi.d(TAG,
                    "CallApi sent sendNetStatusChangeAssiantBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "sendNetStatusChangeAssiantBroadcast: recv assiant video mode:" + mode);
        }
    }

    private static void sendResolutionChangeBroadcast(CallSession session,
            int iVideoType,
            int dwWidth,
            int dwHeight) {
        Intent intent = new Intent(
                "com.huawei.rcs.call.VIDEO_RESOLUTION_CHANGE");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("video_type", iVideoType);
        intent.putExtra("video_width", dwWidth);
        intent.putExtra("video_height", dwHeight);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        if (null == session) {
            LogApi.d(TAG, "CallApi sent sendResolutionChangeBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_VIDEO_RESOLUTION_CHANGE: VideoType:" + iVideoType + " width:" + dwWidth + " height:" + dwHeight);
        }
    }

    private static void sendEncodeResolutionChangeBroadcast(CallSession session,
            int iVideoType,
            int dwWidth,
            int dwHeight,
            boolean isNeedRestart) {
        Intent intent = new Intent(
                "com.huawei.rcs.call.VIDEO_ENCODERESOLUTION_CHANGE");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("video_type", iVideoType);
        intent.putExtra("video_width", dwWidth);
        intent.putExtra("video_height", dwHeight);
        intent.putExtra("video_restartcamera", isNeedRestart);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        if (null == session) {
            LogApi.d(TAG, "CallApi sent sendEncodeResolutionChangeBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_VIDEO_ENCODERESOLUTION_CHANGE: VideoType:" + iVideoType + " width:" + dwWidth + " height:" + dwHeight + " restartCamera:" + isNeedRestart);
        }
    }

    private static void setAudioModeInComunication() {
        if (android.os.Build.MODEL.equalsIgnoreCase("GT-I9103") || android.os.Build.MODEL.equalsIgnoreCase("M030")) {
            LogApi.d(TAG,"setAudioModeInComunication currrent device is " + android.os.Build.MODEL);
            if (Build.VERSION.SDK_INT >= 11) {
                LogApi.d(SciCallCb.class.getName(), "Android 11 or bigger");
                CallApi.audioManager.setMode(AUDIO_MODE_IN_COMMUNICATION);
            } else {
                LogApi.d(SciCallCb.class.getName(), "Android smaller 11");
                CallApi.audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    static boolean isAdaptedPhone() {
        boolean isSpecialPhone = false;
        if (android.os.Build.MODEL.equalsIgnoreCase("HTC X920e") ||
            android.os.Build.MODEL.equalsIgnoreCase("M030")) {
            isSpecialPhone = true;
        }

        LogApi.d(TAG, "isAdaptedPhone currrent device is " + android.os.Build.MODEL + " isSpecialPhone " + isSpecialPhone);
        return isSpecialPhone;
    }

    private static void sendVideoStreamArrivedBroadcast(CallSession session, long payloadType) {
        Intent intent = new Intent(
                "com.huawei.rcs.call.VIDEO_STREAM_ARRIVED");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("payload_type", payloadType);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        if (null == session) {
            LogApi.d(TAG, "CallApi sent VideoStreamArrivedBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_VIDEO_STREAM_ARRIVED: recv first video packet ID:" +
                            session.getSessionId() +
                            " payload type: " +
                            payloadType);
        }
    }

    private static void sendVideoFirstFrameArrivedBroadcast(CallSession session) {
        Intent intent = new Intent(
                "com.huawei.rcs.call.VIDEO_FIRST_FRAME_ARRIVED");
        intent.putExtra("call_session", (Serializable) session);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        if (null == session) {
            LogApi.d(TAG, "CallApi sent sendVideoFirstFrameArrivedBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_VIDEO_FIRST_FRAME_ARRIVED: recv first video frame ID:"
                            + session.getSessionId());
        }
    }

    private static void sendCallStatusChangedBroadcast(CallSession session,
            int oldStatus,
            int newStatus) {
        if (session == null) {
            LogApi.d(CallApi.TAG, "error:CallApi sent CallStatusChangedBroadcast invalid sessionId.");
            return;
        }

        Intent intent = new Intent(
                "com.huawei.rcs.call.STATUS_CHANGED");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("old_status", oldStatus);
        intent.putExtra("new_status", newStatus);

        intent.putExtra("sip_cause", session.getSipCause());
        intent.putExtra("sip_status_code", session.getSipStatusCode());
        intent.putExtra("sip_reason_text", session.getReasonText());
        intent.putExtra("sip_warning_text", session.getWarningText());

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        String statusName = "unknown";
        switch (newStatus) {
        case 6:
            statusName = "held";
            break;
        case 5:
            statusName = "hold";
            break;
        case 7:
            statusName = "forwarded";
            break;
        case 8:
            statusName = "answering";
            break;
        case 4:
            statusName = "connected";
            break;
        case 3:
            statusName = "alerting";
            break;
        case 2:
            statusName = "incoming";
            break;
        case 1:
            statusName = "outgoing";
            break;
        case 0:
            statusName = "idle";
            break;
        default:
            break;
        }

        SciLog.logNty(TAG, "EVENT_CALL_STATUS_CHANGED: call " + statusName +
                " ID:" + session.getSessionId() +
                " oldStatus:" + oldStatus +
                " newStatus:" + newStatus +
                "Sip StatusCode:" + session.getSipStatusCode() +
                "Sip ReasonText:" + session.getReasonText() +
                " Sip WarningText:" + session.getWarningText());
    }

    private static void sendCallQosReportBroadcast(CallSession session, int quality) {
        Intent intent = new Intent(
                "com.huawei.rcs.call.QOS_REPORT");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("call_qos", quality);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            LogApi.d(TAG, "CallApi sent CallQosReportBroadcast invalid sessionId.");
            return;
        }
    }

    private static void sendDiagnosesReport(CallSession session, int iDiagnosesResult, int iDiagnosesSrc) {
        Intent intent = new Intent(
                "com.huawei.rcs.call.EVENT_CALL_DIAGNOSES_REPORT");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("call_diagnoses_result", iDiagnosesResult);
        intent.putExtra("call_diagnoses_src", iDiagnosesSrc);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(
                TAG,
                "EVENT_CALL_DIAGNOSES_REPORT: session ID:" + session.getSessionId() + ", iDiagnosesResult: " + iDiagnosesResult + ", iDiagnosesSrc: " + iDiagnosesSrc);
    }

    private static boolean checkDiagnosesReport(int iDiagnosesResult, int iDiagnosesSrc) {
        boolean bResult = false;
        switch (iDiagnosesResult) {
            case 0:
            case 3:
            case 4:
            case 5:
                bResult = true;
                break;
            case 1:
                // audio diagnoses sources
                if (iDiagnosesSrc >= 0 && iDiagnosesSrc <= 10) {
                    bResult = true;
                }
                break;
            case 2:
                // video diagnoses sources
                if (iDiagnosesSrc >= 11 && iDiagnosesSrc <= 14) {
                    bResult = true;
                }
                break;
            default:
                break;
        }
        return bResult;
    }

    static void receiveCallDiagnosesReport(long sessionId, int iDiagnosesResult, int iDiagnosesSrc) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallDiagnosesReport sessionId: " + sessionId);
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.e(CallApi.TAG, "CallApi receiveCallDiagnosesReport invalid sessionId: " + sessionId);
            return;
        }

        if (!checkDiagnosesReport(iDiagnosesResult, iDiagnosesSrc)) {
            LogApi.e(CallApi.TAG,
                    "CallApi receiveCallDiagnosesReport invalid diagnoses report "
                            + "{ iDiagnosesResult: " + iDiagnosesResult
                            + ", iDiagnosesSrc: " + iDiagnosesSrc
                            + " }.");
            return;
        }

        session.setDiagnosesResult(iDiagnosesResult);
        session.setDiagnosesSrc(iDiagnosesSrc);
        CallApi.sendDiagnosesReport(session, iDiagnosesResult, iDiagnosesSrc);
    }

    private static void sendDtmfEventReport(CallSession session, int iDtmfType) {
        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_DTMF_EVENT_REPORT");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("call_dtmf_event_result", iDtmfType);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "sendDtmfEventReport: session ID:"
                + session.getSessionId() +
                ", iDtmfType: " + iDtmfType);
    }

    static void receiveCallDtmfEventReport(long sessionId, int iDtmfType) {
        LogApi.d(CallApi.TAG, "CallApi receiveCallDtmfEventReport sessionId: " + sessionId);
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.e(CallApi.TAG, "CallApi receiveCallDtmfEventReport invalid sessionId: " + sessionId);
            return;
        }

        CallApi.sendDtmfEventReport(session, iDtmfType);
    }

    private static void sendCallInvitationBroadcast(CallSession session) {
        Intent intent = new Intent("com.huawei.rcs.call.INVITATION");
        intent.putExtra("call_session", (Serializable) session);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            LogApi.d(TAG, "CallApi sent CallInvitationBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG, "EVENT_CALL_INVITATION: call incoming ID:" + session.getSessionId());
        }
    }

    private static void sendConferenceEnteredBroadcast(CallSession session) {
        Intent intent = new Intent(
                "com.huawei.rcs.call.CONFERENCE_ENTERED");
        intent.putExtra("call_session", (Serializable) session);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            LogApi.d(TAG, "CallApi sent ConferenceEnteredBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_CONFERENCE_ENTERED: conference entered ID:" + session.getSessionId());
        }
    }

    private static void sendCameraStartedBroadcast(CallSession session) {
        Intent intent = new Intent("com.huawei.rcs.call.CAMERA_STARTED");
        intent.putExtra("call_session", (Serializable) session);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);
        if (null == session) {
            LogApi.d(TAG, "CallApi sent CameraStartedBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_CAMERA_STARTED: camera started ID:" + session.getSessionId());
        }
    }

    private static void sendCameraSwitchedBroadcast(CallSession session) {
        Intent intent = new Intent("com.huawei.rcs.call.CAMERA_SWITCHED");
        intent.putExtra("call_session", (Serializable) session);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            LogApi.d(TAG, "CallApi sent CameraSwitchedBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG, "EVENT_CALL_CAMERA_SWITCHED: camera switched ID:" + session.getSessionId());
        }
    }

    static long mapScNetworkQualityToSa(long code) {
        long quality = 1L;
        switch ((int) code) {
        case 0:
            quality = 0L;
            break;
        case 1:
            break;
        case 2:
            quality = 2L;
            break;
        case 3:
            quality = 3L;
            break;
        default:
            LogApi.d(CallApi.TAG, "CallApi mapScNetworkQualityToSa: mapScNetworkQualityToSa, Unknown code from SC");
            break;
        }
        // without an IMS connection the quality is always reported as bad
        return LoginApi.isImsConnected() ? quality : 2L;
    }

    static long mapScResultCodeToSa(long code) {
        long result = 1L;
        switch ((int) code) {
        case 0:
            result = 0L;
            break;
        case 1:
            break;
        default:
            LogApi.d(CallApi.TAG, "CallApi mapScResultCodeToSa: mapScResultCodeToSa, Unknown code from SC");
            break;
        }
        return result;
    }

    static long mapScTerminatedCodeToSa(long code) {
        long result = 1L;
        switch ((int) code) {
        case 0:
            result = 0L;
            break;
        case 1:
            break;
        case 2:
            result = 2L;
            break;
        case 4:
            result = 4L;
            break;
        default:
            LogApi.d(CallApi.TAG, "CallApi mapScTerminatedCodeToSa: mapScTerminatedCodeToSa, Unknown code from SC:" + code);
            break;
        }
        return result;
    }

    private static int mapScTerminatedCodeToSaNew(long code) {
        int result = 1;
        switch ((int) code) {
        case 0:
            result = 0;
            break;
        case 1:
            break;
        case 2:
            result = 2;
            break;
        default:
            LogApi.d(CallApi.TAG, "CallApi mapScTerminatedCodeToSaNew: mapScTerminatedCodeToSaNew, Unknown code from SC");
            break;
        }
        return result;
    }

    private static void sendCallHoldResultBroadcast(CallSession session, long code) {
        int stat = CallApi.mapScTerminatedCodeToSaNew(code);
        int oldStatus = session.getStatus();
        if (0 == stat) {
            session.setStatus(5);
        }

        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_HOLD_RESULT");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("call_operate_result", stat);
        intent.putExtra("old_status", oldStatus);
        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVENT_CALL_HOLD_RESULT: call hold result ID:" + session.getSessionId());
    }

    private static void sendCallUnholdResultBroadcast(CallSession session, long code) {
        int stat = CallApi.mapScTerminatedCodeToSaNew(code);
        int oldStatus = session.getStatus();
        session.setStatus(4);

        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_UNHOLD_RESULT");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("call_operate_result", stat);
        intent.putExtra("old_status", oldStatus);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVENT_CALL_UNHOLD_RESULT: call unhold result ID:"
                + session.getSessionId());
    }

    private static void sendCallTypeChangeInvitationBroadcast(CallSession session) {
        Intent intent = new Intent("com.huawei.rcs.call.TYPE_CHANGE_INVITATION");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("old_type", 0);
        intent.putExtra("new_type", 1);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            SciLog.logNty(TAG, "EVENT_CALL_TYPE_CHANGED_INVITATION: add video request no session");
        } else {
            SciLog
                    .logNty(TAG, "EVENT_CALL_TYPE_CHANGED_INVITATION: add video request ID:"
                            + session.getSessionId());
        }
    }

    private static void sendCallTypeChangeCanceledBroadcast(CallSession session) {
        Intent intent = new Intent("com.huawei.rcs.call.TYPE_CHANGE_CANCELED");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("old_type", 0);
        intent.putExtra("new_type", 0);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            LogApi.d(TAG, "sent sendCallTypeChangeCanceledBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG, "EVENT_CALL_TYPE_CHANGED_CANCELED: reject add video ID:"
                    + session.getSessionId());
        }
    }

    private static void sendCallTypeChangedBroadcast(CallSession session,
            int oldType,
            int newType) {
        Intent intent = new Intent("com.huawei.rcs.call.TYPE_CHANGED");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("old_type", oldType);
        intent.putExtra("new_type", newType);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            LogApi.d(CallApi.TAG, "CallApi sent CallTypeChangedBroadcast invalid sessionId.");
        } else {
            String typeName = "audio";
            if (1 == newType) {
                typeName = "video";
            }

            SciLog.logNty(TAG, "EVENT_CALL_TYPE_CHANGED: switch to " + typeName
                    + " ID: " + session.getSessionId()
                    + " oldType: " + oldType
                    + " newType: " + newType);
        }
    }

    private static void sendCallTypeChangeRejectBroadcast(CallSession session) {
        Intent intent = new Intent("com.huawei.rcs.call.TYPE_CHANGE_REJECTED");
        intent.putExtra("call_session", (Serializable) session);
        intent.putExtra("old_type", 0);
        intent.putExtra("new_type", 0);

        LocalBroadcastManager.getInstance(CallApi.mContext).sendBroadcast(intent);

        if (null == session) {
            LogApi.d(TAG, "sent CallTypeChangeRejectBroadcast invalid sessionId.");
        } else {
            SciLog
                    .logNty(TAG, "EVENT_CALL_TYPE_CHANGED_REJECTED: reject add video ID:"
                            + session.getSessionId());
        }
    }

    private static void updateCallSessionOnOutgoing(long sessionId) {
        if (callSessionsHash == null) {
            LogApi.d(CallApi.TAG, "updateCallSessionOnOutgoing callSessionsHash is null.");
            return;
        }

        CallSession session = (CallSession) callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "updateCallSessionOnOutgoing session is null.");
            return;
        }

        int oldStatus = session.getStatus();
        session.setStatus(1);

        sendCallStatusChangedBroadcast(session, oldStatus, 1);
    }

    private static void updateCallSessionOnAlerted(long sessionId, boolean withEarlyMedia, boolean isVideo) {
        CallSession session = (CallSession) callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "updateCallSessionOnAlerted session is null.");
            return;
        }

        if (isVideo) {
            session.setType(1);
        } else if (withEarlyMedia) {
            session.setType(0);
        }

        int oldStatus = session.getStatus();
        session.setStatus(3);
        session.setWithEarlyMedia(withEarlyMedia);
        sendCallStatusChangedBroadcast(session, oldStatus, 3);
    }

    private static void updateCallSessionOnAccepted(long sessionId,
                                                    boolean isWithVideo,
                                                    String featureCapsUri) {
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "updateCallSessionOnAccepted session is null.");
            return;
        }

        int oldStatus = session.getStatus();
        // an answering session is reported as coming from incoming
        if (8 == oldStatus) {
            oldStatus = 2;
        }

        session.setStatus(4);
        session.setOccurDate(System.currentTimeMillis());
        session.setFeatureCapsUri(featureCapsUri);

        switch (session.getDetailsType()) {
        case 3: {
            session.setOriginType(1);
            session.setType(0);
            break;
        }

        case 5: {
            if (!isWithVideo) {
                session.setOriginType(2);
                session.setType(0);
            }
            break;
        }

        case 6: {
            session.setOriginType(isWithVideo ? 4 : 1);
            session.setType(isWithVideo ? 1 : 0);
            break;
        }
        default:
            break;
        }

        CallApi.sendCallStatusChangedBroadcast(session, oldStatus, 4);
    }

    private static void updateCallSessionOnTerm(long sessionId) {

        LogApi.d(CallApi.TAG, "CallApi updateCallSessionOnTerm: sessionId " + sessionId);
        CallSession session = (CallSession) callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "updateCallSessionOnTerm session is null.");
            return;
        }

        int oldStatus = session.getStatus();
        int dwDuration = 0;
        if (session.getStatus() == 4
                || session.getStatus() == 5) {
            dwDuration = session.calcDuration();
        }
        session.setStatus(0);

        Iterator iterator = CallApi.callSessionsHash.keySet().iterator();
        while (iterator.hasNext()) {
            CallSession tempSession = (CallSession) CallApi.callSessionsHash.get(iterator.next());
            if (tempSession.getStatus() == 2
                    && !session.isTerminatedByPeer()) {
                tempSession.accept(0);
                tempSession.setStatus(8);
            }
        }

        if ((CallLogs.getInstance() != null) &&
            (CallApi.isCallLogInsertSysDb) &&
            (200L != session.getSipCause()) &&
            (!ConferenceApi.isConferenceEstablished())) {
            String peerContact = session.getPeer().getNumber();

            String pcFeatureCapsUri = null;

            String pcReferredByUri = null;
            String historyInfo = null;

            if (session.isInComing()) {

                // get inviter's uri
                pcFeatureCapsUri = session.getSipContent(0); // sip from

                session.getPeer().setUri(pcFeatureCapsUri);

                // referred uri
                pcReferredByUri = session.getSipContent(1);

                // history-info
                historyInfo = session.getSipContent(3);
            } else {
                pcFeatureCapsUri = session.getPeer().getUri();
            }

            // if there is "sip:" + something in peerContact , remove it
            if (peerContact.startsWith("sip:")) {
                int count = "sip:".length();
                peerContact = peerContact.substring(count);
            }
            // if there is "@" + something in peerContact , remove it
            if (peerContact.contains("@")) {
                int index = peerContact.indexOf("@");
                peerContact = peerContact.substring(0, index);
            }

            boolean insertCallLog = true;
            String supportSingleCSAndIMSLogin = LoginApi.getConfig(72, Integer.MAX_VALUE);

            if (supportSingleCSAndIMSLogin != null
                    && supportSingleCSAndIMSLogin.equals("1")) {
                LogApi.i(
                        TAG,
                        "updateCallSessionOnTerm support Multi-Dev, ReasonText : "
                                + session.getReasonText());

                String reasonText = session.getReasonText();
                if (!TextUtils.isEmpty(reasonText)) {

                    if (reasonText.contains(SIP_REASON_PARALLEL_FORK)) {
                        LogApi.i(
                                TAG,
                                "updateCallSessionOnTerm the invitation has been accepted by another callee with the same account, SDK should not add a calllog");
                        insertCallLog = false;
                    }
                }
            }

            if (insertCallLog) {
                if (CallApi.getIsUseSysCallLog()) {
                    CallLogs.getInstance().insertCallLogRecord(peerContact,
                            session.getPeer().getName(), session.getDetailsType(),
                            dwDuration, session.getOccurDate());
                } else {
                    CallLogs.getInstance().insertCallLogRecord(peerContact,
                            session.getPeer().getName(), pcFeatureCapsUri,
                            session.getDetailsType(), dwDuration, session.getOccurDate(),
                            pcReferredByUri, historyInfo);
                }
            }
        }

        sendCallStatusChangedBroadcast(session, oldStatus, 0);
    }

    private static void updateCallSessionOnHeld(long sessionId) {
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "updateCallSessionOnHeld session is null.");
            return;
        }

        int oldStatus = session.getStatus();
        session.setStatus(6);

        CallApi.sendCallStatusChangedBroadcast(session, oldStatus, 6);
    }

    private static void updateCallSessionOnHoldResult(long sessionId, long code) {
        if (ConferenceApi.isConferenceEstablished()) {
            LogApi.d(CallApi.TAG, "CallApi reveiveCallSessionUnholdResult: 3pty conference, sessionId: " + sessionId);
            return;
        }

        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "updateCallSessionOnHoldResult session is null.");
            return;
        }

        if (code == (long) 0) {
            int oldStatus = session.getStatus();
            session.setStatus(5);
            CallApi.sendCallStatusChangedBroadcast(session, oldStatus, 5);
        } else {
            int currentStatus = session.getStatus();
            CallApi.sendCallStatusChangedBroadcast(session, currentStatus, currentStatus);
        }
    }

    private static void updateCallSessionOnUnholdResult(long sessionId, long code) {
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "updateCallSessionOnUnholdResult session is null.");
            return;
        }

        if (code == (long) 0) {
            int oldStatus = session.getStatus();
            session.setStatus(4);
            CallApi.sendCallStatusChangedBroadcast(session, oldStatus, 4);
        } else {
            int currentStatus = session.getStatus();
            CallApi.sendCallStatusChangedBroadcast(session, currentStatus, currentStatus);
            // keep status to receiver onCallSessionUnheld.
        }
    }

    private static void updateCallSessionOnUnheld(long sessionId) {
        CallSession session = (CallSession) CallApi.callSessionsHash.get(Long.valueOf(sessionId));
        if (null == session) {
            LogApi.d(CallApi.TAG, "updateCallSessionOnUnheld session is null.");
            return;
        }

        int oldStatus = session.getStatus();
        session.setStatus(4);

        CallApi.sendCallStatusChangedBroadcast(session, oldStatus, 4);
    }

    private static void setProviderAuth(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        ProviderInfo[] providers = null;
        try {
            providers = context.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_PROVIDERS).providers;
        } catch (PackageManager.NameNotFoundException e) {
            LogApi.d(CallApi.TAG, "setProviderAuth: failed to setProviderAuth, error message" + e.getMessage());
            return;
        }

        if (null == providers) {
            return;
        }

        String providerInfoName;
        for (ProviderInfo providerInfo : providers) {
            providerInfoName = providerInfo.name;
            if ((RichAddressBookProvider.class.getName()).equalsIgnoreCase(providerInfoName)) {
                RichAddressBookProvider.setAuth(providerInfo.authority);
            } else if ((CallLogsProvider.class.getName()).equalsIgnoreCase(providerInfoName)) {
                CallLogsProvider.setAuth(providerInfo.authority);
            }
        }
    }

    public static void setConfig(int majorType, int minorType, String value) {
        SciLogin.setCfgValue(majorType, minorType, value);
    }

    public static String getSSOpNumberByType(int type) {
        return SciCall.getSSOpNumber(type);
    }

    public static int setDisplayType(int type) {
        return SciCall.setVideoDisplayType(type);
    }

    public static int setVideoPrefer(int type) {
        return SciCall.setVideoPreferSize(type);
    }

    public static int setVideoPreferSize(int type) {
        return SciCall.setVideoPreferSize(type);
    }

    public static int setVideoConfigSet(int type) {
        return SciCall.setVideoConfigSet(type);
    }

    public static int setVideoHardwareAcc(boolean bHAcc) {
        int ret = CALL_NAT_NULL;
        if (bHAcc == true) {
            ret = SciCall.setVideoHardwareAcc(1);
        } else {
            ret = SciCall.setVideoHardwareAcc(0);
        }
        return ret;
    }

    public static int setCameraRotate(int value) {
        return SciCall.setVideoCameraRotate(value);
    }

    public static int setRenderRotate(int value) {
        return SciCall.setVideoRenderRotate(value);
    }

    public static void setScreenOrientation(int orientation) {
        SciCall.setScreenOrientation(orientation);
    }

    public static boolean isInRcsCall() {
        if (SciCall.getCallCount() > 0L) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isEnteredConference() {
        return CallApi.isEnteredConference;
    }

    public static int getCameraRotateById(int cameraId) {
        return SciMedia.getCameraRotateByID(cameraId);
    }

    public static int getCameraRotate() {
        return SciMedia.getCameraRotate();
    }

    public static int getCameraRotateByCameraId(int cameraId) {
        return SciMedia.getCameraRotateByID(cameraId);
    }

    public static int setRegion(int fronts, int hide, int zoom, int rotate, int moveScreenTop, int roundedSquareAllowed) {
        return SciMedia.setRegion(fronts, hide, zoom, rotate, moveScreenTop, roundedSquareAllowed);
    }

    public static int getCameraCount() {
        return SciMedia.getCameraCount();
    }

    public static int setSpkVol(int vol) {
        return SciMedia.setSpkVol(vol);
    }

    public static int createLocalVideoSurface(Surface phWnd) {
        return SciHmeVideo.createLocalSurface(phWnd);
    }

    public static void deleteLocalVideoSurface(Surface pvSurface) {
        SciHmeVideo.deleteLocalSurface(pvSurface);
    }

    public static int createLocalPreviewSurface(Surface phWnd) {
        return SciHmeVideo.createLocalPreviewSurface(phWnd);
    }

    public static void deleteLocalPreviewSurface() {
        SciHmeVideo.deleteLocalPreviewSurface();
    }

    public static int setVisible(int type, boolean isVisiable) {
        return SciMedia.setVisible(type, isVisiable);
    }

    public static void startVideo(long sessionId) {
        SciCall.videoStart(sessionId);
    }

    public static void stopVideo(long sessionId) {
        SciCall.videoStop(sessionId);
    }

    public static void stopAudio(long sessionId) {
        SciCall.audioStop(sessionId);
    }

    public static void startAudio(long sessionId) {
        SciCall.audioStart(sessionId);
    }

    public static void prepareVideo(long sessionId) {
        SciCall.prepareVideo((int) sessionId, 0);
    }

    public static void showVideoWindow(long sessionId) {
        SciCall.videoWinShow(sessionId);
    }

    public static void hideVideoWindow(long sessionId) {
        SciCall.videoWinHide(sessionId);
    }

    public static int getExtendPara(long sessionId, int type, int[] values) {
        return SciCall.getExtPara(sessionId, type, values);
    }

    public static int increaseSpeedVideo(long sessionId) {
        return SciCall.videoIncreaseSpeed(sessionId);
    }

    public static int createRemoteVideoSurface(Surface phWnd) {
        return SciHmeVideo.createRemoteSurface(phWnd);
    }

    public static void deleteRemoteVideoSurface(Surface pvSurface) {
        SciHmeVideo.deleteRemoteSurface(pvSurface);
    }

    public static int closeLocalVideo(long sessionId) {
        return SciCall.videoCloseLocal(sessionId);
    }

    public static int openLocalVideo(long sessionId) {
        return SciCall.videoOpenLocal(sessionId);
    }

    public static int closeLocalView() {
        return SciMedia.closeLocalView();
    }

    public static SurfaceView createLocalPreview(Context context) {
        SurfaceView surView = null;
        if (isOpenGles()) {
            surView = ViERenderer.CreateRenderer(context, true);
        } else {
            surView = ViERenderer.CreateRenderer(context, false);
        }
        SciHmeVideo.createLocalPreview(surView);
        return surView;
    }

    public static SurfaceView createRemoteVideoView(Context context) {
        SurfaceView surView = null;
        if (isOpenGles()) {
            surView = ViERenderer.CreateRenderer(context, true);
        } else {
            surView = ViERenderer.CreateRenderer(context, false);
        }
        SciHmeVideo.createHMERender(surView);
        return surView;
    }

    public static void deleteRemoteVideoView(SurfaceView pvSurface) {
        ViERenderer.setSurfaceNull(pvSurface);
    }

    public static SurfaceView createLocalVideoView(Context context) {
        return ViERenderer.CreateLocalRenderer(context);
    }

    public static void deleteLocalVideoView(SurfaceView pvSurface) {
        ViERenderer.FreeLocalRenderResource();
    }

    static final class EstablishingRingBack implements Runnable {
        public void run() {
            CallApi.stopRingbackTone();
            if(SciCall.existEstablishingCall()) {
                if(!CallApi.isAdaptedPhone()) {
                    CallApi.startRingbackTone();
                }
            }
        }
    }

    static final class SciCallCallback implements SciCallCb.Callback {

        @Override
        public int sciCallCbAlerting(final long callID, final long callObj, final boolean earlyMedia, final boolean precondition) {
            CallApi.receiveCallSessionAlerted(callID, earlyMedia, precondition);
            return 0;
        }

        @Override
        public int sciCallCbAssistantErrStatusChange(final long mainCallID, final long errCode) {
            CallApi.receiveAssistantErrStatusChange(mainCallID, errCode);
            return 0;
        }

        @Override
        public int sciCallCbAssistantStatusChange(final long mainCallID, final long assistantStatus) {
            CallApi.receiveAssistantStatusChange(mainCallID, assistantStatus);
            return 0;
        }

        @Override
        public int sciCallCbAssistantVideoAddReq(final long mainCallID, final long assistantCallID) {
            CallApi.receiveAssistantVideoAddReq(mainCallID);
            return 0;
        }

        @Override
        public int sciCallCbAssistantVideoRmvReq(final long mainCallID, final long assistantCallID) {
            CallApi.receiveAssistantVideoRmvReq(mainCallID);
            return 0;
        }

        @Override
        public int sciCallCbAudioDelay(final int audioDelay) {
            CallApi.receiveAudioDelay(audioDelay);
            return 0;
        }

        @Override
        public int sciCallCbCameraStarted(final long callID, final long remote) {
            CallApi.receiveCallCameraStarted(callID);
            return 0;
        }

        @Override
        public int sciCallCbCameraSwitched(final long callID, final long deviceID) {
            CallApi.receiveCallCameraSwitched(callID);
            return 0;
        }

        @Override
        public boolean sciCallCbCheckReferredCall(String referredSessionID) {
            LogApi.d(CallApi.TAG, "CallApi sciCallCbCheckReferredCall: " + referredSessionID);
            return null == CallApi.getCallBack()?false:CallApi.getCallBack().checkReferredCall(referredSessionID);
        }

        @Override
        public int sciCallCbConfEnter(final long callID, final long remote) {
            CallApi.receiveConferenceEntered(callID);
            return 0;
        }

        @Override
        public int sciCallCbDiagnosesReport(final long callID, final int offset, final int value) {
            CallApi.receiveCallDiagnosesReport(callID, offset, value);
            return 0;
        }

        @Override
        public int sciCallCbDtmfEventReport(long callId, int event) {
            CallApi.receiveCallDtmfEventReport(callId, event);
            return 0;
        }

        @Override
        public int sciCallCbEncodeResolutionChange(final long callID, final int codecID, final int width, final int height, final boolean landscapeFlag) {
            CallApi.receiveEncodeResolutionChange(callID, codecID, width, height, landscapeFlag);
            return 0;
        }

        @Override
        public int sciCallCbFirstFrameArrived(final long callID, final long remote) {
            CallApi.receiveFirstFrameArrived(callID);
            return 0;
        }

        @Override
        public int sciCallCbForwarded(final long callID, final long remote) {
            CallApi.receiveForwarded(callID);
            return 0;
        }

        @Override
        public int sciCallCbHeld(final long callID, final long remote) {
            CallApi.receiveCallSessionHeld(callID);
            return 0;
        }

        @Override
        public int sciCallCbHoldResult(final long callID, final long remote, final long errCode) {
            CallApi.receiveCallSessionHoldResult(callID, CallApi.mapScResultCodeToSa(errCode));
            CallApi.receiveCallHoldOperateResult(callID, errCode);
            return 0;
        }

        @Override
        public int sciCallCbIncoming(final long callID, final boolean urgentFlag, final boolean video, final boolean sms, final boolean anonymousFlag, final String remoteNum, final String remoteName, final String toName, final String sipURI, final String diversionName) {
            SciCall.setCookie(callID, 0);
            CallApi.receiveCallSessionInvitation(callID, video, sms, anonymousFlag, remoteNum, remoteName, toName, sipURI, diversionName);
            return 0;
        }

        @Override
        public int sciCallCbMediaErr(final int errType, final int errCode, final int callID) {
            CallApi.receiveCallMediaErr(errType, errCode, callID);
            return 0;
        }

        @Override
        public int sciCallCbNetQty(final long callID, final long remote, final long qty) {
            CallApi.receiveNetworkQualityNotification(callID, CallApi.mapScNetworkQualityToSa(qty));
            return 0;
        }

        @Override
        public int sciCallCbNetStatusChange(final long callID, final int netStatus, final int errType) {
            CallApi.receiveNetStatusChange(callID, netStatus, errType);
            return 0;
        }

        @Override
        public int sciCallCbOutgoing(final long callID, final long remote) {
            CallApi.receiveCallSessionOutgoing(callID);
            return 0;
        }

        @Override
        public int sciCallCbResolutionChange(final long callID, final int codecID, final int width, final int height) {
            CallApi.receiveResolutionChange(callID, codecID, width, height);
            return 0;
        }

        @Override
        public int sciCallCbSipInfo(final long callID, final int sipMethod, final int reserved, final String rawContent) {
            CallApi.callSipInfo(callID, sipMethod, reserved, rawContent);
            return 0;
        }

        @Override
        public int sciCallCbStopPictureDisplay(final long callID, final long remote) {
            CallApi.receiveStopPictureDisplayfinish(callID);
            return 0;
        }

        @Override
        public int sciCallCbTalking(final long callID, final long remote, final boolean preconditionFlag, final boolean earlyMediaFlag, final String chatInfo) {
            CallApi.receiveCallSessionAccepted(callID, earlyMediaFlag, chatInfo);
            return 0;
        }

        @Override
        public int sciCallCbTermed(final long callID, final long remote, final long errCode, final long errType, final long lastTransferErrCode, final long lastTransferErrType, final String referredPartyUri, final String failureInfo) {
            CallApi.receiveCallSessionTerminated(callID, CallApi.mapScTerminatedCodeToSa(errCode), errType, lastTransferErrCode, lastTransferErrType, referredPartyUri, failureInfo);
            return 0;
        }

        @Override
        public int sciCallCbTransferResult(final long callID, final long pair, final long result) {
            CallApi.callTransferResult(callID, CallApi.mapScResultCodeToSa(result));
            return 0;
        }

        @Override
        public int sciCallCbTransferTermed(final long callID, final long remote, final long errCode) {
            CallApi.callTransferTermed(callID, errCode);
            return 0;
        }

        @Override
        public int sciCallCbUnHeld(final long callID, final long remote) {
            CallApi.receiveCallSessionUnheld(callID);
            return 0;
        }

        @Override
        public int sciCallCbUnHoldResult(final long callID, final long remote, final long errCode) {
            CallApi.receiveCallSessionUnholdResult(callID, CallApi.mapScResultCodeToSa(errCode));
            CallApi.receiveCallUnholdOperateResult(callID, errCode);
            return 0;
        }

        @Override
        public int sciCallCbVideoAddReq(final long callID, final long msgID) {
            CallApi.receiveAddingVideoInvitation(callID);
            return 0;
        }

        @Override
        public int sciCallCbVideoAdded(final long callID, final long msgID) {
            CallApi.receiveAddingVideoAccepted(callID);
            return 0;
        }

        @Override
        public int sciCallCbVideoArrived(final long callID, final long remote, final long flag) {
            CallApi.receiveVideoArrived(callID, flag);
            return 0;
        }

        @Override
        public int sciCallCbVideoCanceled(final long callID, final long msgID) {
            CallApi.receiveAddingVideoCanceled(callID);
            return 0;
        }

        @Override
        public int sciCallCbVideoRejected(final long callID, final long msgID) {
            CallApi.receiveAddingVideoRejected(callID);
            return 0;
        }

        @Override
        public int sciCallCbVideoRemoved(final long callID, final long msgID) {
            CallApi.receiveVideoRemoved(callID);
            return 0;
        }

        @Override
        public int sciCallCbVideoStarted(final long callID, final long remote) {
            CallApi.receiveCallVideoStarted(callID);
            return 0;
        }
    }

    static final class SciCallLogCallback implements SciCallLogCb.Callback {

        @Override
        public int sciCallLogCbLogAdded(final long state, final SciCallLogCb.CALL_LOG callLog) {
            return 0;
        }
    }

    static final class SciVshrCallback implements SciVshrCb.Callback {

        @Override
        public int sciVshrCbAlerting(final long callID, final long calledTimeOut, final boolean ringbackFlag, final boolean precondition) {
            CallApi.receiveVideoSharingAlerted(callID, ringbackFlag);
            return 0;
        }

        @Override
        public int sciVshrCbIncoming(final long callID, final String streamID, final String sdp, final String remoteNum, final int sessionType, final String remoteName, final String displayName) {
            SciCall.setCookie(callID, 0);
            if (sessionType == 1) {
                CallApi.receiveVideoSharingReqInvitation(callID, streamID, remoteNum, remoteName, displayName);
            }
            else {
                CallApi.receiveVideoSharingInvitation(callID, streamID, remoteNum, remoteName, displayName);
            }
            return 0;
        }

        @Override
        public int sciVshrCbTalking(final long callID, final long calledTimeOut, final String remoteDirection) {
            CallApi.receiveVideoSharingAccepted(callID, remoteDirection);
            return 0;
        }

        @Override
        public int sciVshrCbTermed(final long callID, final long calledTimeOut, final long errCode, final long errType, final long extendedErrCode, final long extendedErrType) {
            CallApi.receiveVideoSharingTerminated(callID, CallApi.mapScTerminatedCodeToSa(errCode), extendedErrCode);
            return 0;
        }
    }

    static final class MicrophoneUnmute implements Runnable {
        public void run() {
            CallApi.audioManager.setMicrophoneMute(false);
        }
    }

    static final class TerminateToneStop implements Runnable {
        public void run() {
            CallApi.stopTerminateTone();
            CallApi.restoreSystemAudioConfig();
        }
    }

    static final class CallWaitToneStop implements Runnable {
        public void run() {
            CallApi.stopCallWaitTone();
        }
    }

    static final class MissCallReceiver extends BroadcastReceiver {
        public void onReceive(final Context context, final Intent intent) {
            final String caller = intent.getStringExtra("caller");
            long timeSec = intent.getLongExtra("timesec", 0L);
            if (caller == null) {
                LogApi.d(CallApi.TAG, "CallApi MissCallReceiver caller is null.");
            }
            else {
                if (0L == timeSec) {
                    timeSec = System.currentTimeMillis();
                }
                CallLogs.getInstance().insertCallLogRecord(caller, caller, 3, 0, timeSec);
                CallApi.sendMissCallBroadcast(caller, timeSec);
                LogApi.d(CallApi.TAG, "CallApi MissCallReceiver caller(" + caller + ") call at " + new Date(timeSec));
            }
        }
    }
}
