/*
 * Turns native meeting-control notifications into in-app broadcasts, one handler per notification,
 * with no state kept between calls. The only shared state the handlers read is the static
 * MeetingBaseApi.mContext, which must be set before the first callback arrives.
 * MeetingBaseApi.getEventName also picks the action for generic control-operation results. Most
 * handlers only wrap the common result fields in a MeetingEventBaseInfo. Others build richer
 * objects such as Participant, Meeting, speaker reports, agenda lists or contact arrays, reading
 * repeated fields by index in loops. The two address-book query handlers at the end return 0
 * without reading their handle.
 */
package com.huawei.rcs.meeting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciMeetingCb.MeetingControlCallBack;
import com.huawei.sci.SciXBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives meeting-control callbacks, each carrying a native event handle as a long. It reads the
 * handle's fields through SciXBuffer and packs them into an intent handed to
 * MeetingBaseApi's local broadcasts. Field numbers are specific to each event type. 201 is read as a
 * participant id, a speaker count, a title, an agenda count or a contact array size depending on
 * the callback. 103 is a long base-info value in most handlers but the start time in
 * sciMeetingCbConfStateChange. So a field number must not be copied from one handler to another
 * unchecked. Every handler returns 1 and sends nothing when the handle is 0, and returns 0 once
 * its intent is sent. The action strings and extra keys are the contract with the receiving side,
 * so any rename has to be matched there.
 */
