package com.pritavex.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.pritavex.utilities.connection.SimConfig;
import com.pritavex.utilities.connection.SimManager;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class handles getting and setting the Tutela SDK's configuration variables such as
 * keys, etc
 */
public class TUConfiguration
{

	/**
	 * TAG for TULog entries
	 */
	private static final String TAG = "TUConfiguration";

	/**
	 * Minutes, so 1440 is one day (24 × 60).
	 */
	private static final long defaultDeviceIDRefreshFrequency = 1440; // number of minutes
	private final static int minimumAPIVersionSupported = Build.VERSION_CODES.JELLY_BEAN_MR1;
	/**
	 * 48 h × 60 min × 60 s × 1000 ms = 172800000, which still fits in an int.
	 */
	public final static int MILLISECONDS_TO_RECHECK_CONFIG = 172800000; // 48 hours

	/**
	 * Appended straight to the package name, so the file for "com.example.app" is
	 * "com.example.app:Configuration".
	 */
	private static final String sharedPreferenceConfigFile = ":Configuration";
	/**
	 * No separator is added here, so "com.example.app" gives
	 * "com.example.appMultiSDKPrefsFileName".
	 */
	private static final String sharedPreferenceMultiSDKFile = "MultiSDKPrefsFileName";
	public static final String sharedPreferenceSignatureKey = "LastSuccessfulDSCSignature";
	public static final String sharedPreferenceDSCExpiryTimeKey = "LastDSCExpiryTime";
	public static final String sharedPreferenceDeviceID = "DeviceID";
	public static final String sharedPreferenceDeviceIDCreationDate = "DeviceCreationDate";
	public static final String sharedPreferenceAppSDKTargetVersion = "AppSDKTargetVersion";
	public static final String sharedPreferenceDeploymentKey = "DeploymentKey";
	public static final String sharedPreferenceGetDKExpirationTime = "GetDKExpirationTime";
	public static final String sharedPreferenceDeploymentKeyExpired = "GetDKExpired";
	public static final String sharedPreferenceDKValidationRetryAttempts = "DKRetryAttempts";
	public static final String sharedPreferenceGetDKFromKeyRetryAttempts = "GetDKFromKeyRetryAttempts";
	public static final String sharedPreferencesimei = "ANDROID_ID_IMEI";
	public static final String sharedPreferencesaaid = "AppAAID";
	public static final String sharedPreferencesimsi = "ANDROID_ID_IMSI";
	public static final String sharedPreferenceLastRunningSDKBehaviorTime = "LAST_RUNNING_SDK_BEHAVIOR_TIME";
	public static final String sharedPreferenceLastFailTime = "com.pritavex.Last_SDK_Fail_Time";
	public static final String sharedPreferencePrioritySDKIdList = "PrioritySDKIdList";
	public static final String sharedPreferenceSortedPriorityIdList = "SortedPriorityIdList";
	public static final String sharedPreferenceInitSDKIdList = "InitializationSDKIdList";
	public static final String sharedPreferenceInitializingSDK = "InitializingSDKPref";
	public static final String sharedPreferenceLastRunningSDKId = "LastRunningSDKIdPref";
	public static final String sharedPreferenceLastRunningSDKName = "LastRunningSDKNamePref";
	public static final String sharedPreferencesErrorBucket = "ErrorBucket_PREFERENCE";
	public static final String sharedPreferencesDeviceIDRefreshFreq = "DeviceIDRefreshFreq";
	public static final String sharedPreferenceSDKVersion = "sdk_vrs";
	public static final String sharedPreferencesLastWiFiReportTime = "sharedPreferencesLastWiFiReportTime";
	public static final String sharedPreferencesLastCellReportTime = "sharedPreferencesLastCellReportTime";
	public static final String sharedPreferenceVersionNameAndCode = "VersionNameAndVersionCode";
	public static final String sharedPreferenceHasErrorInLogs = "GetHasErrorInLogs";
	/**
	 * SharedPreference key for storing the current monthly cell quota usage
	 */
	static final String sharedPreferenceCurrentMonthlyCellUsageKey = "CurrentMonthlyCellUsage";
	/**
	 * SharedPreference key for storing the start of the current monthly cell quota
	 */
	static final String sharedPreferenceMonthlyCellQuotaStartTimeKey = "MonthlyCellQuotaStartTime";
	/**
	 * Built on first use from the first Context given and reused after that; later contexts are
	 * ignored until setSimConfiguration replaces it.
	 */
	private static SimManager simConfiguration = null;

