// Stand-in for the native calling/messaging engine: chat (with typing) and SMS events, raised by SciIm later on the main looper.
package com.huawei.sci;

public class SciImCb {
	static NoticeCallback noticeCallback;

	public static void setNoticeCallback(NoticeCallback cb) {
		noticeCallback = cb;
	}

	public static void setGrpChatCallback(GrpChatCallback cb) {
	}

	public static void setSmsCtCallback(SmsCtCallback cb) {
	}

	/** Events of one-to-one chat messages. */
	public interface NoticeCallback {
		/** The message left for the peer (the server took it). */
		int sciImCbSendMsgOk(String pcPeerUri, String pcGlobalMsgId);

		int sciImCbDeliverFailed(String pcPeerUri);

		int sciImCbDeliverOk(String pcPeerUri, String pcGlobalMsgId);

		int sciImCbDisplayOk(String pcPeerUri, String pcGlobalMsgId);

		int sciImCbSendDisplayFailed(String pcGlobalMsgId);

		int sciImCbSendDisplayOk(String pcGlobalMsgId);

		/** A message from a peer; pcMsgDateTime as SciIm.convertGMTToUTC reads it. */
		int sciImCbRecvMsg(String pcGlobalMsgId, String pcMsgDateTime, String pcSenderUri, String pcDisplayName, String pcMsg);

		/** A peer started (true) or stopped (false) typing to the user. */
		int sciImCbRecvComposing(String pcSenderUri, boolean bComposing);
	}

	public interface GrpChatCallback {
		int sciImCbGroupCanceled(long dwGroupId, long dwGrpConfId, String pcGlobalGrpId);

		int sciImCbGroupCreated(long dwGroupId, long dwPartpListId, String pcGlobalGrpId, String pcChatUri, String pcSubject, String pcContId, String pcReplyToContId);

		int sciImCbGroupDeleted(long dwGroupId, long dwPartpListId, long dwStatusCode, long dwReasonCode, String pcGlobalGrpId, String pcReasonText);

		int sciImCbGroupInvite(long dwSessId, long dwPartpLstId, String pcGlobalGrpId, String pcSubject, String pcUri, String convId, String chatUri);

		int sciImCbGroupInvited(long dwGroupId, String pcUri, String pcGlobalGrpId, String conversationid, String peeruri, String chatuid, String contributionId);

		int sciImCbGroupNotFound(long dwGroupId, long dwPartpLstId, String pcGlobalGrpId, String pcUri);

		int sciImCbGroupPartpAddFailed(long dwGroupId, long lstId, long dwStatCode, String pcUri);

		int sciImCbGroupPartpAddOk(long dwGroupId, long dwStatCode, long lstId);

		int sciImCbGroupPartpEnter(long dwGroupId, long dwPartpListId, String pcUri, String pcDataName, String pcContId);

		int sciImCbGroupPartpLeave(long dwGroupId, long dwPartpListId, String pcUri, String pcDataName, String pcContId);

		int sciImCbGroupPartpRemoveFailed(long dwGroupId, long lstId, long dwStatCode, String pcUri);

		int sciImCbGroupPartpRemoveOk(long dwGroupId, long dwStatCode, long lstId);

		int sciImCbGroupSendFtHttpMsg(long dwUserMsgId, String pcGlobalGrpId, String pcGlobalMsgId, String pcData);

		int sciImCbGroupSendMsgFailed(long dwMsgId);

		int sciImCbGroupSendMsgOk(long dwMsgId);

		int sciImCbGroupSubjectChange(long lGroupId, String pcSubject);

		int sciImCbGroupSubjectModifyStat(long dwGroupId, boolean bAllow);

		int sciImCbGroupUpdate(long dwGroupId, long dwSessId, long dwStatCode, int lGrpConfState);

		int sciImCbRecvGrpMsg(String pcGlobalMsgId, String pcMsgDateTime, long dwGroupId, String pcSenderUri, String pcSenderPrvUri, String pcDisplayName, byte[] pbyMsg, String pcPath, int iServiceKind);

		int sciImCbRecvGrpRcsLoc(String pcGlobalMsgId, String pcMsgDateTime, long dwGroupId, String pcSenderUri, String pcSenderPrvUri, String pcDisplayName, byte[] pbyMsg, String pcPath, String lat, String lon);
	}

	public interface SmsCtCallback {
		int sciImSmsCtCbMsgStatus(String pcMsgId, int iStateCode);

		int sciImSmsCtCbRecvMsg(String pcMsgId, String pcName, String pcUri, String pcNum, SmsCtRecvMsg smsCtRecvMsg);

		int sciImSmsCtCbRecvReceipt(SmsCtReceipt smsCtReceipt);
	}

	public static class SmsCtRecvMsg {
		public String pcSmsMsg;
		public String pcScheduleDeliverTime;
		public String pcDataCoding;
		public int iMsgClass;
		public int iLongMsgSum;
		public int iLongMsgId;
		public int iLongMsgSeq;
		public int iMsgLen;
		public int iPriority;
		public byte[] array;
	}

	public static class SmsCtReceipt {
		public byte[] array;
		public String pcSmsMsg;
		public String pcMsgId;
		public int iMsgStatus;
	}
}
