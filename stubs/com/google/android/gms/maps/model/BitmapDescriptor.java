/**
 * Stands in for Google Maps' BitmapDescriptor (served by no registry here): a marker icon, by
 * drawable resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
