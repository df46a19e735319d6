// Stand-in for the native calling/messaging engine: call-log events (the stand-in raises none; the Java layer logs ended calls itself).
package com.huawei.sci;

public class SciCallLogCb {
	public static void setCallback(Callback cb) {
	}

	public interface Callback {
		int sciCallLogCbLogAdded(long state, CALL_LOG callLog);
	}

	public static class CALL_LOG {
	}
}
