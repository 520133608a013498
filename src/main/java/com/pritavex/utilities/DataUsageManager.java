package com.pritavex.utilities;

import android.content.Context;

/**
 * Keeps tests within the monthly cellular data quota. The bytes used in the current quota period
 * and the period's start are kept in the configuration preferences; a period lasts 30 days, and
 * the usage starts again from zero when a new one begins.
 */
public class DataUsageManager {

    static final long MONTHLY_CELL_QUOTA_BYTES = 100L * 1024 * 1024;
    private static final long QUOTA_PERIOD_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /**
     * Each server-response packet is sent and echoed back, so it costs twice its size.
     */
    public static boolean isServerResponseTestWithinLimit(Context context, int numberOfPackets, int packetSize) {
        return isWithinLimit(context, serverResponseBytes(numberOfPackets, packetSize));
    }

    public static boolean isTestWithinLimit(Context context, int numberOfPackets, int packetSize,
                                            long downloadBytes, long uploadBytes) {
        return isWithinLimit(context, serverResponseBytes(numberOfPackets, packetSize) + downloadBytes + uploadBytes);
    }

    /**
     * Adds the bytes a test used on the mobile network to the current period's usage.
     */
    public static void addCellularUsage(Context context, long bytes) {
        TUConfiguration.setLongForPreferenceKey(context, TUConfiguration.sharedPreferenceCurrentMonthlyCellUsageKey,
                TUConfiguration.getLongForPreferenceKey(context, TUConfiguration.sharedPreferenceCurrentMonthlyCellUsageKey) + bytes);
    }

    private static long serverResponseBytes(int numberOfPackets, int packetSize) {
        return 2L * numberOfPackets * packetSize;
    }

    private static boolean isWithinLimit(Context context, long testBytes) {
        long now = System.currentTimeMillis();
        long periodStart = TUConfiguration.getLongForPreferenceKey(context,
                TUConfiguration.sharedPreferenceMonthlyCellQuotaStartTimeKey);
        long used = TUConfiguration.getLongForPreferenceKey(context,
                TUConfiguration.sharedPreferenceCurrentMonthlyCellUsageKey);

        if (periodStart == 0 || now - periodStart >= QUOTA_PERIOD_MILLIS) {
            used = 0;
            TUConfiguration.setLongForPreferenceKey(context,
                    TUConfiguration.sharedPreferenceMonthlyCellQuotaStartTimeKey, now);
            TUConfiguration.setLongForPreferenceKey(context,
                    TUConfiguration.sharedPreferenceCurrentMonthlyCellUsageKey, 0);
        }

        return used + testBytes <= MONTHLY_CELL_QUOTA_BYTES;
    }
}
