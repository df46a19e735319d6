/*
 * Single-callback interface that hands a newly received message to its implementer as an untyped
 * object.
 */
package com.zaldatia.receivers;

public interface MessageListener {
	abstract public void onNewMessage(Object p);
}
