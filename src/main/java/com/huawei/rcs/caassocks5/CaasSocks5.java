/*
 * Thin static front end to the native SOCKS5 module: init starts it, test checks a proxy host with
 * the given credentials and timeout, and destroy deactivates it.
 */
package com.huawei.rcs.caassocks5;

import com.huawei.sci.SciLog;
import com.huawei.usp.UspSocks5;

/**
 * CaasSocks5
 * 
 */
public class CaasSocks5 {
    private static final String TAG = "CaasSocks5";

    /**
     * init
     * 
     * @return int
     */
    public static int init() {
        SciLog.logApi(TAG, "initial");
        // Any nonzero native result collapses to 1, so callers see only 0 or 1; destroy and test
        // do the same.
        if (0 == UspSocks5.initial()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * destroy
     * 
     * @return int
     */
    public static int destroy() {
        SciLog.logApi(TAG, "destroy");
        if (0 == UspSocks5.deactivate()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * test
     * 
     * @return int
     */
    public static int test(String strHost, String strUserName, String strPassword, int iTimeout) {
        SciLog.logApi(TAG, "test");
        if (0 == UspSocks5.test(strHost, strUserName, strPassword, iTimeout)) {
            return 0;
        } else {
            return 1;
        }
    }
}
