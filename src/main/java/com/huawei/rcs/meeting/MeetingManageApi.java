/*
 * Wraps the native meeting-management interface. Request methods pack their fields into a native
 * XBuffer handle, or pass plain values, to a SciMeeting call and return that call's status
 * straight away. Results reach one registered callback object, which unpacks each reply buffer
 * into Java objects and publishes them as local broadcasts. init must run first, because it stores
 * the Context the callbacks broadcast with and registers that callback object. Every broadcast
 * carries PARAM_MEETING_RESULT_CODE, and the result objects are attached only when that code is 0.
 */
package com.huawei.rcs.meeting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciMeeting;
import com.huawei.sci.SciMeetingCb;
import com.huawei.sci.SciXBuffer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All state and methods are static, so the process has one shared context and one callback
 * registration. Calling init again replaces the stored context and registers the same callback
 * object again.
 */
public class MeetingManageApi {
    // 日志宏定义
    public static final String MEETING_LOG = "SA_MEETING";
    
    /**
     * 会议终端类型
     * EN_MEETING_TERMINAL_TYPE_SINGLE_TP:单点_TP EN_MEETING_TERMINAL_TYPE_THREE_TP:三点_TP
     * EN_MEETING_TERMINAL_TYPE_SINGLE_CISCO_TP:单点_CISCO_TP
     * EN_MEETING_TERMINAL_TYPE_THREE_CISCO_TP:三点_CISCO_TP
     * EN_MEETING_TERMINAL_TYPE_HIGH_VIDEO:高清视频会议 EN_MEETING_TERMINAL_TYPE_H323:H323
     * EN_MEETING_TERMINAL_TYPE_BUTT:界面独用
     */
    public final static int EN_MEETING_TERMINAL_TYPE_SINGLE_TP = 0;
    
    public final static int EN_MEETING_TERMINAL_TYPE_THREE_TP = 1;
    
    public final static int EN_MEETING_TERMINAL_TYPE_SINGLE_CISCO_TP = 2;
    
    public final static int EN_MEETING_TERMINAL_TYPE_THREE_CISCO_TP = 3;
    
    public final static int EN_MEETING_TERMINAL_TYPE_HIGH_VIDEO = 4;
    
    public final static int EN_MEETING_TERMINAL_TYPE_H323 = 5;
    
    /**
     * BUTT follows the six terminal types numbered 0 to 5. None of the methods here read any of
     * these terminal-type constants.
     */
    public final static int EN_MEETING_TERMINAL_TYPE_BUTT = 6;
    
    // 通知广播
    public static final String EVENT_MEETING_DISPLAY_MEETING_RSP = "com.huawei.rcs.meeting.DISPLAY_MEETING_RSP";
    /**
     * Sent by sciMeetingCbQueryTemplateDetailFinish. On success it carries a MeetingTemplate under
     * PARAM_TEMPLATE_INFO.
     */
    public static final String EVENT_MEETING_DISPLAY_TEMPLATE_RSP = "com.huawei.rcs.meeting.DISPLAY_TEMPLATE_RSP";
    /**
     * Sent by sciMeetingCbQueryAuthTerminalListFinish. On success it carries a
     * ListAuthTerminalResult under PARAM_MEETING_LIST_AUTH_TERMINAL_RESULT.
     */
    public static final String EVENT_MEETING_LIST_AUTH_TERMINAL_RSP = "com.huawei.rcs.meeting.LIST_AUTH_TERMINAL_RSP";
    /**
     * Sent by sciMeetingCbQueryConferenceListFinish. On success it carries a ListMeetingResult
     * under PARAM_MEETING_LIST_MEETING_RESULT.
     */
    public static final String EVENT_MEETING_LIST_MEETING_RSP = "com.huawei.rcs.meeting.LIST_MEETING_RSP";
    /**
     * Sent by sciMeetingCbQueryTemplateListFinish. On success it carries a Serializable list of
     * ListTemplateInfo.
     */
    public static final String EVENT_MEETING_LIST_TEMPLATE_RSP = "com.huawei.rcs.meeting.LIST_TEMPLATE_RSP";
    
    /**
     * Sent by sciMeetingCbScheduleConferenceFinish with a MeetingInfo under PARAM_MEETING_INFO,
     * the same key the detail reply uses.
     */
    public static final String EVENT_MEETING_SCHEDULE_MEETING_RSP = "com.huawei.rcs.meeting.SCHEDULE_MEETING_RSP";
    /**
     * Sent only by sciMeetingCbManageOptFinish, for command type 36, and it carries nothing beyond
     * the result code.
     */
    public static final String EVENT_MEETING_CREATE_TEMPLATE_RSP = "com.huawei.rcs.meeting.CREATE_TEMPLATE_RSP";
    /**
     * Sent by sciMeetingCbManageOptFinish for command type 32, with only the result code.
     */
    public static final String EVENT_MEETING_MODIFY_MEETING_RSP = "com.huawei.rcs.meeting.MODIFY_MEETING_RSP";
    /**
     * Sent by sciMeetingCbManageOptFinish for command type 37, with only the result code.
     */
    public static final String EVENT_MEETING_MODIFY_TEMPLATE_RSP = "com.huawei.rcs.meeting.MODIFY_TEMPLATE_RSP";

    /**
     * Sent by sciMeetingCbManageOptFinish for command type 33, with only the result code.
     */
    public static final String EVENT_MEETING_REMOVE_MEETING_RSP = "com.huawei.rcs.meeting.REMOVE_MEETING_RSP";
    /**
     * Sent by sciMeetingCbManageOptFinish for command type 38, with only the result code.
     */
    public static final String EVENT_MEETING_REMOVE_TEMPLATE_RSP = "com.huawei.rcs.meeting.REMOVE_TEMPLATE_RSP";
    /**
     * Only sciMeetingCbWebLoginRspFinish broadcasts this action. Command type 30 maps to it too,
     * but the manage-operation callback returns early for it so that no second broadcast goes out.
     */
    public static final String EVENT_MEETING_WEBLOGIN_RSP = "com.huawei.rcs.meeting.WEBLOGIN_RSP";
    
    // 通知参数
    public static final String PARAM_MEETING_RESULT_CODE = "PARAM_MEETING_RESULT_CODE";
    
    /**
     * Shared by the meeting detail and schedule callbacks, so a receiver must tell them apart by
     * the intent action, not by this key.
     */
    public static final String PARAM_MEETING_INFO = "PARAM_MEETING_INFO";
    public static final String PARAM_TEMPLATE_INFO = "PARAM_TEMPLATE_INFO";
    /**
     * The value is the ListAuthTerminalResult built from paging fields 0 to 5 and the terminal
     * entries.
     */
    public static final String PARAM_MEETING_LIST_AUTH_TERMINAL_RESULT = "PARAM_MEETING_LIST_AUTH_TERMINAL_RESULT";
    public static final String PARAM_MEETING_LIST_MEETING_RESULT = "PARAM_MEETING_LIST_MEETING_RESULT";
    /**
     * The value is an ArrayList put through the Serializable overload, so receivers read it with
     * getSerializableExtra.
     */
    public static final String PARAM_MEETING_LIST_TEMPLATE_RESULT_LIST = "PARAM_MEETING_LIST_TEMPLATE_RESULT_LIST";
    
    /**
     * Used only by the web login broadcast. It is attached whenever field 109 is non-null, even
     * when the login failed.
     */
    public static final String PARAM_MEETING_ACCOUND_ID = "PARAM_MEETING_ACCOUND_ID";
    /**
     * Holds the MeetingWebLoginRsp. It is attached only when the login result code is 0.
     */
    public static final String PARAM_MEETING_WEBLOGIN_RSP = "PARAM_MEETING_WEBLOGIN_RSP";
    
    /**
     * Set only by init. Every callback method reads it for LocalBroadcastManager.getInstance, so
     * no broadcast can be built until init has stored a context.
     */
    static Context mContext = null;

