package com.huawei.rcs.call;

final class _CallApi$6 implements Runnable {
    public void run() {
        _CallApi.stopTerminateTone();
        _CallApi.restoreSystemAudioConfig();
    }
}
