// Stand-in for the native calling/messaging engine: log-upload and analysis callbacks (the stand-in raises none).
package com.huawei.sci;

public class SciUplogCb {
	public static void setCallback(Callback cb) {
	}

	public static void setAnalysisCallback(AnalysisLogCallback cb) {
	}

	public interface Callback {
		void sciUplogCbUplogNotify(String sURL);

		void sciUplogCbUplogResult(int nResult);

		void sciUplogCbUplogFileClosed(String sFilepath);

		void sciUplogCbLogErrorCode(String errorcode, String time, String desc);
	}

	public interface AnalysisLogCallback {
		void sciUplogCbPrintStatic(String event, String constraintName, String constraintKey, String innerkey, boolean isDeviceInfo);
	}
}
