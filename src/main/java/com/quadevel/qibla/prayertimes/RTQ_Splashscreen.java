/*
 * Shows the splash screen while it gathers device data and prepares the app, then opens
 * MainActivity_new after two seconds. onCreate runs its steps in order, each in its own try block
 * so one failure does not stop the rest: screen size and sensor flags, device id, an optional
 * location lookup, the database path and database setup, a Remote Config fetch, and the language
 * setting. The steps share state through the QCP_SharedPreference singleton and the static fields
 * of QCP_Constant_Data. A location fix can arrive later through MyLocationListener until onDestroy
 * removes the listener. The Timer is started last, so it finishes the splash only after all the
 * earlier steps have run.
 */
package com.quadevel.qibla.prayertimes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Data.Util;
import com.quadevel.qibla.prayertimes.database.RTQ_DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RTQ_Splashscreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before the timer task leaves the splash: 2000 ms is two seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    /**
     * Creation time in whole seconds, for example 1700000123456 ms / 1000 = 1700000123;
     * get_time_zone sends it as the timestamp parameter.
     */
    private long create_timestamp;
    private String Language_code, str_path;
    private Calendar calendar;
    private Timer timer;
    private TimerTask timerTask;
    private QCP_SharedPreference qcp_sharedPreference;
    private String TAG = "Splashscreen";
    private LocationManager locationManager;
    private Location location;
    private LocationListener mlocListener;
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    /**
     * Saved location mode: only 0 makes onCreate look up the current location; any other stored
     * value skips that step.
     */
    private int location_selection = 0;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splashscreen);

        try {
            // The other blocks use this singleton; if this line throws, qcp_sharedPreference stays
            // null and their writes fail inside their own catch blocks.
            qcp_sharedPreference = QCP_SharedPreference.getInstance(RTQ_Splashscreen.this);
            location_selection = qcp_sharedPreference.getInt("Location_selection", 0);
            Language_code = qcp_sharedPreference.getString("Language_code", null);
            // Width and height in pixels are stored under Device_Width and Device_Height.
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();  // deprecated
            int height = display.getHeight();  // deprecated

            //save the data inside QCP_SharedPreference
            qcp_sharedPreference.putInt("Device_Width", width);
            qcp_sharedPreference.putInt("Device_Height", height);

            calendar = Calendar.getInstance();
            create_timestamp = calendar.getTimeInMillis() / 1000;

            //........ Sensors compass ........//
            PackageManager manager = getPackageManager();
            // hasSystemFeature reports whether the device declares a compass (and, below, an
            // accelerometer); both results are stored as boolean flags.
            final boolean has_compass = manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
            Log.e("has_compass: ", "" + has_compass);

            //........ Sensors Accelerometer ........//
            final boolean has_ACCELEROMETER = manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
            Log.e("has_ACCELEROMETER: ", "" + has_ACCELEROMETER);

            QCP_SharedPreference.putBoolean("SENSOR_COMPASS", has_compass);
            QCP_SharedPreference.putBoolean("SENSOR_ACCELEROMETER", has_ACCELEROMETER);

        } catch (Exception e) {
        }

        try {
            // ANDROID_ID can be null, so the raw id and its upper-cased MD5 form are stored only
            // when it is present.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id != null) {
                String deviceId_md5 = QCP_Constant_Data.md5(android_id).toUpperCase();
                if (deviceId_md5 != null) {
                    qcp_sharedPreference.putString("device_ID", android_id);
                    qcp_sharedPreference.putString("device_ID_MD5", deviceId_md5);

                    Log.e("android_id: ", "" + android_id);
                    Log.e("deviceId_md5: ", "" + deviceId_md5);
                }
            }

        } catch (Exception e) {
            Log.e("ANDROID_ID", e.toString());
        }

        try {
            // The device location is looked up only in mode 0; a saved manual choice keeps its
            // stored coordinates.
            if (location_selection == 0) {
                get_current_location();
            }
        } catch (Exception e) {
            Log.e("get_current_location", e.toString());
        }
        try {
            // getDatabasePath gives the full path of the sqlite file; cutting at the last slash
            // leaves its folder, for example ".../databases/ramadantimes.sqlite3" becomes
            // ".../databases".
            File dbFile = getDatabasePath("ramadantimes.sqlite3");
            String str_dbFile_path = dbFile.getAbsolutePath();
            Log.e("str_dbFile_path", str_dbFile_path);

            str_path = str_dbFile_path.substring(0, str_dbFile_path.lastIndexOf("/"));
            Log.e("str_path", str_path);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // Fallback builds the same databases folder from the parent of the app's files
            // directory.
            str_path = this.getFilesDir().getParent() + "/databases";
            Log.e("str_path", str_path);
        }

        try {
            // The helper gets the folder, not the file path; an IOException from prepareDatabase
            // is logged and startup continues.
            RTQ_DatabaseHelper dbHelper = new RTQ_DatabaseHelper(RTQ_Splashscreen.this, str_path);
            dbHelper.prepareDatabase();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            mFirebaseRemoteConfig.setConfigSettings(configSettings);

            mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

            // Cached values are reused for up to 3600 seconds; the value becomes 0 only if
            // developer mode is reported on, and the settings above turn it off.
            long cacheExpiration = 3600; // 1 hour in seconds.
            if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }

            // The fetch runs asynchronously, and the listener is tied to this activity. Fetched
            // values are activated only on success, but displayWelcomeMessage runs in both cases,
            // so it then reads defaults or previously active values.
            mFirebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(RTQ_Splashscreen.this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                mFirebaseRemoteConfig.activateFetched();
                            }
                            displayWelcomeMessage();
                        }
                    });
        } catch (Exception e) {
        }

        // Language_code is null when no language was saved yet or the preference read in the first
        // block failed; setLanguage then picks a code from the device locale.
        if (Language_code == null) {
            setLanguage();
        } else {
            // A saved code is applied again on every launch: to the static language field, to the
            // preferences, to the default Locale and to the base context's resource configuration.
            try {
                QCP_Constant_Data.language = Language_code;
                qcp_sharedPreference.putString("Language_code", Language_code);
                Log.e("Default Locale: ", Language_code);
                Locale locale2 = new Locale(Language_code);
                Locale.setDefault(locale2);
                Configuration config2 = new Configuration();
                config2.locale = locale2;
                getBaseContext().getResources().updateConfiguration(config2, getBaseContext().getResources().getDisplayMetrics());
            } catch (Exception e) {
                Log.e("Default Locale: ", e.toString());
            }
        }

        try {
            // Any earlier timer is cancelled first, so only one launch of the main screen is
            // pending.
            if (timer != null) {
                timer.cancel();
            }
            // run executes on the Timer's background thread. It starts MainActivity_new with the
            // AppFirstTime flag from QCP_Constant_Data, then finishes the splash so Back does not
            // return to it.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Then start the next layout!
                    Intent mainIntent = new Intent(RTQ_Splashscreen.this, MainActivity_new.class);
                    mainIntent.putExtra("AppFirstTime", QCP_Constant_Data.AppFirstTime_flag);
                    startActivity(mainIntent);
                    finish();
                }
            };
            timer = new Timer();
            // Fires once, after SPLASH_DISPLAY_LENGTH milliseconds.
            timer.schedule(timerTask, SPLASH_DISPLAY_LENGTH);
        } catch (Exception e) {

        }

    }

    /**
     * Copies the Remote Config value "makkahliveURL" into
     * QCP_Constant_Data.Makka_Live_Youtube_Url; errors leave the previous static value unchanged.
     */
    private void displayWelcomeMessage() {
        String Makka_Live_Youtube_Url_Message = null;
        try {
            Makka_Live_Youtube_Url_Message = mFirebaseRemoteConfig.getString("makkahliveURL");

            if (Makka_Live_Youtube_Url_Message != null) {
                QCP_Constant_Data.Makka_Live_Youtube_Url = Makka_Live_Youtube_Url_Message;
            }

            Log.e("makkahliveURL", "" + Makka_Live_Youtube_Url_Message);

        } catch (Exception e) {

        }
    }

    /**
     * The network provider is tried first: the listener is registered for updates every 60 seconds
     * or 10 metres, and the last known network fix is applied at once. GPS is used only when the
     * network step left location null. Any exception, including a missing location permission, is
     * logged and ends the lookup.
     */
    private void get_current_location() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            mlocListener = new MyLocationListener();
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            try {
                if (locationManager != null) {
                    LocationProvider networkProvider;
                    networkProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
                    networkProvider.supportsAltitude();
                }
            } catch (Exception e) {
            }

            if (isGPSEnabled || isNetworkEnabled) {
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 10, mlocListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateGPSCoordinates(location);
                    }
                }

                if (isGPSEnabled) {
                    // Skips the GPS registration when the network provider already gave a fix.
                    if (location == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000, 10, mlocListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateGPSCoordinates(location);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Error : Location", "Impossible to connect to LocationManager", e);
        }
    }

    /**
     * Null fixes are ignored. Each coordinate is rounded to six decimals by formatting with
     * Locale.ENGLISH, which forces a dot separator so parseDouble reads it back; for example
     * 21.4224779 becomes 21.422478.
     */
    public void updateGPSCoordinates(Location loc) {
        if (loc != null) {
            try {
                double getLatitude = 0, getLongitude = 0, getAltitude = 0;
                location = loc;
                getLatitude = location.getLatitude();
                getLongitude = location.getLongitude();
                getAltitude = location.getAltitude();

                getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude));
                getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
                getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));
                Log.e("getLatitude", "" + getLatitude);
                Log.e("getLongitude", "" + getLongitude);
                Log.e("getAltitude", "" + getAltitude);

                // Only a change in latitude or longitude triggers a save; a fix that differs only
                // in altitude is dropped.
                if ((QCP_Constant_Data.dbl_value_Latitude != getLatitude)
                        || (QCP_Constant_Data.dbl_value_Longitude != getLongitude)) {
                    // point differs from the stored one, so store the new coordinates

                    QCP_Constant_Data.dbl_value_Latitude = getLatitude;
                    QCP_Constant_Data.dbl_value_Longitude = getLongitude;
                    QCP_Constant_Data.dbl_value_Altitude = getAltitude;

                    qcp_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                    qcp_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                    qcp_sharedPreference.putDouble_to_Long("Altitude", getAltitude);

                    // The time zone comes from QCP_Constant_Data.getBaseTimeZone and is stored as
                    // a string under KEY_time_zone, the same key get_time_zone writes.
                    double time_zone = QCP_Constant_Data.getBaseTimeZone();
                    Log.e("time_zone", "" + time_zone);
                    qcp_sharedPreference.putString("KEY_time_zone", String.valueOf(time_zone));
                }

            } catch (Exception e) {

            }
        }
    }

    //================= get_time_zone =================//
    private class get_time_zone extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Builds the request from the stored coordinates and create_timestamp, then reads
         * dstOffset and rawOffset in seconds from the JSON reply. Each offset is turned into hours
         * rounded to one decimal, and their sum is saved under KEY_time_zone. It always returns
         * null, and onPostExecute ignores the result.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                // Shape: base URL + "lat,lng&timestamp=...&key=...".
                String requestUrl = QCP_Constant_Data.get_time_zone_url + QCP_Constant_Data.dbl_value_Latitude
                        + "," + QCP_Constant_Data.dbl_value_Longitude
                        + "&timestamp=" + create_timestamp
                        + "&key=" + QCP_Constant_Data.Api_key;

                // log the request without the API key
                Log.e("requestUrl", requestUrl.substring(0, requestUrl.lastIndexOf("&key=")));

                try {
                    String result = Util.openUrl(requestUrl, "GET", null);
                    // An empty or null reply leaves the stored time zone unchanged.
                    if (result != null && !TextUtils.isEmpty(result)) {
                        Log.e("RESULT", result);
                        JSONObject json_time_zone = new JSONObject(result);
                        String str_dstOffset = json_time_zone.getString("dstOffset");
                        String str_rawOffset = json_time_zone.getString("rawOffset");

                        Log.e("str_dstOffset", "" + str_dstOffset);
                        Log.e("str_rawOffset", "" + str_rawOffset);

                        double get_rawOffset = Double.parseDouble(str_rawOffset);
                        double get_dstOffset = Double.parseDouble(str_dstOffset);
                        double rawOffset = 0, dstOffset = 0, time_zone = 0;

                        // A zero offset skips the division and stays 0.
                        if (get_rawOffset != 0) {
                            rawOffset = get_rawOffset / 3600;
                            rawOffset = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", rawOffset));
                        }

                        if (get_dstOffset != 0) {
                            dstOffset = get_dstOffset / 3600;
                            dstOffset = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", dstOffset));
                        }

                        // Example: rawOffset -18000 gives -5.0 and dstOffset 3600 gives 1.0, so
                        // time_zone is -4.0; rawOffset 19800 with dstOffset 0 gives 5.5.
                        time_zone = rawOffset + dstOffset;
                        Log.e("time_zone", "" + time_zone);

                        qcp_sharedPreference.putString("KEY_time_zone", String.valueOf(time_zone));
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }

    }

    /**
     * Passes every non-null fix to updateGPSCoordinates, so later fixes replace the stored
     * coordinates while the splash is alive.
     */
    public class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location loc) {
            if (loc != null) {
                try {
                    updateGPSCoordinates(loc);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if ((((QCP_Constant_Data.dbl_value_Latitude == 0))) && ((QCP_Constant_Data.dbl_value_Latitude) == 0)) {
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Called when the provider is enabled by the user.
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Called when the provider status changes.
        }
    }

    //================= default Language =================//
    private void setLanguage() {
        // Starts from "en" and keeps a supported language code of the device locale. Chinese is
        // matched together with its country, so zh_CN and zh_TW are kept, and zh with any other
        // country falls back to "en". "ar" is set by the first check; the else-if chain that
        // follows has no "ar" branch, so the value stays "ar".
        try {
            String str_local = "en";
            Locale locale_language = Locale.getDefault();
            Log.e("Language code:- ", locale_language.getLanguage());
            if (locale_language.getLanguage().equals("ar")) {
                str_local = "ar";
            }

            if (locale_language.getLanguage().equals("bn")) {
                str_local = "bn";
            } else if (locale_language.getLanguage().equals("de")) {
                str_local = "de";
            } else if (locale_language.getLanguage().equals("en")) {
                str_local = "en";
            } else if (locale_language.getLanguage().equals("es")) {
                str_local = "es";
            } else if (locale_language.getLanguage().equals("fr")) {
                str_local = "fr";
            } else if (locale_language.getLanguage().equals("he")) {
                str_local = "he";
            } else if (locale_language.getLanguage().equals("in")) {
                str_local = "in";
            } else if (locale_language.getLanguage().equals("iw")) {
                str_local = "iw";
            } else if (locale_language.getLanguage().equals("it")) {
                str_local = "it";
            } else if (locale_language.getLanguage().equals("ja")) {
                str_local = "ja";
            } else if (locale_language.getLanguage().equals("ko")) {
                str_local = "ko";
            } else if (locale_language.getLanguage().equals("pt")) {
                str_local = "pt";
            } else if (locale_language.getLanguage().equals("ru")) {
                str_local = "ru";
            } else if (locale_language.getLanguage().equals("tr")) {
                str_local = "tr";
            } else if ((locale_language.getLanguage() + "_" + locale_language.getCountry()).equals("zh_CN")) {
                str_local = "zh_CN";
            } else if ((locale_language.getLanguage() + "_" + locale_language.getCountry()).equals("zh_TW")) {
                str_local = "zh_TW";
            }

            QCP_Constant_Data.language = str_local;
            qcp_sharedPreference.putString("Language_code", str_local);
            Log.e("Default Locale: ", str_local);
            // Unlike the saved-code branch in onCreate, which updates the configuration directly,
            // this path applies the locale through set_locale_lang.
            QCP_Constant_Data.set_locale_lang(RTQ_Splashscreen.this, str_local);
        } catch (Exception e) {
            Log.e("Default Locale: ", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling the timer stops the scheduled task, so the main screen does not open after
        // the user leaves.
        super.onBackPressed();
        try {
            if (timer != null) {
                timer.cancel();
            }
            finish();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer and removes location updates, so neither the pending launch nor the
        // listener outlives the activity.
        super.onDestroy();
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (locationManager != null && mlocListener != null) {
                locationManager.removeUpdates(mlocListener);
            }
            finish();
        } catch (Exception e) {

        }
    }
}
