package com.huawei.rcs.call;

import com.huawei.sci.SciCall;

final class _CallApi$1 implements Runnable {
    public void run() {
        _CallApi.stopRingbackTone();
        if(SciCall.existEstablishingCall()) {
            if(!_CallApi.isAdaptedPhone()) {
                _CallApi.startRingbackTone();
            }
        }
    }
}
