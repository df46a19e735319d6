package com.huawei.rcs.call;

import android.content.Context;
import android.net.Uri;

import com.huawei.rcs.log.LogApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static entry points to the call log store; every method delegates to the CallLogs singleton.
 */
public class CallLogApi {

    /**
     * All.
     */
    public static final int CALLLOG_TYPE_ALL = 0;
    /**
     * Audio.
     */
    public static final int CALLLOG_TYPE_AUDIO = 1;
    /**
     * Video.
     */
    public static final int CALLLOG_TYPE_VIDEO = 2;
    /**
     * Audio Mpty.
     */
    public static final int CALLLOG_TYPE_AUDIO_MPTY = 3;
    /**
     * Video Mpty.
     */
    public static final int CALLLOG_TYPE_VIDEO_MPTY = 4;

    /**
     * delete incoming.
     */
    public static final int CALLLOG_TYPE_DELETE_INCOMING = 1; // Call, incoming Call
    /**
     * delete outgoing.
     */
    public static final int CALLLOG_TYPE_DELETE_OUTGOING = 2; // Call, outgoing Call
    /**
     * delete missed calls.
     */
    public static final int CALLLOG_TYPE_DELETE_MISSED = 3; // Call, missed Call

    /**
     * all.
     */
    public static final int QUERY_FILTER_TYPE_ALL = 0;

    /**
     * answered calls.
     */
    public static final int QUERY_FILTER_TYPE_ANSWERED = 1; // answered

    /**
     * outgoing calls.
     */
    public static final int QUERY_FILTER_TYPE_OUTGOING = 2; // outgoing

    /**
     * missed call.
     */
    public static final int QUERY_FILTER_TYPE_MISSED = 3; // missed call

    /**
     * Initialization hook; does nothing.
     *
     * @param context the Context of the Android system
     */
    public static void init(Context context) {
    }

    /**
     * Deletes call logs of the given number and type.
     *
     *
     * @param number call record's phone
     * @param type Callog type
     */
    public static void removeCalllogsByNumberAndType(String number, int type) {
        // type takes the CALLLOG_TYPE_DELETE_* codes. Their values 1 and 2 coincide with
        // CALLLOG_TYPE_AUDIO and CALLLOG_TYPE_VIDEO, so the same int means a different thing
        // depending on which method receives it.
        CallLogs.getInstance().deleteCalllogByNumberAndType(number, type);
    }

    /**
     * Deletes all call logs of database.
     */
    public static void removeAll() {
        CallLogs.getInstance().deleteAllCalllogs();
    }

    /**
     * Deletes all call logs with specified number from database.
     *
     *
     * @param number the number of call.
     */
    public static void removeAllByNumber(String number) {
        CallLogs.getInstance().deleteAllCalllogByContact(number);
    }

    /**
     * All members are static; an instance carries no state.
     */
    public CallLogApi() {

    }

    public static void removeUnreadMissCallRecords() {
        // Delegates to an update in the store, not a delete.
        CallLogs.getInstance().updateUnreadMissCallRecords();
    }

    public static void removeUnreadMissCallRecordsByNumber(String number) {
        CallLogs.getInstance().updateUnreadMissCallRecordsByNumber(number);
    }

    /**
     * Gets contact call logs of the given type.
     *
     * @param status  call log type
     * @param maxCount maxCount
     * @return      List
     */
    public static List getContactCallLogList(int status, int maxCount) {
        // Returns a new list holding each summary's contact call log, in the store's order, and
        // empty when the store has none. maxCount is passed through as the store's limit.
        List result = new ArrayList();
        List uiSumList = CallLogs.getInstance().getCallLogsByType(status, maxCount);
	LogApi.d("V2OIP", "getContactCallLogList callLogType:" + status + " limit:" + maxCount);
        if (!uiSumList.isEmpty()) {
            Iterator iterator = uiSumList.iterator();
            while (iterator.hasNext()) {
                result.add(((CallLogUISummary) iterator.next()).getContactCallLog());
            }
        }
        return result;
    }

    /**
     * getAllContactCallLogList.
     *
     * @param status status
     * @param maxCount maxCount
     * @return      List
     */
    public static List getAllContactCallLogList(int status, int maxCount) {
        List result = new ArrayList();
        // Same as getContactCallLogList, but backed by getAllCallLogsByType.
        List uiSumList = CallLogs.getInstance().getAllCallLogsByType(status, maxCount);
	LogApi.d("V2OIP", "getAllContactCallLogList callLogType:" + status + " limit:" + maxCount);

        if (!uiSumList.isEmpty()) {
            Iterator iterator = uiSumList.iterator();
            while (iterator.hasNext()) {
                result.add(((CallLogUISummary) iterator.next()).getContactCallLog());
            }
        }
        return result;
    }

    /**
     * get all calllog id list.
     *
     * @param calllogtype Callog type
     * @return List
     */
    public static List getCallLogIdListByType(int calllogtype) {
        return CallLogs.getInstance().getCallLogIdListByType(calllogtype);
    }

    /**
     * getCallLogList.
     * @param calllogtype  Calllog type
     * @param maxCount maxCount
     * @return List
     */
    public static List getCallLogList(int calllogtype, int maxCount) {
        // Returns the store's list directly, without converting entries as the contact-log methods
        // do.
        return CallLogs.getInstance().getAllCallLogsList(calllogtype, maxCount);
    }

    /**
     * Gets call logs with missed calls combined, up to max count.
     *
     * @param maxCount maxCount
     * @return List
     */
    public static List getCallLogsCombineMissedWithLimit(int maxCount) {
        return CallLogs.getInstance().getCallLogsCombineMissedWithLimit(maxCount);
    }

    /**
     * Gets the call logs of the given number.
     * @param number Number
     * @return List
     */
    public static List getCallLogListByNumber(String number) {
        List result = new ArrayList();
        // Each detail is turned into its call log; a number without records gives an empty list.
        List uiDetail = CallLogs.getInstance().getCallLogDetailByNumber(number);
        if (!uiDetail.isEmpty()) {
            Iterator it = uiDetail.iterator();
            while (it.hasNext()) {
                result.add(((CallLogUIDetail) it.next()).getCallLog());
            }
        }
        return result;
    }
    /**
     * insert custom call log to database.<br>
     *
     *
     * @param remoteUser Calllog number
     * @param displayName Calllog remoteDisplayName
     * @param contactName Calllog contactName
     * @param logType Calllog type
     * @param isRead Calllog isRead
     * @param callTime Calllog callTime
     * @param callerUri CalllogcallerUri
     * @return Uri
     */
    public static Uri insertCustom(String remoteUser, String displayName, String contactName, int logType, int isRead,
            long callTime, String callerUri) {
        // Returns the Uri the store gives for the inserted row.
        return CallLogs.getInstance().insertCustomCallLog(remoteUser, displayName, contactName, logType, isRead,
                callTime, callerUri);
    }

    public static String getLastOutGoingCallNumber() {
        return CallLogs.getInstance().getLastOutGoingCallNumber();
    }

    public void name() {
    }
}
