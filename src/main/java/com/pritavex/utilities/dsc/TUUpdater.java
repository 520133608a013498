package com.pritavex.utilities.dsc;

import android.content.Context;

import com.pritavex.utilities.TUConfiguration;

/**
 * Reads the flags of the latest processed dynamic server configuration (DSC), kept as "true" or
 * "false" in the configuration preferences. A flag that no configuration has set is off.
 */
public class TUUpdater {

    public static final String CHECK_IP_KEY = "DSC_CheckIP";
    public static final String CONNECTION_CHANGE_REPORTING_KEY = "DSC_OnConnectionChangeReporting";
    public static final String CONNECTION_CHANGE_REPORTING_CELLULAR_KEY = "DSC_OnConnectionChangeReportingCellular";

    private final Context context;

    TUUpdater(Context context) {
        this.context = context;
    }

    public boolean getLatestCheckIPFlag() {
        return readFlag(CHECK_IP_KEY);
    }

    public boolean getLatestOnConnectionChangeReporting() {
        return readFlag(CONNECTION_CHANGE_REPORTING_KEY);
    }

    public boolean getLatestOnConnectionChangeReportingForCellular() {
        return readFlag(CONNECTION_CHANGE_REPORTING_CELLULAR_KEY);
    }

    private boolean readFlag(String key) {
        return Boolean.parseBoolean(TUConfiguration.getValueFromPreferenceKey(context, key));
    }
}
