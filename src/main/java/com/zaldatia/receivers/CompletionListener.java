/*
 * Single-callback interface that reports completion with an untyped result.
 */
package com.zaldatia.receivers;

public interface CompletionListener {
	abstract public void onCompleted(Object p);
}
