/*
 * Follows a draggable map marker. Drag start and drag events are only logged. On drop, the
 * marker's position is reverse-geocoded through the activity, the resulting Address is shown, and
 * the camera moves to the marker.
 */
package com.zaldatia.im.ui;

import android.location.Address;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MapMarkerDragListener implements GoogleMap.OnMarkerDragListener {
	final MapActivity activity;

	MapMarkerDragListener(final MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMarkerDrag(final Marker marker) {
		Log.i(MapActivity.TAG, "onMarkerDrag = ");
	}

	@Override
	public void onMarkerDragEnd(final Marker marker) {
		final double latitude = marker.getPosition().latitude;
		final double longitude = marker.getPosition().longitude;
		final Address geocode = this.activity.geocode(latitude, longitude);
		this.activity.showAddressInfo(geocode);
		// newLatLng pans without changing zoom, so the dropped marker ends up centred at the
		// current zoom level.
		this.activity.map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
	}

	@Override
	public void onMarkerDragStart(final Marker marker) {
		Log.i(MapActivity.TAG, "startMarker: lat " + marker.getPosition().latitude + " long = " + marker.getPosition().longitude);
	}
}
