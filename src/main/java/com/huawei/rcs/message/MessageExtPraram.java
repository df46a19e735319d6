package com.huawei.rcs.message;

/**
 * The extension parameters of a message that a resend needs; MessageTable reads them back as a
 * Message.
 */
public interface MessageExtPraram {
    int getServiceKind();
}
