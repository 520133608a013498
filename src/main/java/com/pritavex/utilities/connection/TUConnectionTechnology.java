package com.pritavex.utilities.connection;

/**
 * Mobile radio technologies. The rep numbers are Android's TelephonyManager.NETWORK_TYPE_*
 * values, so a network type read from the platform and a stored rep number compare directly.
 */
public enum TUConnectionTechnology {
    UNKNOWN(0),
    GPRS(1),
    EDGE(2),
    UMTS(3),
    CDMA(4),
    EVDO0(5),
    EVDOA(6),
    XRTT(7),
    HSDPA(8),
    HSUPA(9),
    HSPA(10),
    IDEN(11),
    EVDOB(12),
    LTE(13),
    EHRPD(14),
    HSPAP(15),
    GSM(16),
    TD_SCDMA(17),
    IWLAN(18);

    private final int repNumber;

    TUConnectionTechnology(int repNumber) {
        this.repNumber = repNumber;
    }

    public int getRepNumber() {
        return repNumber;
    }

    /**
     * A number that is no technology's gives UNKNOWN.
     */
    public static TUConnectionTechnology fromRepNumber(int repNumber) {
        for (TUConnectionTechnology technology : values()) {
            if (technology.repNumber == repNumber) {
                return technology;
            }
        }
        return UNKNOWN;
    }
}
