package com.huawei.rcs.call;

import android.content.ContentValues;

/**
 * One row of the call log, as its column values.
 */
public class CallLogUIDetail {

    private ContentValues callLog;

    CallLogUIDetail(ContentValues callLog) {
        this.callLog = callLog;
    }

    public ContentValues getCallLog() {
        return callLog;
    }
}
