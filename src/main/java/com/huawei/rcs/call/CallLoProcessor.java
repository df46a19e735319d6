package com.huawei.rcs.call;

import com.huawei.rcs.system.SysApi;

import java.sql.Date;
import java.sql.Time;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups the call log records of one number into per-kind counters and into lists of type,
 * duration and date, kept in the order the records were added.
 */
public class CallLoProcessor {
    /**
     * TAG.
     */
    static final String LOG_TAG = "HWRCSSDK";

    /**
     * This max size of call log.
     */
    static final int MAX_SIZE_CALLLOG = 1024;

    /**
     * Missed call not yet read.
     */
    static final String MISSCALL_UNREAD = "1";

    /**
     * video missing Count.
     */
    int videoMissingCount;

    /**
     * voice missing Count.
     */
    int voiceMissingCount;

    /**
     * video coming Count.
     */
    int videoComingCount;

    /**
     * voiceComingCount.
     */
    int voiceComingCount;
    
    /**
     * videoOutgoingCount.
     */
    int videoOutgoingCount;
    
    /**
     * voiceOutgoingCount.
     */
    int voiceOutgoingCount;
    /**
     * Unread missed call.
     */
    int myUnReadMissingTimes;
    /**
     * Myname.
     */
    String myName;

    /**
     * Mynumber.
     */
    String myNumber;

    /**
     * Myuri.
     */
    String myUri;

    /**
     * myCallLogType, myCallLogDuration and myDates grow together, one entry per record. Index 0 is
     * the record passed to the constructor.
     */
    List myCallLogType = new ArrayList();

    List myCallLogDuration = new ArrayList();

    List myDates = new ArrayList();

    String ack;

    String myLogId;

    HashMap richCallLogs;

    /**
     * Format the time.
     * 
     * @param date
     *            the time in milliseconds
     * @return String
     */
    private String getDateInFormat(long date) {
        String data = "";
        // java.sql.Date.toString gives the yyyy-mm-dd form, so equal strings mean the same
        // calendar day in the default time zone. Today shows hour:minute, e.g. "09:05"; other days
        // show month-day, e.g. "03-07".
        Date mmDate = new Date(date);
        Date nowDate = new Date(System.currentTimeMillis());
        DecimalFormat dcmf = new DecimalFormat("00");
        // getMonth is zero-based, hence the +1.
        String firstNum = dcmf.format((mmDate.getMonth() + 1));
        String lastNum = dcmf.format(mmDate.getDate());
        Time mmTime = new Time(date);
        String hour = dcmf.format(mmTime.getHours());
        String min = dcmf.format(mmTime.getMinutes());

        if (mmDate.toString().equals(nowDate.toString())) {
            data = hour + ":" + min;
        } else {
            data = firstNum + "-" + lastNum;
        }
        return data;
    }

    /**
     * Constructor.
     * @param logId Calllog ID
     * @param name Calllog name
     * @param number Calllog number
     * @param uri Calllog uri
     * @param date Calllog date
     * @param missedOrNot Calllog type
     * @param ack Calllog isMissedCalling
     * @param duration Calllog duration
     * @param richCallLog HashMap
     */
    public CallLoProcessor(String logId, String name, String number, String uri, String date, int missedOrNot,
            String ack, String duration, HashMap richCallLog) {
        this.ack = ack;
        this.myName = name;
        this.myNumber = number;
        this.myUri = uri;
        this.voiceMissingCount = 0;
        this.richCallLogs = richCallLog;
        this.myLogId = logId;
        // richCallLog must be non-null, since increaseTimes looks up logId in it.
        increaseTimes(logId, date, missedOrNot, this.ack, duration);
    }

    /**
     * Is there any match.
     * 
     * @param othernumbers comma-separated numbers to compare
     * @return boolean
     */
    public boolean equals(String othernumbers) {
        // An overload, not Object.equals. It compares comma-separated number lists in any order,
        // matching each entry with compareUri. Lists of different length never match. An entry
        // only needs some match in this number, so entries are not paired one to one.
        if ((othernumbers == null) || (myNumber == null)) {
            return false;
        }
        String str2[] = othernumbers.split("\\,");
        String str1[] = myNumber.split("\\,");

        if (str2.length != str1.length) {
            return false;
        }
        int i = 0;

        for (i = 0; i < str2.length; i++) {
            int n = 0;

            for (n = 0; n < str1.length; n++) {
                if (SysApi.PhoneUtils.compareUri(str2[i], str1[n])) {
                    break;
                }
            }
            if (n == str1.length) {
                    return false;
            }
        }
        if (i == str2.length) {
            return true;
        }
        return false;
    }
    /**
     * Get the summary of call history information.
     * 
     * @return CallLogUISummary
     */
    public CallLogUISummary getCallLogSummary() {
        // Summary fields come from the first record added; the record count is the size of the
        // type list.
        Integer type = (Integer) myCallLogType.get(0);

        return new CallLogUISummary(myName, myNumber, myUri, getDateInFormat((Long) myDates.get(0)), type, (String) myCallLogDuration.get(0), -1L,
            myCallLogType.size(), myLogId, myUnReadMissingTimes, voiceMissingCount, voiceComingCount, voiceOutgoingCount, videoMissingCount,
                videoComingCount, videoOutgoingCount, (Long) myDates.get(0));
    }

    /**
     * Increase times.
     * @param logId CallLog ID
     * @param date CallLog date
     * @param missedOrNot CallLog type
     * @param ack CallLog  isMissedCalling
     * @param duration CallLog duration
     */
    public void increaseTimes(String logId, String date, int missedOrNot, String ack, String duration) {
        myCallLogDuration.add(duration);
        // A type stored for this logId in richCallLogs overrides missedOrNot.
        Integer type = (Integer) richCallLogs.get(logId);
        if (type != null) {
            missedOrNot = type.intValue();
        }

        myCallLogType.add(Integer.valueOf(missedOrNot));

        // Codes: 1 audio incoming, 2 audio outgoing, 3 audio missed, 4 video incoming, 5 video
        // outgoing, 6 video missed. Any other code is kept in the type list but counted nowhere.
        switch (missedOrNot) {
        case 3: // audio missing
            voiceMissingCount++;
            // Only missed calls whose ack is "1", in any letter case, count as unread.
            if (ack != null) {
                if (ack.equalsIgnoreCase(MISSCALL_UNREAD)) {
                    myUnReadMissingTimes++;
                }
            }
            break;

        case 6: // video missing
            videoMissingCount++;
            if (ack != null) {
                if (ack.equalsIgnoreCase(MISSCALL_UNREAD)) {
                    myUnReadMissingTimes++;
                }
            }
            break;

        case 1: // audio coming
            voiceComingCount++;
            break;

        case 4: // video coming
            videoComingCount++;
            break;
        case 5: // video outgoing
            videoOutgoingCount++;
            break;
        case 2: // audio outgoing
            voiceOutgoingCount++;
            break;
        default:
            break;
        }
        // date must be a decimal string of milliseconds; parseLong throws NumberFormatException
        // otherwise.
        myDates.add(Long.valueOf(Long.parseLong(date)));
    }
}
