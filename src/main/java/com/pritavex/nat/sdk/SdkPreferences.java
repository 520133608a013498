/*
 * Persists SDK state in one private SharedPreferences file: export timing and flags, error-period
 * counters, a kill-switch flag, database flags, location test counters and a device id. Named
 * accessors wrap generic typed put and get helpers. Each helper opens the same file in
 * MODE_PRIVATE, writes through apply(), and catches any exception, logging it and returning false
 * or a default. With a null Context, every write returns false and every read returns its default
 * without touching storage. Because apply() updates memory at once and writes to disk later, a
 * true result means the edit was queued, not that it reached disk. List values are stored as JSON
 * array text and parsed back through FilterParser.
 */
package com.pritavex.nat.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.pritavex.utilities.logger.TUBaseLogCode;

import java.util.ArrayList;

import org.json.JSONArray;

public class SdkPreferences {
    /**
     * Every key below lives in this one file, so renaming it would leave all values stored under
     * the old name unread.
     */
    private static final String PREFERENCE_FILE = "com.Tutela.NAT.SDK";

    //preferences
    static String TAG = "TNAT_INTERNAL_Pref";
    /**
     * Key strings are the persisted identity of each value; changing one makes its earlier value
     * unreachable. A key must be read with the same type it was written with: a mismatched getter
     * throws ClassCastException, which the helpers catch and turn into the default.
     */
    private static final String KEY_LAST_EXPORT_TIME = "Last_Export_Time";
    private static final String KEY_PENDING_EXPORT = "Pending_Export";
    private static final String KEY_LAST_EXPORT_ATTEMPT = "Last_Export_Attempt";
    private static final String KEY_LAST_EXPORT_FAILED = "LAST_EXPORT_FAILED";
	private static final String KEY_FIRST_SUCCESS_EXPORT_AFTER_FAIL = "FIRST_SUCCESS_EXPORT_AFTER_FAIL";
    private static final String KEY_EXPORT_IN_PROGRESS = "EXPORT_IN_PROGRESS";
    private static final String KEY_ARCHIVING_IN_PROGRESS = "ARCHIVING_IN_PROGRESS";
    private static final String KEY_PASSIVE_TEST_COUNTER = "passiveTestCounter";
    private static final String KEY_KILL_SWITCH_ACTIVATED = "tut_Kill_Switch_Activated";
    private static final String KEY_ERROR_PERIOD_START_TIME = "tut_Error_Period_StartTime";
    private static final String KEY_ERROR_COUNT_IN_PERIOD = "tut_Error_Count_In_Period";
    private static final String KEY_LOCATION_THROUGHPUT_TEST_COUNTER = "locationThroughputTestCounter";
    private static final String KEY_LOCATION_SERVER_RESPONSE_TEST_COUNTER = "locationServerResponseTestCounter";
    private static final String KEY_DEVICE_ID = "DEVICE_ID_PREFERENCE";
    private static final String KEY_LAST_DK_CHECK_TIME = "LAST_DK_CHECK_TIME_PREFERENCE";
    private static final String KEY_DB_FAILURE = "tut:DB_FAILURE_PREFERENCE";
    private static final String KEY_DB_CLEANUP_PENDING = "tut:DB_CLEANUP_PENDING_PREFERENCE";

    private static String getPassiveTestCounterKey() {
        return KEY_PASSIVE_TEST_COUNTER;
    }

    /**
     * Returns 0 both when the counter was never stored and when reading fails.
     */
    static long getPassiveTestCounter(Context context) {
        return getLongPreference(context, getPassiveTestCounterKey());
    }

    /**
     * The given value is stored unchanged as a long; the result is true once the edit is queued.
     */
    static boolean setPassiveTestCounter(Context context, long timeInSeconds) {
        return putLongPreference(context, getPassiveTestCounterKey(),timeInSeconds);
    }

    private static String getLastExportTimeKey() {return KEY_LAST_EXPORT_TIME;}

    /**
     * A result of 0 means never written, a null context or a failed read; these cases are
     * indistinguishable.
     */
    static long getLastExportTime(Context context){ return getLongPreference(context, getLastExportTimeKey());}

