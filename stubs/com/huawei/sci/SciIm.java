// Stand-in for the native calling/messaging engine: chat messages and typing notices. The server takes every message and the peer receives it; events reach SciImCb later on the main looper.
package com.huawei.sci;

import com.huawei.usp.UspSys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class SciIm {
	private static final String[] GMT_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "EEE, dd MMM yyyy HH:mm:ss zzz"};
	private static boolean sentDeli = true;
	private static boolean sentDisp = true;

	public static class SmsCtSendMsg {
		private byte[] array;
		private String dataCoding;
		private int longMsgId;
		private int longMsgSeq;
		private int longMsgSum;
		private int msgClass;
		private int msgLen;
		private int priority;
		private boolean requestDeliverReport;
		private String scheduleDeliverTime;
		private String smsMsg;
		private String validEndTime;

		public void setarray(byte[] array) {
			this.array = array;
		}

		public void setDataCoding(String dataCoding) {
			this.dataCoding = dataCoding;
		}

		public void setLongMsgId(int longMsgId) {
			this.longMsgId = longMsgId;
		}

		public void setLongMsgSeq(int longMsgSeq) {
			this.longMsgSeq = longMsgSeq;
		}

		public void setLongMsgSum(int longMsgSum) {
			this.longMsgSum = longMsgSum;
		}

		public void setMsgClass(int msgClass) {
			this.msgClass = msgClass;
		}

		public void setMsgLen(int msgLen) {
			this.msgLen = msgLen;
		}

		public void setPriority(int priority) {
			this.priority = priority;
		}

		public void setRequestDeliverReport(boolean requestDeliverReport) {
			this.requestDeliverReport = requestDeliverReport;
		}

		public void setScheduleDeliverTime(String scheduleDeliverTime) {
			this.scheduleDeliverTime = scheduleDeliverTime;
		}

		public void setSmsMsg(String smsMsg) {
			this.smsMsg = smsMsg;
		}

		public void setValidEndTime(String validEndTime) {
			this.validEndTime = validEndTime;
		}
	}

	private abstract static class Notice implements Runnable {
		public void run() {
			if (SciImCb.noticeCallback != null) {
				deliver(SciImCb.noticeCallback);
			}
		}

		abstract void deliver(SciImCb.NoticeCallback cb);
	}

	public static int imInital() {
		return 0;
	}

	public static String getCfgValue(int major, int minor) {
		return SciCfg.getModuleValue("Im", major, minor);
	}

	public static int setCfgValue(int major, int minor, String value) {
		return SciCfg.setModuleValue("Im", major, minor, value);
	}

	/**
	 * Sends a chat message to the peer: sciImCbSendMsgOk (sent) and then sciImCbDeliverOk
	 * (delivered) follow later with the same global message id.
	 */
	public static int imSendMsg(final String pcPeerUri, final String pcMsg, final String pcGlobalMsgId) {
		if (pcPeerUri == null || pcPeerUri.length() == 0 || pcGlobalMsgId == null) {
			return 1;
		}
		UspSys.post(new Notice() {
			void deliver(SciImCb.NoticeCallback cb) {
				cb.sciImCbSendMsgOk(pcPeerUri, pcGlobalMsgId);
			}
		});
		UspSys.post(new Notice() {
			void deliver(SciImCb.NoticeCallback cb) {
				cb.sciImCbDeliverOk(pcPeerUri, pcGlobalMsgId);
			}
		});
		return 0;
	}

	/**
	 * The network side of the stand-in: a chat message from the number (a subscriber from then on)
	 * arrives and reaches SciImCb.NoticeCallback.sciImCbRecvMsg later on the main looper. Returns
	 * its global id.
	 */
	public static String simulateIncoming(final String pcSenderUri, final String pcMsg) {
		SciCapq.simulateSubscriber(pcSenderUri);
		final String globalMsgId = imGenerateGlobalMsgId();
		final String dateTime = gmtNow();
		UspSys.post(new Notice() {
			void deliver(SciImCb.NoticeCallback cb) {
				cb.sciImCbRecvMsg(globalMsgId, dateTime, pcSenderUri, null, pcMsg);
			}
		});
		return globalMsgId;
	}

	/** The current time as a message date of the network (UTC, ISO 8601). */
	static String gmtNow() {
		SimpleDateFormat format = new SimpleDateFormat(GMT_FORMATS[0], Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	/** Tells the peer that the user is typing; 0 when the server took the notice. */
	public static int imSendComposing(String pcPeerUri) {
		return pcPeerUri == null || pcPeerUri.length() == 0 ? 1 : 0;
	}

	/**
	 * The network side of the stand-in: the number starts (true) or stops (false) typing to the
	 * user; SciImCb.NoticeCallback.sciImCbRecvComposing follows later on the main looper.
	 */
	public static void simulateComposing(final String pcSenderUri, final boolean bComposing) {
		UspSys.post(new Notice() {
			void deliver(SciImCb.NoticeCallback cb) {
				cb.sciImCbRecvComposing(pcSenderUri, bComposing);
			}
		});
	}

	public static String imGenerateGlobalGrpId() {
		return UUID.randomUUID().toString();
	}

	public static String imGenerateGlobalMsgId() {
		return UUID.randomUUID().toString();
	}

	public static String imGenerateGlobalMsgIdExt() {
		return UUID.randomUUID().toString();
	}

	public static boolean getIMBackUpFlag() {
		return false;
	}

	public static boolean imShareIsAutoAccept() {
		return false;
	}

	public static boolean imGetSentDeli() {
		return sentDeli;
	}

	public static boolean imGetSentDisp() {
		return sentDisp;
	}

	public static int imSetSentDeli(boolean value) {
		sentDeli = value;
		return 0;
	}

	public static int imSetSentDisp(boolean value) {
		sentDisp = value;
		return 0;
	}

	public static boolean isSupOfflineSend() {
		return true;
	}

	public static boolean imShareIsSupOffline() {
		return true;
	}

	public static boolean imShareIsSupAt2G() {
		return true;
	}

	/** Size limits in KB and the video length limit; 0: the server sets none. */
	public static long imShareGetMaxFileSize() {
		return 0;
	}

	public static long imShareGetMaxImageSize() {
		return 0;
	}

	public static long imShareGetWarnFileSize() {
		return 0;
	}

	public static long imShareGetWarnImageSize() {
		return 0;
	}

	public static long imShareGetMaxTimeVideoShare() {
		return 0;
	}

	/** Seconds since 1970 as local date and time. */
	public static String UTCToLocalTime(long utcSeconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(utcSeconds * 1000L));
	}

	/** Seconds since 1970 are the same in every time zone. */
	public static long UTCToLocalTimeSec(long utcSeconds) {
		return utcSeconds;
	}

	/** An ISO 8601 or HTTP date as seconds since 1970; 0 when it cannot be read. */
	public static long convertGMTToUTC(String gmtTime) {
		if (gmtTime == null) {
			return 0;
		}
		for (String pattern : GMT_FORMATS) {
			try {
				return new SimpleDateFormat(pattern, Locale.US).parse(gmtTime.trim()).getTime() / 1000L;
			} catch (ParseException e) {
				// try the next form
			}
		}
		return 0;
	}

	public static int imChatLeave(String peerUri) {
		return 0;
	}

	public static int imClearRecord(String peerUri) {
		return 0;
	}

	/** Sends the display report of a received message; sciImCbSendDisplayOk follows later. */
	public static int imReadMsg(String peerUri, final String globalMsgId, String globalDate, String instanceId, String chatId, String contributionId) {
		UspSys.post(new Notice() {
			void deliver(SciImCb.NoticeCallback cb) {
				cb.sciImCbSendDisplayOk(globalMsgId);
			}
		});
		return 0;
	}

	public static int smsCtSendMsg(String destinationUri, String relativeUri, SmsCtSendMsg msg) {
		return 0;
	}

	public static int smsCtGetMaxMsgLen() {
		return 160;
	}
}
