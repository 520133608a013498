/*
 * Lists halal food places near the user and lets them open each place in maps or on a map screen.
 * Stored coordinates are read first, then live location updates come in. When the coordinates or
 * the radius preference change, getData starts a MosqueTask: it queries the Places text search,
 * parses each result into a Halal_Food_Data with a distance in kilometres, sorts them and inserts
 * null ad markers. CustomMosqueAdapter then draws place rows and native ad rows from that list.
 * Accelerometer and magnetometer readings turn each visible row's compass arrow toward its place.
 * onCreate must run before onResume because it sets up the preferences, sensor manager and
 * location manager that onResume and onPause use.
 */
package com.quadevel.qibla.prayertimes.fragment;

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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Data.Halal_Food_Data;
import com.quadevel.qibla.prayertimes.Data.LowPassFilter;
import com.quadevel.qibla.prayertimes.Data.Util;
import com.quadevel.qibla.prayertimes.FinderMapActivity;
import com.quadevel.qibla.prayertimes.MainActivity_new;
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
 * Acts as its own sensor listener between onResume and onPause. Its click handler reacts to the
 * load-more and map views when those views use this fragment as their listener.
 */
public class RTQ_Halal_Places extends Fragment implements SensorEventListener, View.OnClickListener {
	/**
	 * Hidden until the first fetch finishes; onPostExecute makes it visible together with the
	 * attribution image.
	 */
	private TextView_Dual_300 txt_halal_bottom_text;
	/**
	 * Lives in the list footer, not in the main layout, and is shown only after a fetch finishes.
	 */
	private ImageView powered_by_google;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference helper is needed by onResume, so onCreate must have run first.
        qcp_sharedPreference=QCP_SharedPreference.getInstance(getActivity());

        // With nothing stored, latitude and longitude fall back to the Makka constants. onResume
        // treats coordinates equal to those constants as no known location.
        QCP_Constant_Data.dbl_value_Latitude=qcp_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude=qcp_sharedPreference.getDouble_to_Long("Longitude",QCP_Constant_Data.Makka_Longitude);
	    // Altitude uses the single-argument overload, so its fallback is whatever the helper
	    // returns by default.
	    QCP_Constant_Data.dbl_value_Altitude=qcp_sharedPreference.getDouble_to_Long("Altitude");

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without that sensor; both sensors feed
        // onSensorChanged.
        sensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        String TAGs = this.getClass().getSimpleName();
        // Copied into a static field so the background request in MosqueTask can build its URL
        // without touching resources.
        QCP_Constant_Data.GOOGLE_API_KEY = getString(R.string.google_API_Key);

        // get_current_location replaces both of these on every onResume, and onPause removes
        // updates for whichever listener is current at that point.
        locationManager  = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        mlocListener     = new MyLocationListener();

