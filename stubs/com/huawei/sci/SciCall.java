// Stand-in for the native calling/messaging engine: calls. The far end answers every call; events reach SciCallCb later on the main looper.
package com.huawei.sci;

import com.huawei.usp.UspSys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class SciCall {
	private static final int TYPE_AUDIO = 0;
	private static final int TYPE_VIDEO = 1;
	private static final int TYPE_CONF = 3;
	private static final int MAX_CONF_PTPTS = 8;

	private static final LinkedHashMap<Long, Call> calls = new LinkedHashMap<Long, Call>();
	private static long lastCallId = 0;
	private static boolean csActive = false;
	private static int videoQuality = 0;

	public static class VIDEO_WIN {
		public RECT stRect;
	}

	public static class RECT {
		public long dwX;
		public long dwY;
		public long dwWidth;
		public long dwHeight;
	}

	/** A call as the engine keeps it. */
	private static class Call {
		final long id;
		final String number;
		int type;
		final boolean caller;
		boolean talking;
		boolean held;
		boolean audioStopped;
		final List<String> ptpts = new ArrayList<String>();

		Call(String number, int type, boolean caller) {
			this.id = ++lastCallId;
			this.number = number;
			this.type = type;
			this.caller = caller;
		}
	}

	static void reset() {
		calls.clear();
		csActive = false;
	}

	private abstract static class Event implements Runnable {
		final long id;

		Event(long id) {
			this.id = id;
		}

		public void run() {
			Call call = calls.get(Long.valueOf(id));
			if (call != null && SciCallCb.callback != null) {
				deliver(call, SciCallCb.callback);
			}
		}

		abstract void deliver(Call call, SciCallCb.Callback cb);
	}

	private static int dial(String number, int type, long[] outId) {
		if (number == null || number.length() == 0) {
			return 1;
		}
		final Call call = new Call(number, type, true);
		calls.put(Long.valueOf(call.id), call);
		if (outId != null && outId.length > 0) {
			outId[0] = call.id;
		}
		UspSys.post(new Event(call.id) {
			void deliver(Call c, SciCallCb.Callback cb) {
				cb.sciCallCbOutgoing(c.id, 0);
			}
		});
		UspSys.post(new Event(call.id) {
			void deliver(Call c, SciCallCb.Callback cb) {
				cb.sciCallCbAlerting(c.id, 0, false, c.type == TYPE_VIDEO);
			}
		});
		UspSys.post(new Event(call.id) {
			void deliver(Call c, SciCallCb.Callback cb) {
				c.talking = true;
				cb.sciCallCbTalking(c.id, 0, false, c.type == TYPE_VIDEO, null);
			}
		});
		return 0;
	}

	private static void answer(long callId, final int type) {
		Call call = calls.get(Long.valueOf(callId));
		if (call == null || call.caller || call.talking) {
			return;
		}
		UspSys.post(new Event(callId) {
			void deliver(Call c, SciCallCb.Callback cb) {
				c.type = type;
				c.talking = true;
				cb.sciCallCbTalking(c.id, 0, false, type == TYPE_VIDEO, null);
			}
		});
	}

	/**
	 * The network side of the stand-in: a call from the number (a subscriber from then on) arrives (as
	 * an audio call) and reaches SciCallCb.Callback.sciCallCbIncoming later on the main looper.
	 * Returns its call id.
	 */
	public static long simulateIncoming(String number) {
		SciCapq.simulateSubscriber(number);
		final Call call = new Call(number, TYPE_AUDIO, false);
		calls.put(Long.valueOf(call.id), call);
		UspSys.post(new Event(call.id) {
			void deliver(Call c, SciCallCb.Callback cb) {
				// The Java layer takes the caller's number from the eighth argument (its pcPeerLabel).
				cb.sciCallCbIncoming(c.id, false, false, false, false, c.number, c.number, c.number, SciCfg.adjustNumberToUriX(c.number), null);
			}
		});
		return call.id;
	}

	private static Call fgCall(int type) {
		Call fg = null;
		Iterator<Call> it = calls.values().iterator();
		while (it.hasNext()) {
			Call call = it.next();
			// A ringing incoming call is not in the foreground until it is answered.
			if (!call.held && (call.caller || call.talking) && (type < 0 || call.type == type)) {
				fg = call;
			}
		}
		return fg;
	}

	public static int initial() {
		return 0;
	}

	public static int setSystemInfo(int a, int b, int c, int d) {
		return 0;
	}

	public static String callAdjustNum(String number, String countryCode, long flag) {
		return number;
	}

	public static int audio(String number, int flag, long[] outId) {
		return dial(number, TYPE_AUDIO, outId);
	}

	public static int audioWithExtParas(String number, int flag, long[] outId, long xbuf) {
		return dial(number, TYPE_AUDIO, outId);
	}

	public static int video(String number, int flag, VIDEO_WIN remote, VIDEO_WIN local, long[] outId) {
		return dial(number, TYPE_VIDEO, outId);
	}

	public static int videoWithExtParas(String number, int flag, long[] outId, long xbuf) {
		return dial(number, TYPE_VIDEO, outId);
	}

	public static int callVideoConf(String number, String subject, int flag, long[] outId, String ext) {
		return dial(number, TYPE_CONF, outId);
	}

	public static int callAudioConf(String number, String subject, int flag, long[] outId, String ext) {
		return dial(number, TYPE_CONF, outId);
	}

	public static int callAudioInstantConf(String number, int flag, long xbuf, long[] outId) {
		return dial(number, TYPE_CONF, outId);
	}

	public static int callVideoInstantConf(String number, int flag, long xbuf, long[] outId) {
		return dial(number, TYPE_CONF, outId);
	}

	public static int quickVideoConf(String number, String subject, String password, int flag, long[] outId, long xbuf) {
		return dial(number, TYPE_CONF, outId);
	}

	public static int quickAudioConf(String number, String subject, String password, int flag, long[] outId, long xbuf) {
		return dial(number, TYPE_CONF, outId);
	}

	public static int videoShareReq(String number, int flag, VIDEO_WIN win, long[] outId) {
		return videoShare(number, flag, win, outId);
	}

	public static int videoShare(String number, int flag, VIDEO_WIN win, long[] outId) {
		if (outId != null && outId.length > 0) {
			outId[0] = ++lastCallId;
		}
		return 0;
	}

	public static int videoShareAnswerReq(long callId, int flag, VIDEO_WIN win) {
		return 0;
	}

	public static int videoShareAnswer(long callId, int flag, VIDEO_WIN win) {
		return 0;
	}

	public static int audioAnswer(long callId, int flag) {
		answer(callId, TYPE_AUDIO);
		return 0;
	}

	public static int videoAnswer(long callId, int flag, VIDEO_WIN remote, VIDEO_WIN local) {
		answer(callId, TYPE_VIDEO);
		return 0;
	}

	public static int videoAnswerWithExtParas(long callId, int flag, long xbuf) {
		answer(callId, TYPE_VIDEO);
		return 0;
	}

	/** Ends the call; sciCallCbTermed follows later. */
	public static int term(long callId, int reason) {
		final Call call = calls.get(Long.valueOf(callId));
		if (call == null) {
			return 1;
		}
		UspSys.post(new Runnable() {
			public void run() {
				// The call still counts while the Java layer hears of its end.
				if (SciCallCb.callback != null) {
					SciCallCb.callback.sciCallCbTermed(call.id, 0, 0, 0, 0, 0, null, null);
				}
				calls.remove(Long.valueOf(call.id));
			}
		});
		return 0;
	}

	public static int audioHold(long callId) {
		Call call = calls.get(Long.valueOf(callId));
		if (call == null || !call.talking || call.held) {
			return 1;
		}
		call.held = true;
		UspSys.post(new Event(callId) {
			void deliver(Call c, SciCallCb.Callback cb) {
				cb.sciCallCbHoldResult(c.id, 0, 0);
			}
		});
		return 0;
	}

	public static int audioUnHold(long callId) {
		Call call = calls.get(Long.valueOf(callId));
		if (call == null || !call.held) {
			return 1;
		}
		call.held = false;
		UspSys.post(new Event(callId) {
			void deliver(Call c, SciCallCb.Callback cb) {
				cb.sciCallCbUnHoldResult(c.id, 0, 0);
			}
		});
		return 0;
	}

	public static int addVideo(long callId, VIDEO_WIN remote, VIDEO_WIN local) {
		Call call = calls.get(Long.valueOf(callId));
		if (call == null || !call.talking) {
			return 1;
		}
		UspSys.post(new Event(callId) {
			void deliver(Call c, SciCallCb.Callback cb) {
				c.type = TYPE_VIDEO;
				cb.sciCallCbVideoAdded(c.id, 0);
			}
		});
		return 0;
	}

	public static int agreeAddVideo(long callId, VIDEO_WIN remote, VIDEO_WIN local) {
		Call call = calls.get(Long.valueOf(callId));
		if (call != null) {
			call.type = TYPE_VIDEO;
		}
		return 0;
	}

	public static int disagreeAddVideo(long callId) {
		return 0;
	}

	public static int rmvVideo(long callId) {
		Call call = calls.get(Long.valueOf(callId));
		if (call == null || call.type != TYPE_VIDEO) {
			return 1;
		}
		UspSys.post(new Event(callId) {
			void deliver(Call c, SciCallCb.Callback cb) {
				c.type = TYPE_AUDIO;
				cb.sciCallCbVideoRemoved(c.id, 0);
			}
		});
		return 0;
	}

	public static int SSOp(int op, String number, int flag, long[] outId) {
		return 0;
	}

	public static String getSSOpNumber(int op) {
		return "";
	}

	public static int callUpdateDirect(long callId, int direct) {
		return 0;
	}

	public static int callATrsf(long callId, long toCallId, int flag) {
		return 0;
	}

	public static int callUTrsf(long callId, String number, int flag) {
		return 0;
	}

	public static int getLocalRingDelayTime() {
		return 0;
	}

	public static int dtmf(long callId, char key) {
		return calls.containsKey(Long.valueOf(callId)) ? 0 : 1;
	}

	public static int startDisplayStaticPicture(long callId, String path, int width, int height) {
		return 0;
	}

	public static int stopDisplayStaticPicture(long callId) {
		return 0;
	}

	public static int setKeepAlive(long interval) {
		return 0;
	}

	public static long getFgCall() {
		Call call = fgCall(-1);
		return call == null ? 0 : call.id;
	}

	public static long getFgAudioCall() {
		Call call = fgCall(TYPE_AUDIO);
		return call == null ? 0 : call.id;
	}

	public static int audioStart(long callId) {
		return setAudioStopped(callId, false);
	}

	public static int audioStop(long callId) {
		return setAudioStopped(callId, true);
	}

	private static int setAudioStopped(long callId, boolean stopped) {
		Call call = calls.get(Long.valueOf(callId));
		if (call == null) {
			return 1;
		}
		call.audioStopped = stopped;
		return 0;
	}

	public static int videoStart(long callId) {
		return 0;
	}

	public static int videoStop(long callId) {
		return 0;
	}

	public static int videoWinShow(long callId) {
		return 0;
	}

	public static int videoWinHide(long callId) {
		return 0;
	}

	public static int videoMoveLocal(long callId, RECT rect) {
		return 0;
	}

	public static int videoMoveRemote(long callId, RECT rect) {
		return 0;
	}

	public static int videoShowRemote(long callId, boolean show) {
		return 0;
	}

	public static int videoShowLocal(long callId, boolean show) {
		return 0;
	}

	public static int callSetVideoQuality(int quality) {
		videoQuality = quality;
		return 0;
	}

	public static int callGetVideoQuality() {
		return videoQuality;
	}

	public static boolean existFgVideoCall() {
		return fgCall(TYPE_VIDEO) != null;
	}

	public static boolean existFgAudioCall() {
		return fgCall(TYPE_AUDIO) != null;
	}

	public static boolean existCSCall() {
		return csActive;
	}

	public static boolean existEstablishingCall() {
		Iterator<Call> it = calls.values().iterator();
		while (it.hasNext()) {
			if (!it.next().talking) {
				return true;
			}
		}
		return false;
	}

	public static long getCallCount() {
		return calls.size();
	}

	public static long getCallId(long index) {
		int i = 0;
		Iterator<Call> it = calls.values().iterator();
		while (it.hasNext()) {
			Call call = it.next();
			if (i++ == index) {
				return call.id;
			}
		}
		return 0;
	}

	public static int getCallType(long callId) {
		Call call = calls.get(Long.valueOf(callId));
		return call == null ? -1 : call.type;
	}

	public static boolean isCaller(long callId) {
		Call call = calls.get(Long.valueOf(callId));
		return call != null && call.caller;
	}

	public static int getAlertInfoType(int callId) {
		return 0;
	}

	public static int getHiInfoCount(int callId) {
		return 0;
	}

	public static String getHiInfoNumber(int callId, int index) {
		return null;
	}

	public static int getAnswerMode(int callId) {
		return 0;
	}

	public static boolean getNurse(int callId) {
		return false;
	}

	public static int callAddStrmLabel(long callId, char label, long[] outId) {
		return 0;
	}

	public static int callRmvStrmLabel(long callId, char label, long strmId) {
		return 0;
	}

	public static int setVideoDisplayType(int value) {
		return 0;
	}

	public static int setVideoPreferSize(int value) {
		return 0;
	}

	public static int setVideoConfigSet(int value) {
		return 0;
	}

	public static int setVideoHardwareAcc(int value) {
		return 0;
	}

	public static int setVideoCameraRotate(int value) {
		return 0;
	}

	public static int setVideoRenderRotate(int value) {
		return 0;
	}

	public static int setScreenOrientation(int orientation) {
		return 0;
	}

	public static int prepareVideo(int width, int height) {
		return 0;
	}

	public static int getExtPara(long callId, int type, int[] value) {
		return 0;
	}

	public static int videoIncreaseSpeed(long callId) {
		return 0;
	}

	public static int videoCloseLocal(long callId) {
		return 0;
	}

	public static int videoOpenLocal(long callId) {
		return 0;
	}

	public static boolean canAudio() {
		return true;
	}

	public static boolean canVideo() {
		return true;
	}

	public static boolean canAddVideo(long callId) {
		Call call = calls.get(Long.valueOf(callId));
		return call != null && call.talking && call.type == TYPE_AUDIO;
	}

	public static boolean canHold(long callId) {
		Call call = calls.get(Long.valueOf(callId));
		return call != null && call.talking && !call.held;
	}

	public static boolean canUnHold(long callId) {
		Call call = calls.get(Long.valueOf(callId));
		return call != null && call.held;
	}

	public static void notifyCSOutgoing(String number) {
		csActive = true;
	}

	public static void notifyCSIncoming(String number) {
		csActive = true;
	}

	public static void notifyCSIdle() {
		csActive = false;
	}

	public static void notifyCSOffHook() {
		csActive = true;
	}

	/** A conference of the given participants; no event follows. */
	public static int conf(int type, long[] outId, long[] ptptIds, String[] ptpts) {
		Call call = new Call(null, TYPE_CONF, true);
		call.talking = true;
		calls.put(Long.valueOf(call.id), call);
		addPtpts(call, ptpts);
		if (outId != null && outId.length > 0) {
			outId[0] = call.id;
		}
		return 0;
	}

	private static void addPtpts(Call call, String[] ptpts) {
		if (ptpts != null) {
			for (String ptpt : ptpts) {
				if (ptpt != null && call.ptpts.size() < MAX_CONF_PTPTS) {
					call.ptpts.add(ptpt);
				}
			}
		}
	}

	public static int confInvite(long confId, long[] ptptIds, String[] ptpts) {
		Call call = calls.get(Long.valueOf(confId));
		if (call == null) {
			return 1;
		}
		addPtpts(call, ptpts);
		return 0;
	}

	public static boolean canConf() {
		return true;
	}

	public static boolean isStopAudio(long callId) {
		Call call = calls.get(Long.valueOf(callId));
		return call != null && call.audioStopped;
	}

	public static long getFgConf() {
		Call call = fgCall(TYPE_CONF);
		return call == null ? 0 : call.id;
	}

	public static long getConfPtptCount(long confId) {
		Call call = calls.get(Long.valueOf(confId));
		return call == null ? 0 : call.ptpts.size();
	}

	public static long getConfLeftCount(long confId) {
		Call call = calls.get(Long.valueOf(confId));
		return call == null ? 0 : MAX_CONF_PTPTS - call.ptpts.size();
	}

	public static String getConfPtptUri(long confId, long index) {
		Call call = calls.get(Long.valueOf(confId));
		return (call == null || index < 0 || index >= call.ptpts.size()) ? null : call.ptpts.get((int) index);
	}

	public static String getConfPtptNum(long confId, String uri) {
		return SciCfg.getUriUserPart(uri);
	}

	public static int getConfPtptStatus(long confId, String uri) {
		return 0;
	}

	public static long confPtptLstGetSize(long listId) {
		return 0;
	}

	public static int confPtptLstGetPtpt(long listId, int index, Object name, String[] uri, long[] userdata, Object reserved1, Object reserved2) {
		return 1;
	}

	public static int confPtptLstDelete(long listId) {
		return 0;
	}

	public static void setCookie(long callId, int cookie) {
	}
}
