package com.quadevel.qibla.prayertimes.Coustom_Componant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.ads.InterstitialAd;
import com.quadevel.qibla.prayertimes.PrayTime;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * State shared by the app's screens, receivers and widgets (the location in use, the open
 * database, flags, intent keys) and small helpers they all use.
 */
public class QCP_Constant_Data {

    // ------------------------------------------------------------ location and time zone

    /** The location in use, loaded from the preferences Latitude, Longitude and Altitude. */
    public static double dbl_value_Latitude;
    public static double dbl_value_Longitude;
    public static double dbl_value_Altitude;

    /** The Kaaba, Makkah: the default location and the Qibla's target. */
    public static final double Makka_Latitude = 21.4225;
    public static final double Makka_Longitude = 39.8262;

    /** The last fix of the mosque and halal finders. */
    public static Location currentLocation;
    public static double currentLat;
    public static double currentLng;

    /**
     * Base address of Google's web services (Places, Time Zone). The system property
     * google.maps.base.url points it at another server, such as the stand-in in stubs/.
     */
    public static String google_maps_base_url = System.getProperty("google.maps.base.url", "https://maps.googleapis.com");

    /** Google Time Zone API; callers append "lat,lng&timestamp=...&key=...". */
    public static String get_time_zone_url = google_maps_base_url + "/maps/api/timezone/json?location=";

    /** Key for the Google web APIs and the YouTube player. A placeholder: put the real key here. */
    public static String Api_key = "YOUR_GOOGLE_API_KEY";

    /** Key for the Places web service, set from R.string.google_API_Key by the finders. */
    public static String GOOGLE_API_KEY;

    /** Places type searched by the mosque finder. */
    public static String category = "mosque";

    /** YouTube video id of the Makkah live stream; Remote Config replaces it at start. */
    public static String Makka_Live_Youtube_Url = "YOUR_MAKKAH_LIVE_VIDEO_ID";

    // ------------------------------------------------------------ language

    /** Language code in use (also sent to the Places web service). */
    public static String language;
    /** Set by Settings before it restarts the main screen after a language change. */
    public static boolean language_change_flag;

    /** Codes of the Settings language list, in its order (index 3 is English). */
    private static final String[] LANGUAGE_CODES = {"ar", "zh-CN", "nl", "en", "fr", "de", "hi", "he",
            "in", "it", "ja", "ko", "pt", "ru", "es", "th", "tr", "ur", "bn"};

    // ------------------------------------------------------------ flags

    /** True until the main screen has been opened once from the splash screen. */
    public static boolean AppFirstTime_flag = true;
    public static boolean ad_show_flag;
    public static boolean ad_show_flag_OnBackPressd;
    public static boolean firstTime_OnBackPressed;
    public static boolean BackgroundApp_flag;
    public static boolean is_option_menu_visible;
    public static boolean landscape_portart;
    public static boolean prayer_time_flag;

    // ------------------------------------------------------------ shared objects and constants

    /** The app's database, opened once by the first screen that needs it. */
    public static RTQ_DBAdapter dbAdapter;

    /** Intent extras of the prayer alarms. */
    public static final String INDEX = "INDEX";
    public static final String NAME = "NAME";
    public static final String TIME = "TIME";
    public static final String Sound_Play = "Sound_Play";

    public static SimpleDateFormat day_full_mFormatter = new SimpleDateFormat("EEEE");
    public static SimpleDateFormat month_full_mFormatter = new SimpleDateFormat("MMMM");

    public static final String[] LOCATION_requiredPermissions = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The tasbeeh counter shows four digits, so it wraps at this count. */
    public static int tasbeeh_counter_max = 10000;

    /** Logged by the tasbeeh screens. */
    public static int interstitialAd_tasbih_counter;

    // ------------------------------------------------------------ ads

    public static InterstitialAd mInterstitialAd;

    /** The alarm popup's wake lock is held at most this long: the popup closes itself after 3 min. */
    private static final long WAKE_LOCK_TIMEOUT = 3 * 60 * 1000L;
    private static PowerManager.WakeLock wakeLock;

    /** Loads mInterstitialAd, which facebook_ad_Show shows once it has loaded. */
    public static void facebook_interstitialAd(Activity activity, Context context) {
        mInterstitialAd.loadAd();
    }

    /** Shows the interstitial if one has loaded. */
    public static void facebook_ad_Show() {
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
    }

    // ------------------------------------------------------------ helpers

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Makes lang (a code such as "ar", or "zh-CN" or "zh_CN" with its region) the default locale and the context's resources' locale. */
    public static void set_locale_lang(Context context, String lang) {
        String[] parts = lang.split("[-_]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** The language codes, in the order of the Settings language list. */
    public static String[] get_language_code(Context context) {
        return LANGUAGE_CODES;
    }

    /** The language names of the Settings language list, in the order of get_language_code. */
    public static CharSequence[] get_language(Context context) {
        int[] names = {R.string.lang_Arabic, R.string.lang_Chinese_Simplified, R.string.lang_Dutch,
                R.string.lang_English, R.string.lang_French, R.string.lang_German, R.string.lang_Hindi,
                R.string.lang_Hebrew, R.string.lang_Indonesian, R.string.lang_Italian, R.string.lang_Japanese,
                R.string.lang_Korean, R.string.lang_Portuguese, R.string.lang_Russian, R.string.lang_Spanish,
                R.string.lang_Thai, R.string.lang_Turkish, R.string.lang_Urdu, R.string.lang_bengali};
        CharSequence[] language = new CharSequence[names.length];
        for (int i = 0; i < names.length; i++) {
            language[i] = context.getString(names[i]);
        }
        return language;
    }

    /** Milliseconds as hours, as text that Double.parseDouble reads ("1.0"), in any locale. */
    public static String getHoursFromMillis(long millis) {
        return String.valueOf(millis / 3600000.0);
    }

    /**
     * The hours that the daylight setting adds to a zone: 0 (Auto) none, 1 (minus hour) -1,
     * 2 (plus hour) +1.
     */
    public static int getDaylightHours(int daylights_time) {
        return daylights_time == 1 ? -1 : daylights_time == 2 ? 1 : 0;
    }

    /** The device's standard offset from UTC in hours, without daylight saving. */
    public static double getBaseTimeZone() {
        return new PrayTime().getBaseTimeZone();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isInternetConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlertDialogInterNet(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** An alert with an OK button; cancelable says whether Back or a tap outside closes it too. */
    public static void display_alert_dialog(Context context, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** True when the text holds something other than blanks. */
    public static boolean Text_is_Empty(Context context, String text) {
        return text != null && text.trim().length() > 0;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Turns the screen on and keeps it on, for at most WAKE_LOCK_TIMEOUT. A lock taken earlier is
     * released first, so repeated calls hold one lock.
     */
    @SuppressWarnings("deprecation")
    public static void startWakeLock_alarm(Context context) {
        stopWakeLock_alarm();
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "QCP:alarm");
        wakeLock.acquire(WAKE_LOCK_TIMEOUT);
    }

    public static void stopWakeLock_alarm() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
