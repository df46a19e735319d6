/**
 * Stands in for Google Play services' LocationRequest (served by no registry here): how accurate
 * and how often the location updates asked for are.
 */
package com.google.android.gms.location;

public final class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	int priority = 102;
	long interval = 3600000L;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	/** The platform delivers updates at the interval asked for, so none come faster anyway. */
	public LocationRequest setFastestInterval(long millis) {
		return this;
	}
}