    static boolean setLastExportTime(Context context, long currentTimeInMillis){ return putLongPreference(context, getLastExportTimeKey(),currentTimeInMillis);}

    private static String getLastDkCheckTimeKey() {return KEY_LAST_DK_CHECK_TIME;}

    static long getLastDkCheckTime(Context context){ return getLongPreference(context, getLastDkCheckTimeKey());}

    static boolean setLastDkCheckTime(Context context, long currentTimeInMillis){ return putLongPreference(context, getLastDkCheckTimeKey(),currentTimeInMillis);}


    private static String getPendingExportKey() {return KEY_PENDING_EXPORT;}

    private static String getLastExportAttemptKey() {return KEY_LAST_EXPORT_ATTEMPT;}

    /**
     * Defaults to false, so a missing key reads as no pending export.
     */
    static boolean getPendingExport(Context context){return getBooleanPreference(context, getPendingExportKey());}

    static boolean setPendingExport(Context context, boolean pendingExport){return putBooleanPreference(context, getPendingExportKey(),pendingExport);}

    static long getLastExportAttempt(Context context){ return getLongPreference(context,getLastExportAttemptKey());}

    static boolean setLastExportAttempt(Context context, long lastExportAttempt){ return putLongPreference(context, getLastExportAttemptKey(),lastExportAttempt);}



    private static String getExportInProgressKey() {return KEY_EXPORT_IN_PROGRESS;}

    private static String getArchivingInProgressKey(){ return KEY_ARCHIVING_IN_PROGRESS;}

    /**
     * Stored persistently, so a true value written before the process ends is still read as true
     * on the next start until it is set false.
     */
    static boolean getExportInProgress(Context context){return getBooleanPreference(context, getExportInProgressKey());}

    static boolean setExportInProgress(Context context, boolean exportInProgress){ return putBooleanPreference(context,getExportInProgressKey(),exportInProgress);}

    static boolean getArchivingInProgress(Context context){return getBooleanPreference(context,getArchivingInProgressKey());}

    static boolean setArchivingInProgress(Context context, boolean archivingInProgress){ return putBooleanPreference(context, getArchivingInProgressKey(), archivingInProgress);}



    private static String getPreferencesName(){return PREFERENCE_FILE;}

