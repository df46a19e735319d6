package com.huawei.rcs.call;

final class _CallApi$5 implements Runnable {
    public void run() {
        _CallApi.audioManager.setMicrophoneMute(false);
    }
}
