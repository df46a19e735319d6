package com.huawei.rcs.message;

/**
 * Thrown by the file transfer session API when the service cannot answer.
 */
public class ServerApiException extends Exception {
    private static final long serialVersionUID = 6417265432717427011L;

    public ServerApiException(String message) {
        super(message);
    }
}
