package com.huawei.rcs.message;

/**
 * Plain mutable holder with no checks. Unset fields stay 0, null and false.
 */
public class MessageExtInfo {

    public int uid;

    public String address;

    public boolean isHidden;
}
