// Stand-in for the native calling/messaging engine: the message-backup module (accepts every request).
package com.huawei.usp;

public class UspImb extends UspModule {
}
