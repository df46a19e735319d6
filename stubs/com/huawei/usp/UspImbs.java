// Stand-in for the native calling/messaging engine: the message-backup sync module (accepts every request).
package com.huawei.usp;

public class UspImbs extends UspModule {
}
