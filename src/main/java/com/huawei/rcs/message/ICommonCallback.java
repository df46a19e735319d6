package com.huawei.rcs.message;

/**
 * A command for a manager: what to do (cmd), two numeric parameters and an object whose type the
 * command decides.
 */
public interface ICommonCallback {
    void handleMessage(int cmd, long param, long extraParam, Object value);
}
