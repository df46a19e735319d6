/*
 * Callbacks for login state changes raised by LoginStatusChangedReceiver. Every method receives
 * the new status, the reason code and the previous status, boxed as Objects, in that order.
 */
package com.zaldatia.receivers;

public interface LoginStatusListener {
	abstract public void onLoggedInElsewhere(Object newStatus, Object reason, Object oldStatus);
	abstract public void onLoggingIn(Object newStatus, Object reason, Object oldStatus);
	abstract public void onLoginError(Object newStatus, Object reason, Object oldStatus);
	abstract public void onLoggedIn(Object newStatus, Object reason, Object oldStatus);
	abstract public void onLoggingOut(Object newStatus, Object reason, Object oldStatus);
	abstract public void onLoggedOut(Object newStatus, Object reason, Object oldStatus);
}
