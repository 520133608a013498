/*
 * Finds the SIM cards on the device and builds a SimConfig for each. refresh() runs from the
 * constructor and can be called again: on API 21 and above it probes slots 0 to 2 through a
 * reflective getSimState(int) and keeps those in the ready state, and below API 21 it assumes one
 * SIM. On API 22 and above it also reads the default data and voice phone ids and, with
 * READ_PHONE_STATE, the active subscription list that each SimConfig uses. Counts and the list are
 * reset at the start of every refresh.
 */
package com.pritavex.utilities.connection;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.pritavex.utilities.TUUtilityFunctions;
import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle the detection of all the SIMs cards on the device
 *
 */
public class SimManager {
    /**
     * Read once per process, because the SDK level cannot change while the app runs.
     */
    private static final int sdkInt = Build.VERSION.SDK_INT;
    private final String TAG = "TUSimManager";
    private List<SimConfig> sims = new ArrayList<>();
    private Context context = null;
    private int simCount = 0;
    private int phoneCount = 0;
    private int defaultDataPhoneId = 0;
    private int defaultVoicePhoneId = 0;
    private int defaultDataSubscriptionId = -1;
    /**
     * True from API 22, matching the API level at which refresh() reads the SubscriptionManager.
     */
    private boolean subscriptionApiSupported = sdkInt > 21;
    private final int maxSimSlots = 3;
    private boolean hasPhoneStatePermission = false;

    public SimManager(Context context) {
        this.context = context;
        refresh();
    }

    /**
     * If an exception escapes, the list keeps the SIMs added before it plus one SimConfig with
     * default values, while the counts keep whatever they had reached.
     */
    public void refresh() {
        try {
            simCount = 0;
            phoneCount = 0;
            sims.clear();

            if (sdkInt >= 21) {
                TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                hasPhoneStatePermission = TUUtilityFunctions.advancedCheckforPermission(this.context,
                        Manifest.permission.READ_PHONE_STATE);

                List<?> subInfoList = null;

                if(sdkInt > 21) {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    updateDefaultPhoneIds(subscriptionManager);
                    // Without the permission the list is null, which sends each SimConfig down the
                    // reflection path.
                    subInfoList = (hasPhoneStatePermission) ? subscriptionManager.getActiveSubscriptionInfoList() : null;
                }


                // A slot is skipped when getSimState(int) cannot be found or invoked (null
                // result). The string returned by SimConfig is the decimal form of the int state,
                // which is why it is parsed back before the comparison.
                for (int i = 0; i < maxSimSlots; i++) {
                    String simState = SimConfig.queryOperatorForSlot(telephonyManager, "getSimState", i);
                    if (simState != null && Integer.parseInt(simState) == TelephonyManager.SIM_STATE_READY) {
                        simCount++;
                        sims.add(new SimConfig(telephonyManager, subInfoList, i));
                    }
                }
                // Must run after the loop, because phoneCount is raised to at least simCount.
                updatePhoneCount(telephonyManager);
            } else {
                // Before API 21 no per-slot lookup is attempted and one SIM is assumed.
                simCount = 1;
                phoneCount = 1;
                sims.add(new SimConfig(context));
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error trying to refresh SIM information.", e);
            sims.add(new SimConfig());//Fill with default values
        }
    }

    /**
     * Tries getSimCount and then getPhoneCount, each returning -1 when unavailable. The result is
     * never below simCount: if getSimCount returns 1 but two slots are ready, phoneCount becomes
     * 2.
     */
    private void updatePhoneCount(TelephonyManager telephonyManager){
        phoneCount = SimConfig.invokeIntMethod(telephonyManager.getClass(), "getSimCount", telephonyManager);
        if(phoneCount == -1)
            phoneCount =  SimConfig.invokeIntMethod(telephonyManager.getClass(), "getPhoneCount", telephonyManager);
        if(phoneCount == -1 || phoneCount < simCount)
            phoneCount = simCount;
    }

    /**
     * Returns the live list, which the next refresh() clears and refills.
     */
    public List<SimConfig> getSims() {
        return sims;
    }

    public int getSimCount() {
        return simCount;
    }

    public int getDefaultDataPhoneId() {
        return defaultDataPhoneId;
    }

    public int getPhoneCount() {
        return phoneCount;
    }

    public boolean isSubscriptionApiSupported() {
        return subscriptionApiSupported;
    }

    public int getDefaultDataSubscriptionId() {
        return defaultDataSubscriptionId;
    }

    /**
     * True when the subscription list could be read: the subscription API exists and
     * READ_PHONE_STATE is held.
     */
    public boolean isSubscriptionInfoAvailable() {
        return subscriptionApiSupported && hasPhoneStatePermission;
    }

    /**
     * True when every SIM found carries its subscription info.
     */
    public boolean isSubscriptionInfoOk() {
        // An empty list gives true.
        for (SimConfig sim : sims) {
            if (!sim.hasSubscriptionInfo()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both ids are 0 below API 22 and -1 when their reflective calls fail, and in either case this
     * returns true.
     */
    public boolean isDefaultDataAndVoiceOnSameSlot() {
        return defaultDataPhoneId == defaultVoicePhoneId;
    }

    /**
     * Update the default ids for data, voice and subscription.
     * This values are used to identify which SIM has been selected for each action.
     */
    private void updateDefaultPhoneIds(SubscriptionManager subscriptionManager) {
        // Each call returns -1 when the method is unavailable. defaultDataSubscriptionId is only
        // read above API 23 and otherwise stays at -1.
        defaultDataPhoneId = SimConfig.invokeIntMethod(subscriptionManager.getClass(), "getDefaultDataPhoneId", subscriptionManager);
        defaultVoicePhoneId = SimConfig.invokeIntMethod(subscriptionManager.getClass(), "getDefaultVoicePhoneId", subscriptionManager);

        if (sdkInt > 23) {
            defaultDataSubscriptionId = SimConfig.invokeIntMethod(subscriptionManager.getClass(), "getDefaultDataSubscriptionId", subscriptionManager);
        }
    }
}
