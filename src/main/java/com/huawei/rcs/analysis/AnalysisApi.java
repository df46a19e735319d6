/*
 * Holds one static reporting mode and forwards lifecycle, event and duration reports to
 * MobclickAgent only in the domestic mode. Callers need init first, to store the Context that
 * startAnalysis and the native log callback use. startAnalysis then fixes the mode, reads the
 * device model and manufacturer, and registers the callback with SciUplogCb, and releaseApi drops
 * the Context. Native log events reach the same send methods through that callback, so they obey
 * the same mode check. All state is static and shared by every caller.
 */
package com.huawei.rcs.analysis;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciUplogCb;
import com.huawei.sci.SciUplogCb.AnalysisLogCallback;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Static facade that forwards analytics calls to MobclickAgent only while analysisType is
 * ANALYSIS_CONFIG_DOMESTIC_TYPE. With any other type each call does nothing.
 */
public class AnalysisApi {
    public static final String TAG = "AnalysisApi";
    /**
     * Read by every forwarding method, and reset to ANALYSIS_CONFIG_NONE at class load and by
     * init.
     */
    private static Analysis_Supported_Type analysisType;
    /**
     * Set true by startAnalysis with any mode but NONE and never cleared in this class, so
     * chooseAnalysisConf keeps working after init or releaseApi.
     */
    private static boolean hasStarted = false;
    public static final String ANALYSISCALLQOS = "QosInfo";
    public static final String ANALYSISCALLDELAY = "CallQos_Delay";
    public static final String ANALYSISCALLLOSTRATIO = "CallQos_LostRatio";
    public static final String ANALYSISCALLRECVBITRATE = "VideoCallQos_RecvBirate";
    public static final String ANALYSISCALLSENDBITRATE = "VideoCallQos_SendBirate";
    public static final String ANALYSISVIDEOCALLRESOLUTION = "VideoCallQos_Resolution";
    public static final String ANALYSISVIDEOCALLSENDFRAME = "VideoCallQos_SendFrame";
    public static final String ANALYSISVIDEOCALLRECVFRAME = "VideoCallQos_RecvFrame";
    public static final String ANALYSISSUCCESSRATE = "SuccessRate";
    public static final String ANALYSISSINGLEIMTIME = "Send_TIME";
    public static final String ANALYSISSINGLEIMFILESPEED = "Send_KBTIME";
    public static final String ANALYSISRINGTIME = "Ring_Time";
    

    // for supervise ui
    public static final String UILOGINEVENT = "UI_L"; // Login
    public static final String UIIMPICTUREEVENT = "UI_IPi"; // send picture
    public static final String UIIMTEXTEVENT = "UI_ITe"; // send text
    public static final String UIIMVIDEOEVENT = "UI_IVi"; // send video
    public static final String UIIMVCARDEVENT = "UI_IVC"; // send vCard
    public static final String UIIMLOCATIONEVENT = "UI_ILo"; // send location
    public static final String UIIMFILEEVENT = "UI_IFi"; // send file
    public static final String UIIMPTTEVENT = "UI_IPT"; // send ptt
    public static final String UIAUDIOCALLEVENT = "UI_ACa"; // in audio call
    public static final String UIVIDEOCALLEVENT = "UI_VCa"; // in video call

    /**
     * Stored by init and cleared by releaseApi; startAnalysis and the log callback pass it to
     * MobclickAgent.
     */
    static Context ctx = null;
    public static final String ANALYSISGROUPIMSUCCESSRATE = "Group_SendSuccessRate"; // group send success ratio
    public static final String ANALYSISSINGLEIMSUCCESSRATE = "Single_SendSuccessRate"; // single send success ratio
    public static final String ANALYSISVIDEOCALL = "VideoCall";// in video call
    public static final String ANALYSISAUDIOCALL = "AudioCall"; // in audio call
    static {
        analysisType = Analysis_Supported_Type.ANALYSIS_CONFIG_NONE;
    }

    /**
     * Filled by getDeviceInfo during startAnalysis; the log callback appends both to constraint
     * names when isDeviceInfo is set.
     */
    static String deviceType = null;
    static String munufacture = null;

    /**
     * Ignored, without logging, until startAnalysis has once enabled a mode other than NONE.
     */
    public static void chooseAnalysisConf(Analysis_Supported_Type type) {
        if (hasStarted) {
            analysisType = type;
            LogApi.d(TAG, "chooseAnalysisConf type :" + type);
        }
    }

    /**
     * Reads the MODEL and MANUFACTURER fields of Build by reflection over all its declared fields.
     * An exception on one field, including a null value reaching toString, is logged and the loop
     * moves to the next field, leaving that value as it was.
     */
    private static void getDeviceInfo(Context ctx) {
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                if (field.getName() != null) {
                    if (field.getName().equals("MODEL")) {
                        deviceType = field.get(null).toString();
                        Log.i(TAG, "deviceType: " + deviceType);
                    }
                    if (field.getName().equals("MANUFACTURER")) {
                        munufacture = field.get(null).toString();
                        
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect device info", e);
            }
        }
    }

    /**
     * Forces the mode to NONE, so calling it after startAnalysis stops forwarding until a mode is
     * chosen again; hasStarted is not touched.
     */
    public static void init(Context context) {
        analysisType = Analysis_Supported_Type.ANALYSIS_CONFIG_NONE;
        ctx = context;
    }

    public static void onAnalysisPause(Context context) {
        switch (analysisType) {
            case ANALYSIS_CONFIG_DOMESTIC_TYPE:
                MobclickAgent.onPause(context);
                break;
            default:
                break;
        }
    }