    /**
     * Stored with putString; per SharedPreferences behaviour, a null value removes the key instead
     * of storing it. Failures are logged as errors, unlike the long, int and boolean writers,
     * which log a low-level warning.
     */
    static boolean putStringPreference(Context context, String key, String value){
        boolean success = false;
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(key, value);
                editor.apply();
                success = true;
            } catch (Exception e) {
                String error = "Error setting the " + key + " Preference with: " + value;
                SdkLogger.logErrorThrowable(TAG, error, e);
            }
        }
        return success;
    }

    /**
     * Returns true only when the edit was queued. Any exception from opening the file or editing
     * is logged as a low warning and yields false.
     */
    static boolean putLongPreference(Context context, String key, long value) {
        boolean success = false;
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putLong(key, value);
                editor.apply();
                success = true;
            } catch (Exception e) {
                String error = "Error setting the " + key + " Preference with: " + value;
                SdkLogger.logCoded(TUBaseLogCode.WARNING.low,TAG,error, e);
            }
        }
        return success;
    }


    /**
     * Same pattern as putLongPreference, for int values; read back only with the int getters.
     */
    static boolean putIntPreference(Context context, String key, int value){
        boolean success = false;
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(key, value);
                editor.apply();
                success = true;
            } catch (Exception e) {
                String error = "Error setting the " + key + " Preference with: " + value;
                SdkLogger.logCoded(TUBaseLogCode.WARNING.low,TAG,error, e);
            }
        }
        return success;
    }
    /**
     * Same pattern, for boolean values; the boolean getters default to false or to the caller's
     * value when the key is absent.
     */
    static boolean putBooleanPreference(Context context, String key, boolean value){
        boolean success = false;
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean(key, value);
                editor.apply();
                success = true;
            } catch (Exception e) {
                String error = "Error setting the " + key + " Preference with: " + value;
                SdkLogger.logCoded(TUBaseLogCode.WARNING.low,TAG,error, e);
            }
        }
        return success;
    }

    /**
     * The list is stored as JSON array text, for example ["a","b"], and read back by
     * getStringListPreference.
     */
    static boolean putStringListPreference(Context context, String key, ArrayList<String> value){
        boolean success = false;
        if(context != null) {
            JSONArray jsArray = new JSONArray(value);
            String jArrayStr = jsArray.toString();

            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(key, jArrayStr);
                editor.apply();
                success = true;
            } catch (Exception e) {
                String error = "Error setting the " + key + " Preference with: " + value;
                SdkLogger.logErrorThrowable(TAG, error, e);
            }
        }
        return success;
    }

    /**
     * Stores a list of double arrays as nested JSON text, for example [[1.0,2.0,3.0,4.0]]. An
     * empty list is stored as "[]". When the list is built element by element, each inner array
     * needs at least four entries and only the first four are kept. A shorter array throws
     * ArrayIndexOutOfBoundsException, which is caught and logged, and the method returns false.
     */
    static boolean putDoubleArrayListPreference(Context context, String key, ArrayList<Double[]> value){
        boolean success = false;
        if(context != null) {
            try {
                JSONArray returnJSArray = new JSONArray();
                if (value.size()!= 0){
                    // From KitKat on, the collection constructor is tried first. Below it, the
                    // nested arrays are always built by hand.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        returnJSArray = new JSONArray(value);
                        //If the inner arrays were serialized as object strings, rebuild them element by element
                        if (String.valueOf(returnJSArray.get(0)).contains("Double")){
                            returnJSArray = new JSONArray();
                            for(Double[] dub : value){
                                JSONArray tempJSArray = new JSONArray();
                                // Only indices 0 to 3 are copied; any further entries are dropped.
                                tempJSArray.put(dub[0]);
                                tempJSArray.put(dub[1]);
                                tempJSArray.put(dub[2]);
                                tempJSArray.put(dub[3]);
                                returnJSArray.put(tempJSArray);
                            }
                        }
                    } else {
                        returnJSArray = new JSONArray();
                        for(Double[] dub : value){
                            JSONArray tempJSArray = new JSONArray();
                            tempJSArray.put(dub[0]);
                            tempJSArray.put(dub[1]);
                            tempJSArray.put(dub[2]);
                            tempJSArray.put(dub[3]);
                            returnJSArray.put(tempJSArray);
                        }
                    }
                }
                String jArrayStr = returnJSArray.toString();
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(key, jArrayStr);
                editor.apply();
                success = true;
            } catch (Exception e) {
                String error = "Error setting the " + key + " Preference with: " + value;
                SdkLogger.logErrorThrowable(TAG, error, e);
            }
        }
        return success;
    }

    /**
     * Returns the stored string, or the caller's default when the key is absent, the context is
     * null or reading throws.
     */
    static String getStringPreference(Context context, String key, String defaul){
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                defaul = sharedPref.getString(key, defaul);
            } catch (Exception e) {
                String error = "Error getting the " + key + " preference. " + defaul + " will be used as the supplied default instead.";
                SdkLogger.logErrorThrowable(TAG, error, e);
            }
        }
        return defaul;
    }

    /**
     * Uses 0 as the default, so a stored 0 and an absent key look the same to callers.
     */
    private static long getLongPreference(Context context, String key){
        long defaultVal = 0L;
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                return sharedPref.getLong(key, defaultVal);
            } catch (Exception e) {
                String error = "Error getting the " + key + " preference";
                SdkLogger.logCoded(TUBaseLogCode.WARNING.low, TAG,error, e);
            }
        }
        return defaultVal;
    }

    /**
     * Like getLongPreference but with the caller's default, and failures are logged as errors
     * instead of low warnings.
     */
    static long getLongPreferenceWithDefault(Context context, String key, long defaul){
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                return sharedPref.getLong(key, defaul);
            } catch (Exception e) {
                String error = "Error getting the " + key + " preference";
                SdkLogger.logErrorThrowable(TAG, error, e);
            }
        }
        return defaul;
    }


    /**
     * Defaults to 0 on an absent key, a null context or an error, for example a key that was
     * stored as a long.
     */
    private static int getIntPreference(Context context, String key){
        int defaultVal = 0;
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                return sharedPref.getInt(key, defaultVal);
            } catch (Exception e) {
                String error = "Error getting the " + key + " preference";
                SdkLogger.logCoded(TUBaseLogCode.WARNING.low,TAG,error, e);
            }
        }
        return defaultVal;
    }

    static int getIntPreferenceWithDefault(Context context, String key, int defaul){
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                return sharedPref.getInt(key, defaul);
            } catch (Exception e) {
                String error = "Error getting the " + key + " preference";
                SdkLogger.logErrorThrowable(TAG, error, e);
            }
        }
        return defaul;
    }

    /**
     * Defaults to false, so every flag accessor built on this reads false until the flag is
     * written true.
     */
    private static boolean getBooleanPreference(Context context, String key){
        boolean defaultVal = false;
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                return sharedPref.getBoolean(key, defaultVal);
            } catch (Exception e) {
                String error = "Error getting the " + key + " preference";
                SdkLogger.logErrorThrowable(TAG, error, e);
            }
        }
        return defaultVal;
    }
    /**
     * Returns the caller's default on an absent key, a null context or any caught exception.
     */
    static boolean getBooleanPreferenceWithDefault(Context context, String key, boolean defaul){
        boolean returnBool = defaul;
        if(context != null) {
            try {
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                returnBool = sharedPref.getBoolean(key, defaul);
            } catch (Exception e) {
                String error = "Error getting the " + key + " preference";
                SdkLogger.logErrorThrowable(TAG, error, e);
            }
        }
        return returnBool;
    }
    /**
     * The default is turned into JSON text and used as the fallback, so an absent key still goes
     * through FilterParser. The caller's list object itself is returned only for a null context or
     * when an exception is caught.
     */
    static ArrayList<String> getStringListPreference(Context context, String key, ArrayList<String> defaul){
        ArrayList<String> ret = defaul;

        if(context != null) {
            try {
                JSONArray jsArray = new JSONArray(defaul);
                String jArrayStr = jsArray.toString();

                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                String stringy = sharedPref.getString(key, jArrayStr);
                JSONArray jsArray1 = new JSONArray(stringy);
                ret = FilterParser.parseStringList(jsArray1);
            } catch (Exception e) {
                String error = "Error getting the " + key + " preference";
                SdkLogger.logErrorThrowable(TAG, error, e);
            }
        }
        return ret;
    }
    /**
     * Same fallback scheme as getStringListPreference, with FilterParser rebuilding the list of
     * double arrays from the stored nested JSON.
     */
    static ArrayList<Double[]> getDoubleArrayListPreference(Context context, String key, ArrayList<Double[]> defaul){
        ArrayList<Double[]> ret = defaul;

        if(context != null) {
            try{
                JSONArray defaultJsArray = new JSONArray(defaul);
                String defaultJsString = defaultJsArray.toString();
                SharedPreferences sharedPref = context.getSharedPreferences(
                        getPreferencesName(), Context.MODE_PRIVATE);
                String preferencess = sharedPref.getString(key, defaultJsString);
                JSONArray jsonArray = new JSONArray(preferencess);
                ret = FilterParser.parseDoubleArrayList(jsonArray);
            } catch (Exception e) {
                String error = "Error getting the " + key + " preference";
                SdkLogger.logErrorThrowable(TAG, error, e);
            }
        }
        return ret;
    }

    static int getErrorCountInPeriod(Context thisCont){
        return getIntPreference(thisCont, KEY_ERROR_COUNT_IN_PERIOD);
    }
    /**
     * Returns the value read back after the write rather than errCount. A failed write therefore
     * shows as the previously stored count, or 0 if none was stored.
     */
    static int setErrorCountInPeriod(Context thisCont, int errCount){
        putIntPreference(thisCont, KEY_ERROR_COUNT_IN_PERIOD, errCount);
        return getErrorCountInPeriod(thisCont);
    }

    /**
     * The write result is discarded, so callers cannot tell whether the start time was queued.
     */
    static void setErrorPeriodStartTime(Context thisCont, long currentTimeMillis){
        putLongPreference(thisCont, KEY_ERROR_PERIOD_START_TIME, currentTimeMillis);
    }

    static long getErrorPeriodStartTime(Context thisCont){
        return getLongPreference(thisCont,KEY_ERROR_PERIOD_START_TIME);
    }

    /**
     * The flag persists across restarts until it is written false again; it reads as false until
     * first written.
     */
    static void setKillSwitchActivated(Context thisCont, boolean killFlag){
        putBooleanPreference(thisCont, KEY_KILL_SWITCH_ACTIVATED, killFlag);
    }

    static boolean isKillSwitchActivated(Context thisCont){
        return getBooleanPreference(thisCont,KEY_KILL_SWITCH_ACTIVATED);
    }

    // use this to flag that a db failure occurred
    static void setDbFailure(Context thisCont, boolean dbFailure){
        putBooleanPreference(thisCont, KEY_DB_FAILURE, dbFailure);
    }

    // use this to check if a db failure occurred
    static boolean isDbFailure(Context thisCont){
        return getBooleanPreference(thisCont,KEY_DB_FAILURE);
    }

	// use this to store the number of location throughput tests left
    static void setLocationThroughputTestCounter(Context thisCont, int count){
        putIntPreference(thisCont, KEY_LOCATION_THROUGHPUT_TEST_COUNTER, count);
    }

    // use this to get the number of location throughput tests left
    static int getLocationThroughputTestCounter(Context thisCont){
        return getIntPreference(thisCont, KEY_LOCATION_THROUGHPUT_TEST_COUNTER);
    }

    // use this to store the number of location server response tests left
    static void setLocationServerResponseTestCounter(Context thisCont, int count){
        putIntPreference(thisCont, KEY_LOCATION_SERVER_RESPONSE_TEST_COUNTER, count);
    }

    // use this to get the number of location server response tests left
    static int getLocationServerResponseTestCounter(Context thisCont){
        return getIntPreference(thisCont, KEY_LOCATION_SERVER_RESPONSE_TEST_COUNTER);
    }

    /**
     * Returns null when no id was ever stored, when the context is null or when reading fails.
     */
    static String getDeviceId(Context thisCont) {
        return getStringPreference(thisCont, KEY_DEVICE_ID, null);
    }

    /**
     * A null id removes the stored key, so getDeviceId then returns null again.
     */
    static boolean setDeviceId(Context thisCont, String deviceID) {
        return putStringPreference(thisCont, KEY_DEVICE_ID, deviceID);
    }

    /**
     * Defaults to false, so an install that has never exported reads as not failed.
     */
    static boolean isLastExportFailed(Context thisCont){
        return getBooleanPreference(thisCont, KEY_LAST_EXPORT_FAILED);
    }

    static void setLastExportFailed(Context thisCont, boolean failed){
        putBooleanPreference(thisCont, KEY_LAST_EXPORT_FAILED, failed);
    }

    static boolean isFirstSuccessExportAfterFail(Context thisCont){
        return getBooleanPreference(thisCont, KEY_FIRST_SUCCESS_EXPORT_AFTER_FAIL);
    }

    static void setFirstSuccessExportAfterFail(Context thisCont, boolean failed){
        putBooleanPreference(thisCont, KEY_FIRST_SUCCESS_EXPORT_AFTER_FAIL, failed);
    }

    /**
     * Defaults to false; the flag stays set until setDbCleanupPending writes false.
     */
    static boolean isDbCleanupPending(Context thisCont) {
        return getBooleanPreference(thisCont,KEY_DB_CLEANUP_PENDING);
    }

    static void setDbCleanupPending(Context thisCont, boolean isCleanupPending) {
        putBooleanPreference(thisCont,KEY_DB_CLEANUP_PENDING,isCleanupPending);
    }
}
