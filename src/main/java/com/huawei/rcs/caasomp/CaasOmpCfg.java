/*
 * Reads and writes OMP settings in the native configuration store: each accessor hands UspCfg the
 * initial instance id, config module 29 and the caller's item id. The item-id constants choose the
 * setting, while the method and business-type constants are values callers store or send through
 * them.
 */
package com.huawei.rcs.caasomp;

import com.huawei.usp.UspCfg;
import com.huawei.usp.UspSys;

public class CaasOmpCfg {
    /**
     * Item ids for the accessors below; ids 9 to 14 hold three spare server address and port
     * pairs.
     */
    public static final int EN_OMP_CFG_SERVER_IP = 0;
    public static final int EN_OMP_CFG_SERVER_PORT = 1;
    public static final int EN_OMP_CFG_APP_KEY = 2;
    public static final int EN_OMP_CFG_USER_NAME = 3;
    public static final int EN_OMP_CFG_PASSWORD = 4;
    public static final int EN_OMP_CFG_METHOD_TYPE = 5;
    public static final int EN_OMP_CFG_URL = 6;
    public static final int EN_OMP_CFG_BODY = 7;
    public static final int EN_OMP_CFG_SELFOPEN_TIMEOUT = 8;
    public static final int EN_OMP_CFG_SERVER_SPARE_IP0 = 9;
    public static final int EN_OMP_CFG_SERVER_SPARE_PORT0 = 10;
    public static final int EN_OMP_CFG_SERVER_SPARE_IP1 = 11;
    public static final int EN_OMP_CFG_SERVER_SPARE_PORT1 = 12;
    public static final int EN_OMP_CFG_SERVER_SPARE_IP2 = 13;
    public static final int EN_OMP_CFG_SERVER_SPARE_PORT2 = 14;

    /**
     * Values for the METHOD_TYPE item; 2 is not defined here.
     */
    public static final int EN_OMP_CFG_METHOD_GET = 1;

    public static final int EN_OMP_CFG_METHOD_POST = 3;

    public static final int EN_OMP_CFG_METHOD_PUT = 4;

    public static final int EN_OMP_CFG_METHOD_DELETE = 5;

    /**
     * Business type codes, running 0 to 6 without gaps.
     */
    public static final int EN_OMP_CFG_GET_PICCODE = 0;

    /**
     * 获取短信验证码
     */
    public static final int EN_OMP_CFG_GET_SMSCODE = 1;

    /**
     * 注册APP账号
     */
    public static final int EN_OMP_CFG_REG_APPUSER = 2;

    /**
     * 注销APP账号
     */
    public static final int EN_OMP_CFG_CANCEL_APPUSER = 3;

    /**
     * 重置密码
     */
    public static final int EN_OMP_CFG_RESET_PASSWORD = 4;

    /**
     * 修改密码
     */
    public static final int EN_OMP_CFG_MODIFY_PASSWORD = 5;

    /**
     * 查询密码
     */
    public static final int EN_OMP_CFG_QUERY_PASSWORD = 6;

    /**
     * getUint
     * 
     * @param iCfgId int
     * @return int
     */
    public static int getUint(int iCfgId) {
        // Every accessor uses the same instance and module 29, so only iCfgId chooses the setting;
        // the return value is whatever UspCfg reports.
        return UspCfg.getUint(UspSys.getInitialInstanceId(), 29, iCfgId);
    }

    /**
     * setUint
     * 
     * @param iCfgId int
     * @param iVal int
     * @return int
     */
    public static int setUint(int iCfgId, int iVal) {
        return UspCfg.setUint(UspSys.getInitialInstanceId(), 29, iCfgId, iVal);
    }

    /**
     * getString
     * 
     * @param iCfgId int
     * @return String
     */
    public static String getString(int iCfgId) {
        return UspCfg.getString(UspSys.getInitialInstanceId(), 29, iCfgId);
    }

    /**
     * setString
     * 
     * @param iCfgId int
     * @param strVal String
     * @return int
     */
    public static int setString(int iCfgId, String strVal) {
        return UspCfg.setString(UspSys.getInitialInstanceId(), 29, iCfgId,
                strVal);
    }
}
