package com.pritavex.utilities;

/**
 * Names of the public-IP broadcast and its extras, and the keys of the signal bundle that
 * TUConnectionInformation.getSignalInfoAsBundle fills.
 */
public class TUConstantKeys {

    public static String getPublicIpAction() {
        return "TU: PUBLIC_IP_ACTION";
    }

    public static String getPublicIpSuccessKey() {
        return "TU: PUBLIC_IP_SUCCESS_EXTRA";
    }

    public static String getRequestIdKey() {
        return "TU: PUBLIC_IP_REQUEST_ID_EXTRA";
    }

    public static String getLinkSpeedKey() {
        return "LINK_SPEED";
    }

    public static String getRssiKey() {
        return "RSSI";
    }

    public static String getRsrpKey() {
        return "RSRP";
    }

    public static String getRsrqKey() {
        return "RSRQ";
    }

    public static String getRssnrKey() {
        return "RSSNR";
    }

    public static String getCqiKey() {
        return "CQI";
    }

    public static String getTimingAdvanceKey() {
        return "TA";
    }
}
