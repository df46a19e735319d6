package com.huawei.rcs.call;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciXBuffer;

/**
 * V2oip meeting module.
 */
public class MeetingApi extends CallApi {
    /**
     * Held from setConferenceInfo until the next initiateAudioCall or initiateVideoCall consumes
     * them.
     */
    private static String conferencId = null;
    private static String conferencePwd = null;

    /**
     * Take a meeting call audio.
     * 
     * @param number
     *            The number to join meeting
     * @param conferenceId
     *            conference-id
     * @param conferencePwd
     *            conference-password
     * @return the call session id if success else null
     */
    public static CallSession callAudioConf(String number,
            String conferenceId, String conferencePwd) {
        // No null check here, unlike the instant variants; the arguments go straight through.
        return CallApi.callAudioConf(number, conferenceId, conferencePwd);
    }

    /**
     * Take a instance meeting call audio.
     * 
     * @param number
     *            The number to join meeting
     * @param meetingParams
     *            Instant meeting params
     * @return the call session id if success else null
     */
    public static CallSession callAudioInstantConf(String number,
            MeetingParams meetingParams) {
        CallSession callSession = null;
        // A null meetingParams returns null without contacting CallApi.
        if (null == meetingParams) {
            LogApi.e("MeetingApi",
                    "MeetingApi callAudioInstantConf meetingParams is null.");
            return callSession;
        }
        callSession = CallApi.callAudioInstantConf(number, meetingParams);
        return callSession;
    }

    /**
     * Take a meeting call video.
     * 
     * @param number
     *            The number to join meeting
     * @param conferenceId
     *            conference-id
     * @param conferencePwd
     *            conference-password
     * @return the call session id if success else null
     */
    public static CallSession callVideoConf(String number,
            String conferenceId, String conferencePwd) {
        return CallApi.callVideoConf(number, conferenceId, conferencePwd);
    }

    /**
     * Take a instance meeting call video.
     * 
     * @param number
     *            The number to join meeting
     * @param meetingParams
     *            Instant meeting params
     * @return the call session id if success else null
     */
    public static CallSession callVideoInstantConf(String number,
            MeetingParams meetingParams) {
        CallSession callSession = null;
        if (null == meetingParams) {
            LogApi.e("MeetingApi",
                    "MeetingApi callVideoInstantConf meetingParams is null.");
            return callSession;
        }
        callSession = CallApi.callVideoInstantConf(number, meetingParams);
        return callSession;        
    }
    /**
     * Initiate a scheduled audio meeting call.
     * 
     * @param conferenceControlServerUri
     *            Remote conference control server uri
     * @return the call session id if success else null
     */
    public static CallSession initiateAudioCall(String conferenceControlServerUri) {
        CallSession callSession = null;
        // Both id and password must be non-empty. Otherwise null is returned and the stored values
        // are kept.
        if (!TextUtils.isEmpty(conferencId) && !TextUtils.isEmpty(conferencePwd)) {
            callSession = quickJoinAudioConf(conferenceControlServerUri,
                    conferencId, conferencePwd);
            // Cleared right after the join attempt whether or not a session came back, so another
            // call needs setConferenceInfo again.
            conferencId = null;
            conferencePwd = null;
        } else {
            LogApi.e("V2OIP", "MeetingApi initiateAudioCall conferencId or"
                        + " conferencePdw is empty");
        }
        return callSession;
    }

    /**
     * Initiate a scheduled video meeting call.
     * 
     * @param conferenceControlServerUri
     *            Remote conference control server uri
     * @return the call session id if success else null
     */
    public static CallSession initiateVideoCall(String conferenceControlServerUri) {
        CallSession callSession = null;
        // Same rules as initiateAudioCall, but joins as video.
        if (!TextUtils.isEmpty(conferencId) && !TextUtils.isEmpty(conferencePwd)) {
            callSession = quickJoinVideoConf(conferenceControlServerUri,
                    conferencId, conferencePwd);
            conferencId = null;
            conferencePwd = null;
        } else {
            LogApi.e("V2OIP", "MeetingApi initiateAudioCall conferencId or"
                        + " conferencePdw is empty");
        }
        return callSession;
    }

    /**
     * Quick join a meeting audio call.
     * 
     * @param number
     *            The number to join meeting
     * @param conferenceId
     *            conference-id
     * @param conferencePwd
     *            conference-password
     * @return the call session id if success else null
     */
    public static CallSession quickJoinAudioConf(String number,
            String conferenceId, String conferencePwd) {
        // 0L passes no extra parameter buffer.
        return CallApi.quickJoinAudioConf(number, conferenceId, conferencePwd,
                0L);
    }

    /**
     * Quick join desktop sharing meeting audio call.
     * 
     * @param number
     *            The number to join meeting
     * @param conferenceId
     *            Conference-id
     * @param conferencePwd
     *            Conference-password
     * @return the call session id if success else null
     */
    public static CallSession quickJoinDesktopSharingConf(String number,
            String conferenceId, String conferencePwd) {
        LogApi.d("MeetingApi", "quickJoinDesktopSharingConf number is "
                + number);
        long xbufHandle = SciXBuffer.XBufCreate("joinMeeting");
        // XBufCreate returns 0 on failure; the join is then skipped and null is returned.
        if (0 == xbufHandle) {
            LogApi.e("MeetingApi",
                    "quickJoinDesktopSharingConf SciXBuffer.XBufCreate failed!");
            return null;
        }
        // meeting channel: desktop share
        SciXBuffer.XBufAddUInt(xbufHandle, 10, 1);
        // The buffer is handed to CallApi together with the join and is not released here.
        return CallApi.quickJoinAudioConf(number, conferenceId, conferencePwd,
                xbufHandle);
    }

    /**
     * Quick join a meeting video call.
     * 
     * @param number
     *            The number to join meeting
     * @param conferenceId
     *            conference-id
     * @param conferencePwd
     *            conference-password
     * @return the call session id if success else null
     */
    public static CallSession quickJoinMultiStreamVideoConf(String number,
            String conferenceId, String conferencePwd,
            MeetingParams meetingParams) {
        LogApi.d("MeetingApi", "CallApi quickJoinMultiStreamVideoConf number is "
                + number);
        long xbufHandle = SciXBuffer.XBufCreate("scheduleMeeting");
        if (0 == xbufHandle) {
            LogApi.e("MeetingApi", "MeetingManageApi scheduleMeeting SciXBuffer.XBufCreate failed!");
            return null;
        }
        // multiple stream: open
        SciXBuffer.XBufAddUInt(xbufHandle, 9, 1);
        // Same flow as desktop sharing, but sets field 9 and joins as video.
        return CallApi.quickJoinVideoConf(number, conferenceId, conferencePwd,
                xbufHandle);
    }

    /**
     * Quick join a meeting video call.
     * 
     * @param number
     *            The number to join meeting
     * @param conferenceId
     *            conference-id
     * @param conferencePwd
     *            conference-password
     * @return the call session id if success else null
     */
    public static CallSession quickJoinVideoConf(String number,
            String conferenceId, String conferencePwd) {
        return CallApi.quickJoinVideoConf(number, conferenceId, conferencePwd,
                0L);
    }

    /**
     * Set conference information of imported scheduled conferences.
     * 
     * @param conferencId
     *            conference-id
     * @param conferencePwd
     *            conference password
     */
    public static void setConferenceInfo(String conferencId,
            String conferencePwd) {
        // The parameters shadow the static fields, hence the class qualifier.
        MeetingApi.conferencId = conferencId;
        MeetingApi.conferencePwd = conferencePwd;
    }
}
