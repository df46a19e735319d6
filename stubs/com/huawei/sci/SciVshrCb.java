// Stand-in for the native calling/messaging engine: video-share events (the stand-in raises none).
package com.huawei.sci;

public class SciVshrCb {
	public static void setCallback(Callback cb) {
	}

	public interface Callback {
		int sciVshrCbAlerting(long callID, long calledTimeOut, boolean ringbackFlag, boolean precondition);

		int sciVshrCbIncoming(long callID, String streamID, String sdp, String remoteNum, int sessionType, String remoteName, String displayName);

		int sciVshrCbTalking(long callID, long calledTimeOut, String remoteDirection);

		int sciVshrCbTermed(long callID, long calledTimeOut, long errCode, long errType, long extendedErrCode, long extendedErrType);
	}
}
