// Stand-in for the native calling/messaging engine: conference events (the stand-in raises none).
package com.huawei.sci;

public class SciConfCb {
	public static void setCallback(Callback cb) {
	}

	public interface Callback {
		int sciConfCbConfUpdt(long sessionID, long state, long participantListId);

		int sciConfCbTermed(long sessionID, long state, long reason);

		int sciConfCbTalking(long sessionID, long state);

		int sciConfCbOutgoing(long sessionID, long state);

		int sciConfCbPtptUpdt(long sessionID, long state, String uri, long status);

		int sciConfCbIncoming(long sessionID, long state);
	}
}
