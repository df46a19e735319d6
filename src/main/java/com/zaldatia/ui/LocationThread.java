package com.zaldatia.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the country of the given position in the background and stores it in
 * GPSTracker.myLocation (the United Kingdom as "UK", the text the account screen checks).
 */
class LocationThread extends Thread {

	final GPSTracker tracker;
	final Context context;
	final double latitude;
	final double longitude;

	LocationThread(GPSTracker tracker, Context context, double latitude, double longitude) {
		this.tracker = tracker;
		this.context = context;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void run() {
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0 && addresses.get(0).getCountryCode() != null) {
				String country = addresses.get(0).getCountryCode();
				GPSTracker.myLocation = country.equalsIgnoreCase("GB") ? "UK" : country;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
