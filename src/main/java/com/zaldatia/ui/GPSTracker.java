package com.zaldatia.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Class to get GPS location details.
 */
public class GPSTracker extends Service implements LocationListener {

	/**
	 * The context passed in, not the service's own, is used for system services, so this can be
	 * built directly with new.
	 */
	private final Context appContext;

	// flag for GPS status
	boolean gpsEnabled = false;

	// flag for network status
	boolean networkEnabled = false;

	/**
	 * True when either provider is enabled, even if no fix has been obtained yet.
	 */
	boolean locationAvailable = false;

	Location lastLocation;
	double latitude;
	double longitude;

	// Minimum time refresh interval for location updates in milliseconds
	private static final long timeRefreshInterval = 1000 * 60 * 1; // 1 minute

	// Declaring a Location Manager
	protected LocationManager locationManager;

	/**
	 * Instantiates a new gPS tracker.
	 *
	 * @param context the context
	 */
	public GPSTracker(Context context) {
		this.appContext = context;
		// Location updates are requested as soon as the tracker is constructed.
		getLocation();
	}

	/**
	 * Function to get the user's current location
	 *
	 * @return the location
	 */
	public Location getLocation() {

		// Any exception is swallowed and whatever lastLocation holds, possibly null, is returned.
		try {
			locationManager = (LocationManager) appContext
					.getSystemService(LOCATION_SERVICE);

			// getting GPS status
			gpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			networkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (!gpsEnabled && !networkEnabled) {
				// no network provider is enabled
			} else {
				this.locationAvailable = true;
				// First get location from Network Provider
				if (networkEnabled) {
					// Updates arrive at most once a minute and only after 10 metres of movement.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							timeRefreshInterval, 10, this);
					Log.d("Network", "Network");
					if (locationManager != null) {
						lastLocation = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (lastLocation != null) {
							latitude = lastLocation.getLatitude();
							longitude = lastLocation.getLongitude();
						}
					}
				}
				// if GPS Enabled get lat/long using GPS Services
				if (gpsEnabled) {
					// GPS is queried only when the network provider gave no last known location,
					// so a network fix takes precedence.
					if (lastLocation == null) {
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER,
								timeRefreshInterval, 10, this);
						Log.d("GPS Enabled", "GPS Enabled");
						if (locationManager != null) {
							lastLocation = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							if (lastLocation != null) {
								latitude = lastLocation.getLatitude();
								longitude = lastLocation.getLongitude();
							}
						}
					}
				}
			}

		} catch (Exception e) {
		}

		return lastLocation;
	}

	/**
	 * This method is used to send the details in a background thread
	 *
	 * @param latitude the latitude
	 * @param longitude the longitude
	 * @param context the context
	 */
	public void sendLocationInBackground(double latitude, double longitude,
			Context context) {
		// Each call starts a separate LocationThread with the given coordinates.
		new LocationThread(this, context, latitude, longitude)
				.start();
	}

	/** The my location. */
	public static String myLocation = "";

	/**
	 * This method is used to get the location details
	 *
	 * @return locationInfo
	 */
	public String getLocationText() {
		return myLocation;

	}

	/**
	 * Function to get latitude
	 *
	 * @return the latitude
	 */
	public double getLatitude() {
		// Returns the last stored value, 0.0 until any fix has been seen.
		if (lastLocation != null) {
			latitude = lastLocation.getLatitude();
		}
		// return latitude
		return latitude;
	}

	/**
	 * Function to get longitude
	 *
	 * @return the longitude
	 */
	public double getLongitude() {

		if (lastLocation != null) {
			longitude = lastLocation.getLongitude();
		}
		// return longitude
		return longitude;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means this service cannot be bound.
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		// bestAccuracy is reset to -1 on every call, so the first update always removes this
		// listener from all providers.
		float bestAccuracy = -1.0f;
		if (location.getAccuracy() != 0.0f && location.getAccuracy() < bestAccuracy
				|| bestAccuracy == -1.0f) {
			locationManager.removeUpdates(this);
		}
		bestAccuracy = location.getAccuracy();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
