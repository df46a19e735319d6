package com.huawei.rcs.login;

/**
 * A login account: user name (number), password, country and area code, and the
 * authentication name when it differs from the user name.
 */
public class UserInfo {

    public String username;

    public String password;

    public String countryCode;

    public String areaCode;

    public String authname;
}
