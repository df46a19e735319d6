// Stand-in for the native calling/messaging engine: call events, raised by SciCall later on the main looper.
package com.huawei.sci;

public class SciCallCb {
	static Callback callback;

	public static void setCallback(Callback cb) {
		callback = cb;
	}

	public interface Callback {
		int sciCallCbAlerting(long callID, long callObj, boolean earlyMedia, boolean precondition);

		int sciCallCbAssistantErrStatusChange(long mainCallID, long errCode);

		int sciCallCbAssistantStatusChange(long mainCallID, long assistantStatus);

		int sciCallCbAssistantVideoAddReq(long mainCallID, long assistantCallID);

		int sciCallCbAssistantVideoRmvReq(long mainCallID, long assistantCallID);

		int sciCallCbAudioDelay(int audioDelay);

		int sciCallCbCameraStarted(long callID, long remote);

		int sciCallCbCameraSwitched(long callID, long deviceID);

		boolean sciCallCbCheckReferredCall(String referredSessionID);

		int sciCallCbConfEnter(long callID, long remote);

		int sciCallCbDiagnosesReport(long callID, int offset, int value);

		int sciCallCbDtmfEventReport(long callID, int event);

		int sciCallCbEncodeResolutionChange(long callID, int codecID, int width, int height, boolean landscapeFlag);

		int sciCallCbFirstFrameArrived(long callID, long remote);

		int sciCallCbForwarded(long callID, long remote);

		int sciCallCbHeld(long callID, long remote);

		int sciCallCbHoldResult(long callID, long remote, long errCode);

		int sciCallCbIncoming(long callID, boolean urgentFlag, boolean video, boolean sms, boolean anonymousFlag, String remoteNum, String remoteName, String toName, String sipURI, String diversionName);

		int sciCallCbMediaErr(int errType, int errCode, int callID);

		int sciCallCbNetQty(long callID, long remote, long qty);

		int sciCallCbNetStatusChange(long callID, int netStatus, int errType);

		int sciCallCbOutgoing(long callID, long remote);

		int sciCallCbResolutionChange(long callID, int codecID, int width, int height);

		int sciCallCbSipInfo(long callID, int sipMethod, int reserved, String rawContent);

		int sciCallCbStopPictureDisplay(long callID, long remote);

		int sciCallCbTalking(long callID, long remote, boolean preconditionFlag, boolean earlyMediaFlag, String chatInfo);

		int sciCallCbTermed(long callID, long remote, long errCode, long errType, long lastTransferErrCode, long lastTransferErrType, String referredPartyUri, String failureInfo);

		int sciCallCbTransferResult(long callID, long pair, long result);

		int sciCallCbTransferTermed(long callID, long remote, long errCode);

		int sciCallCbUnHeld(long callID, long remote);

		int sciCallCbUnHoldResult(long callID, long remote, long errCode);

		int sciCallCbVideoAddReq(long callID, long msgID);

		int sciCallCbVideoAdded(long callID, long msgID);

		int sciCallCbVideoArrived(long callID, long remote, long flag);

		int sciCallCbVideoCanceled(long callID, long msgID);

		int sciCallCbVideoRejected(long callID, long msgID);

		int sciCallCbVideoRemoved(long callID, long msgID);

		int sciCallCbVideoStarted(long callID, long remote);
	}
}
