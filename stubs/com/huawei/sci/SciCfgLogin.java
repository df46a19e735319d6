// Stand-in for the native calling/messaging engine: the login settings of a user (1 = on).
package com.huawei.sci;

public class SciCfgLogin {
	public long remPass;
	public long autoLogin;
	public long verified;
}
