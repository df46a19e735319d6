/*
 * Wraps the native provisioning module: the request methods forward to SciProvision and return its
 * immediate result, while final outcomes arrive later through mCallback. The callback converts the
 * module's operation and status codes into the TYPE_ and STATUS_ constants and sends them as a
 * local broadcast on BROADCAST_ACCOUNT. For register-with-IMSI and SM-result replies, status 408
 * or 409 is not broadcast and starts an SMS path instead: the SMS info is fetched and cached, then
 * either a fee prompt is broadcast or the SMS is sent. Once the SMS is sent, the receiver asks the
 * server for the SM result. Shared state across this flow is mShortMessageInfo, the isInquirying
 * flag and the retry counter iSendSMSTime.
 */
package com.huawei.rcs.provision;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;

import com.huawei.rcs.login.LoginApi;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciProvision;
import com.huawei.sci.SciProvisionCb;
import com.huawei.sci.SciProvisionCb.Callback;
import com.huawei.sci.SciSys;

public class ProvisionApi {
    static final String TAG = ProvisionApi.class.getSimpleName();

    /**
     * A broadcast on this action always carries the type, status and message extras named below.
     */
    public static final String BROADCAST_ACCOUNT = "com.huawei.rcs.ACCOUNT";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_MESSAGE = "message";

    /**
     * These values are produced by mapScOpTypeToSa from the module's operation numbers; module
     * operation 0 becomes 100, for example.
     */
    public static final int TYPE_REGISTER = 100;
    public static final int TYPE_RESETPWD = 101;
    public static final int TYPE_CHANGEPWD = 102;
    public static final int TYPE_QUERYCLNGS = 103;
    public static final int TYPE_CHANGECLNGS = 104;
    public static final int TYPE_QUERYCFD = 105;
    public static final int TYPE_CHANGECFD = 106;
    public static final int TYPE_REGISTERWITHBOSS = 107;
    public static final int TYPE_QUERYUSERPACKAGES = 108;
    public static final int TYPE_QUERYBALANCE = 109;
    public static final int TYPE_QUERYPACKAGES = 110;
    public static final int TYPE_REGISTER_WITH_IMSI = 111;
    public static final int TYPE_GET_SM_RESULT = 112;

    public static final int CONFIG_MINOR_TYPE_DEFAULT = Integer.MAX_VALUE;

    /**
     * STATUS_SEND_SMS is emitted only by sendFeeMsg; the other broadcast statuses come from
     * mapScStatusToSa.
     */
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_SEND_SMS = 201;
    public static final int STATUS_INVALID_IMSI = 202;
    public static final int STATUS_INTERNAL_ERROR = 203;
    public static final int STATUS_INVALID_REQUEST = 204;
    public static final int STATUS_SERVER_BUSY = 205;
    public static final int STATUS_SERVER_ERROR = 206;
    public static final int STATUS_REQUEST_TIMEOUT = 207;
    public static final int STATUS_SERVER_UNREACHABLE = 208;
    public static final int STATUS_UNKNOWN_ERROR = 209;
    public static final int STATUS_DUPLICATE_REGISTER = 313;
    public static final int STATUS_WRONG_VERIFY_CODE = 314;
    public static final int STATUS_WRONG_ORIGINAL_PWD = 315;
    public static final int STATUS_OUTTIME_VERIFY_CODE = 316;
    public static final int STATUS_WRONG_USERNAME_FORMAT = 317;
    public static final int STATUS_REQUEST_VERIFY_CODE_FAILED = 318;
    public static final int STATUS_REQUEST_USER_NOT_EXISTED = 319;
    public static final int STATUS_FAILED_RESET_PWD = 320;
    public static final int STATUS_VERIFY_CODE_MISSED = 321;
    public static final int STATUS_SHORT_MESSAGE_REQUEST = 322;
    public static final int STATUS_SHORT_MESSAGE_RESEND_REQUEST = 323;
    public static final int STATUS_SHORT_MESSAGE_SEND_FAILED = 324;
    public static final int STATUS_TEMP_NA_NET_UNAVAILABLE = 325;
    public static final int STATUS_RMVED_USER = 326;

    Context mContext;

    /**
     * Field initializers run before the constructor body, so mCallback is already built when it is
     * handed to SciProvisionCb here.
     */
    public ProvisionApi(Context context) {
        mContext = context;
        SciProvisionCb.setCallback(mCallback);
    }

    public static String getConfig(int majorType, int minorType) {
        return null;
    }

    public static int setConfig(int majorType, int minorType, String value) {
        return 0;
    }