    /**
     * Desc:会议管理结果回调，结果以本地广播通知
     */
    private static SciMeetingCb.MeetingManageCallBack sciMeetingManageCb = new SciMeetingCb.MeetingManageCallBack() {
        // Unpacks a paged terminal list. Field 106 is the result code, and only when it is 0 are
        // the paging fields 0 to 5, the count in field 6 and the per-terminal fields 201 to 209
        // read, each at the terminal's index. For example, a count of 3 reads fields 201 to 209 at
        // indexes 0, 1 and 2, which gives a three-element list.
        @Override
        public int sciMeetingCbQueryAuthTerminalListFinish(long evntId) {
            // A zero handle leaves no reply buffer to read, so the method returns 1 and sends no
            // broadcast at all; receivers of this action then hear nothing.
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingManageApi sciMeetingCbQueryAuthTerminalListFinish evntId is null");
                return 1;
            }
            
            // The last argument of each getter is 0, false or null throughout, matching the type
            // of the field read.
            int resultCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
            ListAuthTerminalResult result = null;
            // A non-zero code skips all parsing, so on failure the broadcast carries only the
            // code.
            if (resultCode == 0) {
                int resultField = SciXBuffer.XBufGetFiledIntX(evntId, 0, 0, 0);
                int pageIndex = SciXBuffer.XBufGetFiledIntX(evntId, 1, 0, 0);
                boolean ascend = SciXBuffer.XBufGetFiledBoolX(evntId, 2, 0, false);
                boolean isCurrentPage = SciXBuffer.XBufGetFiledBoolX(evntId, 3, 0, false);
                boolean hasPreviousPage = SciXBuffer.XBufGetFiledBoolX(evntId, 4, 0, false);
                boolean hasNextPage = SciXBuffer.XBufGetFiledBoolX(evntId, 5, 0, false);
                
                int terminalNum = SciXBuffer.XBufGetFiledIntX(evntId, 6, 0, 0);
                List<ListAuthTerminalResultInfo> terminalList = null;
                // A count of 0 leaves terminalList null rather than empty, but the
                // ListAuthTerminalResult is still built from the paging fields.
                if (terminalNum != 0) {
                    terminalList = new ArrayList<ListAuthTerminalResultInfo>();
                    for (int index = 0; index < terminalNum; index++) {
                        // Field numbers here belong to this reply alone. The detail callbacks read
                        // field 201 as an attendee count, not a name, so these layouts cannot be
                        // copied from one callback to another.
                        String terminalName = SciXBuffer.XBufGetFiledStrX(evntId, 201, index, null);
                        String sipNumber = SciXBuffer.XBufGetFiledStrX(evntId, 202, index, null);
                        String displayNumber = SciXBuffer.XBufGetFiledStrX(evntId, 203, index, null);
                        String ipNumber = SciXBuffer.XBufGetFiledStrX(evntId, 204, index, null);
                        int role = SciXBuffer.XBufGetFiledIntX(evntId, 205, index, 0);
                        String accoundId = SciXBuffer.XBufGetFiledStrX(evntId, 206, index, null);
                        String email = SciXBuffer.XBufGetFiledStrX(evntId, 207, index, null);
                        String smsNumber = SciXBuffer.XBufGetFiledStrX(evntId, 208, index, null);
                        String groupNumber = SciXBuffer.XBufGetFiledStrX(evntId, 209, index, null);
                        // Arguments follow ListAuthTerminalResultInfo's parameter order, not the
                        // order of the field numbers. Role is the only int among the strings.
                        ListAuthTerminalResultInfo info = new ListAuthTerminalResultInfo(terminalName,sipNumber, displayNumber, ipNumber, role, accoundId, email, smsNumber ,groupNumber);
                        terminalList.add(info);
                    }
                }
                result = new ListAuthTerminalResult(resultField, pageIndex, ascend, isCurrentPage, hasPreviousPage, hasNextPage, terminalList);
            }
            // The intent is built and sent for both outcomes, so a receiver must check
            // PARAM_MEETING_RESULT_CODE before looking for the result extra.
            Intent intent = new Intent(EVENT_MEETING_LIST_AUTH_TERMINAL_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, resultCode);
            if(result != null) {
                intent.putExtra(PARAM_MEETING_LIST_AUTH_TERMINAL_RESULT, result);
            }
            // LocalBroadcastManager delivers only inside this app's process, using the Context
            // that init stored.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            
            SciLog.logNty(MEETING_LOG, "MeetingManageApi sent sciMeetingCbQueryAuthTerminalListFinish.");
            
            // The method returns 0 whenever a broadcast was sent, and 1 only for a zero handle.
            return 0;
        }
        
        // Unpacks one meeting's full details into a MeetingInfo when field 106 is 0, then
        // broadcasts EVENT_MEETING_DISPLAY_MEETING_RSP. It reads exactly the same field numbers as
        // sciMeetingCbScheduleConferenceFinish and builds MeetingInfo with the same argument
        // order, so the two parses match field for field.
        @Override
        public int sciMeetingCbQueryConferenceDetailFinish(long evntId) {
            if (0 == evntId) {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbQueryConferenceDetailFinish evntId is null");
                return 1;
            }
            
            int resultCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
            MeetingInfo info = null;
            if (resultCode == 0) {
                // In this reply field 211 is the meeting id and field 101 the start time. The
                // conference list reply uses them the other way round: 101 for the id and 211 for
                // the start time.
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 211, 0, null);
                int timeZone = SciXBuffer.XBufGetFiledIntX(evntId, 212, 0, 0);
                long length = SciXBuffer.XBufGetFiledLongX(evntId, 213, 0, 0);
                int mediaType = SciXBuffer.XBufGetFiledIntX(evntId, 214, 0, 0);
                String subject = SciXBuffer.XBufGetFiledStrX(evntId, 216, 0, null);
                int size = SciXBuffer.XBufGetFiledIntX(evntId, 217, 0, 0);
                String startTime = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                int meetingTemplateId = SciXBuffer.XBufGetFiledIntX(evntId, 218, 0, 0);
                String organizationName = SciXBuffer.XBufGetFiledStrX(evntId, 227, 0, null);
                String hostName = SciXBuffer.XBufGetFiledStrX(evntId, 219, 0, null);
                String hostNumber = SciXBuffer.XBufGetFiledStrX(evntId, 220, 0, null);
                String Language = SciXBuffer.XBufGetFiledStrX(evntId, 221, 0, null);
                String password = SciXBuffer.XBufGetFiledStrX(evntId, 222, 0, null);
                String organizationNumber = SciXBuffer.XBufGetFiledStrX(evntId, 229, 0, null);
                String accoundId = SciXBuffer.XBufGetFiledStrX(evntId, 228, 0, null);
                int encryptMode = SciXBuffer.XBufGetFiledIntX(evntId, 223, 0, 0);
                int status = SciXBuffer.XBufGetFiledIntX(evntId, 224, 0, 0);
                boolean autoInvite = SciXBuffer.XBufGetFiledBoolX(evntId, 225, 0, false);
                boolean isAllowRecord=SciXBuffer.XBufGetFiledBoolX(evntId, 230, 0, false);
                boolean isautoRecord=SciXBuffer.XBufGetFiledBoolX(evntId, 231, 0, false); 
                List<Attendee> attendeeList = null;
                // Attendee fields 202 to 210 are read at each index below the count in field 201.
                // A count of 0 leaves attendeeList null rather than empty.
                int memberNum = SciXBuffer.XBufGetFiledIntX(evntId, 201, 0, 0);
                if (memberNum != 0) {
                    attendeeList = new ArrayList<Attendee>();
                    for (int index = 0; index < memberNum; index++) {
                        String name = SciXBuffer.XBufGetFiledStrX(evntId, 202, index, null);// 会议参与人名称
                        int role = SciXBuffer.XBufGetFiledIntX(evntId, 203, index, 0);
                        
                        String number = SciXBuffer.XBufGetFiledStrX(evntId, 204, index, null);//sip号码
                        String ipNumber = SciXBuffer.XBufGetFiledStrX(evntId, 205, index, null);
                        String displayNumber = SciXBuffer.XBufGetFiledStrX(evntId, 206, index, null);
                        String smsNumber = SciXBuffer.XBufGetFiledStrX(evntId, 208, index, null);
                        String email = SciXBuffer.XBufGetFiledStrX(evntId, 207, index, null);
                        String accountId = SciXBuffer.XBufGetFiledStrX(evntId, 209, index, null);
                        String groupNumber = SciXBuffer.XBufGetFiledStrX(evntId, 210, index, null);
                        // Attendee takes the SIP number second and the role last. The reads above
                        // go in field order, not in constructor order, and SMS (208) is read
                        // before email (207).
                        Attendee attendee = new Attendee(name, number, ipNumber, displayNumber,smsNumber, email, accountId, groupNumber, role);
                        attendeeList.add(attendee);
                    }
                }
                // MeetingInfo's constructor takes the numeric and boolean values first and then
                // the strings. Swapping two String arguments here would still compile but put the
                // data under the wrong labels.
                info = new MeetingInfo(length, timeZone, mediaType, size, encryptMode, status, autoInvite,
                		 isAllowRecord, isautoRecord, subject, Language, startTime,
                        meetingTemplateId, hostName, hostNumber, meetingId, password, organizationName,
                        organizationNumber, accoundId, attendeeList);
            }
            Intent intent = new Intent(EVENT_MEETING_DISPLAY_MEETING_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, resultCode);
            if(info != null) {
                intent.putExtra(PARAM_MEETING_INFO, info);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            
            SciLog.logNty(MEETING_LOG, "MeetingManageApi sent sciMeetingCbQueryConferenceDetailFinish resultCode: "+resultCode);
            return 0;
        }
        
