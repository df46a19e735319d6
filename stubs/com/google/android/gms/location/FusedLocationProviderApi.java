/**
 * Stands in for Google Play services' fused location provider (served by no registry here): gives
 * the device's last known location and its updates from the platform's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

public class FusedLocationProviderApi {

	private final HashMap<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();

	FusedLocationProviderApi() {
	}

	private static LocationManager manager(GoogleApiClient client) {
		return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The newest of the last known locations of the enabled providers, or null. */
	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = manager(client);
		Location last = null;
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (last == null || location.getTime() > last.getTime())) {
				last = location;
			}
		}
		return last;
	}

	public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
		String provider = manager(client).getBestProvider(criteria, true);
		if (provider == null) {
			return;
		}
		removeLocationUpdates(client, listener);
		android.location.LocationListener updates = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		listeners.put(listener, updates);
		manager(client).requestLocationUpdates(provider, request.interval, 0, updates, Looper.getMainLooper());
	}

	public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		android.location.LocationListener updates = listeners.remove(listener);
		if (updates != null) {
			manager(client).removeUpdates(updates);
		}
	}
}
