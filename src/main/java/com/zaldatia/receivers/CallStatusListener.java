/*
 * Callbacks used by CallStatusChangeReceiver, one method per call status; each receives the
 * integer status boxed as an Object.
 */
package com.zaldatia.receivers;

public interface CallStatusListener {
	abstract public void onIdle(Object p);
	abstract public void onOutgoing(Object p);
	abstract public void onIncoming(Object p);
	abstract public void onAlerting(Object p);
	abstract public void onConnected(Object p);
	abstract public void onHold(Object p);
	abstract public void onHeld(Object p);
	abstract public void onForwarded(Object p);
}
