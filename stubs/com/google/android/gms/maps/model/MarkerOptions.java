/**
 * Stands in for Google Maps' MarkerOptions (served by no registry here): how a marker to add is.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	LatLng position;
	boolean draggable;
	boolean visible = true;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}
}
