package com.huawei.rcs.stg;

/**
 * NAT traversal (STG) settings given to SysApi.loadStg; the defaults apply.
 */
public class NatStgHelper {
}