        try {
 	       if(Build.VERSION.SDK_INT >= 23)
	 	   {
	 	       if(ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
			           ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED)
	   	       {
	   	       }
	 	   }
        }
        catch (Exception e)
        {}

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity_new; any other activity makes this cast throw.
        mainActivity=(MainActivity_new)activity;
    }

    public static File direct;
    public static ActionBar mActionBar;
	/**
	 * Places only, with no ad markers, sorted by distance after each fetch; this is the list sent
	 * to the map screen.
	 */
	private List<Halal_Food_Data> mosqueDatas;
	/**
	 * What the adapter shows: a null entry marks an ad row. Its indexes match ListView positions,
	 * so item clicks and compass tags look up entries here.
	 */
	private ArrayList<Halal_Food_Data> mosqueDatas_Ads;
	/**
	 * Static, so these sensor buffers are shared by every instance. grav and mag keep the smoothed
	 * vectors between events; rotation is a 3x3 matrix and orientation holds azimuth, pitch and
	 * roll.
	 */
	private static double floatBearing = 0;
	private final static float[] grav = new float[3];
	private final static float[] mag = new float[3];
	private final static float[] rotation = new float[9];
	private final static float[] orientation = new float[3];
	private static float[] smoothed = new float[3];
	private LinearLayout medium_rectangle_view;
	private CustomMosqueAdapter customMosqueAdapter;

	/**
	 * Per-row compass values indexed by adapter position. getCount reallocates both arrays, so
	 * they always match the current list size.
	 */
	public float[] bear_degree;
	public float[] degree;
	private boolean isGPSEnabled;
	private boolean isNetworkEnabled;
	private boolean isTablet = false;
	/**
	 * Search radius in metres, derived from currentSelectedRadius in getData.
	 */
	private int radius = 1000;
	/**
	 * -1 never equals a valid index, so the first onResume with a known location always fetches.
	 */
	private int lastSelectedRadius = -1;
	private int currentSelectedRadius = 2;
	private int lastSelectedDistance = -1;
	/**
	 * 1 means miles; getView treats every other value as kilometres.
	 */
	private int currentSelectedDistance = 1;

	
	/**
	 * Token from the last Places response; null when the response had no further page.
	 */
	private String nextPageToken = null;
	private TextView txtNoData;

	ListView lstMosque;
	/**
	 * True while a fetch has been started for the current coordinates and radius; getData does
	 * nothing while it is set.
	 */
	private boolean flag = false;

	private LocationManager locManager;
	private LocationListener mlocListener;
	private Location mLocation = null;
	private SensorManager mSensorManager;
	private Sensor sensorAccelerometer;
	private Sensor sensorMagneticField;
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

	/**
	 * Start angle for the next compass rotation. It is one value shared by all rows, so each row
	 * starts from the angle last set for any row.
	 */
	private float currentDegree = 0f;	
	private SensorEvent sensorEvent;
	private MainActivity_new mainActivity;
	private int currentPage = 0;
	private int previousTotal = 0;
	private boolean loading = true;
	private int visibleThreshold = 5;
	private static int firstVisibleItem=0;
	private static int visibleItemCount=0;
	/**
	 * Reused for every row's bearing; onSensorChanged resets its coordinates to lat1 and Long2
	 * each time.
	 */
	Location startingLocation = new Location("starting point");
	TextView tvLocationUpdate;
	private LocationManager locationManager;
	/**
	 * Origin of the last fetch, set in getData and used as the compass start point.
	 */
	double lat1;
	double Long2;
	private RotateAnimation ra;
	/**
	 * First visible list position saved before a load-more request; onPostExecute scrolls back to
	 * it once the new adapter is set.
	 */
	private int data_length=0;
	/**
	 * The ad created most recently; each ad row keeps its own reference in its view tag.
	 */
	private NativeAd nativeAd;
	private LinearLayout adView;
	private AdView fb_adview;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rtq_mousque_finder_list, container, false);
		mActionBar=getActionBar();
		txtNoData = (TextView) view.findViewById(R.id.txtNoData);
		isTablet = isTablet(getActivity());
		lstMosque = (ListView) view.findViewById(R.id.lstMosque);
		// Starts empty so the menu and map handlers see size 0 until a fetch completes.
		mosqueDatas = new ArrayList<Halal_Food_Data>();
		LayoutInflater inflater_footer=getLayoutInflater();
		ViewGroup footer = (ViewGroup)inflater_footer.inflate(R.layout.listview_footer,lstMosque, false);
		// The footer is added as not selectable, so taps on it are not treated as item clicks.
		lstMosque.addFooterView(footer, null, false);
		TextView txtLoadMoreData = (TextView)footer.findViewById(R.id.txtLoadMoreData);
		txt_halal_bottom_text=(TextView_Dual_300)view.findViewById(R.id.txt_halal_bottom_text);


		powered_by_google=(ImageView)footer.findViewById(R.id.powered_by_google);

		lstMosque.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long l) {

					try
					{
						// mosqueDatas is checked for emptiness, but the coordinates come from
						// mosqueDatas_Ads at the tapped position. Example: with an ad row at 0,
						// tapping position 1 opens the nearest place.
						if(mosqueDatas.size()>0)
						{
							// List positions include the ad rows, so look the item up in the adapter's list
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
									Uri.parse("http://maps.google.com/maps?" + "saddr=" + QCP_Constant_Data.dbl_value_Latitude + "," + QCP_Constant_Data.dbl_value_Longitude + "&daddr=" + mosqueDatas_Ads.get(position).latLng.latitude + "," + mosqueDatas_Ads.get(position).latLng.longitude));
							// On an ad row the lookup finds null, and the catch below swallows the
							// resulting exception, so nothing opens.
							startActivity(intent);
						}

					}
				catch (Exception e)
					{}
			}
		});

		// Needed so the host calls onPrepareOptionsMenu and onOptionsItemSelected for this
		// fragment.
		setHasOptionsMenu(true);
		return view;
	}

	public ActionBar getActionBar() {

		// The host must be an AppCompatActivity; the result is null when the activity has no
		// action bar.
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Sets the fall-down animation, refreshes the adapter and schedules the animation, so rows
	 * animate on the next layout pass. Failures are only logged.
	 */
	private void runLayoutAnimation(final ListView recyclerView, CustomMosqueAdapter names_adapter) {
		try
		{
			final LayoutAnimationController controller =
					AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_fall_down);

			recyclerView.setLayoutAnimation(controller);
			names_adapter.notifyDataSetChanged();
			recyclerView.scheduleLayoutAnimation();
		}
		catch (Exception e)
		{
			Log.e("runLayoutAnimation", ""+e.toString());
		}
	}
	private int location_selection=0;
	private QCP_SharedPreference qcp_sharedPreference;
	private MenuItem settingsItem;

	@Override
	public void onResume() {
		location_selection= qcp_sharedPreference.getInt("Location_selection", 0);
		mActionBar=getActionBar();
		mActionBar.setTitle(""+getString(R.string.title_drawer_Halal_Place));
		mActionBar.setSubtitle("");

		// The distance unit is read on every resume, so a change made in settings shows up the
		// next time rows are bound.
		currentSelectedDistance= qcp_sharedPreference.getInt("distance Unit", 0);
		if(currentSelectedDistance != lastSelectedDistance){
			lastSelectedDistance = currentSelectedDistance;
		}
		// Uses a stored location only when both coordinates differ from the Makka defaults. A
		// stored point matching Makka on either axis takes the no-location branch.
		if(QCP_Constant_Data.dbl_value_Latitude != QCP_Constant_Data.Makka_Latitude && QCP_Constant_Data.dbl_value_Longitude != QCP_Constant_Data.Makka_Longitude)
		{
			mLocation = new Location("");
			mLocation.setLatitude(QCP_Constant_Data.dbl_value_Latitude);
			mLocation.setLongitude(QCP_Constant_Data.dbl_value_Longitude);
			mLocation.setAltitude(QCP_Constant_Data.dbl_value_Altitude);

			currentSelectedRadius= qcp_sharedPreference.getInt("radius", 2);
			// Fetches only when the radius changed since the last fetch; updateGPSCoordinates and
			// a successful getData keep lastSelectedRadius current.
			if(currentSelectedRadius != lastSelectedRadius){
				// Cleared so getData is not blocked by a fetch made for the previous radius.
				flag = false;
				getData();
			}
	    }
		// May deliver a last known location to updateGPSCoordinates, which starts another fetch if
		// the rounded coordinates differ from the stored ones.
		get_current_location();
		// With GPS off, list or message visibility depends only on whether usable stored
		// coordinates exist.
		if(!isGPSEnabled)
		{
			if(QCP_Constant_Data.dbl_value_Latitude != QCP_Constant_Data.Makka_Latitude && QCP_Constant_Data.dbl_value_Longitude != QCP_Constant_Data.Makka_Longitude)
			{
				lstMosque.setVisibility(View.VISIBLE);
				txtNoData.setVisibility(View.GONE);
			}
			else
			{
				lstMosque.setVisibility(View.GONE);
				txtNoData.setVisibility(View.VISIBLE);
				txtNoData.setText(""+getString(R.string.Location_service_is_not_enabled));
			}
		}
	    // The radius preference is read again here so it is current even when no stored location
	    // was available above.
	    currentSelectedRadius= qcp_sharedPreference.getInt("radius", 2);
		// Both sensors deliver to onSensorChanged; onPause unregisters them.
		mSensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
		mSensorManager.registerListener(this, sensorMagneticField, 8);
		super.onResume();
	}
	/**
	 * Maps the radius index to metres, publishes the current location to the shared statics, and
	 * starts a first-page MosqueTask when online. It needs mLocation; without it the call only
	 * logs.
	 */
	private void getData() {
		try{
			// flag blocks repeated fetches once one has started. updateGPSCoordinates clears it
			// when the coordinates change, and onResume when the radius changes.
			if(!flag) {
				// Index to metres, e.g. 3 becomes 5000. An index outside 0 to 6 keeps the previous
				// radius.
				if (currentSelectedRadius == 0) //500 m
				{
					radius = 500;
				} else if (currentSelectedRadius == 1)  //1km
				{
					radius = 1000;
				} else if (currentSelectedRadius == 2) //2km
				{
					radius = 2000;
				} else if (currentSelectedRadius == 3) // 5km
				{
					radius = 5000;
				} else if (currentSelectedRadius == 4) // 10km
				{
					radius = 10000;
				} else if (currentSelectedRadius == 5) //20km
				{
					radius = 20000;
				} else if (currentSelectedRadius == 6) //50km
				{
					radius = 50000;
				}
				if (mLocation != null) {
					// Recorded only when a location exists, so a resume without a location tries
					// again later.
					lastSelectedRadius = currentSelectedRadius;
					// MosqueTask computes every place's distance from
					// QCP_Constant_Data.currentLocation, so this must be set before the task
					// starts.
					QCP_Constant_Data.currentLocation = mLocation;
					QCP_Constant_Data.currentLat = mLocation.getLatitude();
					QCP_Constant_Data.currentLng = mLocation.getLongitude();
					lat1 = mLocation.getLatitude();
					Long2 = mLocation.getLongitude();
					if (QCP_Constant_Data.isInternetConnectionAvailable(getActivity())) {
						mosqueDatas = new ArrayList<Halal_Food_Data>();
						new MosqueTask(mLocation, radius, false, null).execute();
						txtNoData.setVisibility(View.GONE);
						// Set only after a task has started; when offline the flag stays false, so
						// the next trigger tries again.
						flag = true;
					} else {
						QCP_Constant_Data.showAlertDialogInterNet(getActivity());
						txtNoData.setText(getString(R.string.no_record_founds));
						txtNoData.setVisibility(View.VISIBLE);
					}
				} else {
					Log.e("ShowMapActivity", "Cannot get location");
				}
			}
		}
		catch (Exception e)
		{
			Log.e("getData Exception", e.toString());
		}

	}
	private Menu menu;
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps repeated prepare calls from adding the same items twice.
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
		this.menu = menu;
		// The share_st item is reused as the map button, shown with the finder map icon.
		settingsItem = this.menu.findItem(R.id.share_st);
		settingsItem.setIcon(getResources().getDrawable(R.drawable.finder_map_60));
		settingsItem.setVisible(true);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share_st) {
			// Sends the place list without ad markers as a JSON string extra named Mosque_Datas;
			// nothing happens while the list is empty.
			if (mosqueDatas.size() > 0) {
				Intent i = new Intent(getActivity(), FinderMapActivity.class);
				Gson gson = new Gson();
				String json = gson.toJson(mosqueDatas);
				i.putExtra("Mosque_Datas", json);
				startActivity(i);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.txtLoadMoreData)
		{
			// Saves the scroll position so onPostExecute can return to it after the next page is
			// bound.
			data_length=lstMosque.getFirstVisiblePosition();
			if(QCP_Constant_Data.isInternetConnectionAvailable(getActivity()))
			{
				// Requests the next page using the stored nextPageToken and the current radius.
				new MosqueTask(mLocation, radius, true, nextPageToken).execute();
				flag=true;
			}
			else
			{
				QCP_Constant_Data.showAlertDialogInterNet(getActivity());
			}
		}
		else if(view.getId()==R.id.img_map)
		{
			if(mosqueDatas.size()>0) {
				Intent i = new Intent(getActivity(), FinderMapActivity.class);
				Gson gson = new Gson();
				String json = gson.toJson(mosqueDatas);
				i.putExtra("Mosque_Datas", json);
				startActivity(i);
			}
		}
	}

	/**
	 * Returns true for large and extra-large screen layouts, read from the size bits of
	 * screenLayout.
	 */
	private boolean isTablet(Context context) {
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	@Override
	public void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this, sensorAccelerometer);
		mSensorManager.unregisterListener(this, sensorMagneticField);
		// The call without a sensor argument drops any remaining registrations for this listener.
		mSensorManager.unregisterListener(this);
		// Location updates are requested again in onResume.
		locationManager.removeUpdates(mlocListener);
	}

	@Override
	public void onDestroyView() {
		// Only rows currently attached to the list are checked, so ads held by rows already
		// recycled away are not reached here.
		for (int j = 0; j < lstMosque.getChildCount(); j++) {
			Object tag = lstMosque.getChildAt(j).getTag();
			if (tag instanceof NativeAd) {
				((NativeAd) tag).destroy();
			}
		}
		super.onDestroyView();
	}

	/**
	 * Runs one Places text search. A blocking dialog shows on the UI thread, the download and
	 * parsing happen in the background, and onPostExecute rebuilds the adapter from the fragment's
	 * lists.
	 */
	public class MosqueTask extends AsyncTask<Void, Void, List<Halal_Food_Data>> {
		private ProgressDialog dialog;

		private boolean isLoadMore;
		private Location location;
		private int radius;
		private Halal_Food_Data mosqueData;

		/**
		 * The token argument is not stored; doInBackground reads the fragment's nextPageToken
		 * field instead.
		 */
		public MosqueTask(Location location, int radius, boolean isLoadMore, String nextPageToken) {
			this.isLoadMore = isLoadMore;
			this.location = location;
			this.radius = radius;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(getString(R.string.dialog_loadingData));
			// Not cancelable, so the user must wait until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected List<Halal_Food_Data> doInBackground(Void... arg0) {
			// Locale.ENGLISH keeps a decimal point in the coordinates under any device locale;
			// %.6f writes, for example, 21.4225 as 21.422500.
			String requestUrl = String.format(Locale.ENGLISH,QCP_Constant_Data.google_maps_base_url + "/maps/api/place/textsearch/json?query=halal&key=%s&location=%.6f,%.6f&radius=%d&type=food", QCP_Constant_Data.GOOGLE_API_KEY, location.getLatitude(), location.getLongitude(), radius);
			if (isLoadMore) {
				// The page request carries the token and leaves out the radius.
				requestUrl = String.format(Locale.ENGLISH,QCP_Constant_Data.google_maps_base_url + "/maps/api/place/textsearch/json?pagetoken=%s&query=halal&key=%s&location=%.6f,%.6f&type=food", nextPageToken,QCP_Constant_Data.GOOGLE_API_KEY, location.getLatitude(), location.getLongitude());
			}
			Log.e("requestUrl", requestUrl);
			try {
				String result = null;
				// Each response replaces the fragment's list, so after a load-more it holds only
				// the newest page.
				mosqueDatas = new ArrayList<Halal_Food_Data>();
				result = Util.openUrl(requestUrl, "GET", null);
				Log.e("RESULT", result);
				// A null or empty body skips parsing and leaves the list empty.
				if (result != null && !TextUtils.isEmpty(result)) {
					JSONObject jsonMain = new JSONObject(result);
					// Only status OK is parsed; any other status leaves the list empty.
					if (jsonMain.getString("status").equalsIgnoreCase("OK")) {
						JSONArray jsonResult = jsonMain.getJSONArray("results");
							// Updated on every OK response, so the token always belongs to the
							// latest page; no token means null.
							if(jsonMain.has("next_page_token"))
							{
								nextPageToken = jsonMain.getString("next_page_token");
							}
							else
							{
								nextPageToken = null;
							}
						for (int i = 0; i < jsonResult.length(); i++) {
							JSONObject jsonRes = jsonResult.getJSONObject(i);
							mosqueData = new Halal_Food_Data();
							// Every field is optional; missing keys leave that field of the
							// Halal_Food_Data as it was constructed.
							if (jsonRes.has("geometry")) {
								JSONObject jsonGeometry = jsonRes.getJSONObject("geometry");
								if (jsonGeometry.has("location")) {
									JSONObject jsonLocation = jsonGeometry.getJSONObject("location");
									if (jsonLocation.has("lat") && jsonLocation.has("lng")) {
										mosqueData.latLng = new LatLng(jsonLocation.getDouble("lat"), jsonLocation.getDouble("lng"));
									}
								}
							}
							if (jsonRes.has("icon")) {
								mosqueData.icon = jsonRes.getString("icon");
							}
							if (jsonRes.has("id")) {
								mosqueData.id = jsonRes.getString("id");
							}
							if (jsonRes.has("name")) {
								mosqueData.name = jsonRes.getString("name");
							}
							if (jsonRes.has("rating")) {
								mosqueData.rating = jsonRes.getString("rating");
							}
							if (jsonRes.has("reference")) {
								mosqueData.reference = jsonRes.getString("reference");
							}
							if (jsonRes.has("types")) {
								// getString on the array gives its JSON text, not a parsed list.
								mosqueData.types = jsonRes.getString("types");
							}
							if (jsonRes.has("formatted_address")) {
								// The formatted address is stored in vicinity, which getView shows
								// as the row description.
								mosqueData.vicinity = jsonRes.getString("formatted_address");
							}
							try
							{
								// Copies the current location and swaps in the place's
								// coordinates. distanceTo gives metres, divided by 1000 and
								// formatted to two decimals, e.g. 1534 m becomes "1.53". Without
								// coordinates the catch lets the place be added without a
								// distance.
								Location pinLoc = new Location(QCP_Constant_Data.currentLocation);
								pinLoc.setLatitude(mosqueData.latLng.latitude);
								pinLoc.setLongitude(mosqueData.latLng.longitude);
								float distance = (QCP_Constant_Data.currentLocation.distanceTo(pinLoc) / 1000.0f);
								mosqueData.distantce = "" + String.format(Locale.ENGLISH, "%.2f", distance);
							}
							catch (Exception e){}
							mosqueDatas.add(mosqueData);
						}
					}
				}
			} catch (Exception e) {
				Log.e("Error Retrieving Data:- ", e.toString());
			}
			// Always returns null; onPostExecute reads mosqueDatas from the fragment instead of
			// its argument.
			return null;
		}

		@Override
		protected void onPostExecute(List<Halal_Food_Data> result) {
			super.onPostExecute(result);
			try
			{
				// The attribution is revealed together with the dialog dismissal, so it appears
				// only after a fetch ends.
				if (dialog != null) {
					dialog.dismiss();
					txt_halal_bottom_text.setVisibility(View.VISIBLE);
					powered_by_google.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception e){}
			// Rebuilt from scratch on each fetch, so ad markers never pile up across pages.
			mosqueDatas_Ads=new ArrayList<>();
			if(mosqueDatas.size()>0) {
				// Ascending by parsed distance, with places lacking a distance last.
				Collections.sort(mosqueDatas, new DistanceComparator());
				Log.e("mosqueDatas.size ",""+mosqueDatas.size());
				for(int i=0; i<mosqueDatas.size(); i++)
				{
					// a null entry marks an ad row, one before every ten places
					if(i%10==0)
					{
						Log.e("i ",""+i);
					    // Example: 23 places give markers at i = 0, 10 and 20, so 26 entries with
					    // ad rows at positions 0, 11 and 22.
					    mosqueDatas_Ads.add(null);
					}

					mosqueDatas_Ads.add(mosqueDatas.get(i));
				}
				Log.e("mosqueDatas_Ads.size ",""+mosqueDatas_Ads.size());
			}
			try
			{
				// An empty list shows the no-records message and hides the list.
				if (mosqueDatas_Ads.size() <= 0) {
					txtNoData.setText(getString(R.string.no_record_founds));
					txtNoData.setVisibility(View.VISIBLE);
					lstMosque.setVisibility(View.GONE);
				} else {
					lstMosque.setVisibility(View.VISIBLE);
					txtNoData.setVisibility(View.GONE);
					// A new adapter on every fetch, so getCount resizes the compass arrays to the
					// new list.
					customMosqueAdapter = new CustomMosqueAdapter(getActivity(),mosqueDatas_Ads);
					lstMosque.setAdapter(customMosqueAdapter);
					runLayoutAnimation(lstMosque, customMosqueAdapter);
					if(data_length !=-1) {
						// data_length stays 0 until a load-more saves a position, so a first fetch
						// shows the top of the list.
						lstMosque.setSelection(RTQ_Halal_Places.this.data_length);
					}
				}
			}
			catch (Exception e){}
		}
	}
	
	/**
	 * Orders places by their distance text read as a float, ascending. A null distance counts as
	 * Float.MAX_VALUE and sorts last.
	 */
	public class DistanceComparator implements Comparator<Halal_Food_Data>
	{
	    @Override
	    public int compare(Halal_Food_Data left, Halal_Food_Data right) {
	        Float leftDistance = left.distantce != null ? Float.valueOf(left.distantce) : Float.MAX_VALUE;
	        Float rightDistance = right.distantce != null ? Float.valueOf(right.distantce) : Float.MAX_VALUE;
	        return leftDistance.compareTo(rightDistance);
	    }
	}		
	
	/**
	 * Binds two row kinds from one list: a non-null entry becomes a place row with name, address,
	 * distance and compass, and a null entry becomes a native ad row.
	 */
	public class CustomMosqueAdapter extends BaseAdapter
	{
		private LayoutInflater layoutInflater;
		private List<Halal_Food_Data> mosqueDatas_adpt;
		private Activity activity;

		public CustomMosqueAdapter(Activity mActivity, List<Halal_Food_Data> mosqueDatas)
		{
			this.mosqueDatas_adpt = mosqueDatas;
			layoutInflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.activity=mActivity;
		}
		@Override
		public int getCount() {
			// Called whenever the list measures or refreshes, so both compass arrays are
			// reallocated and their old values lost; degree is only replaced when the list is not
			// empty.
			if(mosqueDatas_adpt.size()>0) {
				degree = new float[mosqueDatas_adpt.size()];
			}
			bear_degree = new float[mosqueDatas_adpt.size()];
			return mosqueDatas_adpt.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// A recycled ad row's own ad is destroyed before the view is replaced, since a new row
			// is always inflated below.
			if (convertView != null && convertView.getTag() instanceof NativeAd) {
				((NativeAd) convertView.getTag()).destroy();
			}
			
			if(mosqueDatas_adpt.get(position)!=null)
			{
                ViewHolder viewHolder = new ViewHolder();
                // A fresh row is inflated on every bind, so convertView is never reused for
                // content.
                convertView=layoutInflater.inflate(R.layout.row_mosque, null);
                viewHolder.txtName=(TextView_Dual_500)convertView.findViewById(R.id.txtName);
                viewHolder.txtDesc=(TextView_Dual_300)convertView.findViewById(R.id.txtVicinity);
                viewHolder.txtDistance=(TextView_Dual_300)convertView.findViewById(R.id.txtDistance);
                viewHolder.txt_load_more=(TextView_Dual_500)convertView.findViewById(R.id.txt_load_more);
				viewHolder.img=(ImageView)convertView.findViewById(R.id.imageView_compass);
                viewHolder.linear_load_more=(LinearLayout) convertView.findViewById(R.id.linear_load_more);
				viewHolder.linear_load_more.setVisibility(View.GONE);
				viewHolder.img_mosque=(ImageView)convertView.findViewById(R.id.img_mosque);
				viewHolder.img_mosque.setImageResource(R.drawable.halal_items);
                convertView.setTag(viewHolder);

				// The position, stored as text, is what onSensorChanged parses to find this row's
				// place and compass slot.
				viewHolder.img.setTag(position+"");
				viewHolder.linear_load_more.setTag(position+"");

				viewHolder.txtName.setText(mosqueDatas_adpt.get(position).name);
                viewHolder.txtDesc.setText(mosqueDatas_adpt.get(position).vicinity);
				// The distance text is in kilometres, as written by MosqueTask.
				float Distace_unit_selected=Float.parseFloat(mosqueDatas_adpt.get(position).distantce);

				if(currentSelectedDistance==1){
					// Kilometres to miles, e.g. 1.53 km times 0.621371 shows as "0.95".
					Distace_unit_selected= (float) (Distace_unit_selected * 0.621371);
					viewHolder.txtDistance.setText(String.format("%.2f", Distace_unit_selected)+" "+getString(R.string.miles));
				}
				else
				{
					//Kilometers
					viewHolder.txtDistance.setText(String.format("%.2f", Distace_unit_selected)+" "+getString(R.string.km));
				}

                if (nextPageToken != null) {
					if (mosqueDatas_adpt.size() - 1 == position) {
						viewHolder.linear_load_more.setVisibility(View.GONE);
					} else {
						viewHolder.linear_load_more.setVisibility(View.GONE);
					}

				} else {
					viewHolder.linear_load_more.setVisibility(View.GONE);
				}

                // The request starts only when the tapped row is the last entry, and it follows
                // the same path as the footer click in onClick.
                viewHolder.linear_load_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String str_tagid=view.getTag().toString();
                        int tag_id=Integer.parseInt(str_tagid);
                        if ((tag_id) == mosqueDatas_adpt.size() - 1) {
                            data_length = lstMosque.getFirstVisiblePosition();
                            if (QCP_Constant_Data.isInternetConnectionAvailable(activity)) {
                                new MosqueTask(mLocation, radius, true, nextPageToken).execute();
                                flag = true;
                            } else {
                                QCP_Constant_Data.showAlertDialogInterNet(activity);
                            }

                        }
                    }
                });

			}
			else
			{
				try
				{

					// Ad rows use their own layout, which has no compass image, so onSensorChanged
					// skips them.
					convertView = layoutInflater.inflate(R.layout.medium_rectangle_ad, null);
					final RTQ_Halal_Places.MyViewHolderAds holderAds = new RTQ_Halal_Places.MyViewHolderAds(convertView);
					// A new NativeAd is created each time an ad row is bound. The row keeps its own
					// ad as the view tag, and onAdLoaded works on that ad.
					nativeAd = new NativeAd(getActivity(), "YOUR_FB_NATIVE_PLACEMENT_ID");
					// A final local keeps the listener bound to this row's ad even after later
					// rows reassign the nativeAd field.
					final NativeAd rowAd = nativeAd;
					convertView.setTag(rowAd);

					rowAd.setAdListener(new AdListener() {
						@Override
						public void onError(Ad ad, AdError error) {
							// Ad error callback
							Log.e("Incoming NativeAd nativeAd_onError", "" + error.getErrorMessage());
						}

						@Override
						public void onAdLoaded(Ad ad) {
							Log.e("Incoming NativeAd onAdLoaded", "" + ad.toString());
							try {

								if (rowAd != null) {
									// Removes any earlier registration before the container is
									// registered again below.
									rowAd.unregisterView();
								}

								LayoutInflater inflater = LayoutInflater.from(getActivity());
								adView = (LinearLayout) inflater.inflate(R.layout.native_ads_custome_layout, holderAds.medium_rectangle_view, false);

								if (holderAds.medium_rectangle_view != null) {
									// Clears the container so a repeated load shows one ad view,
									// not several.
									holderAds.medium_rectangle_view.removeAllViews();
								}

								holderAds.medium_rectangle_view.addView(adView);

								// Create native UI using the ad metadata.
								ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);

								TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
								Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

								// Setting the Text.
								nativeAdTitle.setText(rowAd.getAdTitle());
								nativeAdCallToAction.setText(rowAd.getAdCallToAction());

								// Downloading and setting the ad icon.
								NativeAd.Image adIcon = rowAd.getAdIcon();
								NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

								// Add the Ad choices icon
								LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
								AdChoicesView adChoicesView = new AdChoicesView(activity, rowAd, true);
								adChoicesContainer.addView(adChoicesView);

								// Register the Title and CTA button to listen for clicks.
								List<View> clickableViews = new ArrayList<>();
								clickableViews.add(nativeAdTitle);
								clickableViews.add(nativeAdCallToAction);

								// Makes the title and call-to-action button clickable for the ad
								// inside this row's container.
								rowAd.registerViewForInteraction(holderAds.medium_rectangle_view, clickableViews);
							} catch (Exception e) {
								Log.e(" NativeAd loadAd Exception", "" + e.toString());
							}
						}

						@Override
						public void onAdClicked(Ad ad) {

						}

						@Override
						public void onLoggingImpression(Ad ad) {

						}
					});

					// Initiate a request to load an ad.
					nativeAd.loadAd();
				} catch (Exception e) {
					Log.e("Incoming NativeAd Exception", "" + e.toString());
				}
			}

			return convertView;
		}

		
	}
	
	/**
	 * Holds one place row's views; getView creates a new one for every bind.
	 */
	public class ViewHolder
	{
		TextView_Dual_500 txtName, txt_load_more;
		TextView_Dual_300 txtDesc, txtDistance;
		LinearLayout linear_load_more;
		ImageView img,img_mosque;
	}

	private ImageView img;
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

    @Override
    public void onSensorChanged(SensorEvent event) {
    	// Nothing runs until a fetch has bound an adapter, so the arrays and lists used below
    	// exist.
    	if(customMosqueAdapter!=null) {
    		switch (event.sensor.getType()) {
    			case Sensor.TYPE_ACCELEROMETER:
    				// Smooths against the previous reading and copies the result into grav, so the
    				// next event filters against it.
    				smoothed = LowPassFilter.filter(event.values, grav);
    				grav[0] = smoothed[0];
    				grav[1] = smoothed[1];
    				grav[2] = smoothed[2];
    				break;
			
    			case Sensor.TYPE_MAGNETIC_FIELD:
    				smoothed = LowPassFilter.filter(event.values, mag);
    				mag[0] = smoothed[0];
    				mag[1] = smoothed[1];
    				mag[2] = smoothed[2];
    				break;
    			default: break;
    		}
    		// When this fails, the rows keep their last angle.
    		boolean success = mSensorManager.getRotationMatrix(rotation, null, grav, mag);
    		// Only rows currently attached to the list are rotated.
    		int childCount = lstMosque.getChildCount();
    		for(int j=0;j<childCount;j++) {
    			try {
    				img = (ImageView) lstMosque.getChildAt(j).findViewById(R.id.imageView_compass);

    				if (img != null) {
    					// the tag is the row's position in the adapter's list, ad rows included
    					int position = Integer.parseInt(img.getTag().toString());
			    		if(success)
						{
							// Only rows with a non-empty place name turn; ad rows have no compass
							// image and are skipped earlier.
							if(mosqueDatas_Ads.get(position).name!=null && mosqueDatas_Ads.get(position).name.length()>0)
							{
								mSensorManager.getOrientation(rotation, orientation);
								// Get the azimuth value (orientation[0]) in degrees
								floatBearing = orientation[0];
								// Azimuth in radians becomes degrees measured from magnetic north,
								// from -180 to 180.
								floatBearing = Math.toDegrees(floatBearing);
			    			
			    				startingLocation.setLatitude(lat1);
			    				startingLocation.setLongitude(Long2);

								endingLocation = new Location("Network provider");
								endingLocation.setLatitude(mosqueDatas_Ads.get(position).latLng.latitude);
								endingLocation.setLongitude(mosqueDatas_Ads.get(position).latLng.longitude);
								// bearingTo gives the bearing from the fetch origin to the place
								// in degrees east of true north.
								degree[position] = startingLocation.bearingTo(endingLocation);

								bear_degree[position]=(float) floatBearing;
								// Example: heading 30 and bearing 90 give -60, and the arrow turns
								// to +60, toward the place relative to where the phone points.
								bear_degree[position] = bear_degree[position] - degree[position];

								// Pivots on the image centre. The 1 ms duration with fill-after
								// makes the arrow jump to the new angle and stay there.
								ra = new RotateAnimation(-currentDegree, -bear_degree[position], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								ra.setInterpolator(new LinearInterpolator());
								ra.setDuration(1);
								ra.setFillAfter(true);
								ra.setFillEnabled(true);
								ra.setRepeatCount(Animation.INFINITE);

								img.startAnimation(ra);
								currentDegree = bear_degree[position];


							}
			    			}
			    		}
		    			
	    			}
    			catch (Exception e)
	    			{
    				Log.e("Exception Get List Item:", e.toString());
    			}
    		}
    	}
    }

	/**
	 * Rebuilds the manager and listener, checks both providers and requests updates every 60
	 * seconds or 10 metres. Each last known location goes straight to updateGPSCoordinates.
	 */
	private void get_current_location() {
		try
		{
			locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

			mlocListener = new MyLocationListener();
			isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			try
			{
				if(locationManager!=null) {
					LocationProvider provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
					boolean supportsAltitude = provider.supportsAltitude();
				}
			}
			catch (Exception e)
			{}

			// With no provider enabled, only the settings prompt appears.
			if (!isGPSEnabled && !isNetworkEnabled) {
				// no location provider is enabled
				show_alert();
			} else {
				// The network provider is tried first, and its last known location may already
				// trigger a fetch.
				if (isNetworkEnabled) {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							60000,
							10, // 10 meters
							mlocListener);
					Log.d("Network", "Network");
					if (locationManager != null)
					{
						mLocation = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						updateGPSCoordinates(mLocation);
					}
				}
				// If GPS enabled, get latitude/longitude using GPS Services
				if (isGPSEnabled) {
					// GPS is used only when the network provider gave no location.
					if (mLocation == null)
					{
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
								60000,
								10,             // 10 meters
								mlocListener);
						Log.d("GPS Enabled", "GPS Enabled");
						if (locationManager != null)
						{
							mLocation = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							updateGPSCoordinates(mLocation);
						}
					}
				} else {
					// Runs whenever GPS is off, so the prompt also appears when only the network
					// provider is enabled.
					show_alert();
				}
			}
		}
		catch (Exception e)
		{
			Log.e("Error : Location", "Impossible to connect to LocationManager", e);
		}
	}


	private Context getDialogContext() {
		Context context;
		// Uses the parent activity when this activity is nested in another, so the dialog attaches
		// to the top window.
		if (getActivity().getParent() != null) context = getActivity().getParent();
		else context = getActivity();
		return context;
	}

