package com.huawei.rcs.tls;

/**
 * TLS settings handed to the engine with SysApi.loadTls; the platform's default trust applies.
 */
public class DefaultTlsHelper {

    public DefaultTlsHelper() {
    }
}
