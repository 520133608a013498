/*
 * Finds nearby places through the Google Places nearby search, lists them sorted by distance with
 * an ad row before each block of ten, and turns a compass arrow in each visible row toward its
 * place using the accelerometer and magnetometer. onResume reads the stored location and radius
 * and may call getData. Location updates reach getData through MyLocationListener and
 * updateGPSCoordinates. getData starts MosqueTask, which appends parsed results to the shared
 * mosqueDatas list and stores nextPageToken. onPostExecute sorts them, builds mosqueDatas_Ads with
 * null ad markers and installs CustomMosqueAdapter. The flag field, nextPageToken and the static
 * QCP_Constant_Data fields tie these steps together.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Data.LowPassFilter;
import com.quadevel.qibla.prayertimes.Data.MosqueData;
import com.quadevel.qibla.prayertimes.Data.Util;
import com.quadevel.qibla.prayertimes.FinderMapActivity;
import com.quadevel.qibla.prayertimes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own sensor listener, so onSensorChanged receives both sensors registered in
 * onResume and uses the latest filtered value of each.
 */
public class RTQ_Mousque_Finder extends Fragment implements SensorEventListener,View.OnClickListener
{
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private SensorManager mSensorManager;
    private Sensor sensorAccelerometer;
    private Sensor sensorMagneticField;
    /**
     * Static buffers shared by every instance: grav and mag keep the last filtered accelerometer
     * and magnetometer readings, rotation is the 3x3 matrix (9 floats) from getRotationMatrix, and
     * orientation gets azimuth, pitch and roll in radians.
     */
    private static final float[] grav = new float[3];
    private static final float[] mag = new float[3];
    private static final float[] rotation = new float[9];
    private static final float[] orientation = new float[3];
    private static float[] smoothed = new float[3];
    private QCP_SharedPreference qcp_sharedPreference;
    private boolean isTablet = false;
    private ProgressDialog mdialog;
    private RecyclerView.LayoutManager mLayoutManager;
    private static int firstVisibleItem, visibleItemCount;
    public static ActionBar mActionBar;
    private TextView txtNoData;
    private RotateAnimation ra;
    private MenuItem settingsItem;
    private Menu menu;
    private LinearLayout adView;
    private NativeAd nativeAd;
    private ImageView img;
    private LinearLayout medium_rectangle_view;
    private ListView lstMosque;
    private ImageView powered_by_google;
    /**
     * Search radius in metres; getData overwrites it from currentSelectedRadius before each new
     * search, and the load-more paths reuse the last value.
     */
    private int radius = 1000;
    /**
     * lastSelectedRadius starts at -1 so the first stored index always counts as a change in
     * onResume; currentSelectedRadius is an index from 0 to 6 that getData maps to metres.
     */
    private int lastSelectedRadius = -1, currentSelectedRadius = 2;
    /**
     * currentSelectedDistance picks the unit in getView: 1 shows miles, any other value shows
     * kilometres.
     */
    private int lastSelectedDistance = -1, currentSelectedDistance = 1;
    /**
     * Holds every result parsed so far; getData replaces it with an empty list for a new search,
     * while load-more requests keep appending to it.
     */
    private ArrayList<MosqueData> mosqueDatas;
    /**
     * The list the adapter shows: the places from mosqueDatas in distance order, with a null entry
     * wherever an ad row goes, so list positions index this list and not mosqueDatas.
     */
    private ArrayList<MosqueData> mosqueDatas_Ads;
    /**
     * Set from the response of each request; null when the service returned no further page, which
     * also hides the load-more row.
     */
    private String nextPageToken = null;
    /**
     * True once a search has been started; getData does nothing while it is true.
     */
    private boolean flag = false;
    /**
     * Origin used for the per-row bearings in onSensorChanged, copied from mLocation when getData
     * starts a search.
     */
    private double lat1, Long2;
    private Location mLocation = null;
    /**
     * End angle of the last rotation started; it is shared by all rows, so each new animation
     * starts from the angle the previous row ended at.
     */
    private float currentDegree = 0f;
    private CustomMosqueAdapter customMosqueAdapter;
    /**
     * Per-row angles in degrees indexed by mosqueDatas_Ads position; CustomMosqueAdapter.getCount
     * allocates them again on each call, so their size follows the list.
     */
    public float[] degree, bear_degree;
    private static double floatBearing = 0;
    public static File direct;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    TextView tvLocationUpdate;
    private LocationManager locationManager;
    private boolean isGPSEnabled;
    private boolean isNetworkEnabled;
    private LocationManager locManager;
    private LocationListener mlocListener;
    /**
     * Reused for every bearing computation; only its latitude and longitude are reset per row.
     */
    private Location startingLocation = new Location("starting point");
    private Location endingLocation;
    private int possition1;
    private SensorEvent sensorEvent;
    /**
     * First visible list position saved before a load-more request and restored with setSelection
     * once the new list is shown.
     */
    private int data_length = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());

        // getDouble_to_Long reads the stored values back as doubles into the static fields shared
        // with other screens.
        QCP_Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);
        QCP_Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");

        mSensorManager = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);

        sensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        String TAG = getClass().getSimpleName();

        // MosqueTask reads the key from this static field when it builds the request URL, so it
        // must be set before any search.
        QCP_Constant_Data.GOOGLE_API_KEY = getString(R.string.google_API_Key);

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        mlocListener = new MyLocationListener();
        try {
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            }
        }catch (Exception ex){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.rtq_mousque_finder_list, container, false);

        mActionBar = getActionBar();
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);

        isTablet = isTablet(getActivity());
        lstMosque = (ListView) view.findViewById(R.id.lstMosque);
        mosqueDatas = new ArrayList<>();

        LayoutInflater inflater_footer = getLayoutInflater();
        ViewGroup footer = (ViewGroup) inflater_footer.inflate(R.layout.listview_footer, lstMosque, false);
        // The footer is added as not selectable, so a tap on it does not reach the item click
        // listener and its position never indexes mosqueDatas_Ads.
        lstMosque.addFooterView(footer, null, false);

        powered_by_google = (ImageView) footer.findViewById(R.id.powered_by_google);

        lstMosque.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // The size check on mosqueDatas guards the lookup into mosqueDatas_Ads, which
                    // is only built after a search has returned results.
                    if (mosqueDatas.size() > 0)
                    {
                        // The list shows mosqueDatas_Ads, where ad rows are null entries
                        MosqueData selected = mosqueDatas_Ads.get(position);
                        if (selected != null)
                        {
                            // we create an intent with the map url, init the intent
                            // with view action and launch it.
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + QCP_Constant_Data.dbl_value_Latitude +
                                    "," + QCP_Constant_Data.dbl_value_Longitude + "&daddr=" + selected.latLng.latitude +
                                    "," + selected.latLng.longitude));

                            startActivity(intent);
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        });

        // Without this the fragment's onPrepareOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * The controller is set before notifyDataSetChanged and the animation scheduled after it, so
     * the fall-down animation runs on the rows laid out from the new data; failures are only
     * logged.
     */
    private void runLayoutAnimation(final ListView recyclerView,CustomMosqueAdapter names_Adapter) {
        try {
            final Context context = recyclerView.getContext();
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
            names_Adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }
        catch (Exception ex)
        {
            Log.e("runLayoutAnimation",""+ex.toString());
        }
    }

    public ActionBar getActionBar()
    {
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }
    @Override
    public void onResume()
    {
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.title_drawer_Mosques_Finder));
        mActionBar.setSubtitle("");

        // Read on every resume so rows built afterwards use the current unit.
        currentSelectedDistance = qcp_sharedPreference.getInt("distance Unit", 0);
        if (currentSelectedDistance != lastSelectedDistance)
        {
            lastSelectedDistance = currentSelectedDistance;
        }

        // Both coordinates must differ from the Makka defaults, otherwise no location is treated
        // as stored and no search is started here.
        if (QCP_Constant_Data.dbl_value_Latitude != QCP_Constant_Data.Makka_Latitude
                && QCP_Constant_Data.dbl_value_Longitude != QCP_Constant_Data.Makka_Longitude) {
            mLocation = new Location("");
            mLocation.setLatitude(QCP_Constant_Data.dbl_value_Latitude);
            mLocation.setLongitude(QCP_Constant_Data.dbl_value_Longitude);
            mLocation.setAltitude(QCP_Constant_Data.dbl_value_Altitude);

            // A search runs only when the stored index differs from the one last searched; e.g.
            // last 2 and stored 4 clears flag and getData searches with 10000 metres.
            currentSelectedRadius = qcp_sharedPreference.getInt("radius", 2);
            if (currentSelectedRadius != lastSelectedRadius) {
                flag = false;
                getData();
            }
        }

        // May register location updates and call updateGPSCoordinates with a last known fix, which
        // can start a new search.
        get_current_location();

        // With GPS off, the list stays visible only when a stored location exists; otherwise the
        // message asks for location service.
        if(!isGPSEnabled)
        {
            if (QCP_Constant_Data.dbl_value_Latitude != QCP_Constant_Data.Makka_Latitude
                    && QCP_Constant_Data.dbl_value_Longitude != QCP_Constant_Data.Makka_Longitude) {
                lstMosque.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
            }
            else {
                lstMosque.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
                txtNoData.setText(getString(R.string.Location_service_is_not_enabled));
            }
        }

        // Read again so it is current even when no stored location was available above.
        currentSelectedRadius = qcp_sharedPreference.getInt("radius", 2);
        mSensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
        // 8 is not one of the SENSOR_DELAY constants (0 to 3), so the framework takes it as a
        // sampling period in microseconds, which asks for a very fast rate.
        mSensorManager.registerListener(this, sensorMagneticField, 8);

        super.onResume();
    }
    private void getData()
    {
        try {
            // flag blocks further searches once one has started. updateGPSCoordinates and a changed
            // radius in onResume clear it, and the load-more paths set it again.
            if (!flag) {
                // Index to metres: 0→500, 1→1000, 2→2000, 3→5000, 4→10000, 5→20000, 6→50000; any
                // other index keeps the previous radius.
                if (currentSelectedRadius == 0) {
                    radius = 500;
                } else if (currentSelectedRadius == 1) {
                    radius = 1000;
                } else if (currentSelectedRadius == 2) {
                    radius = 2000;
                } else if (currentSelectedRadius == 3) {
                    radius = 5000;
                } else if (currentSelectedRadius == 4) {
                    radius = 10000;
                } else if (currentSelectedRadius == 5) {
                    radius = 20000;
                } else if (currentSelectedRadius == 6) {
                    radius = 50000;
                }

                // Without a location nothing is searched and flag stays false, so a later call can
                // still start the search.
                if (mLocation != null) {
                    lastSelectedRadius = currentSelectedRadius;
                    // MosqueTask measures each place's distance from
                    // QCP_Constant_Data.currentLocation, so this must be set before the task
                    // starts.
                    QCP_Constant_Data.currentLocation = mLocation;
                    QCP_Constant_Data.currentLat = mLocation.getLatitude();
                    QCP_Constant_Data.currentLng = mLocation.getLongitude();

                    lat1 = mLocation.getLatitude();
                    Long2 = mLocation.getLongitude();
                    if (QCP_Constant_Data.isInternetConnectionAvailable(getActivity())) {
                        // A new list is made before the task starts, so results from an earlier
                        // search are not mixed in; the task fills it from the background thread.
                        mosqueDatas = new ArrayList<>();
                        new MosqueTask(mLocation, radius, false, null).execute();
                        txtNoData.setVisibility(View.GONE);
                        flag = true;
                    } else {
                        // When offline the flag stays false, so the next resume or location update
                        // tries again.
                        QCP_Constant_Data.showAlertDialogInterNet(getActivity());
                        txtNoData.setText(getString(R.string.no_record_founds));
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e("ShowMapActivity", "Cannot get location");
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("getData Exception",ex.toString());
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        ((Activity) getActivity()).getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.share_st);
        settingsItem.setIcon(getResources().getDrawable(R.drawable.finder_map_60));
        settingsItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.share_st)
        {
            // Opens the map screen with all places as Gson JSON; mosqueDatas holds only places and
            // no ad markers, and it is already sorted by distance after a search.
            if (mosqueDatas.size() > 0) {
                try {
                    Intent i = new Intent(getActivity(), FinderMapActivity.class);
                    Gson gson = new Gson();
                    String json = gson.toJson(mosqueDatas);
                    i.putExtra("Mosque_Datas", json);
                    startActivity(i);
                }
                catch (Exception ex)
                {

                }
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.txtLoadMoreData)
        {
            // The current scroll position is saved so onPostExecute can restore it after
            // rebuilding the list.
            data_length = lstMosque.getFirstVisiblePosition();
            if (QCP_Constant_Data.isInternetConnectionAvailable(getActivity()))
            {
                // No new list is made here, so the next page is appended to mosqueDatas; the task
                // reads the page token from the nextPageToken field.
                new MosqueTask(mLocation, radius, true, nextPageToken).execute();
                flag = true;
            }
            else
            {
                QCP_Constant_Data.showAlertDialogInterNet(getActivity());
            }
        }
        else if (v.getId() == R.id.img_map)
        {
            if (mosqueDatas.size() > 0)
            {
                try
                {
                    Intent i = new Intent(getActivity(), FinderMapActivity.class);
                    Gson gson = new Gson();
                    String json = gson.toJson(mosqueDatas);
                    i.putExtra("Mosque_Datas", json);
                    startActivity(i);
                }
                catch (Exception ex)
                {

                }

            }
        }
    }

    private boolean isTablet(Context context)
    {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mSensorManager.unregisterListener(this, sensorAccelerometer);
        mSensorManager.unregisterListener(this, sensorMagneticField);
        mSensorManager.unregisterListener(this);
        locationManager.removeUpdates(mlocListener);
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (customMosqueAdapter != null)
        {
            switch (event.sensor.getType())
            {
                case Sensor.TYPE_ACCELEROMETER:
                    // The filtered values are copied into grav, which is passed as the second
                    // argument on the next accelerometer reading and used by getRotationMatrix.
                    smoothed = LowPassFilter.filter(event.values, grav);
                    grav[0] = smoothed[0];
                    grav[1] = smoothed[1];
                    grav[2] = smoothed[2];
                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:
                    // Same as above for the magnetometer, kept in mag.
                    smoothed = LowPassFilter.filter(event.values, mag);
                    mag[0] = smoothed[0];
                    mag[1] = smoothed[1];
                    mag[2] = smoothed[2];
                    break;
                default:
                    break;
            }

            // getRotationMatrix returns false when it cannot compute a matrix from these vectors;
            // rows are then left at their previous angle.
            boolean success = SensorManager.getRotationMatrix(rotation, null, grav, mag);
            // Only rows currently attached to the ListView are visited, so off-screen positions
            // get no update until scrolled in.
            int v = lstMosque.getChildCount();
            for (int j = 0; j < v; j++)
            {
                try
                {
                    try
                    {
                        img = (ImageView) lstMosque.getChildAt(j).findViewById(R.id.imageView_compass);
                        // Rows whose view has no compass image are skipped.
                        if (img != null)
                        {
                            // The tag holds the row position in mosqueDatas_Ads
                            int position = Integer.parseInt(img.getTag().toString());
                            // Rows whose place has no name are left unrotated.
                            if (success && mosqueDatas_Ads.get(position).name != null && mosqueDatas_Ads.get(position).name.length() > 0)
                            {
                                SensorManager.getOrientation(rotation, orientation);
                                // orientation[0] is the azimuth in radians.
                                floatBearing = orientation[0];
                                // After conversion the azimuth lies between -180 and 180 degrees.
                                floatBearing = Math.toDegrees(floatBearing);
                                startingLocation.setLatitude(lat1);
                                startingLocation.setLongitude(Long2);

                                endingLocation = new Location("Network provider");
                                endingLocation.setLatitude(mosqueDatas_Ads.get(position).latLng.latitude);
                                endingLocation.setLongitude(mosqueDatas_Ads.get(position).latLng.longitude);
                                // bearingTo gives the initial bearing in degrees east of true
                                // north, also between -180 and 180.
                                degree[position] = startingLocation.bearingTo(endingLocation);
                                bear_degree[position] = (float) floatBearing;
                                // The arrow angle is azimuth minus bearing; e.g. azimuth 30 and
                                // bearing 90 give -60, and the negated value rotates the arrow 60
                                // degrees clockwise, toward the place.
                                bear_degree[position] = bear_degree[position] - degree[position];

                                // Rotation is around the image centre, from the negated angle of
                                // the previous row to the negated angle for this row.
                                ra = new RotateAnimation(-currentDegree, -bear_degree[position], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                ra.setInterpolator(new LinearInterpolator());
                                // A 1 ms duration makes each update an immediate jump; fill-after
                                // keeps the final angle, and infinite repeat keeps replaying it
                                // until the next event replaces the animation.
                                ra.setDuration(1);
                                ra.setFillAfter(true);
                                ra.setFillEnabled(true);
                                ra.setRepeatCount(Animation.INFINITE);
                                img.startAnimation(ra);
                                currentDegree = bear_degree[position];
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        Log.e("Exception Get List Item:", ex.toString());
                    }
                }
                catch (Exception ex)
                {
                    // An exception outside the inner handler ends processing for the remaining
                    // rows of this event.
                    return;
                }
            }
        }
    }


    private void get_current_location() {
        // Checks both providers, requests updates every 60 seconds or 10 metres, and passes the
        // last known fix to updateGPSCoordinates; errors are only logged.
        try {

            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            mlocListener = new MyLocationListener();
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            try {

                if (locationManager != null) {
                    LocationProvider provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);

                    boolean supportAltitude = provider.supportsAltitude();
                }
            } catch (Exception e) {
            }

            // With neither provider enabled the user is offered the location settings.
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
            } else {
                Location networkLocation = null;
                // The network provider is tried first; its last known fix can start a search at
                // once.
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60 * 1000,
                            10,
                            mlocListener);

                    Log.d("Network", "Network");

                    if (locationManager != null) {
                        networkLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateGPSCoordinates(networkLocation);
                    }
                }
                if (isGPSEnabled) {
                    // GPS updates are only requested when the network gave no last known fix.
                    if (networkLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60 * 1000,
                                10,
                                mlocListener);

                        Log.d("GPS Enabled", "GPS Enabled");

                        if (locationManager != null) {
                            updateGPSCoordinates(locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER));
                        }
                    }
                } else {
                    // This alert also shows when only the network provider is enabled.
                    show_alert();
                }
            }

        } catch (Exception e) {

            Log.e("Error : Location",
                    "Impossible to connect to LocationManager", e);
        }
    }

    private Context getDialogContext() {
        // Dialogs use the parent activity when the host has one, otherwise the host itself.
        Context context;
        if (getActivity().getParent() != null) context = getActivity().getParent();
        else context = getActivity();
        return context;
    }

    public void show_alert() {
        // Offers to open the system location settings; any failure while building or showing the
        // dialog is ignored.
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());
            builder.setTitle("");
            builder.setMessage(getResources().getString(R.string.Sorry_mosque_finder));
            builder.setPositiveButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The listener is attached to the positive button only, so BUTTON_POSITIVE is
                    // the case that acts.
                    switch (i) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            //Cancel Clicked
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            // OK clicked
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            break;
                    }
                }
            });
            // The neutral button only dismisses the dialog.
            builder.setNeutralButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialogNew = builder.create();
            dialogNew.show();

        } catch (Exception et) {

        }
    }

    public void updateGPSCoordinates(Location loc) {
        // Rounds the fix to six decimals and starts a new search only if the rounded coordinates
        // differ from the stored ones; null fixes are ignored.
        if (loc != null) {
            try
            {
                // mLocation keeps the unrounded fix and is the origin getData searches from.
                mLocation = loc;
                double getLatitude = mLocation.getLatitude();
                double getLongitude = mLocation.getLongitude();
                double getAltitude = mLocation.getAltitude();

                // Formatting with %.6f and parsing back rounds the value, e.g. 21.42250012 becomes
                // 21.4225; Locale.ENGLISH keeps a point as decimal separator so parseDouble
                // accepts it.
                getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude));
                getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
                getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));

                Log.e("getLatitude", "" + getLatitude);
                Log.e("getLongitude", "" + getLongitude);
                Log.e("getAltitude", "" + getAltitude);

                // Six decimals of a degree is about 0.11 metres of latitude, so jitter below that
                // does not start a new search.
                if ((QCP_Constant_Data.dbl_value_Latitude != getLatitude)
                        || (QCP_Constant_Data.dbl_value_Longitude != getLongitude)) {
                    QCP_Constant_Data.dbl_value_Latitude = getLatitude;
                    QCP_Constant_Data.dbl_value_Longitude = getLongitude;
                    QCP_Constant_Data.dbl_value_Altitude = getAltitude;

                    // Recording the radius as searched keeps onResume from starting the same
                    // search again.
                    lastSelectedRadius = currentSelectedRadius;
                    flag = false;
                    getData();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Forwards each new fix to updateGPSCoordinates; provider state changes are ignored.
     */
    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            updateGPSCoordinates(loc);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    public class CustomMosqueAdapter extends BaseAdapter
    {
        private ArrayList<MosqueData> mosqueDatas_adpt;
        private Activity activity;

        private LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public CustomMosqueAdapter(Activity activity,ArrayList<MosqueData> mosqueDatas)
        {
            this.mosqueDatas_adpt = mosqueDatas;
            this.activity = activity;
        }
        @Override
        public int getCount()
        {
            if (mosqueDatas_adpt.size() > 0)
            {
                // degree is only replaced for a non-empty list, while bear_degree is replaced
                // every time.
                degree = new float[mosqueDatas_adpt.size()];
            }
            bear_degree = new float[mosqueDatas_adpt.size()];
            return mosqueDatas_adpt.size() ;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (mosqueDatas_adpt.get(position) != null)
            {
                ViewHolder viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.row_mosque, null);
                viewHolder.txtName = (TextView_Dual_500) convertView.findViewById(R.id.txtName);
                viewHolder.txtDesc = (TextView_Dual_300) convertView.findViewById(R.id.txtVicinity);
                viewHolder.txtDistance = (TextView_Dual_300) convertView.findViewById(R.id.txtDistance);
                viewHolder.txt_load_more = (TextView_Dual_500) convertView.findViewById(R.id.txt_load_more);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.imageView_compass);
                viewHolder.linear_load_more = (LinearLayout) convertView.findViewById(R.id.linear_load_more);

                viewHolder.linear_load_more.setVisibility(View.GONE);

                convertView.setTag(viewHolder);
                // Positions are stored as strings; onSensorChanged and the load-more click parse
                // them back with Integer.parseInt.
                viewHolder.img.setTag("" + position);
                viewHolder.linear_load_more.setTag("" + position);
                try
                {
                    viewHolder.txtName.setText(mosqueDatas_adpt.get(position).name);
                    viewHolder.txtDesc.setText(mosqueDatas_adpt.get(position).vicinity);

                    // distantce is a kilometre string with two decimals; e.g. 2.50 km times
                    // 0.621371 shows as 1.55 miles when the unit is 1.
                    float dist = Float.parseFloat(mosqueDatas_adpt.get(position).distantce);
                    if (currentSelectedDistance == 1) {
                        dist = (float) (dist * 0.621371);
                        viewHolder.txtDistance.setText(String.format("%.2f", dist) + " " + getString(R.string.miles));
                    } else {
                        viewHolder.txtDistance.setText(String.format("%.2f", dist) + " " + getString(R.string.km));
                    }

                    // The load-more row shows only on the last row and only while another page
                    // exists.
                    if (nextPageToken != null) {
                        if (mosqueDatas_adpt.size() - 1 == position) {
                            viewHolder.linear_load_more.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.linear_load_more.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolder.linear_load_more.setVisibility(View.GONE);
                    }
                }
                catch (Exception ex)
                {

                }

                viewHolder.linear_load_more.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The tag identifies which row was tapped, since this listener is created
                        // per row.
                        String str_tagid = v.getTag().toString();
                        int tag_id = Integer.parseInt(str_tagid);
                        try
                        {
                            // Only the last row requests more; the page is appended to mosqueDatas
                            // because no new list is made.
                            if (tag_id == mosqueDatas_adpt.size() - 1) {
                                data_length = lstMosque.getFirstVisiblePosition();
                                if (QCP_Constant_Data.isInternetConnectionAvailable(getActivity())) {
                                    new MosqueTask(mLocation, radius, true, nextPageToken).execute();
                                    flag = true;
                                } else {
                                    QCP_Constant_Data.showAlertDialogInterNet(getActivity());
                                }
                            }
                        }
                        catch (Exception ex)
                        {

                        }
                    }
                });
            }
            else
            {
                try
                {
                    // A null entry marks an ad row, so a new NativeAd is created and loaded each
                    // time this row is built.
                    convertView = layoutInflater.inflate(R.layout.medium_rectangle_ad, null);
                    final MyViewHolderAds holderAds = new MyViewHolderAds(convertView);

                    nativeAd = new NativeAd(activity, "YOUR_PLACEMENT_ID");
                    nativeAd.setAdListener(new AdListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            Log.e(" NativeAd nativeAd_onError", "" + adError.getErrorMessage());
                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.e(" NativeAd onAdLoaded", "" + ad.toString());
                            try {
                                final NativeAd nativeAd = (NativeAd) ad;
                                if (nativeAd != null) {
                                    // Any views this ad holds are released before new ones are
                                    // registered.
                                    nativeAd.unregisterView();
                                }

                                // Add the Ad view into the ad container.
                                LayoutInflater inflater = LayoutInflater.from(activity);

                                // Inflate the Ad view.
                                adView = (LinearLayout) inflater.inflate(R.layout.native_ads_custome_layout, holderAds.medium_rectangle_view, false);
                                // Clears earlier ad content so repeated loads into the same
                                // container do not stack.
                                if (holderAds.medium_rectangle_view != null)
                                    holderAds.medium_rectangle_view.removeAllViews();
                                holderAds.medium_rectangle_view.addView(adView);

                                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                                // Set the Text.
                                nativeAdTitle.setText(nativeAd.getAdTitle());
                                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                                // Download and display the ad icon.
                                NativeAd.Image adIcon = nativeAd.getAdIcon();
                                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                                // Add adChoices icon
                                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                                AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                                adChoicesContainer.addView(adChoicesView);

                                // Only the title and call-to-action button are made clickable for
                                // the ad.
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdTitle);
                                clickableViews.add(nativeAdCallToAction);

                                nativeAd.registerViewForInteraction(holderAds.medium_rectangle_view, clickableViews);
                            } catch (Exception ex) {
                                Log.e(" NativeAd loadAd Exception", "" + ex.toString());
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }

                    });

                    // Loading is asynchronous; the row is returned empty and filled by onAdLoaded.
                    nativeAd.loadAd();
                }
                catch (Exception ex)
                {
                    Log.e(" NativeAd Exception", "" + ex.toString());
                }
            }

            return convertView;
        }
    }
    public class ViewHolder
    {
        TextView_Dual_500 txtName;
        TextView_Dual_300 txtDesc;
        TextView_Dual_300 txtDistance;
        TextView_Dual_500 txt_load_more;
        ImageView img;
        LinearLayout linear_load_more;
    }

    public class MosqueTask extends AsyncTask<Void, Void, List<MosqueData>>
    {
        private MosqueData mosqueData;
        private Location location;
        private boolean isLoadMore;
        private int radius;
        private ProgressDialog dialog;

        public MosqueTask(Location location_task, int radius_task,boolean load_more,String NextPageToken)
        {
            isLoadMore = load_more;
            location = location_task;
            radius = radius_task;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.dialog_loadingData));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected List<MosqueData> doInBackground(Void... params)
        {
            // Locale.ENGLISH keeps a point in the %.6f coordinates for locales using a comma;
            // rankby=distance asks the service to order results by distance.
            String requestUrl = String.format(
                    Locale.ENGLISH,
                    QCP_Constant_Data.google_maps_base_url + "/maps/api/place/nearbysearch/json?location=%.6f,%.6f&types=%s&key=%s&language=%s&rankby=distance&sensor=true",
                    location.getLatitude(),
                    location.getLongitude(),
                    QCP_Constant_Data.category,
                    QCP_Constant_Data.GOOGLE_API_KEY,
                    QCP_Constant_Data.language);

            // A load-more request adds the stored page token to the same query.
            if(isLoadMore)
                requestUrl = String.format(
                        Locale.ENGLISH,
                        QCP_Constant_Data.google_maps_base_url + "/maps/api/place/nearbysearch/json?pagetoken=%s&location=%.6f,%.6f&types=%s&key=%s&language=%s&rankby=distance&sensor=true",
                        nextPageToken,
                        location.getLatitude(),
                        location.getLongitude(),
                        QCP_Constant_Data.category,
                        QCP_Constant_Data.GOOGLE_API_KEY,
                        QCP_Constant_Data.language);

            try
            {
                // A null or empty response adds nothing; any parse or network exception is logged
                // and also adds nothing.
                String result = Util.openUrl(requestUrl, "GET", null);
                Log.e("RESULT",result);
                if (result != null && !TextUtils.isEmpty(result))
                {
                    JSONObject jsonMain = new JSONObject(result);
                    // Only an OK status is parsed; other statuses, such as ZERO_RESULTS, add no
                    // places.
                    if(jsonMain.getString("status").equalsIgnoreCase("OK"))
                    {
                        JSONArray jsonResult = jsonMain.getJSONArray("results");
                        // The token is replaced on every OK response, so the absence of the key
                        // ends paging.
                        if(jsonMain.has("next_page_token"))
                        {
                            nextPageToken = jsonMain.getString("next_page_token");
                        }
                        else
                        {
                            nextPageToken = null;
                        }
                        for (int i = 0; i < jsonResult.length(); i++)
                        {
                            JSONObject jsonRes = jsonResult.getJSONObject(i);

                            // Each field is copied only when present in the JSON, so a missing key
                            // leaves that field at its default.
                            mosqueData = new MosqueData();
                            if (jsonRes.has("geometry"))
                            {
                                JSONObject jsonGeometry = jsonRes.getJSONObject("geometry");
                                if (jsonGeometry.has("location")) {
                                    JSONObject jsonLocation = jsonGeometry.getJSONObject("location");
                                    if (jsonLocation.has("lat") && jsonLocation.has("lng")) {
                                        mosqueData.latLng = new LatLng(jsonLocation.getDouble("lat"), jsonLocation.getDouble("lng"));
                                    }
                                }
                            }

                            if (jsonRes.has("icon"))
                            {
                                mosqueData.icon = jsonRes.getString("icon");
                            }
                            if (jsonRes.has("id"))
                            {
                                mosqueData.id = jsonRes.getString("id");
                            }
                            if (jsonRes.has("name"))
                            {
                                mosqueData.name = jsonRes.getString("name");
                            }
                            if (jsonRes.has("rating")) {
                                mosqueData.rating = jsonRes.getString("rating");
                            }
                            if (jsonRes.has("reference")) {
                                mosqueData.reference = jsonRes.getString("reference");
                            }
                            if (jsonRes.has("types")) {
                                mosqueData.types = jsonRes.getString("types");
                            }

                            if (jsonRes.has("vicinity")) {
                                mosqueData.vicinity = jsonRes.getString("vicinity");
                            }
                            try
                            {
                                // A copy of the shared current location gets the place's
                                // coordinates; without latLng this step throws, is caught, and
                                // distantce is not set.
                                Location mLocation = new Location(QCP_Constant_Data.currentLocation);
                                mLocation.setLatitude(mosqueData.latLng.latitude);
                                mLocation.setLongitude(mosqueData.latLng.longitude);

                                // distanceTo returns metres; e.g. 1534 metres gives km 1.534,
                                // stored as "1.53".
                                float km = QCP_Constant_Data.currentLocation.distanceTo(mLocation) / 1000;
                                mosqueData.distantce = "" + (String.format(Locale.ENGLISH, "%.2f", km));

                            } catch (Exception e) {
                            }

                            // Appended to the fragment's list from the background thread;
                            // onPostExecute reads it on the UI thread.
                            mosqueDatas.add(mosqueData);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                Log.e("Error Retrieving Data:- ",ex.toString());
            }
            // Results travel through mosqueDatas, not the return value, so null is returned.
            return null;
        }

        @Override
        protected void onPostExecute(final List<MosqueData> result)
        {
            super.onPostExecute(result);

            try
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                    // The footer image showing the data source is made visible once a request has
                    // finished.
                    powered_by_google.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception ex)
            {

            }
            try
            {
                // Rebuilt from the full mosqueDatas each time, so after a load-more every page is
                // shown again in one sorted list.
                mosqueDatas_Ads = new ArrayList<>();

                if (mosqueDatas.size() > 0)
                {
                    // Sorts in place, ascending by distance, across all pages loaded so far.
                    Collections.sort(mosqueDatas, new DistanceComparator());

                    Log.e("mosqueDatas.size ",""+mosqueDatas.size());

                    // A null entry marks an ad row before every block of ten mosques
                    for (int i = 0; i < mosqueDatas.size();i++)
                    {
                        // A null goes before every tenth place; e.g. 23 places give nulls before
                        // indices 0, 10 and 20, making 26 entries.
                        if (i%10 == 0)
                        {
                            Log.e("i ",""+i);
                            mosqueDatas_Ads.add(null);
                        }
                        mosqueDatas_Ads.add(mosqueDatas.get(i));
                    }
                    Log.e("mosqueDatas_Ads.size ",""+mosqueDatas_Ads.size());
                }

                // An empty result hides the list and shows the no-records message.
                if (mosqueDatas_Ads.size() <= 0)
                {
                    txtNoData.setText(getString(R.string.no_record_founds));
                    txtNoData.setVisibility(View.VISIBLE);
                    lstMosque.setVisibility(View.GONE);
                }
                else
                {
                    lstMosque.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);

                    // A new adapter is set each time; runLayoutAnimation then replays the
                    // fall-down animation for the rows.
                    customMosqueAdapter = new CustomMosqueAdapter(getActivity(),mosqueDatas_Ads);
                    lstMosque.setAdapter(customMosqueAdapter);

                    runLayoutAnimation(lstMosque, customMosqueAdapter);

                    if (data_length != -1)
                    {
                        // Restores the position saved before a load-more request; for a first
                        // search data_length is still its earlier value, 0 unless a load-more has
                        // set it.
                        lstMosque.setSelection(data_length);
                    }
                }
            }
            catch (Exception ex)
            {

            }
        }
    }
    public class DistanceComparator implements Comparator<MosqueData>
    {
        @Override
        public int compare(MosqueData mosqueData11, MosqueData mosqueData21)
        {
            Float int1 = Float.valueOf(mosqueData11.distantce);
            Float int2 = Float.valueOf(mosqueData21.distantce);

            return int1.compareTo(int2);
        }
    }

    public class MyViewHolderAds {
        // Container for the native ad.
        public LinearLayout medium_rectangle_view;

        public MyViewHolderAds(View itemView) {

            // The ad layout is expected to contain medium_rectangle_view; onAdLoaded adds the ad
            // view into it.
            medium_rectangle_view = (LinearLayout) itemView.findViewById(R.id.medium_rectangle_view);
        }
    }

}
