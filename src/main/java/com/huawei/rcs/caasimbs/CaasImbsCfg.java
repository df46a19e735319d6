/*
 * Same accessor pattern as the other configuration classes: each get or set goes to UspCfg with
 * the initial instance id, the fixed group id assigned in the static block, and one of the item
 * constants as the item name. Setters log the item name before writing and return UspCfg's status
 * code.
 */
package com.huawei.rcs.caasimbs;

import com.huawei.sci.SciLog;
import com.huawei.usp.UspCfg;
import com.huawei.usp.UspSys;

public class CaasImbsCfg
{
    public static final int IMBS_CFG_SERVER_ADDR = 0;
    public static final int IMBS_CFG_SERVER_PORT = 1;
    public static final int IMBS_CFG_TRANSTYPE = 2;
    /**
     * Values for the IMBS_CFG_TRANSTYPE item, written with setUint and read back with getUint.
     */
    public static final int IMBS_TRANSTYPE_HTTP = 0;
    public static final int IMBS_TRANSTYPE_HTTPS = 1;
    private static int uiCfgId;
    private static final String TAG = CaasImbsCfg.class.getName();
    
    public static String getString(int uiCfgName) {
        return UspCfg.getString(UspSys.getInitialInstanceId(), uiCfgId, uiCfgName);
    }
    
    public static int getUint(int uiCfgName) {
        return UspCfg.getUint(UspSys.getInitialInstanceId(), uiCfgId, uiCfgName);
    }
    
    public static int setString(int uiCfgName, final String value) {
        SciLog.logApi(CaasImbsCfg.TAG, "setString uiCfgName = " + uiCfgName);
        return UspCfg.setString(UspSys.getInitialInstanceId(), uiCfgId, uiCfgName, value);
    }
    
    public static int setUint(int uiCfgName, int value) {
        SciLog.logApi(CaasImbsCfg.TAG, "setUint uiCfgName = " + uiCfgName);
        return UspCfg.setUint(UspSys.getInitialInstanceId(), uiCfgId, uiCfgName, value);
    }
    
    static {
        CaasImbsCfg.uiCfgId = 37;
    }
}
