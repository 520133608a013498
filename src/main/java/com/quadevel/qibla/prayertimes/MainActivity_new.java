/*
 * Hosts the app's navigation drawer and swaps feature screens into R.id.container, while pacing
 * banner and interstitial ads. onCreate wires up the toolbar, drawer, database adapter, location
 * permission request and banner, then commits either Settings or Home. Drawer taps go through
 * onNavigationItemSelected to set_navigation, which clears the back stack and sets orientation,
 * banner visibility and option-menu visibility before committing the chosen fragment.
 * Interstitials are throttled by a timestamp stored under the preference key "Curr_Timestamp",
 * which onCreate, onResume and showFBAd each read and rewrite, so an ad shown by any of them
 * restarts the wait for the others.
 */
package com.quadevel.qibla.prayertimes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Allah_names;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Compass;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Duas;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Halal_Places;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Home;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Info;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Islamic_Calender_New;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Monthly_Prayer_Time;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Mousque_Finder;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Prayer_Time;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Quran_Ayats;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Ramadan_CountDown;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Ramadan_Timings_Monthly;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Ramadan_Wishes;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Setting;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Six_Kalma;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Tasbeeh;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Zakat;

import instantcoffee.Builder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own drawer listener, so taps on navigationView come straight back to
 * onNavigationItemSelected.
 */
