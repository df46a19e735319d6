package com.zaldatia.c;

import com.huawei.rcs.call.CallLogApi;
import com.zaldatia.beans.CallLogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide copy of the call-history list, one row per number; removing a row removes that
 * number's calls from the call log.
 */
public class CallLogManager {

	private static CallLogManager instance;

	private List callLogs = new ArrayList();

	public static synchronized CallLogManager getInstance() {
		if (instance == null) {
			instance = new CallLogManager();
		}
		return instance;
	}

	public synchronized void setCallLogs(List callLogs) {
		this.callLogs = new ArrayList(callLogs);
	}

	public synchronized void clearLogs() {
		callLogs.clear();
	}

	/**
	 * Out-of-range positions are ignored, as in the adapter.
	 */
	public synchronized void removeCallLog(int position) {
		if (position < 0 || position >= callLogs.size()) {
			return;
		}
		CallLogInfo callLog = (CallLogInfo) callLogs.remove(position);
		CallLogApi.removeAllByNumber(callLog.number);
	}
}
