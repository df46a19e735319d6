package com.huawei.rcs.stg;

/**
 * NAT traversal (STG) settings handed to the engine with SysApi.loadStg; the defaults apply.
 */
public class NatStgHelper {

    public NatStgHelper() {
    }
}