        // Builds a ListMeetingResult from a paged list reply. Paging fields 0 to 5 use the same
        // layout as the terminal list reply, but the entry count is in field 226. With a count of
        // 2, fields 101, 218, 216, 227, 211, 229, 228, 212, 213, 214, 217 and 224 are each read at
        // indexes 0 and 1.
        @Override
        public int sciMeetingCbQueryConferenceListFinish(long evntId) {
            if (0 == evntId) {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbQueryConferenceListFinish evntId is null");
                return 1;
            }
            
            int resultCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
            ListMeetingResult result = null;
            if (resultCode == 0) {
                int resultField = SciXBuffer.XBufGetFiledIntX(evntId, 0, 0, 0);
                int pageIndex = SciXBuffer.XBufGetFiledIntX(evntId, 1, 0, 0);
                boolean ascend = SciXBuffer.XBufGetFiledBoolX(evntId, 2, 0, false);
    
                boolean isCurrentPage = SciXBuffer.XBufGetFiledBoolX(evntId, 3, 0, false);
                boolean hasPreviousPage = SciXBuffer.XBufGetFiledBoolX(evntId, 4, 0, false);
                boolean hasNextPage = SciXBuffer.XBufGetFiledBoolX(evntId, 5, 0, false);
                
                // A count of 0 leaves the list null, while the result object is still created from
                // the paging fields.
                int meetingInfoNum = SciXBuffer.XBufGetFiledIntX(evntId, 226, 0,0);
                List<ListMeetingResultInfo> list = null;
                if (meetingInfoNum != 0) {
                	list = new ArrayList<ListMeetingResultInfo>();
                    for (int index = 0; index < meetingInfoNum; index++) {
                        String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, index, null);
                        int meetingTemplateId = SciXBuffer.XBufGetFiledIntX(evntId, 218, index, 0);
                        String subject = SciXBuffer.XBufGetFiledStrX(evntId, 216, index, null);
                        String meetingTemplateName = SciXBuffer.XBufGetFiledStrX(evntId, 227, index, null);
                        String meetingTemplateStartTime = SciXBuffer.XBufGetFiledStrX(evntId, 211, index, null);
                        // Here field 229 fills the organizer name and field 228 the organizer
                        // number. The detail callbacks read 229 as the organization number and 228
                        // as the account id.
                        String meetingTemplateOrganizerName = SciXBuffer.XBufGetFiledStrX(evntId, 229, index, null);
                        String meetingTemplateOrganizerNumber = SciXBuffer.XBufGetFiledStrX(evntId, 228, index, null);
                        int meetingTemplateTimeZone = SciXBuffer.XBufGetFiledIntX(evntId, 212, index, 0);
                        long meetingTemplateDuration = SciXBuffer.XBufGetFiledLongX(evntId, 213, index, 0);
                        int mediaType = SciXBuffer.XBufGetFiledIntX(evntId, 214, index, 0);
                        int meetingTemplateSize = SciXBuffer.XBufGetFiledIntX(evntId, 217, index, 0);
                        int status = SciXBuffer.XBufGetFiledIntX(evntId, 224, index, 0);
                        // Arguments follow ListMeetingResultInfo's parameter order. The three ints
                        // and the long come after the seven strings, except the template id, which
                        // is second.
                        ListMeetingResultInfo info = new ListMeetingResultInfo(meetingId, meetingTemplateId, subject, 
                        		meetingTemplateName,meetingTemplateStartTime, meetingTemplateOrganizerName,
                        		 meetingTemplateOrganizerNumber,meetingTemplateTimeZone,meetingTemplateDuration, 
                        		 mediaType,meetingTemplateSize, status);
                        list.add(info);
                    }
                }
                result = new ListMeetingResult(resultField, pageIndex, ascend, isCurrentPage, hasPreviousPage, hasNextPage, list);
            }
            // Sent for both outcomes, with the result object attached only after a successful
            // parse.
            Intent intent = new Intent(EVENT_MEETING_LIST_MEETING_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, resultCode);
            if(result != null) {
                intent.putExtra(PARAM_MEETING_LIST_MEETING_RESULT, result);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            
            SciLog.logNty(MEETING_LOG, "MeetingManageApi sent sciMeetingCbQueryConferenceListFinish resultCode: "+resultCode);
            return 0;
        }
        