    /**
     * Receives provision results from the sc module and broadcasts them
     */
    protected SciProvisionCb.Callback mCallback = new SciProvisionCb.Callback() {
        @Override
        public void sciProvCbPostProvisionResult(int type, int status, String message) {
            SciLog.d("ProvisionApi", "SC call ProvisionApi.sciProvCbPostProvisionResult. optype:" + type + " status:" + status
                    + " showMsg:" + message);

            // The type is converted first, so the checks below compare against the TYPE_
            // constants; a module operation without a mapping becomes -1 and is still broadcast
            // with that type.
            type = mapScOpTypeToSa(type);
            boolean handle = true;

            // A register-with-IMSI reply that arrives while an SM-result inquiry is pending ends
            // that inquiry first; both reply types then go through handlerStatus, which can
            // suppress the broadcast.
            if (TYPE_REGISTER_WITH_IMSI == type) {
                if (isInquirying) {
                    isInquirying = false;
                    stopInquirySMS(TYPE_GET_SM_RESULT);
                }
                handle = handlerStatus(status);
            } else if (TYPE_GET_SM_RESULT == type) {
                isInquirying = false;
                handle = handlerStatus(status);
            }

            if (!handle) {
                return;
            }

            // Success is tested on the raw module status 0 before conversion, because after
            // conversion it becomes 200.
            if (0 == status) {
                if (TYPE_REGISTER_WITH_IMSI == type || TYPE_GET_SM_RESULT == type) {
                    LoginApi.saveLoginSuccessInfo();
                }
            }

            // For example, raw 0 for TYPE_GET_SM_RESULT saves the login info and is broadcast as
            // STATUS_SUCCESS (200).
            status = mapScStatusToSa(status);
            Intent intent = new Intent(BROADCAST_ACCOUNT);
            intent.putExtra(PARAM_TYPE, type);
            intent.putExtra(PARAM_STATUS, status);
            intent.putExtra(PARAM_MESSAGE, message);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        };
    };

    /**
     * Raw statuses 408 and 409 start the SMS path through getSMSCenterInfo and return false, so
     * the callback broadcasts nothing for them; every other status returns true.
     */
    protected boolean handlerStatus(int status) {
        SciLog.d(TAG, " status = " + status);
        boolean handle = true;
        switch (status) {
        case 408:
        case 409:
            getSMSCenterInfo();
            handle = false;
            break;

        default:
            break;
        }
        return handle;
    }

    /**
     * Module operation 11 and any number outside 0–13 give -1.
     */
    protected int mapScOpTypeToSa(int opType) {
        SciLog.d(TAG, " mapScOpTypeToSa(), type = " + opType);
        switch (opType) {
        case 0:
            return TYPE_REGISTER;

        case 1:
            return TYPE_RESETPWD;

        case 2:
            return TYPE_CHANGEPWD;

        case 3:
            return TYPE_QUERYCLNGS;

        case 4:
            return TYPE_CHANGECLNGS;

        case 5:
            return TYPE_QUERYCFD;

        case 6:
            return TYPE_CHANGECFD;

        case 7:
            return TYPE_REGISTERWITHBOSS;

        case 8:
            return TYPE_QUERYUSERPACKAGES;

        case 9:
            return TYPE_QUERYBALANCE;

        case 10:
            return TYPE_QUERYPACKAGES;

        case 12:
            return TYPE_REGISTER_WITH_IMSI;

        case 13:
            return TYPE_GET_SM_RESULT;

        default:
            return -1;
        }
    }

    /**
     * Several module codes can share one result: 213 and 214 both become STATUS_INVALID_IMSI.
     */
    protected int mapScStatusToSa(int scStatus) {
        SciLog.d(TAG, " mapScStatusToSa(), status = " + scStatus);
        switch (scStatus) {
        case 0:
            return STATUS_SUCCESS;

        case 201:
            return STATUS_DUPLICATE_REGISTER;

        case 213:
        case 214:
            return STATUS_INVALID_IMSI;

        case 203:
            return STATUS_WRONG_ORIGINAL_PWD;

        case 202:
            return STATUS_WRONG_VERIFY_CODE;

        case 503:
            return STATUS_SERVER_BUSY;

        case 999:
            return STATUS_UNKNOWN_ERROR;

        case 205:
            return STATUS_OUTTIME_VERIFY_CODE;

        case 206:
            return STATUS_SERVER_ERROR;

        case 207:
            return STATUS_WRONG_USERNAME_FORMAT;

        case 208:
            return STATUS_REQUEST_VERIFY_CODE_FAILED;

        case 209:
            return STATUS_REQUEST_USER_NOT_EXISTED;

        case 210:
            return STATUS_FAILED_RESET_PWD;

        case 900:
            return STATUS_REQUEST_TIMEOUT;

        case 901:
            return STATUS_SERVER_UNREACHABLE;

        case 402:
            return STATUS_VERIFY_CODE_MISSED;

        case 408:
            return STATUS_SHORT_MESSAGE_REQUEST;

        case 409:
            return STATUS_SHORT_MESSAGE_RESEND_REQUEST;

        case 419:
            return STATUS_SHORT_MESSAGE_SEND_FAILED;

        default:
            break;
        }

        // Unlisted codes pass through unchanged; for example, raw 500 is broadcast as 500.
        return scStatus;
    }

