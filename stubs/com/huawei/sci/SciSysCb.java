// Stand-in for the native calling/messaging engine: system callbacks (the stand-in raises none).
package com.huawei.sci;

public class SciSysCb {
	public static void setCallback(Callback cb) {
	}

	public interface Callback {
		int sciSysCbServerDisconnected(long reason);

		int sciSysCbServerConnected();

		int sciSysCbServerTempUnavailable(long reason);

		int sciSysCbRecvNotifyMsg(String msg);

		int sciSysCbMwiComing();

		boolean sysCbChkIfAppOnForeGround();

		int sciSysCbQueryIpByName(String domain, String[] ip);
	}
}
