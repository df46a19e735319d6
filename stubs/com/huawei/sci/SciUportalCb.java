// Stand-in for the native calling/messaging engine: uPortal server callbacks (the stand-in raises none).
package com.huawei.sci;

public class SciUportalCb {
	public static void setCallback(Callback cb) {
	}

	public interface Callback {
		int sciServerConnected(String alias);

		int sciServerConnecting(long dwStatCode);

		int sciServerDisconnected(long dwStatCode);

		int sciServerTempUnavailable(long dwStatCode);

		int sciNotifyProvisionResult(int iOpType, long dwStatCode);
	}
}