    /**
     * The returned int is only the module's immediate result; the final outcome comes later
     * through mCallback as a broadcast.
     */
    public int requestVeriyCodeForRegister(final String sUsername, final String sNumber) {
        return SciProvision.requestVeriyCodeForRegister(sUsername, sNumber);
    }

    public int requestVeriyCodeForResetPwd(final String sUsername, final String sNumber) {
        return SciProvision.requestVeriyCodeForResetPwd(sUsername, sNumber);
    }

    public int commitResetPwd(final String sUsername, final String sNewPwd,
            final String sConfirmPwd, final String sVeriyCode) {
        return SciProvision.commitResetPwd(sUsername, sNewPwd, sConfirmPwd, sVeriyCode);
    }

    public int changePwd(final String sUsername, final String sOldPwd, final String sNewPwd,
            final String sConfirmPwd) {
        return SciProvision.changePwd(sUsername, sOldPwd, sNewPwd, sConfirmPwd);
    }

    public int commitRegister(final String sUsername, final String sPwd,
            final String sConfirmPwd, final String sVeriyCode) {
        return SciProvision.commitRegister(sUsername, sPwd, sConfirmPwd, sVeriyCode);
    }

    public int stopResetPwd() {
        SciLog.d(TAG, "stopResetPwd() enter,");
        return SciProvision.stopResetPwd();
    }

    public int stopChangePwd() {
        SciLog.d(TAG, "stopChangePwd() enter,");
        return SciProvision.stopChangePwd();
    }

    public int stopRegister() {
        SciLog.d(TAG, "stopRegister() enter,");
        return SciProvision.stopRegister();
    }

    public int requestForRegisterWithImsi(String correlateid) {
        // The correlation id is logged only in the form returned by SciSys.encryptData.
        SciLog.d(TAG, "requestForRegisterWithImsi() enter, parameter is "
                + SciSys.encryptData(correlateid));
        return SciProvision.requestForRegisterWithImsi(correlateid);
    }

    protected int requestSmResultForRegisterWithImsi(String correlateid, int retryCount) {
        SciLog.d(TAG, "getSmResultForRegisterWithImsi() enter, correlateid is " + correlateid
                + ", retryCount is " + retryCount);
        return SciProvision.getSmResultForRegisterWithImsi(correlateid, retryCount);
    }

    /**
     * Set when an SM-result request is sent and cleared when a register-with-IMSI or SM-result
     * reply arrives, so the callback knows whether a pending inquiry must be stopped.
     */
    boolean isInquirying = false;

    /**
     * The value passed on to stopOperation is the caller's type; the callback passes
     * TYPE_GET_SM_RESULT.
     */
    protected int stopInquirySMS(int type) {
        SciLog.d(TAG, "stopInquirySMS() enter, count is " + type);
        return SciProvision.stopOperation(type);
    }

    /**
     * Retry number sent with each SM-result request; it counts up across calls for the life of
     * this object.
     */
    private int iSendSMSTime = 0;

    protected int inquiryServerReceiveSMS() {
        isInquirying = true;
        // Post-increment sends the current value and then raises it, so the first inquiry uses
        // retry 0 and the next uses 1; mShortMessageInfo must already be cached.
        return requestSmResultForRegisterWithImsi(mShortMessageInfo.correlateId[0], iSendSMSTime++);
    }

    /**
     * Receives the sent-status broadcast from the PendingIntent built in requestSendSMS and is
     * registered again for each send.
     */
    BroadcastReceiver smsbroadcastReceiver = new BroadcastReceiver() {  
    	  
        @Override  
        public void onReceive(Context context, Intent intent) {
            // The result code is set by SmsManager; only RESULT_OK leads to the server inquiry,
            // the three listed failures are logged, and any other code is ignored.
            switch (getResultCode()) {  
            case Activity.RESULT_OK:  
            	// Returns early on failure so the unregisterReceiver call at the end runs only once per
            	// onReceive.
            	if (inquiryServerReceiveSMS() != 0) {
                    SciLog.e(TAG, "getSmResultForRegisterWithImsi failed");
                    mContext.unregisterReceiver(smsbroadcastReceiver);
                    return;
                }
                break;  
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:  
            case SmsManager.RESULT_ERROR_RADIO_OFF:  
            case SmsManager.RESULT_ERROR_NULL_PDU:  
            	SciLog.e(TAG, "send sms failed");
                break;  
            }
            // Unregistering after each result keeps one registration for each requestSendSMS call.
            mContext.unregisterReceiver(smsbroadcastReceiver);
        }  
    };  
    
