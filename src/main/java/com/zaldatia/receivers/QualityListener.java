package com.zaldatia.receivers;

public interface QualityListener {
	/**
	 * CallQualityMeterReceiver passes the level 0, 1 or 2 and always a null exception.
	 */
	abstract public void onQualityChanged(Object results, Exception e);
}
