package com.quadevel.qibla.prayertimes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Data.MosqueData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the mosques passed in the intent as map markers. It redraws them and recenters the camera
 * on each location update.
 */
public class FinderMapActivity extends Activity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private static final String LOG_TAG = "InterstitialSample";
    /**
     * Placeholder coordinates. updateView() overwrites both with the device's current position.
     */
    static LatLng HAMBURG = new LatLng(53.558, 9.927);
    static LatLng KIEL = new LatLng(53.551, 9.993);
    /**
     * Static, so each onCreate replaces the list for every holder of this reference.
     */
    public static List<MosqueData> mosqueDatas;
    private GoogleMap map;
    private QCP_SharedPreference qcp_sharedPreference;
    /**
     * Used for both the initial camera move and the follow-up zoom animation.
     */
    private int defaultZoom = 13;
    private GoogleApiClient mGoogleApiClient;
    private Location locationUp;

    private LocationRequest mLocationRequest = new LocationRequest();
    /**
     * When false, a successful connection does not start location updates.
     */
    boolean requestingLocationUpdate = true;
    private ConnectivityManager connMgr_mode_list;
    private ActionBar mActionBar;
    private ImageView img_back;
    private HashMap<Marker, String> mosqueMarkers;
    private TextView_Dual_500 txt_normal, txt_Satellite, txt_StreetView;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map);

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously. Until onMapReady runs, the map field is null, and
        // onClick and updateView depend on it being set.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap m) {
                map = m;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                map.setMyLocationEnabled(true);
                if (locationUp != null) {
                    onLocationChanged(locationUp);
                }

            }
        });
        qcp_sharedPreference = QCP_SharedPreference.getInstance(FinderMapActivity.this);

        img_back = (ImageView) ((Toolbar) findViewById(R.id.toolbar)).findViewById(R.id.img_back);
        txt_normal = (TextView_Dual_500) ((Toolbar) findViewById(R.id.toolbar)).findViewById(R.id.txt_normal);
        txt_Satellite = (TextView_Dual_500) ((Toolbar) findViewById(R.id.toolbar)).findViewById(R.id.txt_Satellite);
        txt_StreetView = (TextView_Dual_500) ((Toolbar) findViewById(R.id.toolbar)).findViewById(R.id.txt_StreetView);
        txt_normal.setOnClickListener(this);
        txt_Satellite.setOnClickListener(this);
        txt_StreetView.setOnClickListener(this);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Errors in ad setup are only printed, so the map and location setup below still run.
        try {
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            adView.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError error) {
                    super.onError(ad, error);
                    Log.e("onError", error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    super.onAdLoaded(ad);
                    Log.e("onAdLoaded", ad.toString());
                }
            });

            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Times are in milliseconds: 1,500,000 ms is 25 minutes, and 1,900,000 ms is about 31.7
        // minutes.
        mLocationRequest.setInterval(1500000);
        mLocationRequest.setFastestInterval(1900000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Starts with an empty list, so it stays non-null and empty when the extra is missing or
        // parsing throws.
        mosqueDatas = new ArrayList<MosqueData>();
        try {

            Gson gson = new Gson();
            //Converting string to Java Object
            Type testType = new TypeToken<ArrayList<MosqueData>>() {
            }.getType();

            String out = getIntent().getStringExtra("Mosque_Datas");
            if (out != null && out.length() > 0) {
                mosqueDatas = gson.fromJson(out, testType);
                if (mosqueDatas != null && mosqueDatas.size() > 0) {
                    // Only the last entry is checked. If its name is null or empty, that single
                    // trailing entry is dropped.
                    String create_date = mosqueDatas.get(mosqueDatas.size() - 1).name;
                    if (create_date != null && create_date.length() > 0) {

                    } else {
                        mosqueDatas.remove(mosqueDatas.size() - 1);
                    }
                }

            }
        } catch (Exception e) {

        }

    }


    @Override
    public void onClick(View v) {
        // The three toolbar labels act as a single-choice toggle. The chosen one gets black text
        // and the selected border, and the others are reset.
        if (v.getId() == R.id.txt_normal) {
            txt_normal.setTextColor(getResources().getColor(R.color.textblackcolor));
            txt_normal.setBackgroundResource(R.drawable.map_selected_border);

            txt_Satellite.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_Satellite.setBackgroundResource(R.drawable.map_unselected_border);

            txt_StreetView.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_StreetView.setBackgroundResource(R.drawable.map_unselected_border);

            if (map != null) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        } else if (v.getId() == R.id.txt_Satellite) {
            txt_normal.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_normal.setBackgroundResource(R.drawable.map_unselected_border);

            txt_Satellite.setTextColor(getResources().getColor(R.color.textblackcolor));
            txt_Satellite.setBackgroundResource(R.drawable.map_selected_border);

            txt_StreetView.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_StreetView.setBackgroundResource(R.drawable.map_unselected_border);

            if (map != null) {
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        } else if (v.getId() == R.id.txt_StreetView) {
            txt_normal.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_normal.setBackgroundResource(R.drawable.map_unselected_border);

            txt_Satellite.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_Satellite.setBackgroundResource(R.drawable.map_unselected_border);

            txt_StreetView.setTextColor(getResources().getColor(R.color.textblackcolor));
            txt_StreetView.setBackgroundResource(R.drawable.map_selected_border);

            // The street view label selects the hybrid map type.
            if (map != null) {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here leads to onConnected, which starts the first location updates. onStop
        // disconnects.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {

        updateUI();
        if (requestingLocationUpdate) {
            startLocationUpdate();
        }
    }

    private void startLocationUpdate() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    private void updateUI() {
    }

    private Location getLocation() {
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        return location;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("result:", "connection has been suspended");

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("result:", "not connected with GoogleApiClient");

    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Updates are stopped on every pause. onResume restarts them only when the client is
            // still connected.
            stopLocationUpdate();
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
    }

    private void stopLocationUpdate() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            mGoogleApiClient.disconnect();
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Before the first connection, updates are started from onConnected instead.
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdate();
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            locationUp = location;

            updateView();
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing visible when there are no mosques. The camera is only recentered when at least
     * one marker is drawn.
     */
    private void updateView() {
        HAMBURG = new LatLng(locationUp.getLatitude(), locationUp.getLongitude());
        KIEL = new LatLng(locationUp.getLatitude(), locationUp.getLongitude());


        Log.d("mosqueDatas", "" + mosqueDatas.size());
        if (mosqueDatas != null && mosqueDatas.size() > 0) {
            // Removes the previous markers so repeated location updates do not stack duplicates.
            map.clear();

            Marker[] m = new Marker[mosqueDatas.size()];
            mosqueMarkers = new HashMap<Marker, String>();

            int index = 0;
            for (MosqueData mosqueData : mosqueDatas
                    ) {
                Log.d("ShowMapActivity", mosqueData.toString());
                m[index] = map.addMarker(new MarkerOptions().position(mosqueDatas.get(index).latLng)
                        .title(mosqueData.name)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                        .snippet(mosqueData.vicinity));
                // Each marker maps to its list position as a string, e.g. the third mosque maps to
                // "2".
                mosqueMarkers.put(m[index], "" + index);
                index++;
            }
            LatLng HAMBURG = new LatLng(locationUp.getLatitude(), locationUp.getLongitude());
            // Jumps to the current position first, then animates to zoom 13 over 2000 ms.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(HAMBURG, defaultZoom));
            map.animateCamera(CameraUpdateFactory.zoomTo(defaultZoom), 2000, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isFinish = false;
        switch (item.getItemId()) {
            // The home button closes the activity and consumes the event. Other items go to the
            // default handling.
            case android.R.id.home:
                finish();
                isFinish = true;
                break;
            default:
                isFinish = super.onOptionsItemSelected(item);
                break;
        }
        return isFinish;
    }
}
