/*
 * Wraps one private SharedPreferences file behind a lazily created single instance, with typed put
 * and get helpers keyed by the public KEY_ constants. getInstance must run before any other
 * method, because the constructor is what assigns the static preferences field that every helper
 * reads, including the static putBoolean overloads. Each put opens its own editor and calls apply,
 * so each write is committed separately. Doubles have no native slot, so they pass through a long
 * holding their IEEE 754 bit pattern and are rebuilt on read.
 */
package com.quadevel.qibla.prayertimes.Coustom_Componant;

import android.content.Context;
import android.content.SharedPreferences;

public class QCP_SharedPreference {
    /**
     * The one shared instance, created on the first getInstance call and reused after that, so
     * Context arguments on later calls have no effect.
     */
    private static QCP_SharedPreference ft_SharedPreference;
    /**
     * Static so the static putBoolean overloads can reach it; it is null until the first
     * getInstance call, and any helper used before then throws NullPointerException.
     */
    private static SharedPreferences preferences;
    private static final String PREFERENCE_NAME = "QCP_SharedPreference";
   public static final String KEY_Is_Fisrt_Time="Is_Fisrt_Time";
    public static final String KEY_Day_to_go="Day_to_go";
   public static final String KEY_time_zone="KEY_time_zone";
    public static final String KEY_Latitude="Latitude";
    public static final String KEY_Longitude="Longitude";
    public static final String KEY_Altitude="Altitude";
    public static final String KEY_manage_Notification="manage_Notification";
    public static final String KEY_Manage_Vibration="Manage_Vibration";
    public static final String KEY_Adhan_sound="Adhan_sound";
    public static final String KEY_calculation_Methods="calculation_Methods";
    public static final String KEY_adjusting_Methods="adjusting_Methods_new";
    public static final String KEY_juristic_Methods="juristic_Methods";
    public static final String KEY_time_Formats="time_Formats";
    public static final String KEY_distance_Unit="distance Unit";
    public static final String KEY_SENSOR_COMPASS="SENSOR_COMPASS";
    public static final String KEY_SENSOR_ACCELEROMETER="SENSOR_ACCELEROMETER";
    public static final String KEY_badge_count="KEY_badge_count";
    public static final String KEY_Language_Code="Language_code";
    public static final String KEY_Language_Index="Language_index";
    public static final String KEY_device_ID="device_ID";
    public static final String KEY_device_ID_MD5 ="device_ID_MD5";
    public static final String KEY_devicesize_flag="devicesize_flag";
    public static final String KEY_Device_Width="Device_Width";
    public static final String KEY_Device_Height="Device_Height";
    public static final String KEY_Is_updated_settings="Is_updated_settings";
    public static final String KEY_Is_RATING="Is_RATING";
    public static final String KEY_is_select_day="select_day";
    public static final String KEY_is_select_bg="select_bg";
    public static final String KEY_YEAR ="year";
    public static final String KEY_str_date="str_date";
    public static final String KEY_language="language";
    public static final String KEY_daylights_time="daylights_time";
    public static final String KEY_radius="radius";
    public static final String KEY_sohoor_time_before="sohoor_time_before";
    public static final String KEY_Location_selection="Location_selection";
    public static final String KEY_possition_dua="Random_position_dua";
    public static final String KEY_Alarm_fajr="KEY_Alarm_fajr";
    public static final String KEY_Alarm_asar="KEY_Alarm_asar";
    public static final String KEY_Alarm_dhur="KEY_Alarm_dhur";
    public static final String KEY_Alarm_isha="KEY_Alarm_isha";
    public static final String KEY_Alarm_sunset="KEY_Alarm_sunset";
    public static final String KEY_Alarm_magrib="KEY_Alarm_magrib";
    public static final String KEY_Alarm_sunrise="KEY_Alarm_sunrise";

    private QCP_SharedPreference(Context context) {
        // MODE_PRIVATE limits the file to this app, and the fixed file name means every caller
        // reads and writes the same store.
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static QCP_SharedPreference getInstance(Context context) {
        if (ft_SharedPreference == null) {
            ft_SharedPreference = new QCP_SharedPreference(context);
        }

        return ft_SharedPreference;
    }

    public void putString(String key, String value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after this call already sees the new value.
        editor.apply();
    }

    /**
     * The boolean key is turned into the text "true" or "false", so this overload can only address
     * those two entries.
     */
    public static void putBoolean(boolean key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(String.valueOf(key), value);
        editor.apply();
    }

    public static void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(String.valueOf(key), value);
        editor.apply();
    }

    public void putLong(String key, Long value) {
        SharedPreferences.Editor editor = preferences.edit();
        // The boxed Long is unboxed when passed to the editor, so a null value throws
        // NullPointerException.
        editor.putLong(key, value);
        editor.apply();
    }

    public void putInt(String key, Integer value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putInt(int key, Integer value) {
        SharedPreferences.Editor editor = preferences.edit();
        // The int key is stored under its decimal text; for example, key 5 is written as the entry
        // named "5".
        editor.putInt(String.valueOf(key), value);
        editor.apply();
    }

    // Doubles are stored as their raw long bits
    public double getDouble_to_Long(String key)
    {
        // With no stored entry the default 0 decodes to 0.0. The entry must have been written as a
        // long, because SharedPreferences throws ClassCastException on a type mismatch.
        long value_long=preferences.getLong(key, 0);
        return Double.longBitsToDouble(value_long);
    }

    public double getDouble_to_Long(String key,double default_value1)
    {
        // The default is turned into bits first, so a missing entry decodes back to exactly
        // default_value1; for example, 21.4 comes back as 21.4.
        long value_long=preferences.getLong(key,Double.doubleToLongBits(default_value1));
        return Double.longBitsToDouble(value_long);
    }

    public void putDouble_to_Long(String key, double value)
    {

        SharedPreferences.Editor editor = preferences.edit();
        // doubleToLongBits keeps all 64 bits, unlike a float, so a coordinate such as 51.5074 is
        // read back by getDouble_to_Long with no precision loss.
        editor.putLong(String.valueOf(key), Double.doubleToLongBits(value));
        editor.apply();
    }

    public void putFloat(String key, Float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(String.valueOf(key), value);
        editor.apply();
    }


    public Float getFloat(String key) {
        // A missing entry gives 0.0f, boxed into a Float.
        return preferences.getFloat(String.valueOf(key), 0);
    }

    public Float getFloat(String key,Float value ) {
        return preferences.getFloat(String.valueOf(key), value);
    }

    public String getString(String key) {
        // Returns null when the key has never been written, so callers must check for null before
        // using the result.
        return preferences.getString(key, null);
    }


    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        // A missing entry reads as false.
        return preferences.getBoolean(String.valueOf(key), false);
    }

    public boolean getBoolean(String key, boolean defaultValue ) {
        return preferences.getBoolean(String.valueOf(key), defaultValue);
    }

    public long getLong(String key) {
        // A missing entry reads as 0.
        return preferences.getLong(key, 0);
    }

    public int getInt(String key) {

        return preferences.getInt(key, 0);
    }


    public int getInt(String key, int defaultValue ) {
            return preferences.getInt(String.valueOf(key), defaultValue);
    }

    /**
     * Reads the entry that putInt(int, Integer) wrote under the key's decimal text.
     */
    public int getInt(int key) {

        if (KEY_Is_Fisrt_Time.equalsIgnoreCase(String.valueOf(key)))
            return preferences.getInt(String.valueOf(key), 1);
        else
            return preferences.getInt(String.valueOf(key), 0);

    }
}
