// Stand-in for the native calling/messaging engine: a login user.
package com.huawei.sci;

public class SciLoginUserInfo {
	public String countryCode;
	public String areaCode;
	public String userName;
	public String authName;
	public String passWord;
}
