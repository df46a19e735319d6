/**
 * Stands in for Google Maps' GoogleMap (served by no registry here): holds the markers and the
 * camera that SupportMapFragment's view draws, and the listener told when a marker is dragged.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GoogleMap {

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	final ArrayList<Marker> markers = new ArrayList<Marker>();
	CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	OnMarkerDragListener dragListener;
	View view;
	private final Runnable redraw = new Runnable() {
		@Override
		public void run() {
			if (view != null) {
				view.postInvalidate();
			}
		}
	};

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, redraw);
		markers.add(marker);
		redraw.run();
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
		redraw.run();
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		dragListener = listener;
	}
}
