/**
 * Stands in for Google Play services' LocationServices (served by no registry here): the location
 * service, here the device's own location manager.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

	public static final Api API = new Api();

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
