// Stand-in for the native calling/messaging engine: the HTTP module (accepts every request).
package com.huawei.usp;

public class UspHttp extends UspModule {
}
