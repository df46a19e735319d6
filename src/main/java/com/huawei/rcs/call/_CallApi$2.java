package com.huawei.rcs.call;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCall;
import com.huawei.sci.SciCallCb$Callback;

final class _CallApi$2 implements SciCallCb$Callback {

	@Override
	public int sciCallCbAlerting(final long callID, final long callObj, final boolean earlyMedia, final boolean precondition) {
		_CallApi.receiveCallSessionAlerted(callID, earlyMedia, precondition);
		return 0;
	}

	@Override
	public int sciCallCbAssistantErrStatusChange(final long mainCallID, final long errCode) {
		_CallApi.receiveAssistantErrStatusChange(mainCallID, errCode);
		return 0;
	}

	@Override
	public int sciCallCbAssistantStatusChange(final long mainCallID, final long assistantStatus) {
		_CallApi.receiveAssistantStatusChange(mainCallID, assistantStatus);
		return 0;
	}

	@Override
	public int sciCallCbAssistantVideoAddReq(final long mainCallID, final long assistantCallID) {
		_CallApi.receiveAssistantVideoAddReq(mainCallID);
		return 0;
	}

	@Override
	public int sciCallCbAssistantVideoRmvReq(final long mainCallID, final long assistantCallID) {
		_CallApi.receiveAssistantVideoRmvReq(mainCallID);
		return 0;
	}

	@Override
	public int sciCallCbAudioDelay(final int audioDelay) {
		_CallApi.receiveAudioDelay(audioDelay);
		return 0;
	}

	@Override
	public int sciCallCbCameraStarted(final long callID, final long remote) {
		_CallApi.receiveCallCameraStarted(callID);
		return 0;
	}

	@Override
	public int sciCallCbCameraSwitched(final long callID, final long deviceID) {
		_CallApi.receiveCallCameraSwitched(callID);
		return 0;
	}

	@Override
	public boolean sciCallCbCheckReferredCall(String referredSessionID) {
    	LogApi.d(_CallApi.TAG, "CallApi sciCallCbCheckReferredCall: " + referredSessionID);
        return null == CallApi.getCallBack()?false:CallApi.getCallBack().checkReferredCall(referredSessionID);
	}

	@Override
	public int sciCallCbConfEnter(final long callID, final long remote) {
		_CallApi.receiveConferenceEntered(callID);
		return 0;
	}

	@Override
	public int sciCallCbDiagnosesReport(final long callID, final int offset, final int value) {
		_CallApi.receiveCallDiagnosesReport(callID, offset, value);
		return 0;
	}

	@Override
	public int sciCallCbDtmfEventReport(long callId, int event) {
		_CallApi.receiveCallDtmfEventReport(callId, event);
		return 0;
	}

	@Override
	public int sciCallCbEncodeResolutionChange(final long callID, final int codecID, final int width, final int height, final boolean landscapeFlag) {
		_CallApi.receiveEncodeResolutionChange(callID, codecID, width, height, landscapeFlag);
		return 0;
	}

	@Override
	public int sciCallCbFirstFrameArrived(final long callID, final long remote) {
		_CallApi.receiveFirstFrameArrived(callID);
		return 0;
	}

	@Override
	public int sciCallCbForwarded(final long callID, final long remote) {
		_CallApi.receiveForwarded(callID);
		return 0;
	}

	@Override
	public int sciCallCbHeld(final long callID, final long remote) {
		_CallApi.receiveCallSessionHeld(callID);
		return 0;
	}

	@Override
	public int sciCallCbHoldResult(final long callID, final long remote, final long errCode) {
		_CallApi.receiveCallSessionHoldResult(callID, _CallApi.mapScResultCodeToSa(errCode));
		_CallApi.receiveCallHoldOperateResult(callID, errCode);
		return 0;
	}

	@Override
	public int sciCallCbIncoming(final long callID, final boolean urgentFlag, final boolean video, final boolean sms, final boolean anonymousFlag, final String remoteNum, final String remoteName, final String toName, final String sipURI, final String diversionName) {
		SciCall.setCookie(callID, 0);
		_CallApi.receiveCallSessionInvitation(callID, video, sms, anonymousFlag, remoteNum, remoteName, toName, sipURI, diversionName);
		return 0;
	}