	/**
	 * Get the default number of minutes used to refresh the device ID.
	 */
	public static long getDefaultDeviceIDRefreshFrequency()
	{
		return defaultDeviceIDRefreshFrequency;
	}

	/**
	 * Returns the file name of the configuration preferences
	 */
	public static String getConfigurationPreferenceFileName(Context cont)
	{
		// A null Context yields an empty file name rather than throwing.
		if (cont == null)
		{
			return "";
		}
		String packageName = cont.getPackageName();
		return packageName + sharedPreferenceConfigFile;
	}

	/**
	 * Returns the file name of the multi SDK preferences
	 */
	public static String getMultiSDKPreferenceFileName(Context cont)
	{
		if (cont == null)
		{
			return "";
		}
		String packageName = cont.getPackageName();
		return packageName + sharedPreferenceMultiSDKFile;
	}

	/* Retrieve values from preferences */

	/**
	 * Retrieve a value from the default preference file according to the key value passed in
	 * @param cont Android context
	 * @param key Key value
	 * @return The value corresponding the key value passed in, if one exists
	 */
	public static String getValueFromPreferenceKey(Context cont, String key)
	{
		return getValueFromPreferenceKey(cont, null, key);
	}

	/**
	 * Retrieve a value from the given preference file according to the key value passed in
	 * @param cont Android context
	 * @param preferenceFile Preference file to use (if null use the default preference file)
	 * @param key Key value
	 * @return The value corresponding the key value passed in, if one exists
	 */
	public static String getValueFromPreferenceKey(Context cont, String preferenceFile, String key)
	{
		// Stays null both when the Context is null and when the key is absent, so callers cannot
		// tell the two apart.
		String value = null;
		if (cont != null)
		{
			String packageNamePreference = preferenceFile;
			if (packageNamePreference == null)
			{
				packageNamePreference = getConfigurationPreferenceFileName(cont);
			}

			// Mode 0 is Context.MODE_PRIVATE.
			SharedPreferences settings = cont.getSharedPreferences(packageNamePreference, 0);
			value = settings.getString(key, null);
		}
		return value;
	}

	/* Set values in preferences */

	/**
	 * Set a value to the default preference file according to the key value passed in
	 * @param cont Android context
	 * @param key Key value
	 * @param value Value to be added
	 */
	public static void setValueFromPreferenceKey(Context cont, String key, String value)
	{
		setValueFromPreferenceKey(cont, null, key, value);
	}

	/**
	 * Set a value to the given preference file according to the key value passed in
	 * @param cont Android context
	 * @param preferenceFile Preference file to use (if null use the default preference file)
	 * @param key Key value
	 * @param value Value to be added
	 */
	public static void setValueFromPreferenceKey(Context cont, String preferenceFile, String key, String value)
	{
		if (cont != null)
		{
			String packageNamePreference = preferenceFile;
			if (preferenceFile == null)
			{
				packageNamePreference = getConfigurationPreferenceFileName(cont);
			}

			SharedPreferences settings = cont.getSharedPreferences(packageNamePreference, 0);
			SharedPreferences.Editor preferencesEditor = settings.edit();
			// Writing a null value has the same effect as removing the key.
			preferencesEditor.putString(key, value);
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background, so a later read in this process sees the new value.
			preferencesEditor.apply();
		}
	}

	/**
	 * Set a long value to the default preference file according to the key value passed in
	 * @param cont Android context
	 * @param key Key value
	 * @param value Value to be added
	 */
	public static void setLongForPreferenceKey(Context cont, String key, long value)
	{
		if (cont != null)
		{
			// Always uses the configuration file; unlike the String setter there is no variant
			// taking a preference file.
			SharedPreferences settings = cont.getSharedPreferences(getConfigurationPreferenceFileName(cont), 0);
			SharedPreferences.Editor preferencesEditor = settings.edit();
			preferencesEditor.putLong(key, value);
			preferencesEditor.apply();
		}
	}

	/**
	 * Retrieve a value from the default preference file according to the key value passed in as a long
	 * @param cont Android context
	 * @param key Key value
	 * @return The value corresponding the key value passed in, if one exists
	 */
	public static long getLongForPreferenceKey(Context cont, String key)
	{
		long value = 0;
		if (cont != null)
		{
			SharedPreferences settings = cont.getSharedPreferences(getConfigurationPreferenceFileName(cont), 0);
			// A missing key reads as 0, the same as a stored 0. The key must have been written
			// with putLong, since a String stored under it makes getLong throw ClassCastException.
			value = settings.getLong(key, 0);
		}
		return value;
	}

	/**
	 * Gets the Deployment Key from Preferences
	 */
	public static String getDeploymentKey(Context cont)
	{
		return getValueFromPreferenceKey(cont, sharedPreferenceDeploymentKey);
	}

