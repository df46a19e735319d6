/**
 * Stands in for Google Maps' CameraUpdateFactory (served by no registry here).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position, null);
	}

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(null, target);
	}
}