	@Override
	public int sciCallCbMediaErr(final int errType, final int errCode, final int callID) {
		_CallApi.receiveCallMediaErr(errType, errCode, callID);
		return 0;
	}

	@Override
	public int sciCallCbNetQty(final long callID, final long remote, final long qty) {
		_CallApi.receiveNetworkQualityNotification(callID, _CallApi.mapScNetworkQualityToSa(qty));
		return 0;
	}

	@Override
	public int sciCallCbNetStatusChange(final long callID, final int netStatus, final int errType) {
		_CallApi.receiveNetStatusChange(callID, netStatus, errType);
		return 0;
	}

	@Override
	public int sciCallCbOutgoing(final long callID, final long remote) {
		_CallApi.receiveCallSessionOutgoing(callID);
		return 0;
	}

	@Override
	public int sciCallCbResolutionChange(final long callID, final int codecID, final int width, final int height) {
		_CallApi.receiveResolutionChange(callID, codecID, width, height);
		return 0;
	}

	@Override
	public int sciCallCbSipInfo(final long callID, final int sipMethod, final int reserved, final String rawContent) {
		_CallApi.callSipInfo(callID, sipMethod, reserved, rawContent);
		return 0;
	}

	@Override
	public int sciCallCbStopPictureDisplay(final long callID, final long remote) {
		_CallApi.receiveStopPictureDisplayfinish(callID);
		return 0;
	}

	@Override
	public int sciCallCbTalking(final long callID, final long remote, final boolean preconditionFlag, final boolean earlyMediaFlag, final String chatInfo) {
		_CallApi.receiveCallSessionAccepted(callID, earlyMediaFlag, chatInfo);
		return 0;
	}

	@Override
	public int sciCallCbTermed(final long callID, final long remote, final long errCode, final long errType, final long lastTransferErrCode, final long lastTransferErrType, final String referredPartyUri, final String failureInfo) {
		_CallApi.receiveCallSessionTerminated(callID, _CallApi.mapScTerminatedCodeToSa(errCode), errType, lastTransferErrCode, lastTransferErrType, referredPartyUri, failureInfo);
		return 0;
	}

	@Override
	public int sciCallCbTransferResult(final long callID, final long pair, final long result) {
		_CallApi.callTransferResult(callID, _CallApi.mapScResultCodeToSa(result));
		return 0;
	}

	@Override
	public int sciCallCbTransferTermed(final long callID, final long remote, final long errCode) {
		_CallApi.callTransferTermed(callID, errCode);
		return 0;
	}

	@Override
	public int sciCallCbUnHeld(final long callID, final long remote) {
		_CallApi.receiveCallSessionUnheld(callID);
		return 0;
	}

	@Override
	public int sciCallCbUnHoldResult(final long callID, final long remote, final long errCode) {
		_CallApi.receiveCallSessionUnholdResult(callID, _CallApi.mapScResultCodeToSa(errCode));
		_CallApi.receiveCallUnholdOperateResult(callID, errCode);
		return 0;
	}

	@Override
	public int sciCallCbVideoAddReq(final long callID, final long msgID) {
		_CallApi.receiveAddingVideoInvitation(callID);
		return 0;
	}

	@Override
	public int sciCallCbVideoAdded(final long callID, final long msgID) {
		_CallApi.receiveAddingVideoAccepted(callID);
		return 0;
	}

	@Override
	public int sciCallCbVideoArrived(final long callID, final long remote, final long flag) {
		_CallApi.receiveVideoArrived(callID, flag);
		return 0;
	}

	@Override
	public int sciCallCbVideoCanceled(final long callID, final long msgID) {
		_CallApi.receiveAddingVideoCanceled(callID);
		return 0;
	}

	@Override
	public int sciCallCbVideoRejected(final long callID, final long msgID) {
		_CallApi.receiveAddingVideoRejected(callID);
		return 0;
	}

	@Override
	public int sciCallCbVideoRemoved(final long callID, final long msgID) {
		_CallApi.receiveVideoRemoved(callID);
		return 0;
	}

	@Override
	public int sciCallCbVideoStarted(final long callID, final long remote) {
		_CallApi.receiveCallVideoStarted(callID);
		return 0;
	}
}
