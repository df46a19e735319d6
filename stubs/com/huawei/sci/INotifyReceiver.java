// Stand-in for the native calling/messaging engine: receiver of an engine notification (argument: an XBuffer handle).
package com.huawei.sci;

public interface INotifyReceiver {
	void onReceive(int nCntBuffer);
}
