/**
 * Stands in for Google Play services' Api (served by no registry here): names a service a
 * GoogleApiClient is built for.
 */
package com.google.android.gms.common.api;

public final class Api {
}
