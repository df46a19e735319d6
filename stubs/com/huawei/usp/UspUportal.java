// Stand-in for the native calling/messaging engine: the uPortal module (accepts every request).
package com.huawei.usp;

public class UspUportal extends UspModule {
}
