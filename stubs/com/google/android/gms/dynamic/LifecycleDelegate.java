/**
 * Stands in for Google Play services' LifecycleDelegate (served by no registry here): the object
 * that a deferred lifecycle helper hands the lifecycle calls to once it exists.
 */
package com.google.android.gms.dynamic;

public interface LifecycleDelegate {
}
