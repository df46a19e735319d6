package com.huawei.rcs.tls;

/**
 * TLS settings given to SysApi.loadTls; the platform's default trust applies.
 */
public class DefaultTlsHelper {
}
