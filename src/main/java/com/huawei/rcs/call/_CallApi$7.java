package com.huawei.rcs.call;

final class _CallApi$7 implements Runnable {
	public void run() {
		_CallApi.stopCallWaitTone();
	}
}