public class MainActivity_new extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared statically; onCreate and set_navigation each begin a fresh transaction before
     * committing, because a committed FragmentTransaction cannot be committed again.
     */
    public static FragmentManager fragmentManager;
    public static FragmentTransaction fragmentTransaction;
    private Menu menu;
    private ActionBar actionBar;
    private String str_deviceId_md5;
    private MenuItem settingsItem;
    /**
     * Banner created in onCreate; set_navigation, onCreate and onConfigurationChanged toggle its
     * visibility per screen, and onDestroy releases it.
     */
    private AdView adView;

    private boolean rating_flag = false;
    /**
     * Preference store that supplies the language code, the device id, the rating flag and the
     * last interstitial timestamp.
     */
    private QCP_SharedPreference qcp_sharedPreference;
    private String possibleEmail;

    private String LOG_TAG = "MainActivity";
    /**
     * Static drawer view; set_navigation marks the current screen on it both by menu index and by
     * item id.
     */
    public static NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fragmentManager = getSupportFragmentManager();
        // The transaction begun here is committed only at the end of onCreate, once the starting
        // screen has been chosen.
        fragmentTransaction = fragmentManager.beginTransaction();

        try {
            // A failure in this builder is only logged, so the rest of startup still runs.
            Builder.build(this, "YOUR_APP_ID");
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }

        qcp_sharedPreference = QCP_SharedPreference.getInstance(this);
        // The stored language code is copied into the shared static field so that code outside
        // this activity can read it.
        QCP_Constant_Data.language = qcp_sharedPreference.getString("Language_code");
        str_deviceId_md5 = qcp_sharedPreference.getString("device_ID_MD5");

        rating_flag = qcp_sharedPreference.getBoolean("Is_RATING", false);

        /* Add Flag for Status Bar */
        try {
            // Both window flags are applied only from API 21 upward; any exception is ignored and
            // the default status bar stays.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception e) {
        }

        // The adapter is kept in a static field and opened once, so later creations of this
        // activity reuse the open instance instead of opening another.
        if (QCP_Constant_Data.dbAdapter == null) {
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(MainActivity_new.this);
            QCP_Constant_Data.dbAdapter.open();
        }

        // Runtime permission prompts exist only from API 23, which is why the check is for
        // versions above 22.
        if (Build.VERSION.SDK_INT > 22) {
            if (!QCP_Constant_Data.hasPermissions(this, QCP_Constant_Data.LOCATION_requiredPermissions)) {
                record_storege_permission();
            }
        }

        // The interstitial is stored statically and then passed, together with this activity, to
        // facebook_interstitialAd for loading.
        QCP_Constant_Data.mInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_Interstitial_id));
        QCP_Constant_Data.facebook_interstitialAd(MainActivity_new.this, this);

        /* banner ad load */

        try {
            // The banner is placed into banner_container; if anything here throws, the exception
            // is swallowed and the screen simply has no banner.
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);

            // The listener only logs load success and errors; it does not change what is shown.
            adView.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    Log.e("onError", adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    Log.e("onAdLoaded", ad.toString());
                }
            });

            adView.loadAd();
        } catch (Exception e) {
        }

        Bundle bundle = getIntent().getExtras();

        // For get extra AppFirstTime
        if (bundle != null) {
            try {
                // Bundle.getBoolean returns false when the extra is missing, so a launch without
                // it skips the whole ad block.
                boolean AppFirstTime = bundle.getBoolean("AppFirstTime");
                Log.e("AppFirstTime", "::" + AppFirstTime);
                if (AppFirstTime) {

                    // A first-time launch clears the shared AppFirstTime_flag before deciding
                    // whether to show an ad.
                    QCP_Constant_Data.AppFirstTime_flag = false;

                    QCP_Constant_Data.ad_show_flag = false;

                    // Launch ads wait at least 60 seconds since the last one. Example: a stored
                    // value of 1,000,000 ms with now at 1,030,000 gives 30 s, so no ad; at
                    // 1,061,000 it gives 61 s, so an ad shows.
                    long old_timestamp = qcp_sharedPreference.getLong("Curr_Timestamp");
                    long curr_timestamp = Calendar.getInstance().getTimeInMillis();
                    // A stored value of 0 means no ad time has been recorded yet, so the ad shows
                    // at once.
                    if (old_timestamp == 0) {
                        QCP_Constant_Data.ad_show_flag = true;
                    } else {
                        long diffInMs = curr_timestamp - old_timestamp;
                        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                        Log.e("curr_timestamp", " :: " + curr_timestamp);
                        Log.e("old_timestamp", " :: " + old_timestamp);
                        Log.e("firstTime diffInSec", " :: " + diffInSec);

                        if (diffInSec >= 60) {
                            QCP_Constant_Data.ad_show_flag = true;
                        }
                    }
                    Log.e("ConstantData.ad_show_flag", " :: " + QCP_Constant_Data.ad_show_flag);
                    // When an ad is shown, the back-press ad is disarmed and the new time is saved
                    // first. Because onResume runs right after onCreate, it then sees a gap of
                    // about 0 s and does not show a second ad.
                    if (QCP_Constant_Data.ad_show_flag) {
                        QCP_Constant_Data.ad_show_flag_OnBackPressd = false;
                        qcp_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
                        QCP_Constant_Data.facebook_ad_Show();
                    }
                }
            } catch (Exception e) {
                Log.e("facebook_ad_Show ", " :: " + e.toString());
            }
        } // END ::  AppFirstTime

        toolbar.setTitle(getString(R.string.app_name));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        try {
            // After a language change the activity reopens on Settings, at drawer index 17.
            // Clearing the flag afterwards makes the next creation start on Home again.
            if (QCP_Constant_Data.language_change_flag) {
                navigationView.getMenu().getItem(17).setChecked(true);
                navigationView.setCheckedItem(R.id.drawer_Settings);
                fragmentTransaction.replace(R.id.container, new RTQ_Setting(), "RTQ_Setting").commit();
                QCP_Constant_Data.language_change_flag = false;
            } else {
                navigationView.getMenu().getItem(0).setChecked(true);
                navigationView.setCheckedItem(R.id.drawer_Home);
                // Home hides the banner here, the same way set_navigation's Home branch does.
                adView.setVisibility(View.GONE);
                fragmentTransaction.replace(R.id.container, new RTQ_Home(), "RTQ_Home").commit();
            }
        } catch (Exception e) {
        }

    }  //onCreate Close


    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first; it is closed and nothing else happens.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            try {
                if (QCP_Constant_Data.isInternetConnectionAvailable(MainActivity_new.this)) {

                    // When online and the back-press ad is armed, back shows an interstitial
                    // instead of leaving, and firstTime_OnBackPressed marks that path. Whenever
                    // onCreate, onResume or showFBAd shows an ad, they disarm this flag.
                    if (QCP_Constant_Data.ad_show_flag_OnBackPressd) {
                        QCP_Constant_Data.ad_show_flag = false;

                        QCP_Constant_Data.firstTime_OnBackPressed = true;
                        QCP_Constant_Data.facebook_ad_Show();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    // Offline, back always falls through to the default behaviour.
                    super.onBackPressed();
                }

            } catch (Exception e) {
                // If anything throws, the exception is logged and this back press has no effect.
                Log.e("Exception", "onBackPressed" + e.toString());
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The wake-lock alarm is started again on every resume; failures are ignored.
            QCP_Constant_Data.startWakeLock_alarm(MainActivity_new.this);
        } catch (Exception e) {

        }

        try {
            // Each resume sets BackgroundApp_flag and runs the same 60-second interstitial rule
            // that onCreate uses.
            QCP_Constant_Data.BackgroundApp_flag = true;
            QCP_Constant_Data.ad_show_flag = false;

            long old_timestamp = qcp_sharedPreference.getLong("Curr_Timestamp");
            long curr_timestamp = Calendar.getInstance().getTimeInMillis();
            if (old_timestamp == 0) {
                QCP_Constant_Data.ad_show_flag = true;
            } else {
                long diffInMs = curr_timestamp - old_timestamp;
                long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                Log.e("curr_timestamp", " :: " + curr_timestamp);
                Log.e("old_timestamp", " :: " + old_timestamp);
                Log.e("OnResume diffInSec", " :: " + diffInSec);

                if (diffInSec >= 60) {
                    QCP_Constant_Data.ad_show_flag = true;
                }
            }
            Log.e("ConstantData.ad_show_flag", " :: " + QCP_Constant_Data.ad_show_flag);
            if (QCP_Constant_Data.ad_show_flag) {
                QCP_Constant_Data.ad_show_flag_OnBackPressd = false;
                // The time is saved before the ad is requested, so an ad call within the next
                // window from any of the three callers stays quiet.
                qcp_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
                QCP_Constant_Data.facebook_ad_Show();
            }
        } catch (Exception e) {
            Log.e("facebook_ad_Show ", " :: " + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Collects the fine and coarse location permissions that are not yet granted and requests them
     * with code 100, which onRequestPermissionsResult handles. permissionsNeeded only gathers
     * readable names; the request itself depends only on permissionsList.
     */
    private void record_storege_permission() {
        if (Build.VERSION.SDK_INT > 22) {
            if (!QCP_Constant_Data.hasPermissions(this, QCP_Constant_Data.LOCATION_requiredPermissions)) {
                List<String> permissionsList = new ArrayList<>();
                List<String> permissionsNeeded = new ArrayList<>();
                if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION, this))
                    permissionsNeeded.add("ACCESS FINE LOCATION");
                if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION, this))
                    permissionsNeeded.add("ACCESS COARSE LOCATION");

                // When both permissions are already granted, the list is empty and no prompt is
                // shown.
                if (permissionsList.size() > 0) {
                    if (permissionsNeeded.size() > 0) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()])
                                , 100);
                    } else {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()])
                                , 100);
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // landscape_portart is set by set_navigation, and it is applied again on every
        // configuration change. This keeps Monthly Prayer in landscape with its banner hidden and
        // every other screen in portrait.
        if (QCP_Constant_Data.landscape_portart) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            adView.setVisibility(View.GONE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Both entries start as granted, so a permission missing from the result arrays
                // counts as granted. For example, a cancelled prompt returns empty arrays, both
                // stay granted, and no toast appears.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // The actual results overwrite the defaults, index by index across the two
                // parallel arrays.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // A grant does nothing further; a denial of either permission shows the toast.
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, getResources().getString(R.string.Permission_is_Denied), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when it is
     * missing and no rationale should be shown; it returns true when it is granted or when a
     * rationale is due.
     */
    private boolean addPermission(List<String> permissionsList, String permission, Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permission))
                return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating so repeated calls do not pile up duplicate items.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        // The share_st item shows only while is_option_menu_visible is set, which set_navigation
        // does for Monthly Prayer, Tasbih, Mosques Finder and Halal Place.
        settingsItem = this.menu.findItem(R.id.share_st);
        if (QCP_Constant_Data.is_option_menu_visible) {
            settingsItem.setVisible(true);
        } else {
            settingsItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The drawer closes after navigating, and returning true marks the tapped item as
        // selected.
        set_navigation(id);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void set_navigation(int id) {

        // posstion is passed to getItem at the end, so each branch's number must match that item's
        // index in the drawer menu.
        int posstion = 0;

        fragmentManager = getSupportFragmentManager();

        //below code is for clear back stack
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }

        fragmentTransaction = fragmentManager.beginTransaction();

        // Monthly Prayer is the only item that forces landscape; every other item, including
        // unknown ids, forces portrait.
        if (id == R.id.drawer_Monthly_Prayer) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        try {
            // Reset for every tap; only the four branches listed for onCreateOptionsMenu turn it
            // back on.
            QCP_Constant_Data.is_option_menu_visible = false;
        } catch (Exception e) {
            Log.e("Exception", "----" + e);
        }
        try {

            if (fragmentTransaction != null) {
                // Only Monthly Prayer sets the landscape flag; every other id clears it, and
                // onConfigurationChanged reads it.
                if (id == R.id.drawer_Monthly_Prayer) {
                    QCP_Constant_Data.landscape_portart = true;
                } else if (id == R.id.drawer_Makka_live) {
                    // Makka live requests portrait, so the flag is cleared
                    QCP_Constant_Data.landscape_portart = false;
                } else if (id == R.id.drawer_Home) {
                    QCP_Constant_Data.landscape_portart = false;
                } else {
                    QCP_Constant_Data.landscape_portart = false;
                }

                // The banner defaults to visible; Home, Monthly Prayer, Ramadan Wishes, Mosques
                // Finder and Halal Place hide it in their branches.
                adView.setVisibility(View.VISIBLE);
                if (fragmentTransaction != null) {
                    if (id == R.id.drawer_Home) {

                        // Each branch calls showFBAd, which applies the 90-second interstitial
                        // rule.
                        showFBAd();
                        adView.setVisibility(View.GONE);
                        posstion = 0;
                        // Home and Monthly Prayer are committed without a back-stack entry. The
                        // other fragments are added under the name "RTQ_Home", so back returns to
                        // whatever fragment was on screen before them.
                        fragmentTransaction.replace(R.id.container, new RTQ_Home(), "RTQ_Home").commit();

                    } else if (id == R.id.drawer_Prayer_Timings) {

                        showFBAd();
                        posstion = 1;
                        adView.setVisibility(View.VISIBLE);
                        fragmentTransaction.replace(R.id.container, new RTQ_Prayer_Time(), "QCP_Prayer_Time")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_Monthly_Prayer) {

                        showFBAd();
                        adView.setVisibility(View.GONE);
                        posstion = 2;
                        fragmentTransaction.replace(R.id.container, new RTQ_Monthly_Prayer_Time(), "QCP_Monthly_Prayer_Time").commit();

                        // Set after the commit so that the share item becomes visible for this
                        // screen.
                        QCP_Constant_Data.is_option_menu_visible = true;
                    } else if (id == R.id.drawer_Ramadan_Timings) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 3;
                        fragmentTransaction.replace(R.id.container, new RTQ_Ramadan_Timings_Monthly(), "Ramadan_Timings")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_Ramadan_Wishes) {

                        showFBAd();
                        adView.setVisibility(View.GONE);
                        posstion = 4;
                        fragmentTransaction.replace(R.id.container, new RTQ_Ramadan_Wishes(), "RTQ_Ramadan_Wishes")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_Ramadan_Countdown) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 5;
                        fragmentTransaction.replace(R.id.container, new RTQ_Ramadan_CountDown(), "RTQ_Ramadan_CountDown")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_Qibla_Compass) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 6;
                        fragmentTransaction.replace(R.id.container, new RTQ_Compass(), "QCP_Compass")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_Tasbih) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 7;
                        fragmentTransaction.replace(R.id.container, new RTQ_Tasbeeh(), "QCP_Tasbeeh").addToBackStack("RTQ_Home").commit();

                        QCP_Constant_Data.is_option_menu_visible = true;

                    } else if (id == R.id.drawer_Makka_live) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 8;
                        // Makka live opens a separate activity; the transaction begun above is
                        // never committed, so the container keeps its current fragment.
                        Intent i = new Intent(getApplicationContext(), Makka_Live_Activity.class);
                        startActivity(i);

                    } else if (id == R.id.drawer_Islamic_cal) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 9;
                        fragmentTransaction.replace(R.id.container, new RTQ_Islamic_Calender_New(), "QCP_Islamic_Calender_New")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_Mosques_Finder) {

                        showFBAd();
                        adView.setVisibility(View.GONE);
                        posstion = 10;
                        fragmentTransaction.replace(R.id.container, new RTQ_Mousque_Finder(), "QCP_Mousque_Finder")
                                .addToBackStack("RTQ_Home").commit();

                        QCP_Constant_Data.is_option_menu_visible = true;
                    } else if (id == R.id.drawer_Halal_Place) {

                        showFBAd();
                        adView.setVisibility(View.GONE);
                        posstion = 11;
                        fragmentTransaction.replace(R.id.container, new RTQ_Halal_Places(), "RTQ_Halal_Places")
                                .addToBackStack("RTQ_Home").commit();

                        QCP_Constant_Data.is_option_menu_visible = true;

                    } else if (id == R.id.drawer_Names_of_ALLAH) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 12;
                        fragmentTransaction.replace(R.id.container, new RTQ_Allah_names(), "QCP_Allah_names")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_kalima) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 13;
                        fragmentTransaction.replace(R.id.container, new RTQ_Six_Kalma(), "RTQ_Six_Kalma")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_Duas) {

                        showFBAd();
                        adView.setVisibility(View.VISIBLE);
                        posstion = 14;
                        fragmentTransaction.replace(R.id.container, new RTQ_Duas(), "QCP_Duas").
                                addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_quran) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 15;
                        fragmentTransaction.replace(R.id.container, new RTQ_Quran_Ayats(), "RTQ_Quran_Ayats")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_zakat) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 16;
                        fragmentTransaction.replace(R.id.container, new RTQ_Zakat(), "RTQ_Zakat")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_Settings) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 17;
                        fragmentTransaction.replace(R.id.container, new RTQ_Setting(), "QCP_Setting")
                                .addToBackStack("RTQ_Home").commit();

                    } else if (id == R.id.drawer_Info) {

                        adView.setVisibility(View.VISIBLE);
                        showFBAd();
                        posstion = 18;
                        fragmentTransaction.replace(R.id.container, new RTQ_Info(), "QCP_Info")
                                .addToBackStack("RTQ_Home").commit();
                    }
                }
                // An id that matches no branch leaves posstion at 0, so item 0 is checked by index
                // while setCheckedItem still receives the original id.
                navigationView.getMenu().getItem(posstion).setChecked(true);
                navigationView.setCheckedItem(id);

            }
        } catch (Exception e) {
            // Any failure while switching screens is only logged.
            Log.e("Exception", "" + e.toString());
        }

    }

    /**
     * Applies a 90-second wait, longer than the 60 seconds used by onCreate and onResume. Example:
     * with 1,000,000 ms stored and now at 1,075,000, the gap is 75 s, so onResume would show an ad
     * but this method does not.
     */
    public void showFBAd() {
        try {
            QCP_Constant_Data.ad_show_flag = false;

            long old_timestamp = qcp_sharedPreference.getLong("Curr_Timestamp");
            long curr_timestamp = Calendar.getInstance().getTimeInMillis();
            // A stored value of 0 means no ad time has been recorded yet, so the ad shows
            // immediately.
            if (old_timestamp == 0) {
                QCP_Constant_Data.ad_show_flag = true;
            } else {
                long diffInMs = curr_timestamp - old_timestamp;
                long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                Log.e("curr_timestamp", " :: " + curr_timestamp);
                Log.e("old_timestamp", " :: " + old_timestamp);
                Log.e("diffInSec", " :: " + diffInSec);

                if (diffInSec >= 90) {
                    QCP_Constant_Data.ad_show_flag = true;
                }
            }
            Log.e("ConstantData.ad_show_flag", " :: " + QCP_Constant_Data.ad_show_flag);
            if (QCP_Constant_Data.ad_show_flag) {
                // Disarms the back-press ad and saves the time before showing, so every ad path
                // measures its next wait from this moment.
                QCP_Constant_Data.ad_show_flag_OnBackPressd = false;
                qcp_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
                QCP_Constant_Data.facebook_ad_Show();
            }
        } catch (Exception e) {
            Log.e("facebook_ad_Show ", " :: " + e.toString());
        }
    }
}
