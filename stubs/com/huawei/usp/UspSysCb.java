// Stand-in for the native calling/messaging engine: callback of a USP module.
package com.huawei.usp;

public interface UspSysCb {
	int onRecvMsg(UspMessage msg);
}
