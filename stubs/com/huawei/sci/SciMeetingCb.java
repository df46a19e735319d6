// Stand-in for the native calling/messaging engine: meeting callbacks (the stand-in raises none).
package com.huawei.sci;

public class SciMeetingCb {
	public static void setMeetingManageCallback(MeetingManageCallBack cb) {
	}

	public interface MeetingManageCallBack {
		int sciMeetingCbQueryAuthTerminalListFinish(long evntId);

		int sciMeetingCbQueryConferenceDetailFinish(long evntId);

		int sciMeetingCbQueryConferenceListFinish(long evntId);

		int sciMeetingCbQueryTemplateDetailFinish(long evntId);

		int sciMeetingCbQueryTemplateListFinish(long evntId);

		int sciMeetingCbScheduleConferenceFinish(long evntId);

		int sciMeetingCbManageOptFinish(long evntId);

		int sciMeetingCbWebLoginRspFinish(long evntId);
	}

	public interface MeetingControlCallBack {
		int sciMeetingCbLoginState(long eventId);

		int sciMeetingCbParticipantChange(long eventId);

		int sciMeetingCbParticipantJoin(long eventId);

		int sciMeetingCbGuestPwdChanged(long eventId);

		int sciMeetingCbSpeakerChange(long eventId);

		int sciMeetingCbConf4UcAttended(long eventId);

		int sciMeetingCbGetTmpPwdRst(long eventId);

		int sciMeetingCbLoginWithoutStatusRptFinish(long eventId);

		int sciMeetingCbConfStateChange(long eventId);

		int sciMeetingCbCtrlOptFinish(long eventId);

		int sciMeetingCbConfRecordingFinish(long eventId);

		int sciMeetingCbStartDataConferenceFinish(long eventId);

		int sciMeetingCbConfAddAgenda(long eventId);

		int sciMeetingCbConfAgendaChanged(long eventId);

		int sciMeetingCbConfAgendaStatus(long eventId);

		int sciMeetingCbConfDeleteAgenda(long eventId);

		int sciMeetingCbConfModifyAgenda(long eventId);

		int sciMeetingCbQryEnAddrFinish(long eventId);

		int sciMeetingCbQryUAAddrFinish(long eventId);

		int sciMeetingCbQryPersonAddrFinish(long eventId);
	}
}