    public static void onAnalysisResume(Context context) {
        switch (analysisType) {
            case ANALYSIS_CONFIG_DOMESTIC_TYPE:
                MobclickAgent.onResume(context);
                break;
            default:
                break;
        }
    }

    /**
     * Through chooseAnalysisConf the mode becomes NONE only if startAnalysis had enabled a mode
     * before; the Context is cleared in every case.
     */
    public static void releaseApi() {
        chooseAnalysisConf(Analysis_Supported_Type.ANALYSIS_CONFIG_NONE);
        ctx = null;
    }

    public static void sendAnalysisEvent(Context pContext, String wEvent_id) {
        switch (analysisType) {
            case ANALYSIS_CONFIG_DOMESTIC_TYPE:
                MobclickAgent.onEvent(pContext, wEvent_id);
                break;
            default:
                break;
        }
    }

    public static void sendAnalysisEvent(Context pContext, String wEvent_id, String mConstraintName) {
        switch (analysisType) {
            case ANALYSIS_CONFIG_DOMESTIC_TYPE:
                MobclickAgent.onEvent(pContext, wEvent_id, mConstraintName);
                break;
            default:
                break;
        }
    }

    public static void sendAnalysisEvent(Context pContext, String wEvent_id, HashMap mConstraintMap) {
        switch (analysisType) {
            case ANALYSIS_CONFIG_DOMESTIC_TYPE:
                MobclickAgent.onEvent(pContext, wEvent_id, mConstraintMap);
                break;
            default:
                break;
        }
    }

    public static void sendAnalysisEventDuration(Context pContext, String wEvent_id, long millisecond) {
        switch (analysisType) {
            case ANALYSIS_CONFIG_DOMESTIC_TYPE:
                MobclickAgent.onEventDuration(pContext, wEvent_id, millisecond);
                break;
            default:
                break;
        }
    }

    public static void sendAnalysisEventDuration(Context pContext, String wEvent_id, String mConstraintName,
            long millisecond) {
        switch (analysisType) {
            case ANALYSIS_CONFIG_DOMESTIC_TYPE:
                MobclickAgent.onEventDuration(pContext, wEvent_id, mConstraintName, millisecond);
                break;
            default:
                break;
        }
    }

    public static void sendAnalysisEventDuration(Context pContext, String wEvent_id, HashMap mConstraintMap,
            long millisecond) {
        switch (analysisType) {
            case ANALYSIS_CONFIG_DOMESTIC_TYPE:
                MobclickAgent.onEventDuration(pContext, wEvent_id, mConstraintMap, millisecond);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a counted event by storing the count as a string under the key __ct__ in the caller's
     * map, then sending the map as a plain event; for Number 5 the map gains __ct__ mapped to 5.
     * The map is changed in place, and only in the domestic mode.
     */
    public static void sendAnalysisEventbyNumber(Context pContext, String wEvent_id, HashMap mConstraintMap,
            long Number) {
        switch (analysisType) {
            case ANALYSIS_CONFIG_DOMESTIC_TYPE:
                mConstraintMap.put("__ct__", String.valueOf(Number));
                MobclickAgent.onEvent(pContext, wEvent_id, mConstraintMap);
                break;
            default:
                break;
        }
    }

    /**
     * Translates native log events: a null event is dropped, a null constraintName sends the bare
     * event, a null constraintKey sends the name as a label, and otherwise the name goes into a
     * map under constraintKey, plus innerkey under ThirdParam when present.
     */
    private static SciUplogCb.AnalysisLogCallback mAnalysisLogCallback = new AnalysisLogCallback() {
        @Override
        public void sciUplogCbPrintStatic(String event, String constraintName, String constraintKey, String innerkey, boolean isDeviceInfo) {
            if (event != null) {
                if (constraintName == null) {
                    sendAnalysisEvent(ctx, event);
                }else{
                    if (isDeviceInfo) {
                        // Example: constraintName speed with munufacture M and deviceType D
                        // becomes speed_M:D; if either is still null, string concatenation writes
                        // the text null in its place.
                        constraintName = constraintName + "_" + munufacture + ":" + deviceType;
                    }
                    if (constraintKey == null) {
                        sendAnalysisEvent(ctx, event, constraintName);
                    } else {
                        HashMap map = new HashMap();
                        map.put(constraintKey, constraintName);
                        if (innerkey == null) {
                            sendAnalysisEvent(ctx, event, map);
                        } else {
                            map.put("ThirdParam", innerkey);
                            sendAnalysisEvent(ctx, event, map);
                        } 
                    }
                }
            }
        }
    };

    /**
     * Takes the mode as given, even NONE, which turns forwarding off while hasStarted keeps its
     * value.
     */
    public static void startAnalysis(Analysis_Supported_Type type, long intervalseconds) {
        analysisType = type;
        if (analysisType != Analysis_Supported_Type.ANALYSIS_CONFIG_NONE) {
            hasStarted = true;
        }

        LogApi.d(TAG, "startAnalysis type :" + analysisType + " startInterval :" + intervalseconds);

        switch (analysisType) {
            case ANALYSIS_CONFIG_DOMESTIC_TYPE:
                MobclickAgent.setDebugMode(true); 

                MobclickAgent.updateOnlineConfig(ctx);
                break;
            default:
                break;
        }

        // Runs for every mode; with NONE the callback is still registered, but each send it makes
        // is ignored.
        getDeviceInfo(ctx);

        SciUplogCb.setAnalysisCallback(mAnalysisLogCallback);
    }

}