	/**
	 * Removes a key/value pair from preferences
	 */
	public static void removeValueFromPreferenceKey(Context cont, String key)
	{
		removeValueFromPreferenceKey(cont, null, key);
	}

	/**
	 * Removes a key value pair from preferences
	 */
	public static void removeValueFromPreferenceKey(Context cont, String preferenceFile, String key)
	{
		String packageNamePreference = preferenceFile;
		if (preferenceFile == null)
		{
			packageNamePreference = getConfigurationPreferenceFileName(cont);
		}
		SharedPreferences settings = cont.getSharedPreferences(packageNamePreference, 0);
		// Skips opening an editor when there is nothing to remove.
		if (settings.contains(key))
		{
			SharedPreferences.Editor preferencesEditor = settings.edit();
			preferencesEditor.remove(key);
			preferencesEditor.apply();
		}
	}

	private static int getMinimumSupportedAPIVersion()
	{
		return minimumAPIVersionSupported;
	}

	public static boolean checkAPIVersionCompatibility()
	{
		int currentapiVersion = Build.VERSION.SDK_INT;
		// JELLY_BEAN_MR1 is API level 17, so any device at 17 or above passes.
		return currentapiVersion >= getMinimumSupportedAPIVersion();
	}

	public static ArrayList<String> getSDKInitAttemptList(Context context)
	{
		String listAsString = getValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceInitSDKIdList);
		return getArrayListFromString(listAsString);
	}

	public static void setSDKInitAttemptList(Context context, ArrayList<String> initList)
	{
		String listInString = turnListToCSV(initList);
		setValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceInitSDKIdList, listInString);
	}

	public static void updateSortedPriorityList(Context context)
	{
		ArrayList<String> sorted = createSortedPriorityList(context);
		String sortedCSVList = turnListToCSV(sorted);
		addSortedPriorityListToPreference(context, sortedCSVList);
	}

	/**
	 * Keeps the priority list's order but drops IDs that are not in the init attempt list. For
	 * example, priority "3,1,2" and init "2,3" give "3,2".
	 */
	public static ArrayList<String> createSortedPriorityList(Context context)
	{
		Collection<String> initListCollection = getSDKInitAttemptList(context);
		Collection<String> priorityListCollection = getPriorityList(context);
		priorityListCollection.retainAll(initListCollection);
		return new ArrayList<String>(priorityListCollection);
	}

	public static ArrayList<String> getPriorityList(Context context)
	{
		String listAsString = getValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferencePrioritySDKIdList);
		return getArrayListFromString(listAsString);
	}

	public static void addSortedPriorityListToPreference(Context context, String sortedList)
	{
		setValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceSortedPriorityIdList, sortedList);
	}

	public static ArrayList<String> getSortedPriorityList(Context context)
	{
		String listAsString = getValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceSortedPriorityIdList);
		return getArrayListFromString(listAsString);
	}

	/**
	 * Joins without escaping, so an element containing a comma comes back as two on read.
	 * ["4","7"] gives "4,7" and an empty list gives "".
	 */
	public static String turnListToCSV(ArrayList<String> list)
	{
		String returnString = "";
		boolean firstChar = true;
		for (String str : list)
		{
			if (firstChar)
			{
				returnString = str;
			} else
			{
				returnString = returnString + "," + str;
			}
			firstChar = false;
		}
		return returnString;
	}

	/**
	 * Inverse of turnListToCSV. Null or "" give an empty list; String.split drops trailing empty
	 * entries, so "4,7," gives ["4","7"], while "4,,7" keeps the empty middle entry.
	 */
	public static ArrayList<String> getArrayListFromString(String listAsString)
	{
		ArrayList<String> list = new ArrayList<String>();
		if (listAsString != null)
		{
			String[] stringArr = listAsString.split(",");
			// Splitting "" returns a one-element array holding "", which would otherwise become a
			// list with one empty ID.
			if (!(stringArr.length == 1 && stringArr[0].equals("")))
			{
				for (String id : stringArr)
				{
					list.add(id);
				}
			}
		}
		return list;
	}

	public static void setInitializingSDKId(Context context, int currentId)
	{
		setValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceInitializingSDK, String.valueOf(currentId));
	}

	public static int getIdOfInitializingSDK(Context context)
	{
		String sdkId = getValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceInitializingSDK);
		// -1 means no ID has been stored; any stored text must parse as a decimal int.
		return (sdkId == null) ? -1 : Integer.parseInt(sdkId);
	}

	public static int getIdOfLastRunningSDK(Context context)
	{
		String sdkId = getValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceLastRunningSDKId);
		return (sdkId == null) ? -1 : Integer.parseInt(sdkId);
	}

	public static void setIdOfLastRunningSDK(Context context, int currentId)
	{
		setValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceLastRunningSDKId, String.valueOf(currentId));
	}

	/**
	 * With an empty sorted list every SDK counts as top priority; otherwise only the ID whose text
	 * equals the first entry does.
	 */
	public static boolean isSDKTopPriority(Context context, int currentID)
	{
		ArrayList<String> sortedList = getSortedPriorityList(context);
		// If no sdk has priority or it is the top of the list run
		if (sortedList.isEmpty() || (sortedList.get(0).equals(String.valueOf(currentID))))
		{
			return true;
		}
		return false;
	}

	public static String getLastRunSDKNameFromPreference(Context context)
	{
		return getValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceLastRunningSDKName);
	}

	public static void setLastRunSDKNameFromPreference(Context context, String SDKPackageFull)
	{
		setValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceLastRunningSDKName, SDKPackageFull);
	}

	public static String getLastTimeThisSDKFailedInit(Context context)
	{
		return getValueFromPreferenceKey(context, getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceLastFailTime);
	}

	public static void setLastTimeThisSDKFailedInit(Context context, String sdkFailTime)
	{
		setValueFromPreferenceKey(context,
				getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceLastFailTime, sdkFailTime);
	}

	/**
	 * Stored as decimal text in the multi-SDK file rather than with putLong, so it is read back
	 * with Long.parseLong.
	 */
	public static void setLastTopSDKBehaviourTime(Context context,
			long lastRunnignSDKBehaviourTime)
	{
		setValueFromPreferenceKey(context,
				getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceLastRunningSDKBehaviorTime,
				String.valueOf(lastRunnignSDKBehaviourTime));
	}

	public static long getLastTopSDKBehaviourTime(Context context)
	{
		String behaviorTime = getValueFromPreferenceKey(context,
				getMultiSDKPreferenceFileName(context),
				TUConfiguration.sharedPreferenceLastRunningSDKBehaviorTime);
		// -1 when no time has been stored.
		return (behaviorTime == null) ? -1 : Long.parseLong(behaviorTime);
	}

	/**
	 * If the class named by the last running SDK name cannot be loaded in this process, the init
	 * attempt list is emptied and the name is cleared to "".
	 */
	public static void checkIfPrioritySDKAvailable(Context context)
	{
		String prioritySDK = getLastRunSDKNameFromPreference(context);
		// The name is cleared by writing "" rather than removing it, so both null and "" mean no
		// entry.
		if (prioritySDK != null && !prioritySDK.equals(""))
		{
			try
			{
				Class.forName(prioritySDK);
			} catch (ClassNotFoundException e)
			{
				setSDKInitAttemptList(context, new ArrayList<String>());
				setLastRunSDKNameFromPreference(context, "");
			}
		}
	}

	/**
	 * With subscription support or more than one SIM, returns the SIM whose slot index equals the
	 * default data phone ID, or a SimConfig from the no-argument constructor when none matches.
	 * Otherwise it builds one from the Context.
	 */
	public static SimConfig getDataSIM(Context context)
	{
		SimConfig dataSim;
		if (getSimConfiguration(context).isSubscriptionApiSupported() || isMultiSimActive(context))
		{
			int dataSIMSlotId = getSimConfiguration(context).getDefaultDataPhoneId();
			for (SimConfig sim : getSimConfiguration(context).getSims())
			{
				if (sim.getSlotIndex() == dataSIMSlotId)
				{
					dataSim = sim;
					return dataSim;
				}
			}

			return new SimConfig();
		} else
		{
			dataSim = new SimConfig(context);
			return dataSim;
		}
	}

	/**
	 * Recurses at most once: setSimConfiguration always assigns a new instance, so the second call
	 * returns it.
	 */
	public static SimManager getSimConfiguration(Context context)
	{
		if (simConfiguration != null)
		{
			return simConfiguration;
		} else
		{
			setSimConfiguration(context);
			return getSimConfiguration(context);
		}
	}
	
    public static void setSimConfiguration(Context context)
    {
        simConfiguration = new SimManager(context);
    }
    
    public static boolean isMultiSimActive(Context context)
    {
        return getSimConfiguration(context).getSimCount() > 1;
    }
    
    public static boolean isMultiSIMPhone(Context context)
    {
        return getSimConfiguration(context).getPhoneCount() > 1;
    }
	
}
