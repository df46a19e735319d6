/**
 * Stands in for Google Play services' OnDelegateCreatedListener (served by no registry here, named
 * as src/main/java/com/google/android/gms/dynamic/a$1.java names it): told when the delegate exists.
 */
package com.google.android.gms.dynamic;

public interface f {

	void a(LifecycleDelegate delegate);
}
