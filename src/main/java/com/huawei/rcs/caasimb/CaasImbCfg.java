/*
 * Reads and writes configuration items through UspCfg, each call addressed by the initial USP
 * instance id, the fixed group id set in the static block, and one of the item constants below as
 * the item name. Only the setters log, and they log the item name but not the value; all four
 * return UspCfg's result unchanged.
 */
package com.huawei.rcs.caasimb;

import com.huawei.sci.SciLog;
import com.huawei.usp.UspCfg;
import com.huawei.usp.UspSys;

public class CaasImbCfg
{
    public static final int IMB_CFG_SERVER_ADDR = 0;
    public static final int IMB_CFG_SERVER_PORT = 1;
    public static final int IMB_CFG_TRANSFER_TYPE = 2;
    protected static final int IMB_CFG_FILE_STORE_PATH = 3;
    protected static final int IMB_CFG_THUMB_STORE_PATH = 4;
    protected static final int IMB_CFG_AVAIL_STORE_SPACE = 5;
    /**
     * Group id shared by all four accessors; assigned once when the class loads and never changed
     * afterwards.
     */
    private static int uiCfgId;
    private static final String TAG = CaasImbCfg.class.getName();
    
    public static String getString(int uiCfgName) {
        return UspCfg.getString(UspSys.getInitialInstanceId(), uiCfgId, uiCfgName);
    }
    
    public static int getUint(int uiCfgName) {
        return UspCfg.getUint(UspSys.getInitialInstanceId(), uiCfgId, uiCfgName);
    }
    
    public static int setString(int uiCfgName, final String value) {
        SciLog.logApi(CaasImbCfg.TAG, "setString uiCfgName = " + uiCfgName);
        return UspCfg.setString(UspSys.getInitialInstanceId(), uiCfgId, uiCfgName, value);
    }
    
    public static int setUint(int uiCfgName, int value) {
        SciLog.logApi(CaasImbCfg.TAG, "setUint uiCfgName = " + uiCfgName);
        return UspCfg.setUint(UspSys.getInitialInstanceId(), uiCfgId, uiCfgName, value);
    }
    
    static {
        CaasImbCfg.uiCfgId = 39;
    }
}
