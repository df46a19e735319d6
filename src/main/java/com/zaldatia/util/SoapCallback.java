/*
 * Receives a SoapTask's start, then its result or exception, on the UI thread.
 */
package com.zaldatia.util;

public interface SoapCallback {
	
	public void onStart();
	public void onComplete(Object result, Exception exception);

}