final class MeetingEventCallBack implements MeetingControlCallBack {
    /**
     * Has nothing to set up. Every handler reads only its handle argument and the static
     * MeetingBaseApi.mContext, so one instance can serve all callbacks.
     */
    MeetingEventCallBack() {
    }

    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbLoginState(long eventId) {
        // Returning here, before any SciXBuffer call, means every field read below runs on a
        // nonzero handle.
        if (0 == eventId) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbLoginState evntId is null");
            return 1;
        }
        // Fields 101, 103, 105 and 106 form the common result block that MeetingEventBaseInfo
        // carries. The third argument is 0 because each is a single field rather than an indexed
        // entry.
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        // Field 107 goes out as a bare int extra beside the base info, so receivers read the stage
        // from PARAM_LOGIN_STAGE, not from MeetingEventBaseInfo.
        int loginStage = SciXBuffer.XBufGetFiledIntX(eventId, 107, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(meetingId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        SciLog.logNty("SA_MEETING", "sciMeetingCbLoginState meetingId " + meetingId + " cmdResult " + cmdResult + " cmdRstCode " + cmdRstCode + " curStage " + loginStage);
        Intent intent = new Intent("com.huawei.rcs.meeting.LOGIN_STAGE_CHANGED");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        intent.putExtra("PARAM_LOGIN_STAGE", loginStage);
        // Sending through LocalBroadcastManager keeps these intents inside the app process,
        // reaching only receivers registered with that manager for this context.
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        // Only stage 3 adds MEETING_DISPLAY_STATUS_CHANGED, and it reuses the same
        // MeetingEventBaseInfo instance. For example, stage 2 sends one broadcast and stage 3
        // sends two, stage first and display second, and both return 0.
        if (3 == loginStage) {
            Intent displayIntent = new Intent("com.huawei.rcs.meeting.MEETING_DISPLAY_STATUS_CHANGED");
            displayIntent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
            LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(displayIntent);
            return 0;
        }
        return 0;
    }

    /**
     * Builds one Participant from index-0 fields and sends it as PARAM_PARTICIPANT under
     * PARTICIPANT_STATUS_CHANGED. It reads the same field numbers as sciMeetingCbParticipantJoin
     * except 206 and 221.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbParticipantChange(long eventId) {
        if (0 == eventId) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbParticipantChange evntId is null");
            return 1;
        }
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        String participantId = SciXBuffer.XBufGetFiledStrX(eventId, 201, 0, null);
        String participantName = SciXBuffer.XBufGetFiledStrX(eventId, 202, 0, null);
        String customDisplayName = SciXBuffer.XBufGetFiledStrX(eventId, 217, 0, null);
        String ipPhone = SciXBuffer.XBufGetFiledStrX(eventId, 218, 0, null);
        String email = SciXBuffer.XBufGetFiledStrX(eventId, 208, 0, null);
        // Boolean fields 210 to 216 map in order to the host, co-host, speaker, video, sound,
        // raised-hand and presenter flags and are passed to Participant in that order. Since all
        // are plain booleans, reordering either list swaps flags without any compile error.
        boolean isHost = SciXBuffer.XBufGetFiledBoolX(eventId, 210, 0, false);
        boolean isCoHost = SciXBuffer.XBufGetFiledBoolX(eventId, 211, 0, false);
        boolean isSpeaker = SciXBuffer.XBufGetFiledBoolX(eventId, 212, 0, false);
        boolean isVideoOn = SciXBuffer.XBufGetFiledBoolX(eventId, 213, 0, false);
        boolean isSoundOn = SciXBuffer.XBufGetFiledBoolX(eventId, 214, 0, false);
        boolean isRaisedHand = SciXBuffer.XBufGetFiledBoolX(eventId, 215, 0, false);
        boolean isPresenter = SciXBuffer.XBufGetFiledBoolX(eventId, 216, 0, false);
        // Here 102 is a single status time. sciMeetingCbSpeakerChange reads the same number once
        // per index as a voice status time.
        long statusTime = SciXBuffer.XBufGetFiledLongX(eventId, 102, 0, 0);
        long createTime = SciXBuffer.XBufGetFiledLongX(eventId, 207, 0, 0);
        int role = SciXBuffer.XBufGetFiledIntX(eventId, 204, 0, 0);
        int status = SciXBuffer.XBufGetFiledIntX(eventId, 205, 0, 0);
        int mediaType = SciXBuffer.XBufGetFiledIntX(eventId, 209, 0, 0);
        int signal = SciXBuffer.XBufGetFiledIntX(eventId, 219, 0, 0);
        // Positions 8 and 19 of this constructor call get the constants 0 and false. In
        // sciMeetingCbParticipantJoin those positions take the shared type from 206 and the sharer
        // flag from 221, so in a status-change Participant these two values do not come from the
        // event.
        Participant participant = new Participant(meetingId, statusTime, 0, participantId, participantName, role, status, 0, mediaType, signal, createTime, isHost, isCoHost, isSpeaker, isVideoOn, isSoundOn, isRaisedHand, isPresenter, false, customDisplayName, ipPhone, email);
        Intent intent = new Intent("com.huawei.rcs.meeting.PARTICIPANT_STATUS_CHANGED");
        intent.putExtra("PARAM_PARTICIPANT", participant);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi sent EVENT_MEETING_PARTICIPANT_STATUS_CHANGED meetingId " + meetingId);
        return 0;
    }

    /**
     * Same extraction as sciMeetingCbParticipantChange plus fields 206 and 221, sent under
     * PARTICIPANT_JOIN. Both handlers use the PARAM_PARTICIPANT key, so receivers tell a join from
     * a change only by the action.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbParticipantJoin(long eventId) {
        if (0 == eventId) {
            // Errors here are logged under MEETING_LOG while the success notice uses SA_MEETING,
            // so a log filter on one tag shows only part of this handler's output.
            LogApi.e("MEETING_LOG", "MeetingBaseApi sciMeetingCbParticipantJoin evntId is null");
            return 1;
        }
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        String participantId = SciXBuffer.XBufGetFiledStrX(eventId, 201, 0, null);
        String participantName = SciXBuffer.XBufGetFiledStrX(eventId, 202, 0, null);
        String customDisplayName = SciXBuffer.XBufGetFiledStrX(eventId, 217, 0, null);
        String ipPhone = SciXBuffer.XBufGetFiledStrX(eventId, 218, 0, null);
        String email = SciXBuffer.XBufGetFiledStrX(eventId, 208, 0, null);
        boolean isHost = SciXBuffer.XBufGetFiledBoolX(eventId, 210, 0, false);
        boolean isCoHost = SciXBuffer.XBufGetFiledBoolX(eventId, 211, 0, false);
        boolean isSpeaker = SciXBuffer.XBufGetFiledBoolX(eventId, 212, 0, false);
        boolean isVideoOn = SciXBuffer.XBufGetFiledBoolX(eventId, 213, 0, false);
        boolean isSoundOn = SciXBuffer.XBufGetFiledBoolX(eventId, 214, 0, false);
        boolean isRaisedHand = SciXBuffer.XBufGetFiledBoolX(eventId, 215, 0, false);
        boolean isPresenter = SciXBuffer.XBufGetFiledBoolX(eventId, 216, 0, false);
        boolean isSharerOn = SciXBuffer.XBufGetFiledBoolX(eventId, 221, 0, false);
        long statusTime = SciXBuffer.XBufGetFiledLongX(eventId, 102, 0, 0);
        long createTime = SciXBuffer.XBufGetFiledLongX(eventId, 207, 0, 0);
        int role = SciXBuffer.XBufGetFiledIntX(eventId, 204, 0, 0);
        int status = SciXBuffer.XBufGetFiledIntX(eventId, 205, 0, 0);
        // Shared type and the sharer flag below are read only on join.
        int sharedType = SciXBuffer.XBufGetFiledIntX(eventId, 206, 0, 0);
        int mediaType = SciXBuffer.XBufGetFiledIntX(eventId, 209, 0, 0);
        int signal = SciXBuffer.XBufGetFiledIntX(eventId, 219, 0, 0);
        Participant participant = new Participant(meetingId, statusTime, 0, participantId, participantName, role, status, sharedType, mediaType, signal, createTime, isHost, isCoHost, isSpeaker, isVideoOn, isSoundOn, isRaisedHand, isPresenter, isSharerOn, customDisplayName, ipPhone, email);
        Intent intent = new Intent("com.huawei.rcs.meeting.PARTICIPANT_JOIN");
        intent.putExtra("PARAM_PARTICIPANT", participant);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi sent EVENT_MEETING_PARTICIPANT_JOIN meetingId " + meetingId);
        return 0;
    }

    /**
     * Carries nothing beyond the common result block. Receivers learn which meeting it concerns
     * and the command result codes, but this handler reads no password field.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbGuestPwdChanged(long eventId) {
        if (0 == eventId) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbGuestPwdChanged evntId is null");
            return 1;
        }
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(meetingId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        Intent intent = new Intent("com.huawei.rcs.meeting.PRIVATECONF_GUESTPSW_CHANGE");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_PRIVATECONF_GUESTPSW_CHANGE meetingId " + meetingId);
        return 0;
    }

    /**
     * Field 201 is the number of speaker entries here. It is read first because it sizes both
     * arrays.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbSpeakerChange(long eventId) {
        if (0 == eventId) {
            LogApi.e("MEETING_LOG", "MeetingBaseApi sciMeetingCbSpeakerChange evntId is null");
            return 1;
        }
        int count = SciXBuffer.XBufGetFiledIntX(eventId, 201, 0, 0);
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        // The count comes straight from the event. Zero gives empty arrays and still broadcasts. A
        // negative value makes this allocation throw NegativeArraySizeException, so nothing is
        // sent and no value is returned.
        long[] statusTime = new long[count];
        boolean[] isSoundOn = new boolean[count];
        // Entry i reads fields 102 and 220 at index i. For a count of 2 that is four reads at
        // indices 0 and 1, and statusTime[i] and isSoundOn[i] always describe the same entry.
        for (int i = 0; i < count; i++) {
            long voiceStatusTime = SciXBuffer.XBufGetFiledLongX(eventId, 102, i, 0);
            boolean voiceStatus = SciXBuffer.XBufGetFiledBoolX(eventId, 220, i, false);
            statusTime[i] = voiceStatusTime;
            isSoundOn[i] = voiceStatus;
        }
        // The count passed here always equals both array lengths, because both arrays were
        // allocated from it.
        MeetingSpeakerReportInfo info = new MeetingSpeakerReportInfo(meetingId, count, statusTime, isSoundOn);
        Intent intent = new Intent("com.huawei.rcs.meeting.SPEAKER_REPORT");
        intent.putExtra("PARAM_MEETING_SPEAKER_REPORT_INFO", info);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi sent EVENT_MEETING_SPEAKER_REPORT");
        return 0;
    }

    /**
     * Sends EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP with only the common result block.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbConf4UcAttended(long eventId) {
        if (0 == eventId) {
            LogApi.e("SA_MEETING", "MeetingBaseApi scimeetingCbConf4UcAttended evntId is null");
            return 1;
        }
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(meetingId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        Intent intent = new Intent("com.huawei.rcs.meeting.EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP meetingId " + meetingId);
        return 0;
    }

    /**
     * Skips fields 101, 103 and 105. It sends the result code from 106 and the password from 108
     * as two plain extras, so this intent carries no meeting id or MeetingEventBaseInfo.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbGetTmpPwdRst(long eventId) {
        if (0 == eventId) {
            LogApi.e("SA_MEETING", "MeetingBaseApi scimeetingCbGetTmpPwdRst evntId is null");
            return 1;
        }
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        String password = SciXBuffer.XBufGetFiledStrX(eventId, 108, 0, null);
        Intent intent = new Intent("com.huawei.rcs.meeting.EVENT_MEETING_GET_TEMP_PASSWORD_RSP");
        intent.putExtra("PARAM_MEETING_RESULT_CODE", cmdRstCode);
        intent.putExtra("PARAM_MEETING_TEMP_PASSWORD", password);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        // The password goes only into the intent, not into this log line.
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_GET_TEMP_PASSWORD_RSP");
        return 0;
    }

    /**
     * Reports a login that skips status reporting, with the common result block under
     * EVENT_MEETING_LOGIN_WITHOUT_STATUS_REPORT_RSP.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbLoginWithoutStatusRptFinish(long eventId) {
        if (0 == eventId) {
            LogApi.e("SA_MEETING", "MeetingBaseApi scimeetingCbConf4UcAttended evntId is null");
            return 1;
        }
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(meetingId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        Intent intent = new Intent("com.huawei.rcs.meeting.EVENT_MEETING_LOGIN_WITHOUT_STATUS_REPORT_RSP");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_LOGIN_WITHOUT_STATUS_REPORT_RSP meetingId " + meetingId);
        return 0;
    }

    /**
     * Builds a Meeting from index-0 fields and sends it as PARAM_MEETING_INFO under
     * MEETING_STATUS_CHANGED, without any MeetingEventBaseInfo. The result code comes from field
     * 204 instead of 105 or 106.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbConfStateChange(long eventId) {
        if (0 == eventId) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbConfStateChange evntId is null");
            return 1;
        }
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        String title = SciXBuffer.XBufGetFiledStrX(eventId, 201, 0, null);
        String organizerId = SciXBuffer.XBufGetFiledStrX(eventId, 203, 0, null);
        String ipPhone = SciXBuffer.XBufGetFiledStrX(eventId, 218, 0, null);
        // Fields 207 to 209 are booleans here. The participant handlers read 207 as a long create
        // time and 208 as an email string, so each read's type must match the event as well as its
        // number.
        boolean isLocked = SciXBuffer.XBufGetFiledBoolX(eventId, 207, 0, false);
        boolean isSoundOn = SciXBuffer.XBufGetFiledBoolX(eventId, 208, 0, false);
        boolean isVideoOn = SciXBuffer.XBufGetFiledBoolX(eventId, 209, 0, false);
        boolean isSharerOn = SciXBuffer.XBufGetFiledBoolX(eventId, 217, 0, false);
        // Reads follow field numbers, not constructor order. For example, resultCode from 204 is
        // passed after scene from 202, so check each argument of the Meeting call against its
        // local name when editing.
        int resultCode = SciXBuffer.XBufGetFiledIntX(eventId, 204, 0, 0);
        int scene = SciXBuffer.XBufGetFiledIntX(eventId, 202, 0, 0);
        int status = SciXBuffer.XBufGetFiledIntX(eventId, 205, 0, 0);
        int maxAttend = SciXBuffer.XBufGetFiledIntX(eventId, 206, 0, 0);
        long startTime = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        Meeting meeting = new Meeting(meetingId, title, organizerId, ipPhone, scene, resultCode, status, maxAttend, isLocked, isSoundOn, isVideoOn, isSharerOn, startTime);
        Intent intent = new Intent("com.huawei.rcs.meeting.MEETING_STATUS_CHANGED");
        intent.putExtra("PARAM_MEETING_INFO", meeting);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_STATUS_CHANGED meetingId " + meetingId + " state " + status);
        return 0;
    }

    /**
     * One callback covers many control operations. Field 104 identifies the operation, and
     * MeetingBaseApi.getEventName turns it into the action string, so the set of actions this
     * handler can send is defined there.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbCtrlOptFinish(long eventId) {
        if (0 == eventId) {
            LogApi.e("MEETING_LOG", "MeetingBaseApi sciMeetingCbCtrlOptFinish evntId is null");
            return 1;
        }
        int valueX = SciXBuffer.XBufGetFiledIntX(eventId, 104, 0, 0);
        String eventName = MeetingBaseApi.getEventName(valueX);
        // TextUtils.isEmpty is true for both null and an empty string. A code that getEventName
        // does not map ends here with 1 and no broadcast, before the remaining fields are read.
        if (TextUtils.isEmpty(eventName)) {
            LogApi.e("MEETING_LOG", "MeetingBaseApi sciMeetingCbCtrlOptFinish eventName is null!");
            return 1;
        }
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(meetingId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        // Receivers must register for each action getEventName can return. The only extra is the
        // base info.
        Intent intent = new Intent(eventName);
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi sciMeetingCbCtrlOptFinish sent " + eventName + " cmdResult " + cmdResult + " cmdRstCode " + cmdRstCode);
        return 0;
    }

    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbConfRecordingFinish(long eventId) {
        if (0 == eventId) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbConfRecordingFinish evntId is null");
            return 1;
        }
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        int domainMgrCloudConfOptRsp = SciXBuffer.XBufGetFiledIntX(eventId, 104, 0, 0);
        // Field 210 is the record id here. The participant handlers read 210 as the host flag, and
        // the address-book loop reads it as a user id.
        String recordId = SciXBuffer.XBufGetFiledStrX(eventId, 210, 0, null);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(meetingId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        // Maps operation code 104 to a 0/1 extra. 44 gives 0, 45 gives 1, and any other code also
        // gives 0, the same as 44. For example, 45 yields PARAM_MEETING_RECORDING_OPT = 1.
        int recordingVal = domainMgrCloudConfOptRsp == 44 ? 0 : domainMgrCloudConfOptRsp == 45 ? 1 : 0;
        Intent intent = new Intent("com.huawei.rcs.meeting.EVENT_MEETING_RECORDING_OPT_RSP");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        intent.putExtra("PARAM_MEETING_RECORDING_OPT", recordingVal);
        intent.putExtra("PARAM_MEETING_RECORD_ID", recordId);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_RECORDING_OPT_RSP meetingId " + meetingId);
        return 0;
    }

    /**
     * Reports the start-data-conference result with only the common result block.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbStartDataConferenceFinish(long eventId) {
        if (0 == eventId) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbStartDataConferenceFinish evntId is null");
            return 1;
        }
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(meetingId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        Intent intent = new Intent("com.huawei.rcs.meeting.EVENT_MEETING_START_DATA_CONFERENCE_RSP");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_START_DATA_CONFERENCE_RSP meetingId " + meetingId);
        return 0;
    }

    /**
     * This handler and the agenda status, delete and modify handlers differ only in their action
     * string. Each sends the common block, keyed by the conference id from 101.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbConfAddAgenda(long eventId) {
        if (eventId == 0) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbConfAddAgenda zNtyId is null.");
            return 1;
        }
        String confId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(confId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        Intent intent = new Intent("com.huawei.rcs.meeting.EVENT_MEETING_ADD_AGENDA_RSP");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_ADD_AGENDA_RSP pConfId " + confId);
        return 0;
    }

    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbConfAgendaChanged(long eventId) {
        if (eventId == 0) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbConfAgendaChanged zNtyId is null.");
            return 1;
        }
        // Field 201 is the agenda entry count. A zero or negative count skips the loop and sends
        // an empty list, while the raw count still goes into MeetingAgendaInfo.
        int iAgendaCount = SciXBuffer.XBufGetFiledIntX(eventId, 201, 0, 0);
        String confId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        List<MeetingAgendaParam> agendaParams = new ArrayList<>();
        // Fields 202 to 206 of each entry are read at index i and appended in index order, so list
        // position i matches event index i.
        for (int i = 0; i < iAgendaCount; i++) {
            int iAgendaIndex = SciXBuffer.XBufGetFiledIntX(eventId, 202, i, 0);
            String pTitle = SciXBuffer.XBufGetFiledStrX(eventId, 203, i, null);
            long dwLength = SciXBuffer.XBufGetFiledLongX(eventId, 204, i, 0);
            String pContent = SciXBuffer.XBufGetFiledStrX(eventId, 205, i, null);
            int iStatus = SciXBuffer.XBufGetFiledIntX(eventId, 206, i, 0);
            // MeetingAgendaParam takes title, content, length, index and status, which differs
            // from the read order 202 to 206. Keep each local in its argument slot when editing.
            MeetingAgendaParam agenda = new MeetingAgendaParam(pTitle, pContent, dwLength, iAgendaIndex, iStatus);
            agendaParams.add(agenda);
            LogApi.i("SA_MEETING", "sciMeetingCbLoginState iAgendaIndex" + iAgendaIndex + "pContent" + pContent + "dwLength" + dwLength + "iStatus" + iStatus);
        }
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(confId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        // The agenda intent gets the conference id, the 103 value, the list and the count. The
        // command result codes from 105 and 106 are not part of what it carries.
        MeetingAgendaInfo meetingAgendaInfo = new MeetingAgendaInfo(confId, tLibCcnsEventBaseInfo, agendaParams, iAgendaCount);
        Intent intent = new Intent("com.huawei.rcs.meeting.EVENT_MEETING_AGENDA_CHANGED");
        intent.putExtra("PARAM_AGENDA_INFO", meetingAgendaInfo);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_AGENDA_CHANGED pConfId " + confId);
        return 0;
    }

    /**
     * Sends EVENT_MEETING_SET_AGENDA_STATUS_RSP with the common block. No per-agenda fields are
     * read.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbConfAgendaStatus(long eventId) {
        if (eventId == 0) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbConfAgendaStatus zNtyId is null.");
            return 1;
        }
        String confId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(confId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        Intent intent = new Intent("com.huawei.rcs.meeting.EVENT_MEETING_SET_AGENDA_STATUS_RSP");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_SET_AGENDA_STATUS_RSP pConfId " + confId);
        return 0;
    }

    /**
     * Sends EVENT_MEETING_DELETE_AGENDA_RSP with the common block only.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbConfDeleteAgenda(long eventId) {
        if (eventId == 0) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbConfDeleteAgenda zNtyId is null.");
            return 1;
        }
        String confId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(confId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        Intent intent = new Intent("com.huawei.rcs.meeting.EVENT_MEETING_DELETE_AGENDA_RSP");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_DELETE_AGENDA_RSP pConfId " + confId);
        return 0;
    }

    /**
     * Sends EVENT_MEETING_MODIFY_AGENDA_RSP with the common block only.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbConfModifyAgenda(long eventId) {
        if (eventId == 0) {
            LogApi.e("SA_MEETING", "MeetingBaseApi sciMeetingCbConfModifyAgenda zNtyId is null.");
            return 1;
        }
        String confId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        int cmdResult = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int cmdRstCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(confId, tLibCcnsEventBaseInfo, cmdResult, cmdRstCode);
        Intent intent = new Intent("com.huawei.rcs.meeting.EVENT_MEETING_MODIFY_AGENDA_RSP");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi EVENT_MEETING_MODIFY_AGENDA_RSP pConfId " + confId);
        return 0;
    }

    /**
     * Builds an enterprise address-book result from the base block, the total count from 202, the
     * returned count from 201 and a MeetingContact array of the returned size.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbQryEnAddrFinish(long eventId) {
        if (0 == eventId) {
            LogApi.e("MEETING_LOG", "MeetingBaseApi sciMeetingCbQryEnAddrFinish evntId is null");
            return 1;
        }
        String meetingId = SciXBuffer.XBufGetFiledStrX(eventId, 101, 0, null);
        long tLibCcnsEventBaseInfo = SciXBuffer.XBufGetFiledLongX(eventId, 103, 0, 0);
        // The value from 105 also decides below whether contact entries are read at all.
        int conResultCode = SciXBuffer.XBufGetFiledIntX(eventId, 105, 0, 0);
        int proResultCode = SciXBuffer.XBufGetFiledIntX(eventId, 106, 0, 0);
        MeetingEventBaseInfo meetingEventBaseInfo = new MeetingEventBaseInfo(meetingId, tLibCcnsEventBaseInfo, conResultCode, proResultCode);
        int contactsTotal = SciXBuffer.XBufGetFiledIntX(eventId, 202, 0, 0);
        int contactArraySize = SciXBuffer.XBufGetFiledIntX(eventId, 201, 0, 0);
        // The array is sized from 201 before the result check, so on a nonzero result it still has
        // contactArraySize slots, all null. A negative size throws NegativeArraySizeException and
        // nothing is sent.
        MeetingContact[] contactList = new MeetingContact[contactArraySize];
        // Only result 0 fills the array. For example, 105 = 0 with 201 = 3 reads fields 203 to 210
        // at indices 0, 1 and 2, while 105 = 7 with 201 = 3 sends three null slots.
        if (conResultCode == 0) {
            for (int i = 0; i < contactArraySize; i++) {
                String name = SciXBuffer.XBufGetFiledStrX(eventId, 203, i, null);
                String department = SciXBuffer.XBufGetFiledStrX(eventId, 204, i, null);
                String phoneNumber = SciXBuffer.XBufGetFiledStrX(eventId, 205, i, null);
                String mobile = SciXBuffer.XBufGetFiledStrX(eventId, 206, i, null);
                String email = SciXBuffer.XBufGetFiledStrX(eventId, 208, i, null);
                // The email comes from 208 and the SIP account from 207. MeetingContact takes
                // email before sipAccount, matching these locals rather than field order.
                String sipAccount = SciXBuffer.XBufGetFiledStrX(eventId, 207, i, null);
                int enAddrFlag = SciXBuffer.XBufGetFiledIntX(eventId, 209, i, 0);
                // The user id from 210 is passed before enAddrFlag, which is the last constructor
                // argument.
                String userId = SciXBuffer.XBufGetFiledStrX(eventId, 210, i, null);
                contactList[i] = new MeetingContact(name, department, phoneNumber, mobile, email, sipAccount, userId, enAddrFlag);
            }
        }
        Intent intent = new Intent("com.huawei.rcs.meeting.ENTERPRISE_ADDRESSBOOK");
        intent.putExtra("PARAM_MEETING_EVENT_BASE_INFO", meetingEventBaseInfo);
        // The total and returned counts travel as separate extras, and the returned count always
        // equals the contact array length.
        intent.putExtra("PARAM_MEETING_CONTACT_TOTLE_COUNT", contactsTotal);
        intent.putExtra("PARAM_MEETING_CONTACT_RETURN_COUNT", contactArraySize);
        intent.putExtra("PARAM_CONTACT_ARRAY", contactList);
        LocalBroadcastManager.getInstance(MeetingBaseApi.mContext).sendBroadcast(intent);
        SciLog.logNty("SA_MEETING", "MeetingBaseApi sent EVENT_MEETING_ENTERPRISE_ADDRESSBOOK");
        return 0;
    }

    /**
     * Returns 0 without reading the handle, so even a zero handle gets 0 here and no broadcast is
     * sent.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbQryUAAddrFinish(long evntId) {
        return 0;
    }

    /**
     * Like sciMeetingCbQryUAAddrFinish, this reads no fields and broadcasts nothing, so receivers
     * get no event for this query.
     */
    @Override // com.huawei.sci.SciMeetingCb.MeetingControlCallBack
    public int sciMeetingCbQryPersonAddrFinish(long evntId) {
        return 0;
    }
}
