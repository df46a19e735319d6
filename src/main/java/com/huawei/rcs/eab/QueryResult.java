package com.huawei.rcs.eab;

/**
 * Plain data holder with package-visible fields and no behavior.
 */
class QueryResult
{
    boolean isNeedBroadcast;
    int resultCode;
}