    /**
     * One-element arrays act as out-parameters that SciProvision.getShortMessageInfo fills.
     */
    public static class ShortMessageInfo {
        // Only use the item 0 of the array
        public String[] number = new String[1];
        public int[] smCharge = new int[1];
        public String[] correlateId = new String[1];
        public String[] message = new String[1];

        /**
         * Returns true if any array is null or does not hold exactly one element.
         */
        public boolean isEmty() {
            return number == null || number.length != 1 || smCharge == null || smCharge.length != 1
                    || correlateId == null || correlateId.length != 1 || message == null
                    || message.length != 1;
        }
    }

    private ShortMessageInfo mShortMessageInfo = null;

    /**
     * Builds a fresh info object, lets the module fill it, and returns it only when the module
     * reports 0.
     */
    protected ShortMessageInfo getShortMessageInfo() {
        SciLog.d(TAG, "getShortMessageInfo() enter.");
        ShortMessageInfo info = new ShortMessageInfo();
        // info is returned as null when the call fails, so incomplete info is never cached.
        if (info.isEmty()) {
            info = null;
        } else {
            int result = SciProvision
                            .getShortMessageInfo(info.number, info.smCharge, info.correlateId,
                                                 info.message);
            SciLog.d(TAG, "getShortMessageInfo result : iResult = " + result + ", number is "
                    + info.number[0] + ", smCharge is " + info.smCharge[0] + ", correlateId is "
                    + info.correlateId[0] + ", message is " + info.message[0]);
            if (result != 0) {
                info = null;
            }
        }
        return info;
    }

    protected void getSMSCenterInfo() {
        // Once fetched, the SMS info is reused for every later 408 or 409.
        if (null == mShortMessageInfo) {
            mShortMessageInfo = getShortMessageInfo();
        }
        // When the info is present, sendFeeMsg picks between a fee prompt and an immediate send.
        if (null == mShortMessageInfo || mShortMessageInfo.isEmty()) {
            SciLog.d(TAG, "getSMSCenterInfo() failed.");
        } else {
            sendFeeMsg();
            SciLog.d(TAG, "getSMSCenterInfo() success.");
        }
    }

    /**
     * Returns true once the SMS has been handed to SmsManager; delivery is reported later to
     * smsbroadcastReceiver, and mShortMessageInfo must be non-null before this is called.
     */
    public boolean requestSendSMS() {
    	// The receiver is registered before sending so that it can catch the sent-status
    	// broadcast.
    	mContext.registerReceiver(smsbroadcastReceiver, new IntentFilter(("com.huawei.rcs.send.sms")));
    	
        SciLog.d(TAG, "requestSendSMS() enter. number is " + mShortMessageInfo.number[0]
                + ", message is " + mShortMessageInfo.message[0]);
        SmsManager smsManager = null;
        try {
        	 smsManager = SmsManager.getDefault();
        	 // The intent action matches the filter above, which routes the send result to
        	 // smsbroadcastReceiver.
        	 PendingIntent sentIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.huawei.rcs.send.sms"), 0);
        	 smsManager.sendTextMessage(mShortMessageInfo.number[0], null, mShortMessageInfo.message[0], sentIntent, null);
        	 return true;
        } catch (Exception e) {
        	SciLog.e(TAG, "sendSMS failed. error is " + e.getMessage());
        	// No sent-status broadcast will arrive after an exception, so the receiver is removed
        	// here instead of in onReceive.
        	mContext.unregisterReceiver(smsbroadcastReceiver);
            return false;
        }
    }

    /**
     * An smCharge of 1 broadcasts TYPE_REGISTER_WITH_IMSI with STATUS_SEND_SMS and an empty
     * message, without sending anything; this path does not call requestSendSMS itself. Any other
     * value, such as 0, sends the SMS at once.
     */
    protected void sendFeeMsg() {
        if (1 == mShortMessageInfo.smCharge[0]) {
            Intent intent = new Intent(BROADCAST_ACCOUNT);
            intent.putExtra(PARAM_TYPE, TYPE_REGISTER_WITH_IMSI);
            intent.putExtra(PARAM_STATUS, STATUS_SEND_SMS);
            intent.putExtra(PARAM_MESSAGE, "");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            requestSendSMS();
        }
    }
}