// this alert function is for if GPS is not enable then open GPS setting page
	public void show_alert(){
		// The positive button opens the system location settings and the neutral button only
		// closes the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDialogContext());
		alertDialog.setTitle("");
		alertDialog.setMessage( getResources().getString(R.string.Sorry_mosque_finder));
		alertDialog.setPositiveButton(getResources().getString(R.string.action_settings),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE:
								try {
									startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								}
								catch (Exception e)
								{}
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				});

		alertDialog.setNeutralButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Stores a new location and refetches when it moved. Null is ignored.
	 */
	public void updateGPSCoordinates(Location loc)
	{
		if (loc != null)
		{
			try
			{
				mLocation = loc;
				double getLatitude = mLocation.getLatitude();
				double getLongitude = mLocation.getLongitude();
				double getAltitude = mLocation.getAltitude();
				// Rounding to six decimals through text means changes below that precision count
				// as no move, e.g. 21.42250049 becomes 21.422500.
				getLatitude=Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude));
				getLongitude=Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
				getAltitude=Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));
				Log.e("getLatitude",""+getLatitude);
				Log.e("getLongitude",""+getLongitude);
				Log.e("getAltitude",""+getAltitude);
				if(QCP_Constant_Data.dbl_value_Latitude != getLatitude || QCP_Constant_Data.dbl_value_Longitude != getLongitude)
				{
					QCP_Constant_Data.dbl_value_Latitude=getLatitude;
					QCP_Constant_Data.dbl_value_Longitude=getLongitude;
					QCP_Constant_Data.dbl_value_Altitude=getAltitude;
					// Records the radius as fetched so onResume does not fetch again for the same
					// radius.
					lastSelectedRadius = currentSelectedRadius;
					// Cleared so getData is not blocked by the fetch made for the old coordinates.
					flag = false;
					getData();
				}
			}
			catch (Exception e){}
		}
	}

	/**
	 * Forwards each location fix to updateGPSCoordinates; provider state changes are ignored.
	 */
	public class MyLocationListener implements LocationListener
	{
		@Override
		public void onLocationChanged(Location loc)
		{
			updateGPSCoordinates(loc);
		}

		@Override
		public void onProviderDisabled(String provider)
		{}

		@Override
		public void onProviderEnabled(String provider)
		{}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{}
	}// end of MyLocationListener
	/**
	 * Keeps the container that each loaded ad's view is added into and registered on.
	 */
	public class MyViewHolderAds {

		public LinearLayout medium_rectangle_view;

		public MyViewHolderAds(View view) {
			super();
			medium_rectangle_view = (LinearLayout) view
					.findViewById(R.id.medium_rectangle_view);
		}
	}


	/**
	 * Replaced for each row in onSensorChanged before the bearing is computed.
	 */
	Location endingLocation;
}
