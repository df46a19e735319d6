package com.huawei.rcs.call;

import com.huawei.sci.SciCall;
import com.huawei.sci.SciVshrCb$Callback;

final class _CallApi$4 implements SciVshrCb$Callback {

	@Override
	public int sciVshrCbAlerting(final long callID, final long calledTimeOut, final boolean ringbackFlag, final boolean precondition) {
		_CallApi.receiveVideoSharingAlerted(callID, ringbackFlag);
		return 0;
	}

	@Override
	public int sciVshrCbIncoming(final long callID, final String streamID, final String sdp, final String remoteNum, final int sessionType, final String remoteName, final String displayName) {
		SciCall.setCookie(callID, 0);
		if (sessionType == 1) {
			_CallApi.receiveVideoSharingReqInvitation(callID, streamID, remoteNum, remoteName, displayName);
		}
		else {
			_CallApi.receiveVideoSharingInvitation(callID, streamID, remoteNum, remoteName, displayName);
		}
		return 0;
	}

	@Override
	public int sciVshrCbTalking(final long callID, final long calledTimeOut, final String remoteDirection) {
		_CallApi.receiveVideoSharingAccepted(callID, remoteDirection);
		return 0;
	}

	@Override
	public int sciVshrCbTermed(final long callID, final long calledTimeOut, final long errCode, final long errType, final long extendedErrCode, final long extendedErrType) {
		_CallApi.receiveVideoSharingTerminated(callID, _CallApi.mapScTerminatedCodeToSa(errCode), extendedErrCode);
		return 0;
	}
}
