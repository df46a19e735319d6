/**
 * Stands in for Google Play services' DeferredLifecycleHelper (served by no registry here, named as
 * src/main/java/com/google/android/gms/dynamic/a$1.java names it): the delegate once created (RP),
 * the saved state until then (RQ) and the operations waiting for the delegate (RR), which a$1 runs
 * when the delegate arrives.
 */
package com.google.android.gms.dynamic;

import android.os.Bundle;

import java.util.LinkedList;

public abstract class a_2 {

	LifecycleDelegate RP;
	Bundle RQ;
	LinkedList<a> RR = new LinkedList<a>();

	/** An operation waiting for the delegate. */
	interface a {
		void b(LifecycleDelegate delegate);
	}
}
