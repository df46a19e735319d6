/*
 * Map screen that either shows a location passed in the launch extras or places a marker at the
 * device location. The user can drag the single marker, and its position, title and snippet are
 * returned as the result. onCreate builds the location client and the request and reads the
 * extras. onResume connects the client and fetches the map, placing the marker from the extras,
 * and onConnected then uses the last known location or asks for updates when auto-locating. The
 * marker field is shared by placement, the address text, the drag listener and the send button.
 */
package com.zaldatia.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talktalk.R;

import java.io.IOException;
import java.util.List;

public class MapActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String TAG = MapActivity.class.getSimpleName();
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private double latitude;
    private double longitude;
    private String subtitle;
    GoogleMap map;
    private MarkerOptions markerOptions = null;
    private Marker marker = null;
    private String title = "";
    /**
     * Starts true and is cleared whenever the intent has extras. After that, neither onConnected
     * nor onLocationChanged moves the marker to the device location.
     */
    private boolean autoLocate = true;
    private TextView sendLocationView = null;
    
    /**
     * Reverse-geocodes one point, asking Geocoder for at most one result, and the call is
     * synchronous. It returns null when no address is found or the lookup throws IOException.
     */
    final Address geocode(double lat,double lon){
        Geocoder geocoder = new Geocoder(this);
        try {
            List<Address> adrs = geocoder.getFromLocation(lat, lon, 1);
            if (adrs != null && adrs.size()!=0) {
                return adrs.get(0);
            }
       } catch (IOException e) {
            e.printStackTrace();
       }
       return null;
    }
    
    private void readExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        
        // Any extras turn off auto-locating. Missing coordinates default to 0, and missing strings
        // come back as null.
        if(intent != null && extras != null) {
            autoLocate = false;
            latitude = extras.getDouble("latitude", 0);
            longitude = extras.getDouble("longitude", 0);
            title = extras.getString("title");
            subtitle = extras.getString("sub_title");
        }
    }
    
    /**
     * Expects marker to be set already. A null address still shows the info window with the
     * marker's current title and snippet. For example, thoroughfare A, locality B, postal code C
     * and country D give the snippet "A, B C, D".
     */
    void showAddressInfo(Address info) {
        if(info != null) {
            marker.setTitle(info.getFeatureName());
            String snippet = "";
            // The thoroughfare is left out when it equals the feature name, which is already the
            // title.
            if(info.getThoroughfare() != null && !info.getFeatureName().equals(info.getThoroughfare())) {
                snippet += info.getThoroughfare() +", ";
            }

            if(info.getLocality() != null) {
                snippet += info.getLocality() +" ";
            }

            if(info.getPostalCode() != null) {
                snippet += info.getPostalCode()+", ";
            }

            if(info.getCountryName() != null) {
                snippet += info.getCountryName();
            }

            marker.setSnippet(snippet);
        }
        marker.showInfoWindow();
    }
    
    private void updateLocation(Location location) {
        Log.d(TAG, location.toString());
        // Once placed, the marker is left where it is so a drag is kept.
        if (marker != null) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        showMarker(new LatLng(latitude, longitude));
        // Geocoding runs after the marker is placed, so its title and snippet land on the marker
        // that was just added.
        showAddressInfo(geocode(latitude, longitude));
    }
    
    private void showMarker(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(true);
        markerOptions.visible(true);
        // The first call adds the marker and later calls move it. The marker field is used by
        // later title, snippet and send calls.
        if (marker == null) {
            marker = map.addMarker(markerOptions);
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_share_map));
            setMarkerListener();
        } else {
            marker.setPosition(latLng);
        }
        // Each placement recentres the camera on the point at zoom 14, replacing any zoom the user
        // had set.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(14).build();
        
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
    
    /**
     * The map is fetched from the fragment only while the field is null. With extras, the send
     * view is hidden and the marker takes the given point, title and subtitle. This runs on every
     * resume, so a dragged marker goes back to the given point.
     */
    private void refreshMap() {
        if(map == null) {
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        }
        
        if(getIntent() != null && getIntent().getExtras() != null) {
            autoLocate = false;
            
            if(sendLocationView != null) {
                sendLocationView.setVisibility(View.GONE);
            }
            
            showMarker(new LatLng(latitude, longitude));
        
            if(marker != null) {
                marker.setTitle(title);
                marker.setSnippet(subtitle);
                marker.showInfoWindow();
            }
        }
    }
    
    private void setMarkerListener() {
        map.setOnMarkerDragListener(new MapMarkerDragListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackClicked(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConnected(Bundle arg0) {
        Log.i(TAG, "Location services connected");
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        // Updates are requested only when there is no last known location and auto-locating is on,
        // with this activity as the listener. Without auto-locating, nothing happens.
        if (location == null && autoLocate) {
            Log.d(TAG, "Location is null");
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        } else {
            if(autoLocate) {
                updateLocation(location);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                // The resolution screen reports back through onActivityResult under request code
                // 9000.
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        Log.i(TAG, "Location services suspended.");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map_activity);
        title = getString(R.string.lbl_loading_location);
        sendLocationView = (TextView)findViewById(R.id.sendLocation);
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        // High-accuracy updates every 10 s, never faster than every 1 s. The request is used only
        // when no last known location was available.
        locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10 * 1000).setFastestInterval(1 * 1000);
        readExtras();
    }

    @Override
    public void onLocationChanged(Location location) {
        if(autoLocate) {
            updateLocation(location);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Updates are removed and the client disconnected here. onResume connects again, so
        // onConnected runs each time the screen comes back.
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        apiClient.connect();
        refreshMap();
    }
    
    public void onSendLocationClicked(View v) {
        // Nothing is returned until a marker exists.
        if (marker == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Returns the marker's current position, including any drag, under the same keys
        // readExtras reads, so the result can be passed back in to show it again.
        bundle.putDouble("latitude", marker.getPosition().latitude);
        bundle.putDouble("longitude", marker.getPosition().longitude);
        bundle.putString("title", marker.getTitle());
        bundle.putString("sub_title", marker.getSnippet());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
