package com.huawei.rcs.caassys;

import com.huawei.usp.UspCfg;
import com.huawei.usp.UspSys;

/**
 * Socket settings. Every accessor addresses config group 8 of the initial instance, and the item
 * ids are not contiguous.
 */
public class CaasSockCfg {
    // 信任第三方CA认证文件，用于对服务器证书的验证
    public static final int USOCK_CFG_TRUST_CA_FILE = 5;
    // Socket代理模式
    public static final int USOCK_CFG_PROXY_MODE = 10;
    // Socket代理域名
    public static final int USOCK_CFG_PROXY_DOMAIN = 11;
    // Socket代理用户名
    public static final int USOCK_CFG_PROXY_NAME = 12;
    // Socket代理密码
    public static final int USOCK_CFG_PROXY_PASSWD = 13;
    // Socket代理服务器地址（IP或域名）
    public static final int USOCK_CFG_PROXY_SERVER_IP = 14;
    // Socket代理服务器端口
    public static final int USOCK_CFG_PROXY_SERVER_PORT = 15;
    // Socket TLS连接模式
    public static final int USOCK_CFG_TLS_VERIFY_MODE = 18;

    /**
     * getUint
     * 
     * @param iCfgId int
     * @return int
     */
    public static int getUint(int iCfgId) {
        // Returns whatever UspCfg gives for the id; no range check is made here.
        return UspCfg.getUint(UspSys.getInitialInstanceId(), 8, iCfgId);
    }

    /**
     * setUint
     * 
     * @param iCfgId int
     * @param iVal int
     * @return int
     */
    public static int setUint(int iCfgId, int iVal) {
        return UspCfg
                .setUint(UspSys.getInitialInstanceId(), 8, iCfgId, iVal);
    }

    /**
     * getString
     * 
     * @param iCfgId int
     * @return String
     */
    public static String getString(int iCfgId) {
        return UspCfg.getString(UspSys.getInitialInstanceId(), 8, iCfgId);
    }

    /**
     * setString
     * 
     * @param iCfgId int
     * @param strVal String
     * @return int
     */
    public static int setString(int iCfgId, String strVal) {
        return UspCfg.setString(UspSys.getInitialInstanceId(), 8, iCfgId,
                strVal);
    }

}
