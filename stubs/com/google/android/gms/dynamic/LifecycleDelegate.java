package com.google.android.gms.dynamic;

/**
 * Stands in for Google Play services' LifecycleDelegate (served by no registry here): the object
 * that a deferred lifecycle helper hands the lifecycle calls to once it exists.
 */
public interface LifecycleDelegate {
}
