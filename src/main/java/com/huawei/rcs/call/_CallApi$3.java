package com.huawei.rcs.call;

import com.huawei.sci.SciCallLogCb$CALL_LOG;
import com.huawei.sci.SciCallLogCb$Callback;

final class _CallApi$3 implements SciCallLogCb$Callback {

	@Override
	public int sciCallLogCbLogAdded(final long state, final SciCallLogCb$CALL_LOG callLog) {
		return 0;
	}
}
