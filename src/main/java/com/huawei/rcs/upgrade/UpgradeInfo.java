package com.huawei.rcs.upgrade;

import java.io.Serializable;

/**
 * A new client version, broadcast by UpgradeApi with com.huawei.rcs.upgrade.NEW_VERSION as the
 * extra "upgrade_info".
 */
public class UpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String version;
    public final String url;
    public final String urlMd5;
    public final String url2;
    public final String url2Md5;
    public final int forceUpgrade;
    public final String changeDesc;

    public UpgradeInfo(String version, String url, String urlMd5, String url2, String url2Md5, int forceUpgrade,
            String changeDesc) {
        this.version = version;
        this.url = url;
        this.urlMd5 = urlMd5;
        this.url2 = url2;
        this.url2Md5 = url2Md5;
        this.forceUpgrade = forceUpgrade;
        this.changeDesc = changeDesc;
    }
}