        // Unpacks a template's details into a MeetingTemplate when field 106 is 0. Template fields
        // run from 211 to 222. Attendees use the same 201 to 210 layout as the meeting detail
        // reply, so this loop reads the same fields as the one in
        // sciMeetingCbQueryConferenceDetailFinish.
        @Override
        public int sciMeetingCbQueryTemplateDetailFinish(long evntId) {
            if (0 == evntId) {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbQueryTemplateDetailFinish evntId is null");
                return 1;
            }
            
            int resultCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
            MeetingTemplate info = null;
            if (resultCode == 0) {
                // Field 211 is read here as an int template id, while the meeting replies read the
                // same number as a string meeting id.
                int templateId = SciXBuffer.XBufGetFiledIntX(evntId, 211, 0, 0);
                String name = SciXBuffer.XBufGetFiledStrX(evntId, 212, 0, null);
                String subject = SciXBuffer.XBufGetFiledStrX(evntId, 213, 0, null);
                int timeZone = SciXBuffer.XBufGetFiledIntX(evntId, 214, 0, 0);
                long length = SciXBuffer.XBufGetFiledLongX(evntId, 215, 0, 0);
                int size = SciXBuffer.XBufGetFiledIntX(evntId, 216, 0, 0);
                String language = SciXBuffer.XBufGetFiledStrX(evntId, 217, 0, null);
                int mediaMode = SciXBuffer.XBufGetFiledIntX(evntId, 218, 0, 0);
                String organizertName = SciXBuffer.XBufGetFiledStrX(evntId, 219, 0, null);
                String organizertNumber = SciXBuffer.XBufGetFiledStrX(evntId, 220, 0, null);
                int mcuEncryptMode = SciXBuffer.XBufGetFiledIntX(evntId, 221, 0, 0);
                boolean isAutoInvite = SciXBuffer.XBufGetFiledBoolX(evntId, 222, 0, false);
                List<Attendee> attendeeList = null;
                
                int memberNum = SciXBuffer.XBufGetFiledIntX(evntId, 201, 0, 0);
                // The count is logged before the check, whether or not it is zero.
                LogApi.i(MEETING_LOG, "MeetingManageApi attendeeCount:"+memberNum);
                if(memberNum!=0) {
                	attendeeList = new ArrayList<Attendee>();
                    for(int index = 0; index < memberNum; index++) {
                        String memberName = SciXBuffer.XBufGetFiledStrX(evntId, 202, index, null);// 会议参与人名称
                    	int role = SciXBuffer.XBufGetFiledIntX(evntId, 203, index, 0);
                        String sipNumber = SciXBuffer.XBufGetFiledStrX(evntId, 204, index, null);//sip号码
                        String ipNumber = SciXBuffer.XBufGetFiledStrX(evntId, 205, index, null);
                        String displayNumber = SciXBuffer.XBufGetFiledStrX(evntId, 206, index, null);
                        String smsNumber = SciXBuffer.XBufGetFiledStrX(evntId, 208, index, null);
                        String email = SciXBuffer.XBufGetFiledStrX(evntId, 207, index, null);
                        String accountId = SciXBuffer.XBufGetFiledStrX(evntId, 209, index, null);
                        String groupNumber = SciXBuffer.XBufGetFiledStrX(evntId, 210, index, null);
                        Attendee attendee = new Attendee(memberName, sipNumber, ipNumber, displayNumber, smsNumber, email, accountId, groupNumber, role);
                        attendeeList.add(attendee);
                    }
                }
                // MeetingTemplate's constructor takes the four int settings and the length before
                // the flag, the id and the strings, which is a different order from the reads
                // above.
                info = new MeetingTemplate(timeZone, size, mediaMode, mcuEncryptMode, length, isAutoInvite, templateId, name, subject, language, organizertName, organizertNumber, attendeeList);
            }
            Intent intent = new Intent(EVENT_MEETING_DISPLAY_TEMPLATE_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, resultCode);
            if(info != null) {
            	intent.putExtra(PARAM_TEMPLATE_INFO, info);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            SciLog.logNty(MEETING_LOG, "MeetingManageApi sent sciMeetingCbQueryTemplateDetailFinish resultCode: "+resultCode);
            return 0;
        }
        
        // Lists templates without paging data. Each entry reads id 211, name 212, media 216,
        // member count 218 and duration 215 at its own index.
        @Override
        public int sciMeetingCbQueryTemplateListFinish(long evntId) {
            if (0 == evntId) {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbQueryTemplateListFinish evntId is null");
                return 1;
            }
            
            int resultCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
            List<ListTemplateInfo> templateList = null;
            if (resultCode == 0) {
            	// Unlike the other list callbacks, a successful reply always yields a non-null
            	// list. With a count of 0, receivers get an empty list as the extra instead of no
            	// extra.
            	templateList = new ArrayList<ListTemplateInfo>();
            	// Field 223 holds the entry count, and the entries are read at indexes 0 to count
            	// minus 1.
            	int setNum = SciXBuffer.XBufGetFiledIntX(evntId, 223, 0, 0);
                for(int index = 0 ;index < setNum; index++)
                {
	                int templateid = SciXBuffer.XBufGetFiledIntX(evntId, 211, index, 0);
	                String name = SciXBuffer.XBufGetFiledStrX(evntId, 212, index, null);
	                int media = SciXBuffer.XBufGetFiledIntX(evntId, 216, index, 0);
	                int memberNum = SciXBuffer.XBufGetFiledIntX(evntId, 218, index, 0);
	                long duration = SciXBuffer.XBufGetFiledLongX(evntId, 215, index, 0);
	                ListTemplateInfo info  = new ListTemplateInfo(templateid, name, media, memberNum, duration);
	                templateList.add(info);
                }
            }
            Intent intent = new Intent(EVENT_MEETING_LIST_TEMPLATE_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, resultCode);
            if(templateList != null) {
                // The cast picks the Serializable overload of putExtra. This works because the
                // value is an ArrayList, which implements Serializable.
                intent.putExtra(PARAM_MEETING_LIST_TEMPLATE_RESULT_LIST, (Serializable)templateList);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            
            SciLog.logNty(MEETING_LOG, "MeetingManageApi sent sciMeetingCbQueryTemplateListFinish resultCode: "+resultCode);
            return 0;
        }
        
        // Parses the reply to a schedule request and broadcasts
        // EVENT_MEETING_SCHEDULE_MEETING_RSP. The new meeting is attached as a MeetingInfo under
        // PARAM_MEETING_INFO only when field 106 is 0.
        @Override
        public int sciMeetingCbScheduleConferenceFinish(long evntId) {
            if (0 == evntId) {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbScheduleMeeting evntId is null");
                return 1;
            }
            
            int resultCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
            MeetingInfo info = null;
            if (resultCode == 0) {
                // Only the order of these reads differs from the detail callback. Each field
                // number still feeds the same MeetingInfo argument.
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 211, 0,null);
                int timeZone = SciXBuffer.XBufGetFiledIntX(evntId, 212, 0, 0);
                long length = SciXBuffer.XBufGetFiledLongX(evntId, 213, 0, 0);
                int mediaType = SciXBuffer.XBufGetFiledIntX(evntId, 214, 0, 0);
                String subject = SciXBuffer.XBufGetFiledStrX(evntId, 216, 0, null);
                String organizationName = SciXBuffer.XBufGetFiledStrX(evntId, 227, 0, null);
                int size = SciXBuffer.XBufGetFiledIntX(evntId, 217, 0, 0);
                String startTime = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                int meetingTemplateId = SciXBuffer.XBufGetFiledIntX(evntId, 218, 0, 0);
                String hostName = SciXBuffer.XBufGetFiledStrX(
                        evntId, 219, 0, null);
                String hostNumber = SciXBuffer.XBufGetFiledStrX(evntId, 220, 0, null);
                String language = SciXBuffer.XBufGetFiledStrX(evntId, 221, 0, null);
                String password = SciXBuffer.XBufGetFiledStrX(evntId, 222, 0, null);
                String accoundId = SciXBuffer.XBufGetFiledStrX(evntId, 228, 0, null);
                int encryptMode = SciXBuffer.XBufGetFiledIntX(evntId, 223, 0, 0);
                int status = SciXBuffer.XBufGetFiledIntX(evntId, 224, 0, 0);
                String organizationNumber = SciXBuffer.XBufGetFiledStrX(evntId, 229, 0, null);
                boolean autoInvite = SciXBuffer.XBufGetFiledBoolX(evntId, 225, 0, false);
                boolean isAllowRecord=SciXBuffer.XBufGetFiledBoolX(evntId, 230, 0, false);
                boolean isautoRecord=SciXBuffer.XBufGetFiledBoolX(evntId, 231, 0, false); 
                List<Attendee> attendeeList = null;
                int memberNum = SciXBuffer.XBufGetFiledIntX(evntId, 201, 0, 0);
                if (memberNum != 0) {
                    attendeeList = new ArrayList<Attendee>();
                    for (int index = 0; index < memberNum; index++) {
                        String name = SciXBuffer.XBufGetFiledStrX(evntId, 202, index, null);
                        String number = SciXBuffer.XBufGetFiledStrX(evntId, 204, index, null);
                        String ipNumber = SciXBuffer.XBufGetFiledStrX(evntId, 205, index, null);
                        String displayNumber = SciXBuffer.XBufGetFiledStrX(evntId, 206, index, null);
                        String smsNumber = SciXBuffer.XBufGetFiledStrX(evntId, 208, index, null);
                        String email = SciXBuffer.XBufGetFiledStrX(evntId, 207, index, null);
                        String attendeeAccoundId = SciXBuffer.XBufGetFiledStrX(evntId, 209, index, null);
                        String groupNumber = SciXBuffer.XBufGetFiledStrX(evntId, 210, index, null);
                        // Role is read last here, but it is still passed last to Attendee, so the
                        // read order has no effect on the result.
                        int role = SciXBuffer.XBufGetFiledIntX(evntId, 203, index, 0);
                        Attendee attendee = new Attendee(name, number, ipNumber, displayNumber, smsNumber, email, attendeeAccoundId, groupNumber, role);
                        attendeeList.add(attendee);
                    }
                }
                info = new MeetingInfo(length, timeZone, mediaType, size, encryptMode, status,
                        autoInvite, isAllowRecord, isautoRecord, subject, language, startTime, meetingTemplateId,
                        hostName, hostNumber, meetingId, password, organizationName,
                        organizationNumber, accoundId, attendeeList);
            }
            Intent intent = new Intent(EVENT_MEETING_SCHEDULE_MEETING_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, resultCode);
            if(info != null) {
                intent.putExtra(PARAM_MEETING_INFO, info);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            
            SciLog.logNty(MEETING_LOG, "MeetingManageApi send sciMeetingCbScheduleConferenceFinish, resultCode:"+resultCode);
            return 0;
        }
        
        // Handles completion of operations that return no data, picking the broadcast action from
        // the command type in field 104 through getEventName. Field 105 is read next to the result
        // code in field 106, but only field 106 goes into the broadcast. For example, cmdType 37
        // with code 0 broadcasts EVENT_MEETING_MODIFY_TEMPLATE_RSP carrying 0.
        @Override
        public int sciMeetingCbManageOptFinish(long evntId) {
            if(0 == evntId)
            {
                LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbManageOptFinish evntId is null");
                return 1;
            }
            
            int cmdType = SciXBuffer.XBufGetFiledIntX(evntId, 104, 0, 0);
            int optRet = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
            int resultCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
            // getEventName returns a value only for command types 30, 32, 33, 36, 37 and 38.
            String eventName = getEventName(cmdType);
            // WEB登录结果由 sciMeetingCbWebLoginRspFinish 单独通知
            if(eventName != null &&
            		eventName.equals(EVENT_MEETING_WEBLOGIN_RSP))
            {
            	// Command type 30 is the web login, which sciMeetingCbWebLoginRspFinish broadcasts
            	// with its full payload. Returning here keeps a second broadcast, with no payload,
            	// from going out on the same action.
            	return 0;
            }
            if(optRet == 0 && resultCode == 0)
            {
            	resultCode = 0;
            }
            // The action is the value getEventName chose, and the only extra is the result code.
            Intent intent = new Intent(eventName);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, resultCode);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            SciLog.logNty(MEETING_LOG, "MeetingManageApi sent sciMeetingCbManageOptFinish:"+eventName);
            return 0;
        }

		// Parses the web login reply. The account id in field 109 is read before the result check
		// and attached whenever it is non-null, so even a failed login reports which account it
		// was for. The user details in fields 201 to 211 are read only when field 106 is 0.
		@Override
		public int sciMeetingCbWebLoginRspFinish(long evntId) {
			if (0 == evntId)
			{
				LogApi.e("MEETING_LOG", "MeetingManageApi sciMeetingCbWebLoginRspFinish evntId is null");
				return 1;
			}
			int optRet = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
			int resultCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
			String accoundId = SciXBuffer.XBufGetFiledStrX(evntId, 109, 0, null);
			MeetingWebLoginRsp rsp = null;
			if(optRet == 0 && resultCode == 0)
			{
				resultCode = 0;
			}
			if(resultCode == 0)
			{
				String userId = SciXBuffer.XBufGetFiledStrX(evntId, 201, 0, null);
				String userName = SciXBuffer.XBufGetFiledStrX(evntId, 202, 0, null);
				String nickName = SciXBuffer.XBufGetFiledStrX(evntId, 203, 0, null);
				String mail = SciXBuffer.XBufGetFiledStrX(evntId, 204, 0, null);
				String mobilePhone = SciXBuffer.XBufGetFiledStrX(evntId, 205, 0, null);
				String cookie = SciXBuffer.XBufGetFiledStrX(evntId, 206, 0, null);
				int authType = SciXBuffer.XBufGetFiledIntX(evntId, 207, 0, 0);
				String sessionID = SciXBuffer.XBufGetFiledStrX(evntId, 210, 0, null);
				String httpAddress = SciXBuffer.XBufGetFiledStrX(evntId, 211, 0, null);
				int serverListNum = SciXBuffer.XBufGetFiledIntX(evntId, 209, 0, 0);
				// The array is sized from field 209 and filled from field 208 at each index. A
				// count of 0 gives an empty array rather than null, so a successful
				// MeetingWebLoginRsp always holds an array.
				String[] serverList = new String[serverListNum];
				if(serverListNum != 0)
				{
					for(int index = 0; index < serverListNum; index++)
					{
						serverList[index] = SciXBuffer.XBufGetFiledStrX(evntId, 208, index, null);
					}
				}
				// The server list goes sixth-from-last, between authType and sessionID, matching
				// MeetingWebLoginRsp's parameter order rather than the field numbers.
				rsp = new MeetingWebLoginRsp(userId, userName, nickName, mail, mobilePhone, cookie, authType, serverList, sessionID, httpAddress);
			}
            // The rsp extra is present only for code 0, while the account id may be present for
            // any code.
            Intent intent = new Intent(EVENT_MEETING_WEBLOGIN_RSP);
            intent.putExtra(PARAM_MEETING_RESULT_CODE, resultCode);
            if(accoundId != null){
            	intent.putExtra(PARAM_MEETING_ACCOUND_ID, accoundId);
            }
            if(rsp != null)
            {
            	intent.putExtra(PARAM_MEETING_WEBLOGIN_RSP, rsp);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            // This log line records the account id, not the result code.
            SciLog.logNty(MEETING_LOG, "MeetingManageApi sent sciMeetingCbWebLoginRspFinish, accoundId = "+accoundId);
            return 0;
		}

    };
    
    /**
     * ************************************************************************ ** 函 数 名： createTemplate ** 功能描述： 创建模板 **
     * * 调用函数： SciXBuffer.XBufCreate SciXBuffer.XBufAddStr SciXBuffer.XBufAddInt
     * SciXBuffer.XBufAddLong SciMeeting.createTemplate SciXBuffer.XBufDelete ** *
     * 被调函数： 输入参数： meetingTemplate ** 输出参数： 无 ** 返 回 值： 0：成功; 其它：失败 **
     * 其它说明： * ***********************************************************
     * *************
     */
    public static int createTemplate(MeetingTemplate meetingTemplate) {
        // Serialises a MeetingTemplate into a new XBuffer and submits it with
        // SciMeeting.createTemplate. The value returned is the native call's status, and no
        // template data is returned here.
        SciLog.logApi(MEETING_LOG, "MeetingManageApi createTemplate.");
        if (meetingTemplate == null) {
            LogApi.e(MEETING_LOG, "MeetingManageApi createTemplate meetingTemplate is null.");
            return 1;
        }
        
        // 创建buffer
        long in_buffer = SciXBuffer.XBufCreate("createTemplate");
        // A zero handle means the buffer could not be created. Nothing has been allocated yet, so
        // returning 1 needs no cleanup.
        if (0 == in_buffer) {
            LogApi.e(MEETING_LOG, "MeetingManageApi createTemplate SciXBuffer.XBufCreate failed!");
            return 1;
        }
        
        // 模板名
        SciXBuffer.XBufAddStr(in_buffer, 2455, meetingTemplate.getName());
        // 时区
        SciXBuffer.XBufAddInt(in_buffer, 2426, meetingTemplate.getTimeZone());
        // 持续时间
        SciXBuffer.XBufAddLong(in_buffer, 2427, meetingTemplate.getLength());
        // 大小
        SciXBuffer.XBufAddInt(in_buffer, 2428, meetingTemplate.getSize());
        // 主题
        SciXBuffer.XBufAddStr(in_buffer, 2430, meetingTemplate.getSubject());
        // 会议媒体类型
        SciXBuffer.XBufAddInt(in_buffer, 2431, meetingTemplate.getMediaType());
        // 设置会议的语音
        SciXBuffer.XBufAddStr(in_buffer, 2432, meetingTemplate.getLanguage());
        // 加密模式，仅媒体类型 2、3、6、7 时生效
        if (meetingTemplate.getMediaType() == 2 || meetingTemplate.getMediaType() == 6
                || meetingTemplate.getMediaType() == 3 || meetingTemplate.getMediaType() == 7) {
            SciXBuffer.XBufAddInt(in_buffer, 2433, meetingTemplate.getEncryptMode());
        } else {
            // Writing 0 instead of leaving the field out keeps field 2433 in every request. A
            // template with mediaType 1 and encrypt mode 5 still sends 0.
            SciXBuffer.XBufAddInt(in_buffer, 2433, 0);
        }

        // When the list is null, no count and no attendee fields are written at all; an empty list
        // writes a count of 0.
        List<Attendee> attendeeList = meetingTemplate.getAttendeeList();
        if(attendeeList != null)
        {
            int size = attendeeList.size();
            // The count is written first, then one group of eight fields per attendee in a fixed
            // order.
            SciXBuffer.XBufAddInt(in_buffer, 2444, size);
            for(int i = 0; i < size; i++)
            {
                Attendee attendee = attendeeList.get(i);
                // A null element cancels the whole request: the buffer is deleted and 1 returned,
                // so no partial template is submitted. For a list [a, null, c], a's fields are
                // already in the buffer when index 1 is reached, and they are thrown away with it.
                if(attendee == null)
                {
                    LogApi.e(MEETING_LOG, "MeetingManageApi createTemplate : the %d attendee is null." + i);
                    SciXBuffer.XBufDelete(in_buffer);
                    return 1;
                }
                // xbufAddStrByDefalt writes a single space for null or empty strings, so every
                // attendee supplies all seven string fields even when some are unset.
                xbufAddStrByDefalt(in_buffer, 2445, attendee.getName());
                xbufAddStrByDefalt(in_buffer, 2446, attendee.getNumber());
                xbufAddStrByDefalt(in_buffer, 2447, attendee.getLeftNumber());
                xbufAddStrByDefalt(in_buffer, 2448, attendee.getRightNumber());
                xbufAddStrByDefalt(in_buffer, 2449, attendee.getSmsNumber());
                xbufAddStrByDefalt(in_buffer, 2452, attendee.getAccountId());
                xbufAddStrByDefalt(in_buffer, 2450, attendee.getEmail());
                SciXBuffer.XBufAddInt(in_buffer, 2451, attendee.getRole());
            }
        }
        
        // The native status comes back unchanged. Only a status of 1 is logged, so other non-zero
        // values come back without a log line.
        int ret = SciMeeting.createTemplate(in_buffer);
        
        if (1 == ret) {
            LogApi.e(MEETING_LOG, "MeetingManageApi creatTemplate : creatTemplate failed.");
        }
        
        return ret;
    }
    
    /**
     * ************************************************************************ ** 函 数 名： displayMeeting ** 功能描述： 查看会议详情 **
     * * 调用函数： SciMeeting.queryConferenceDetail ** * 被调函数： 输入参数： meetingId，option ** 输出参数： 无 ** 返 回
     * 值： 0：成功; 1：失败 ** 其它说明： *
     * *******************************************************************
     * *********
     */
    public static int displayMeeting(String meetingId, int option) {
        // A null or empty id is rejected before the API log line, so such calls show up only as
        // errors. The option value is passed through without any check.
        if (TextUtils.isEmpty(meetingId)) {
            LogApi.e(MEETING_LOG, "MeetingManageApi displayMeeting meetingId is null.");
            return 1;
        }
        
        SciLog.logApi(MEETING_LOG, "MeetingManageApi displayMeeting.");
        
        // A plain string call, so no buffer is created or freed here.
        int ret = SciMeeting.queryConferenceDetail(meetingId, option);
        
        return ret;
    }
    
    /**
     * ************************************************************************ ** 函 数 名： displayTemplate ** 功能描述： 查看模板 **
     * * 调用函数： SciMeeting.queryTemplateDetail ** * 被调函数： 输入参数： templateId ** 输出参数： 无 ** 返 回 值：
     * 0：成功; 1：失败 ** 其它说明：
     * *******************************************************************
     * *********
     */
    public static int displayTemplate(int templateId) {
        // No validation is done: any templateId, including 0 or a negative value, goes to the
        // native query.
        SciLog.logApi(MEETING_LOG, "MeetingManageApi displayTemplate.");
        int ret = SciMeeting.queryTemplateDetail(templateId);
        
        return ret;
    }
    
    /**
     * Maps the command type of a manage-operation reply to its broadcast action: 30 web login, 32
     * modify meeting, 33 remove meeting, 36 create template, 37 modify template, 38 remove
     * template. Any other value, such as 31 or 34, is logged and gives null.
     */
    static String getEventName(int cmdType)
    {
    	String event = null;
    	switch (cmdType) {
		case 30:
			event = EVENT_MEETING_WEBLOGIN_RSP;
			break;
		case 32:
			event = EVENT_MEETING_MODIFY_MEETING_RSP;
			break;
		case 33:
			event = EVENT_MEETING_REMOVE_MEETING_RSP;
			break;
		case 36:
			event = EVENT_MEETING_CREATE_TEMPLATE_RSP;
			break;
		case 37:
			event = EVENT_MEETING_MODIFY_TEMPLATE_RSP;
			break;
		case 38:
			event = EVENT_MEETING_REMOVE_TEMPLATE_RSP;
			break;
		// Nothing else here turns cmdType into an action, so a new no-data operation needs a case
		// here and a matching EVENT_ constant.
		default:
        	LogApi.e("MEETING_LOG",
                    "MeetingManageApi getEventName: Unknow cmdType:"
                            + cmdType);
			break;
		}
    	return event;
    }
    /**
     * ************************************************************************ ** 函 数 名： init ** 功能描述： 保存上下文并注册会议管理回调 ** 调用函数： SciMeetingCb.setMeetingManageCallback ** ** 被调函数： 输入参数： context ** 输出参数： 无 ** 返 回 值： 0:成功 1:失败 ** 其它说明： *
     * ***********************************************************
     * *************
     */
    protected static int init(Context context) {
        // A null context returns 1 without registering, leaving any earlier context and
        // registration in place.
        if (context == null) {
            return 1;
        }
        // The context is stored before the callback is registered, so a callback that arrives
        // right after registration already finds it.
        mContext = context;
        
        // Registers the same static callback object on every successful init.
        SciMeetingCb.setMeetingManageCallback(sciMeetingManageCb);
        
        return 0;
    }
    
    /**
     * ************************************************************************ ** 函 数 名： listAuthTerminal ** 功能描述： 列出auth列表 **
     * * 调用函数： SciXBuffer.XBufCreate SciXBuffer.XBufAddInt SciXBuffer.XBufAddBool
     * SciMeeting.queryAuthTerminalList ** * 被调函数： 输入参数： resultField, isAscend, pageIndex,
     * pageSize ** 输出参数： 无 ** 返 回 值： 0：成功; 其它：失败 ** 其它说明：
     * *******************************************************************
     * *********
     */
    public static int listAuthTerminal(ListAuthTerminalFilter listAuthTerminalFilter) {
        // Packs the filter's sort field, direction, page index and page size into a new buffer and
        // issues the paged terminal query. Unlike listMeeting, it sends no condition list.
        if (listAuthTerminalFilter == null) {
            LogApi.e(MEETING_LOG, "MeetingManageApi listAuthTerminal listAuthTerminalFilter is null.");
            return 1;
        }
        
        // 创建buffer
        long in_buffer = SciXBuffer.XBufCreate("listAuthTerminal");
        // Creation failure returns 1 before anything has been written.
        if (0 == in_buffer) {
            LogApi.e(MEETING_LOG, "MeetingManageApi listAuthTerminal SciXBuffer.XBufCreate failed!");
            return 1;
        }
        
        // 排序字段编号
        SciXBuffer.XBufAddInt(in_buffer, 2469, listAuthTerminalFilter.getResultField());
        // 升序，布尔类型数据
        SciXBuffer.XBufAddBool(in_buffer, 2471, listAuthTerminalFilter.isAscend());
        // 当前页的页码
        SciXBuffer.XBufAddInt(in_buffer, 2467, listAuthTerminalFilter.getPageIndex());
        // 页尺寸
        SciXBuffer.XBufAddInt(in_buffer, 2468, listAuthTerminalFilter.getPageSize());
        
        // The API log entry comes only after the buffer is filled, so rejected calls (a null
        // filter or a failed buffer) log an error instead.
        SciLog.logApi(MEETING_LOG, "MeetingManageApi listAuthTerminal.");
        
        int ret = SciMeeting.queryAuthTerminalList(in_buffer);
        
        // Only status 1 is logged as a failure; other values come back unchanged.
        if (1 == ret) {
            LogApi.e(MEETING_LOG, "MeetingManageApi listAuthTerminal : queryAuthTerminalList failed.");
        }
        
        return ret;
    }
    
    /**
     * ************************************************************************ ** 函 数 名： listMeeting ** 功能描述： 列出所有会议 **
     * * 调用函数： SciXBuffer.XBufCreate SciXBuffer.XBufAddInt SciXBuffer.XBufAddStr
     * SciXBuffer.XBufAddBool SciMeeting.queryConferenceList
     * SciXBuffer.XBufDelete ** * 被调函数： 输入参数： resultField, isAscend, pageIndex, pageSize,
     * conditionList, isIncludeInvitedMeeting ** 输出参数： 无 ** 返 回 值： 0:成功 1:失败 ** 其它说明：
     * *******************************************************************
     * *********
     */
    public static int listMeeting(ListMeetingFilter listMeetingFilter) {
        // A null filter is rejected first, before the condition list is examined.
        if (listMeetingFilter == null) {
            LogApi.e(MEETING_LOG, "MeetingManageApi listMeeting listMeetingFilter is null.");
            return 1;
        }
        
        // A null condition list returns 1 before any buffer exists, so there is nothing to free.
        List<ListMeetingCondition> conditionList = listMeetingFilter.getConditionList();
        if (conditionList == null) {
            LogApi.e(MEETING_LOG, "MeetingManageApi listMeeting conditionList is null.");
            return 1;
        }
        
        int num = conditionList.size();
        // An empty list is rejected as well, so every query sent carries at least one condition.
        if (num == 0) {
            LogApi.e(MEETING_LOG, "MeetingManageApi listMeeting conditionList.size() is 0!");
            return 1;
        }
        
        // 创建buffer
        long in_buffer = SciXBuffer.XBufCreate("listMeeting");
        if (0 == in_buffer) {
            LogApi.e(MEETING_LOG, "MeetingManageApi listMeeting SciXBuffer.XBufCreate failed!");
            return 1;
        }
        
        // 排序字段编号
        SciXBuffer.XBufAddInt(in_buffer, 2469, listMeetingFilter.getResultField());
        // 是否升序
        SciXBuffer.XBufAddBool(in_buffer, 2471, listMeetingFilter.isAscend());
        // 当前页
        SciXBuffer.XBufAddInt(in_buffer, 2467, listMeetingFilter.getPageIndex());
        // 页尺寸
        SciXBuffer.XBufAddInt(in_buffer, 2468, listMeetingFilter.getPageSize());
        // 包括被邀请会议
        SciXBuffer.XBufAddBool(in_buffer, 2472, listMeetingFilter.isIncludeInvitedMeeting());
        // The condition count goes in field 2350, then each condition appends key 2464, value 2465
        // and match type 2466. With two conditions the buffer gets the count 2, then the triple
        // for condition 0, then the triple for condition 1.
        SciXBuffer.XBufAddInt(in_buffer, 2350, num);
        for(int i = 0; i < num; i++)
        {
            ListMeetingCondition condition = conditionList.get(i);
            // A null condition deletes the buffer and returns 1, so the query is sent only when
            // every condition is present.
            if(condition == null)
            {
                LogApi.e(MEETING_LOG, "MeetingManageApi modifyMeeting : the ListMeetingCondition is null." + i);
                SciXBuffer.XBufDelete(in_buffer);
                return 1;
            }
            SciXBuffer.XBufAddInt(in_buffer, 2464, condition.getKey());
            // A null or empty condition value is sent as a single space, while the key and match
            // type are sent as given.
            xbufAddStrByDefalt(in_buffer, 2465, condition.getValue());
            SciXBuffer.XBufAddInt(in_buffer, 2466, condition.getMatchType());
        }
        
        SciLog.logApi(MEETING_LOG, "MeetingManageApi listMeeting.");
        
        // Returns the native status; the list itself comes back through
        // sciMeetingCbQueryConferenceListFinish's broadcast.
        int ret = SciMeeting.queryConferenceList(in_buffer);

        if (1 == ret) {
            LogApi.e(MEETING_LOG, "MeetingManageApi listMeeting : queryConferenceList failed.");
        }
        
        return ret;
    }
    
    /**
     * * 函 数 名： listTemplate ** 功能描述： 查看模板列表 ** 调用函数： SciMeeting.queryTemplateList ** *
     * 被调函数： 输入参数： 无 ** 输出参数： 无 ** 返 回 值： 0：成功; 1：失败 ** 其它说明：
     */
    public static int listTemplate() {
        // Takes no parameters, so no paging or filtering is set from this side.
        SciLog.logApi(MEETING_LOG, "MeetingManageApi listTemplate.");
        
        int ret = SciMeeting.queryTemplateList();
        
        return ret;
        
    }
    
    /**
     * ************************************************************************ ** 函 数 名： login ** 功能描述： WEB登录 ** 调用函数：
     * SciMeeting.weblogin ** * 被调函数： 输入参数： userName， password， serverIP， cookie ** 输出参数： 无 **
     * 返 回 值： 0：成功; 1：失败 ** 其它说明：
     * *******************************************************************
     * *********
     */
    public static int login(MeetingManageLoginParam meetingManageLoginParam) {
        // The required fields are checked in the order user name, password, server IP, and the
        // first empty one returns 1. The cookie is not checked and goes through as given.
        if (TextUtils.isEmpty(meetingManageLoginParam.getUserName())) {
            LogApi.e(MEETING_LOG, "MeetingManageApi login username is null.");
            return 1;
        }
        if (TextUtils.isEmpty(meetingManageLoginParam.getPassword())) {
            LogApi.e(MEETING_LOG, "MeetingManageApi login password is null.");
            return 1;
        }
        if (TextUtils.isEmpty(meetingManageLoginParam.getServerIP())) {
            LogApi.e(MEETING_LOG, "MeetingManageApi login serverIp is null.");
            return 1;
        }
        
        SciLog.logApi(MEETING_LOG, "MeetingManageApi login.");
        
        // Plain strings go straight to the native method, so no buffer is created or freed here.
        int ret = SciMeeting.weblogin(meetingManageLoginParam.getUserName(), meetingManageLoginParam.getPassword(), 
                meetingManageLoginParam.getServerIP(), meetingManageLoginParam.getCookie());
        
        return ret;
    }
    
    /**
     * ************************************************************************ ** 函 数 名： logout ** 功能描述：
     * WEB登出 ** 调用函数： SciMeeting.weblogout ** * 被调函数：
     * 输入参数： 无 ** 输出参数： 无 ** 返 回 值： SciMeeting.weblogout 的返回值 *
     * *******************************************************************
     * *********
     */
    public static int logout() {
        // Nothing here is cleared on logout: mContext and the callback registration stay as they
        // are.
        SciLog.logApi(MEETING_LOG, "MeetingManageApi logout.");
        
        int ret = SciMeeting.weblogout();
        
        return ret;
    }
    
    /**
     * ************************************************************************ ** 函 数 名： modifyMeeting
     * ** 功能描述： 修改会议接口 ** 调用函数： SciMeeting.modifyConference SciXBuffer.XBufCreate
     * SciXBuffer.XBufDelete SciXBuffer.XBufAddStr
     * SciXBuffer.XBufAddInt SciXBuffer.XBufAddLong ** 被调函数： 输入参数： 新会议结构体 ** 输出参数： 无
     * ** 返 回 值： 0:成功 1:失败 ** 其它说明： ***********************************************
     * *************************
     */
    public static int modifyMeeting(MeetingInfo newMeetingInfo) {
        // Rejects a null MeetingInfo before any buffer is created.
        if (newMeetingInfo == null) {
            LogApi.e(MEETING_LOG, "MeetingManageApi modifyMeeting newMeetingInfo is null.");
            return 1;
        }
        
        // 创建buffer
        long in_buffer = SciXBuffer.XBufCreate("modifyMeeting");
        // Creation failure returns 1 with nothing to free.
        if (0 == in_buffer) {
            LogApi.e(MEETING_LOG, "MeetingManageApi modifyMeeting SciXBuffer.XBufCreate failed!");
            return 1;
        }
        
        // The meeting id is written first under field 2304. Unlike displayMeeting and
        // removeMeeting, it is not checked for emptiness here.
        SciXBuffer.XBufAddStr(in_buffer, 2304, newMeetingInfo.getMeetingId());
        
        // 字段标识，固定为0
        SciXBuffer.XBufAddInt(in_buffer, 2424, 0);

        // Fields 2434, 2436, 2312 and 2313, which scheduleMeeting writes, are not written in a
        // modify request.
        SciXBuffer.XBufAddStr(in_buffer, 2430, newMeetingInfo.getSubject());
        SciXBuffer.XBufAddStr(in_buffer, 2425, newMeetingInfo.getStartTime());
        SciXBuffer.XBufAddInt(in_buffer, 2426, newMeetingInfo.getTimeZone());
        SciXBuffer.XBufAddInt(in_buffer, 2428, newMeetingInfo.getSize());
        SciXBuffer.XBufAddInt(in_buffer, 2431, newMeetingInfo.getMediaType());
        SciXBuffer.XBufAddLong(in_buffer, 2427, newMeetingInfo.getLength());
        // 设置会议的语音
        SciXBuffer.XBufAddStr(in_buffer, 2432, newMeetingInfo.getLanguage());
        // Encrypt mode is written as given for every media type, whereas scheduleMeeting and
        // createTemplate send 0 outside types 2, 3, 6 and 7.
        SciXBuffer.XBufAddInt(in_buffer, 2433, newMeetingInfo.getEncryptMode());
        SciXBuffer.XBufAddInt(in_buffer, 2454, newMeetingInfo.getTemplateId());

        // A null attendee list leaves out the count and all attendee fields, while an empty list
        // writes a count of 0.
        List<Attendee> attendeeList = newMeetingInfo.getAttendeeList();
        if(attendeeList != null)
        {
            int size = attendeeList.size();
            SciXBuffer.XBufAddInt(in_buffer, 2444, size);
            for(int i = 0; i < size; i++)
            {
                Attendee attendee = attendeeList.get(i);
                // A null attendee deletes the buffer and returns 1, the same as in the other
                // builders.
                if(attendee == null)
                {
                    LogApi.e(MEETING_LOG, "MeetingManageApi modifyMeeting : the %d attendee is null." + i);
                    SciXBuffer.XBufDelete(in_buffer);
                    return 1;
                }
                // Attendee strings are written directly with XBufAddStr, without the single-space
                // substitution of xbufAddStrByDefalt. Email comes third among the strings here and
                // role comes before the account id.
                SciXBuffer.XBufAddStr(in_buffer, 2445, attendee.getName());
                SciXBuffer.XBufAddStr(in_buffer, 2446, attendee.getNumber());
                SciXBuffer.XBufAddStr(in_buffer, 2450, attendee.getEmail());
                SciXBuffer.XBufAddStr(in_buffer, 2447, attendee.getLeftNumber());
                SciXBuffer.XBufAddStr(in_buffer, 2448, attendee.getRightNumber());
                SciXBuffer.XBufAddStr(in_buffer, 2449, attendee.getSmsNumber());
                SciXBuffer.XBufAddInt(in_buffer, 2451, attendee.getRole());
                SciXBuffer.XBufAddStr(in_buffer, 2452, attendee.getAccountId());
            }
        }
        SciLog.logApi(MEETING_LOG, "MeetingManageApi modifyMeeting.");
        
        // The native status comes back unchanged, and only status 1 is logged.
        int ret = SciMeeting.modifyConference(in_buffer);
        
        if (1 == ret) {
            LogApi.e(MEETING_LOG, "MeetingManageApi modifyConference : modifyConference failed.");
        }
        
        return ret;
    }
    
    /**
     * ************************************************************************ ** 函 数 名： modifyTemplate
     * ** 功能描述： 修改模板接口 ** 调用函数： SciXBuffer.XBufCreate SciXBuffer.XBufDelete
     * SciXBuffer.XBufAddStr SciXBuffer.XBufAddInt
     * SciXBuffer.XBufAddLong SciMeeting.modifyTemplate
     * ** 被调函数： 输入参数： 新模板结构体 ** 输出参数： 无 ** 返 回 值： 0:成功 1:失败
     * ** 其它说明： ***********************************************************
     * *************
     */
    public static int modifyTemplate(MeetingTemplate newMeetingTemplate) {
        // Rejects a null template before any buffer is created.
        if (newMeetingTemplate == null) {
            LogApi.e(MEETING_LOG, "MeetingManageApi modifyTemplate newTemplate is null.");
            return 1;
        }
        
        // 创建buffer
        long in_buffer = SciXBuffer.XBufCreate("modifyTemplate");
        if (0 == in_buffer) {
            LogApi.e(MEETING_LOG, "MeetingManageApi modifyTemplate SciXBuffer.XBufCreate failed!");
            return 1;
        }

        // The template id in field 2454 selects the template to change. scheduleMeeting and
        // modifyMeeting use the same field for a meeting's template id.
        SciXBuffer.XBufAddInt(in_buffer, 2454, newMeetingTemplate.getTemplateId());

        SciXBuffer.XBufAddStr(in_buffer, 2455, newMeetingTemplate.getName());
        SciXBuffer.XBufAddInt(in_buffer, 2426, newMeetingTemplate.getTimeZone());
        SciXBuffer.XBufAddLong(in_buffer, 2427, newMeetingTemplate.getLength());
        SciXBuffer.XBufAddInt(in_buffer, 2428, newMeetingTemplate.getSize());
        SciXBuffer.XBufAddStr(in_buffer, 2430, newMeetingTemplate.getSubject());
        SciXBuffer.XBufAddInt(in_buffer, 2431, newMeetingTemplate.getMediaType());
        // No encrypt mode field is written for a template modification, unlike createTemplate,
        // which always writes field 2433.
        SciXBuffer.XBufAddStr(in_buffer, 2432, newMeetingTemplate.getLanguage());
        
        // A null list sends no attendee data, while an empty list sends a count of 0.
        List<Attendee> attendeeList = newMeetingTemplate.getAttendeeList();
        if(attendeeList != null)
        {
            int size = attendeeList.size();
            SciXBuffer.XBufAddInt(in_buffer, 2444, size);
            for(int i = 0; i < size; i++)
            {
                // A null attendee frees the buffer and returns 1 before anything is submitted.
                Attendee attendee = attendeeList.get(i);
                if(attendee == null)
                {
                    LogApi.e(MEETING_LOG, "MeetingManageApi createTemplate : the %d attendee is null." + i);
                    SciXBuffer.XBufDelete(in_buffer);
                    return 1;
                }
                // Same field order and single-space substitution as createTemplate, with account
                // id 2452 before email 2450.
                xbufAddStrByDefalt(in_buffer, 2445, attendee.getName());
                xbufAddStrByDefalt(in_buffer, 2446, attendee.getNumber());
                xbufAddStrByDefalt(in_buffer, 2447, attendee.getLeftNumber());
                xbufAddStrByDefalt(in_buffer, 2448, attendee.getRightNumber());
                xbufAddStrByDefalt(in_buffer, 2449, attendee.getSmsNumber());
                xbufAddStrByDefalt(in_buffer, 2452, attendee.getAccountId());
                xbufAddStrByDefalt(in_buffer, 2450, attendee.getEmail());
                SciXBuffer.XBufAddInt(in_buffer, 2451, attendee.getRole());
            }
        }
        SciLog.logApi(MEETING_LOG, "MeetingManageApi modifyTemplate.");
        
        // Only status 1 is logged; the native status comes back unchanged.
        int ret = SciMeeting.modifyTemplate(in_buffer);
        
        if (1 == ret) {
            LogApi.e(MEETING_LOG, "MeetingManageApi modifyTemplate : modifyTemplate failed.");
        }
        
        return ret;
    }
    
    /**
     * ************************************************************************ ** 函 数 名： removeMeeting
     * ** 功能描述： 取消、删除会议 ** 调用函数： SciMeeting.removeConference ** *
     * 被调函数： 输入参数：meetingId ** 输出参数： 无 ** 返 回 值： 0：成功; 其它：失败 ** 其它说明：
     * *******************************************************************
     * *********
     */
    public static int removeMeeting(String meetingId) {
        // A null or empty id is rejected before the API log line.
        if (TextUtils.isEmpty(meetingId)) {
            LogApi.e(MEETING_LOG, "MeetingManageApi removeMeeting meetingId is null.");
            return 1;
        }
        
        SciLog.logApi(MEETING_LOG, "MeetingManageApi removeMeeting.");
        
        // The outcome is broadcast as EVENT_MEETING_REMOVE_MEETING_RSP when a manage-operation
        // reply carries command type 33.
        int ret = SciMeeting.removeConference(meetingId);
        
        return ret;
    }
    
    /**
     * ************************************************************************ ** 函 数 名： removeTemplate
     * ** 功能描述： 删除会议模板 ** 调用函数： SciMeeting.removeTemplate ** *
     * 被调函数： 输入参数：templateId ** 输出参数： 无 ** 返 回 值： 0：成功; 其它：失败 ** 其它说明：
     * *******************************************************************
     * *********
     */
    public static int removeTemplate(int templateId) {
        // templateId is not checked. A manage-operation reply with command type 38 produces
        // EVENT_MEETING_REMOVE_TEMPLATE_RSP.
        SciLog.logApi(MEETING_LOG, "MeetingManageApi removeTemplate.");
        
        int ret = SciMeeting.removeTemplate(templateId);
        
        return ret;
    }
    
    /**
     * ************************************************************************ ** 函 数 名： scheduleMeeting
     * ** 功能描述： 预定会议 ** 调用函数： SciXBuffer.XBufCreate SciXBuffer.XBufAddStr
     * SciXBuffer.XBufAddInt SciXBuffer.XBufAddLong
     * SciXBuffer.XBufAddBool SciXBuffer.XBufDelete SciMeeting.scheduleConference ***
     * 被调函数： 输入参数： meetingInfo 预定会议结构体 ** 输出参数： 无 ** 返 回 值： 0:成功 1:失败 ** 其它说明：
     * *******************************************************************
     * *********
     */
    public static int scheduleMeeting(MeetingInfo meetingInfo) {
        // Rejects a null MeetingInfo before any buffer is created.
        if (meetingInfo == null) {
            LogApi.e(MEETING_LOG, "MeetingManageApi scheduleMeeting meetingInfo is null.");
            return 1;
        }
        
        // 创建buffer
        long in_buffer = SciXBuffer.XBufCreate("scheduleMeeting");
        if (0 == in_buffer) {
            LogApi.e(MEETING_LOG, "MeetingManageApi scheduleMeeting SciXBuffer.XBufCreate failed!");
            return 1;
        }
        
        // Meeting fields go in before the attendees. No meeting id is written; the schedule reply
        // supplies one in its field 211.
        SciXBuffer.XBufAddStr(in_buffer, 2425, meetingInfo.getStartTime());
        SciXBuffer.XBufAddInt(in_buffer, 2426, meetingInfo.getTimeZone());
        SciXBuffer.XBufAddLong(in_buffer, 2427, meetingInfo.getLength());
        SciXBuffer.XBufAddInt(in_buffer, 2428, meetingInfo.getSize());
        SciXBuffer.XBufAddStr(in_buffer, 2430, meetingInfo.getSubject());
        SciXBuffer.XBufAddInt(in_buffer, 2431, meetingInfo.getMediaType());
        SciXBuffer.XBufAddStr(in_buffer, 2432, meetingInfo.getLanguage());
        // Field 2434 always gets the fixed string MOBILE, whatever the MeetingInfo holds.
        SciXBuffer.XBufAddStr(in_buffer, 2434,"MOBILE");
        SciXBuffer.XBufAddStr(in_buffer, 2436,meetingInfo.getScheduleName());
        SciXBuffer.XBufAddInt(in_buffer, 2454,meetingInfo.getTemplateId());
        // Auto-invite and allow-record go in as booleans in fields 2312 and 2313. The auto-record
        // flag that replies carry in field 231 is not sent.
        SciXBuffer.XBufAddBool(in_buffer, 2312,meetingInfo.isAutoInvite());
        SciXBuffer.XBufAddBool(in_buffer, 2313,meetingInfo.isAllowRecord());
        // 加密模式，仅媒体类型 2、3、6、7 时生效
        if (meetingInfo.getMediaType() == 2 || meetingInfo.getMediaType() == 6 
        		|| meetingInfo.getMediaType() == 3 || meetingInfo.getMediaType() == 7) {
            SciXBuffer.XBufAddInt(in_buffer, 2433, meetingInfo.getEncryptMode());
        }else {
            // For example, mediaType 7 sends the meeting's encrypt mode, while mediaType 0 or 4
            // sends 0.
            SciXBuffer.XBufAddInt(in_buffer, 2433, 0);
        }

        List<Attendee> attendeeList = meetingInfo.getAttendeeList();
        if(attendeeList != null)
        {
            int size = attendeeList.size();
            // The count is written only for a non-null list, followed by eight fields per
            // attendee.
            SciXBuffer.XBufAddInt(in_buffer, 2444, size);
            for(int i = 0; i < size; i++)
            {
                Attendee attendee = attendeeList.get(i);
                if(attendee == null)
                {
                    // A null attendee deletes the buffer and returns 1, so no meeting is scheduled
                    // from a partial list.
                    LogApi.e(MEETING_LOG, "MeetingManageApi scheduleMeeting : the %d attendee is null." + i);
                    SciXBuffer.XBufDelete(in_buffer);
                    return 1;
                }
                // Attendee strings use the single-space substitution. Email (2450) is written
                // before the account id (2452) here, the reverse of createTemplate.
                xbufAddStrByDefalt(in_buffer, 2445, attendee.getName());
                xbufAddStrByDefalt(in_buffer, 2446, attendee.getNumber());
                xbufAddStrByDefalt(in_buffer, 2447, attendee.getLeftNumber());
                xbufAddStrByDefalt(in_buffer, 2448, attendee.getRightNumber());
                xbufAddStrByDefalt(in_buffer, 2449, attendee.getSmsNumber());
                xbufAddStrByDefalt(in_buffer, 2450, attendee.getEmail());
                xbufAddStrByDefalt(in_buffer, 2452, attendee.getAccountId());
                SciXBuffer.XBufAddInt(in_buffer, 2451, attendee.getRole());
            }
        }
        SciLog.logApi(MEETING_LOG, "MeetingManageApi scheduleMeeting.");
        
        int ret = SciMeeting.scheduleConference(in_buffer);
        
        // Only status 1 is logged, and any other value comes back unchanged.
        if (1 == ret) {
            LogApi.e(MEETING_LOG, "MeetingManageApi scheduleMeeting : scheduleConference failed.");
        }
        
        return ret;
    }

    // 空字符串以单个空格代替写入buffer
    private static void xbufAddStrByDefalt(long buffer, int fidPairIndex, String fieldValue) {
    	// TextUtils.isEmpty is true for both null and zero length, so both become a single space.
    	// A string of two spaces is not empty and is written unchanged.
    	if(TextUtils.isEmpty(fieldValue)) {
    		SciXBuffer.XBufAddStr(buffer, fidPairIndex, " ");
    	}else {
    		SciXBuffer.XBufAddStr(buffer, fidPairIndex, fieldValue);
		}
	}
}
