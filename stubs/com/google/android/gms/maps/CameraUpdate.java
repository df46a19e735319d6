/**
 * Stands in for Google Maps' CameraUpdate (served by no registry here): a new camera position, or
 * a new target keeping the zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	private final CameraPosition position;
	private final LatLng target;

	CameraUpdate(CameraPosition position, LatLng target) {
		this.position = position;
		this.target = target;
	}

	CameraPosition apply(CameraPosition current) {
		return position != null ? position : new CameraPosition(target, current.zoom);
	}
}
