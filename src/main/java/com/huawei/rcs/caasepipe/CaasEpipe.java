/*
 * Keeps one process-wide flag so the native pipe layer, UspEpipe, is initialised once and
 * destroyed at most once per successful init.
 */
package com.huawei.rcs.caasepipe;

import android.content.Context;

import com.huawei.sci.SciLog;
import com.huawei.usp.UspEpipe;

public class CaasEpipe {
    private final static String TAG = CaasEpipe.class.getName();
    private static Context mContext;
    private static boolean hasInit = false;
    
    
    public static final int ZOK = 0;  /*/< OK */
    public static final int ZFAILED =1;  /*/< error */


    /**
     * Acts only after a successful init. hasInit is cleared, so a later init calls
     * UspEpipe.initial again.
     */
    public static void destroy() {
        if (hasInit == true) {
            SciLog.logApi(TAG, "destroy");
            UspEpipe.destroy();
            hasInit = false;
        }
    }
    
    /**
     * Repeat calls after success return ZOK without touching UspEpipe; a failed UspEpipe.initial
     * returns ZFAILED and leaves hasInit false, so the next call retries.
     */
    public static int init(Context ctx) {
        if(hasInit == true) {
        	
        }else {
            SciLog.logApi(TAG, "init");
            mContext = ctx;
            int ret = UspEpipe.initial();
        	if (ret != ZOK) {
                SciLog.e(TAG, "init fail");
                return ZFAILED;
			} else {
				hasInit = true;
			}
        }
        return ZOK;
    }
    
}
