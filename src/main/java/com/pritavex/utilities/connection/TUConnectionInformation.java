/*
 * Reads connectivity, Wi-Fi and cellular details from Android system services and reduces them to
 * plain ints, strings and Bundles. Whenever a value is missing, unreadable or out of range, it
 * substitutes TUException's default error code or its test-not-performed code. Most cellular
 * lookups walk a CellInfo list in order and stop at the first registered cell of a handled type,
 * so list order and registration flags decide which cell wins. getSignalInfoAsBundle is the main
 * aggregator: it takes either a dual-SIM path or a path built from getDeviceRssi, getLTESignal and
 * the reflective getCellSignal. LTE-only values are gathered only when hasLTE sees LTE both now
 * and in the caller's last recorded technology. Two static fields carry shared state: the last
 * public IP address and a flag that forces the public IP lookup, driven by updatePublicIpAddress
 * and setCheckIp.
 */
package com.pritavex.utilities.connection;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.pritavex.utilities.TUConfiguration;
import com.pritavex.utilities.TUConstantKeys;
import com.pritavex.utilities.TUException;
import com.pritavex.utilities.TUUtilityFunctions;
import com.pritavex.utilities.TU_PhoneStateListener;
import com.pritavex.utilities.dsc.TUUpdaterFactory;
import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;
import com.pritavex.utilities.networkcontrol.TaskExecutor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Every member is static, so the class is used without instances; publicIpAddress and checkIP are
 * the only fields whose values change at run time.
 */
@SuppressWarnings({"deprecation", "UnusedParameters", "WeakerAccess"})
public class TUConnectionInformation {

    // Package-private writer for the address returned by getPublicIpAddress; no check is applied,
    // so any string passed in is what later readers get until the next write.
    static void setPublicIpAddress(String publicIpAddress) {
        TUConnectionInformation.publicIpAddress = publicIpAddress;
    }

    public static String getPublicIpAddress() {
        return TUConnectionInformation.publicIpAddress;
    }

    static private String publicIpAddress = "0.0.0.0";

    static private final String TAG = "TUConnectionInformation";

    // Treated exactly like Integer.MAX_VALUE by getRfcn, getCellSignal and getSignalInfoAsBundle:
    // a reading equal to either one is replaced with the default error code.
    private final static int SIGNAL_MAX_VALUE = 268435455;
    //classes of technologies
    private final static int NETWORK_CLASS_UNKNOWN = 0;
    // Class codes returned by getCellTypeClass and getNetworkClass, stored as the CellIdentity
    // tech class, and compared in mobileTechSanityCheck; NETWORK_CLASS_UNKNOWN is 0, the same
    // literal getCellTypeClass returns when it cannot decide.
    private final static int NETWORK_CLASS_2_G = 1;
    private final static int NETWORK_CLASS_3_G = 2;
    private final static int NETWORK_CLASS_4_G = 3;
    private final static int NETWORK_CLASS_CDMA = 4;

    /**
     * Utility method that transform carrier specific network type to TUConnectionTechnology
     *
     * @param mNetworkType represent carrier specific network type
     * @return TUConnectionTechnology enum corresponding to mNetworkType
     */
    public static TUConnectionTechnology getMobileTechnology(final int mNetworkType) {
        TUConnectionTechnology toReturn;
        // Pure mapping with no device access. Any code not listed, including NETWORK_TYPE_UNKNOWN,
        // falls into the default branch, where a few further codes are recognised and everything
        // else becomes UNKNOWN.
        switch (mNetworkType) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
                toReturn = TUConnectionTechnology.EDGE;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                toReturn = TUConnectionTechnology.EVDO0;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                toReturn = TUConnectionTechnology.EVDOA;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                toReturn = TUConnectionTechnology.EVDOB;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                toReturn = TUConnectionTechnology.HSPA;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                toReturn = TUConnectionTechnology.HSDPA;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                toReturn = TUConnectionTechnology.HSUPA;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                toReturn = TUConnectionTechnology.UMTS;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                toReturn = TUConnectionTechnology.LTE;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                toReturn = TUConnectionTechnology.GPRS;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                toReturn = TUConnectionTechnology.CDMA;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                toReturn = TUConnectionTechnology.EHRPD;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                toReturn = TUConnectionTechnology.IDEN;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                toReturn = TUConnectionTechnology.XRTT;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                toReturn = TUConnectionTechnology.HSPAP;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                // Below API 25 the inner switch is skipped, so on older devices 16, TD_SCDMA and
                // IWLAN all map to UNKNOWN.
                if (Build.VERSION.SDK_INT >= 25) {
                    switch (mNetworkType) {
                        case 16:
                            toReturn = TUConnectionTechnology.GSM;
                            break;
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            toReturn = TUConnectionTechnology.TD_SCDMA;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            toReturn = TUConnectionTechnology.IWLAN;
                            break;
                        default:
                            toReturn = TUConnectionTechnology.UNKNOWN;
                            break;
                    }
                } else {
                    toReturn = TUConnectionTechnology.UNKNOWN;
                }
                break;
        }
        return toReturn;
    }

    /**
     * Method that get Cellular connection type from device Info
     *
     * @param thisContext to access system services
     */
    public static int getCellularConnectionType(final Context thisContext) {

        int cellularType;

        // Keeps the default error code unless the active network is a connected mobile network and
        // not Wi-Fi. In that case it returns the active NetworkInfo subtype, a raw code that
        // getMobileTechnology can translate.
        cellularType = TUException.getDefaultErrorCode();

        if (!isOnWifi(thisContext) && isOnMobile(thisContext)) {
            final ConnectivityManager connManager = (ConnectivityManager) thisContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo mMobile =
                    connManager.getActiveNetworkInfo();

            // The subtype is read from the active network, not from a mobile-specific lookup;
            // isOnMobile has just confirmed that the active network is of mobile type.
            cellularType = mMobile.getSubtype();

        }

        return cellularType;

    }

    /**
     * Method that get current Active SIM service provider
     *
     * @param telephonyManager to access Telecom functions
     */
    public static String getCurrentServiceProvider(final TelephonyManager telephonyManager) {
        String toReturn = "";

        // A null manager yields an empty string, whereas getSIMServiceProvider reports its
        // failures as the error code in string form.
        if (telephonyManager == null) {
            return toReturn;
        }

        toReturn = telephonyManager.getNetworkOperatorName();

        return toReturn;
    }

    /**
     * Method that get available SIM service provider
     *
     * @param thisContext to access SIM information
     */
    public static String getSIMServiceProvider(final Context thisContext) {
        final TelephonyManager telephonyManager = (TelephonyManager) thisContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        String toReturn = "";

        // Only a READY SIM is asked for its operator name. A not-ready SIM, and a ready SIM whose
        // name is null or empty, both produce the default error code as a string.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            toReturn = telephonyManager.getSimOperatorName();
            if (toReturn == null || toReturn.equals("")) {
                toReturn = String.valueOf(TUException.getDefaultErrorCode());
            }
        } else {
            toReturn = String.valueOf(TUException.getDefaultErrorCode());
        }

        return toReturn;
    }

    /**
     * Method that get current MCC and MNC
     *
     * @param telephonyManager to access MNC and MCC
     * @return array of integer having on position 0 MCC, and at positon 1 MNC if one of these or
     * both are invalid or can not be detected return default error codes for MNC and MCC
     */
    @SuppressLint("MissingPermission")
    public static int[] getCurrentMCCandMNC(final TelephonyManager telephonyManager,
                                            List<CellInfo> cellInfos, boolean hasLocationPermission) {
        // Index 0 holds the MCC and index 1 the MNC. Both start as the default error code so that
        // any path that finds nothing leaves a recognisable failure value.
        int toReturn[] = new int[2];

        toReturn[0] = TUException.getDefaultErrorCode();
        toReturn[1] = TUException.getDefaultErrorCode();

        // The cell list is consulted only with location permission. The first registered LTE, GSM
        // or, above API 17, WCDMA cell supplies the MCC and MNC from its identity and ends the
        // scan.
        if (hasLocationPermission && cellInfos != null && cellInfos.size() > 0) {
            for (CellInfo cell : cellInfos) {
                if (cell instanceof CellInfoLte && cell.isRegistered()) {
                    toReturn[0] = ((CellInfoLte) cell).getCellIdentity().getMcc();
                    toReturn[1] = ((CellInfoLte) cell).getCellIdentity().getMnc();
                    break;
                } else if (cell instanceof CellInfoGsm && cell.isRegistered()) {
                    toReturn[0] = ((CellInfoGsm) cell).getCellIdentity().getMcc();
                    toReturn[1] = ((CellInfoGsm) cell).getCellIdentity().getMnc();
                    break;
                } else if (Build.VERSION.SDK_INT > 17) {
                    if (cell instanceof CellInfoWcdma && cell.isRegistered()) {
                        toReturn[0] = ((CellInfoWcdma) cell).getCellIdentity().getMcc();
                        toReturn[1] = ((CellInfoWcdma) cell).getCellIdentity().getMnc();
                        break;
                    }
                }
                // This check sits outside the else-if chain, so it runs for every cell not already
                // handled. A registered CDMA cell gets the test-not-performed code as MCC and its
                // system id in place of an MNC, the pairing that getCellTowerInfo matches against.
                if (cell instanceof CellInfoCdma && cell.isRegistered()) {
                    toReturn[0] = TUException.getDefaultTestNotPerformedCode();
                    toReturn[1] = ((CellInfoCdma) cell).getCellIdentity().getSystemId();
                    break;
                }
            }
        }

        // Both values go through normalizeIfError before the fallback test below, so that test
        // compares the normalised values.
        toReturn[0] = TUUtilityFunctions.normalizeIfError(toReturn[0]);
        toReturn[1] = TUUtilityFunctions.normalizeIfError(toReturn[1]);

        if (toReturn[0] == TUException.getDefaultErrorCode() ||
                toReturn[1] == TUException.getDefaultErrorCode()) {
            try {
                String networkOperator = telephonyManager.getNetworkOperator();
                // For non-CDMA phones the operator string is split after three characters:
                // "123456" gives MCC 123 and MNC 456. A string shorter than four characters
                // returns whatever the cell scan produced.
                if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    if (networkOperator == null || networkOperator.length() < 4) {
                        return toReturn;
                    }
                    toReturn[0] = Integer.parseInt(networkOperator.substring(0, 3));
                    toReturn[1] = Integer.parseInt(networkOperator.substring(3));
                } else {
                    // CDMA phones take the system id from the legacy CdmaCellLocation instead,
                    // again with the test-not-performed code as MCC, and only with location
                    // permission; a CellLocation of another type fails the cast and lands in the
                    // catch.
                    if (hasLocationPermission) {
                        CdmaCellLocation cellLoc = (CdmaCellLocation)
                                telephonyManager.getCellLocation();
                        toReturn[0] = TUException.getDefaultTestNotPerformedCode();
                        if (cellLoc != null) {
                            toReturn[1] = cellLoc.getSystemId();
                        }
                    }
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.low,
                        TAG,
                        "Get network MCCMNC exception: " + e.getMessage(),
                        e);
                // Any exception, including a non-numeric operator string that makes parseInt
                // throw, discards partial results and resets both values to the default error
                // code.
                toReturn = new int[]{TUException.getDefaultErrorCode(),
                        TUException.getDefaultErrorCode()};
            }
        }

        // Normalised a second time, so values written by the fallback get the same treatment as
        // those from the cell scan.
        toReturn[0] = TUUtilityFunctions.normalizeIfError(toReturn[0]);
        toReturn[1] = TUUtilityFunctions.normalizeIfError(toReturn[1]);
        return toReturn;
    }

    /**
     * Method to get SIM MCC and MNC information
     * <p>
     * It reads the values from the device configuration and from the SIM operator reported by
     * the Telephony Manager
     *
     * @param cont to access SIM service provider
     * @return array of integer having on position 0 MCC, and at positon 1 MNC if one of these or
     * both are invalid integers can not be detected return default error codes for MNC and MCC
     */
    @SuppressLint("MissingPermission")
    public static int[] getSIMMCCandMNC(final Context cont) {

        // SIMMCCISO holds the MCC parsed from the SIM operator string, kept apart from SIMMCC,
        // which comes from the resource Configuration.
        int simState, SIMMCCISO = 0, SIMMNC = 0, SIMMCC = 0;
        int toReturn[] = new int[2];

        toReturn[0] = TUException.getDefaultErrorCode();
        toReturn[1] = TUException.getDefaultErrorCode();

        // The resource Configuration gives the first candidate pair. It is used only when both
        // numbers are non-zero, because the code treats zero as unset.
        SIMMCC = cont.getResources().getConfiguration().mcc;
        SIMMNC = cont.getResources().getConfiguration().mnc;

        try {
            if (SIMMCC != 0 && SIMMNC != 0) {
                toReturn[0] = SIMMCC;
                toReturn[1] = SIMMNC;
            }
            final TelephonyManager telephonyManager = (TelephonyManager) cont
                    .getSystemService(Context.TELEPHONY_SERVICE);

            simState = telephonyManager.getSimState();

            // Before Lollipop, a SIM that is not READY short-circuits to the test-not-performed
            // code for both values and discards the Configuration pair. From Lollipop on, the
            // operator string is read whatever the SIM state.
            if (simState != TelephonyManager.SIM_STATE_READY
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                toReturn[0] = TUException.getDefaultTestNotPerformedCode();
                toReturn[1] = TUException.getDefaultTestNotPerformedCode();
                return toReturn;
            }

            String simOperator = telephonyManager.getSimOperator();

            // The SIM operator pair overrides the Configuration pair only when both parsed parts
            // are non-zero; "123456" yields 123 and 456. A three-character string passes the
            // length check but leaves substring(3) empty, so parseInt throws and the catch sets
            // both values to the error code.
            if (simOperator != null && simOperator.length() >= 3) {
                SIMMCCISO = Integer.parseInt(simOperator.substring(0, 3));
                SIMMNC = Integer.parseInt(simOperator.substring(3));
                if (SIMMCCISO != 0 && SIMMNC != 0) {
                    toReturn[0] = SIMMCCISO;
                    toReturn[1] = SIMMNC;
                }
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high,
                    TAG,
                    "Get SIM MCC MNC exception: " + e.getMessage(),
                    e);
            // Any exception drops both candidates in favour of the default error code, and that
            // includes a null telephony service failing on getSimState.
            toReturn = new int[]{TUException.getDefaultErrorCode(), TUException.getDefaultErrorCode()};
        }

        return toReturn;
    }

    /**
     * Method to get device LAC value
     *
     * @param cellInfos             cell information to inspect
     * @param hasLocationPermission whether location permission is granted
     * @return current Location Area code or default error code if request to obtain it failed
     */
    @SuppressLint("MissingPermission")
    public static int getDeviceLac(List<CellInfo> cellInfos,
                                   boolean hasLocationPermission) {
        int toReturn;
        // Without location permission the error code is returned before the list is looked at.
        if (!hasLocationPermission) {
            return TUException.getDefaultErrorCode();
        }

        toReturn = TUException.getDefaultErrorCode();

        if (cellInfos == null || cellInfos.size() <= 0) {
            return toReturn;
        }

        // The first registered cell of a handled type wins, and each technology reads a different
        // field: GSM and WCDMA give the LAC, CDMA the network id and LTE the tracking area code.
        for (CellInfo cell : cellInfos) {
            if (cell instanceof CellInfoGsm && cell.isRegistered()) {
                toReturn = ((CellInfoGsm) cell).getCellIdentity().getLac();
                break;
            }
            if (cell instanceof CellInfoCdma && cell.isRegistered()) {
                toReturn = ((CellInfoCdma) cell).getCellIdentity().getNetworkId();
                break;
            }
            // WCDMA identities are inspected only above API 17; on API 17 such cells are passed
            // over and the scan continues.
            if (Build.VERSION.SDK_INT > 17) {
                if (cell instanceof CellInfoWcdma && cell.isRegistered()) {
                    toReturn = ((CellInfoWcdma) cell).getCellIdentity().getLac();
                    break;
                }
            }
            if (cell instanceof CellInfoLte && cell.isRegistered()) {
                toReturn = ((CellInfoLte) cell).getCellIdentity().getTac();
                break;
            }
        }
        // Passed through normalizeIfError before returning, as getDeviceCellId does with its
        // value.
        toReturn = TUUtilityFunctions.normalizeIfError(toReturn);
        return toReturn;
    }

    /**
     * Method to get device Cell Identifier value
     *
     * @param cellInfos     cell information to inspect
     * @param hasPermission whether location permission is granted
     * @return current Cell Identifier or default error code if request to obtain it failed
     */
    @SuppressLint("MissingPermission")
    public static int getDeviceCellId(List<CellInfo> cellInfos, boolean hasPermission) {
        int toReturn;
        if (!hasPermission) {
            return TUException.getDefaultErrorCode();
        }

        toReturn = TUException.getDefaultErrorCode();

        if (cellInfos == null || cellInfos.size() <= 0) {
            return toReturn;
        }

        // Same permission rule and scan order as getDeviceLac, but reads the cell identifier: GSM
        // and WCDMA CID, CDMA base station id and LTE CI, each from the first registered cell
        // found.
        for (CellInfo cell : cellInfos) {
            if (cell instanceof CellInfoGsm && cell.isRegistered()) {
                toReturn = ((CellInfoGsm) cell).getCellIdentity().getCid();
                break;
            }
            if (cell instanceof CellInfoCdma && cell.isRegistered()) {
                toReturn = ((CellInfoCdma) cell).getCellIdentity().getBasestationId();
                break;
            }
            if (Build.VERSION.SDK_INT > 17) {
                if (cell instanceof CellInfoWcdma && cell.isRegistered()) {
                    toReturn = ((CellInfoWcdma) cell).getCellIdentity().getCid();
                    break;
                }
            }
            if (cell instanceof CellInfoLte && cell.isRegistered()) {
                final CellIdentityLte cIL = ((CellInfoLte) cell).getCellIdentity();
                toReturn = cIL.getCi();
                break;
            }
        }

        toReturn = TUUtilityFunctions.normalizeIfError(toReturn);

        return toReturn;
    }

    /**
     * Returns RFCN
     *
     * @param cellInfos     cell information to inspect
     * @param hasPermission whether location permission is granted
     * @return Returns Wavelength value on Cellular network
     */
    @SuppressLint("MissingPermission")
    public static int getRfcn(List<CellInfo> cellInfos, boolean hasPermission) {
        int toReturn;

        // Channel numbers are read only from API 24 (N) on. Below that, without permission, or
        // with a null or empty list, the result is the test-not-performed code rather than the
        // error code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            toReturn = TUException.getDefaultTestNotPerformedCode();
            return toReturn;
        }

        if (!hasPermission) {
            return TUException.getDefaultTestNotPerformedCode();
        }

        toReturn = TUException.getDefaultTestNotPerformedCode();

        if (cellInfos == null || cellInfos.size() <= 0) {
            return toReturn;
        }

        // GSM gives the ARFCN, WCDMA the UARFCN and LTE the EARFCN. A registered CDMA cell stops
        // the scan with the test-not-performed code, because no channel is read for CDMA.
        for (CellInfo cell : cellInfos) {
            if (cell instanceof CellInfoGsm && cell.isRegistered()) {
                toReturn = ((CellInfoGsm) cell).getCellIdentity().getArfcn();
                break;
            }
            if (cell instanceof CellInfoCdma && cell.isRegistered()) {
                toReturn = TUException.getDefaultTestNotPerformedCode();
                break;
            }
            if (cell instanceof CellInfoWcdma && cell.isRegistered()) {
                toReturn = ((CellInfoWcdma)cell).getCellIdentity().getUarfcn();
                break;
            }
            if (cell instanceof CellInfoLte && cell.isRegistered()) {
                toReturn = ((CellInfoLte)cell).getCellIdentity().getEarfcn();
                break;
            }
        }

        // A channel equal to Integer.MAX_VALUE or SIGNAL_MAX_VALUE counts as unavailable and is
        // reported as the default error code, which sets it apart from the not-performed cases
        // above.
        if(toReturn == Integer.MAX_VALUE || toReturn == SIGNAL_MAX_VALUE){
            toReturn = TUException.getDefaultErrorCode();
        }

        return toReturn;
    }


    /**
     * Method to get BSSID value
     *
     * @param cont to access BSSID information
     * @return currently connected WiFi BSSID
     */

    public static String getDeviceBssid(Context cont) {

        // Starts as the error code in string form and keeps it when the device is not on Wi-Fi or
        // the manager or connection info is null; an exception is logged and the value held at
        // that moment is returned.
        String toReturn = String.valueOf(TUException.getDefaultErrorCode());
        try {
            if (isOnWifi(cont)) {
                final WifiManager wif = (WifiManager) cont
                        .getSystemService(Context.WIFI_SERVICE);

                if (wif == null) {
                    return toReturn;
                }

                // Without ACCESS_WIFI_STATE the BSSID is not read and the error-code string is
                // kept. The null check after this block only turns a null BSSID from WifiInfo into
                // an empty string.
                if (TUUtilityFunctions.advancedCheckforPermission(cont, Manifest.permission.ACCESS_WIFI_STATE)) {
                    final WifiInfo currentWifi = wif.getConnectionInfo();

                    if (currentWifi == null) {
                        return toReturn;
                    }
                    toReturn = currentWifi.getBSSID();
                }
                toReturn = toReturn == null ? "" : toReturn;
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high,
                    TAG,
                    "Exception during obtaining BSSID: " + e.getMessage(),
                    e);
        }
        return toReturn;
    }

    // Below API 24 and for a null or empty list the result is the test-not-performed code, but
    // missing permission on API 24 and above gives the error code. The loop has no break, so with
    // several registered GSM cells the last one's BSIC is returned.
    public static int getBSIC(List<CellInfo> cellInfos,boolean hasPermission){

        int toReturn = TUException.getDefaultTestNotPerformedCode();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            if(!hasPermission){
                toReturn = TUException.getDefaultErrorCode();
                return toReturn;
            }
            if(cellInfos == null || cellInfos.size() <= 0){
                return toReturn;
            }
            for(CellInfo cell : cellInfos){
                if(cell instanceof CellInfoGsm && cell.isRegistered()){
                    toReturn = ((CellInfoGsm) cell).getCellIdentity().getBsic();
                }
            }
        }
        return toReturn;
    }


    /**
     * Method to get SSID value
     *
     * @param cont to access SSID information
     * @return currently connected WiFi SSID
     */
    public static String getDeviceSsid(Context cont) {

        // Returns an empty string when not on Wi-Fi, without ACCESS_WIFI_STATE, or when the
        // manager or connection info is null.
        String toReturn = "";

        if (isOnWifi(cont)) {
            final WifiManager wif = (WifiManager) cont
                    .getSystemService(Context.WIFI_SERVICE);

            if (TUUtilityFunctions.advancedCheckforPermission(cont, Manifest.permission.ACCESS_WIFI_STATE)) {
                if (wif == null) {
                    return toReturn;
                }

                final WifiInfo currentWifi = wif.getConnectionInfo();

                if (currentWifi == null) {
                    return toReturn;
                }

                toReturn = currentWifi.getSSID();

                // An SSID reported in double quotes is unwrapped by dropping its first and last
                // characters, so "Office" with its quotes becomes Office; an unquoted SSID is
                // returned as is.
                if (toReturn.startsWith("\"")) {
                    toReturn = toReturn.substring(1,
                            toReturn.length() - 1);
                }
            }
        }
        return toReturn;
    }

    /**
     * Method to get RSSI value
     *
     * @param cont to access system services
     */
    @SuppressLint("MissingPermission")
    public static int getDeviceRssi(final Context cont,
                                    TelephonyManager telephonyManager,
                                    int lastInsertedTech) {

        // Starts as the default error code. Paths that find no usable reading leave it that way,
        // and the final check below also turns any non-negative mobile reading into that code.
        int toReturn = TUException.getDefaultErrorCode();
        try {
            // Wi-Fi takes precedence: on Wi-Fi the connection RSSI is returned at once, so neither
            // the cellular logic nor the non-negative check runs for Wi-Fi. Readings of -127 or
            // lower become the error code.
            if (isOnWifi(cont)) {
                //WIFI Signal Strength Requested

                final WifiManager wif = (WifiManager)
                        cont.getSystemService(Context.WIFI_SERVICE);
                if (TUUtilityFunctions.advancedCheckforPermission(cont, Manifest.permission.ACCESS_WIFI_STATE)) {
                    final WifiInfo currentWifi = wif.getConnectionInfo();
                    toReturn = currentWifi.getRssi();
                    //Workaround for cases when WI-FI signal is not having
                    // an sane value and it should be considered as unknown
                    if (toReturn <= -127) {
                        toReturn = TUException.getDefaultErrorCode();
                    }
                }
                return toReturn;
            } else {
                //Mobile Signal Strength Requested
                if (Build.VERSION.SDK_INT >= 17) {

                    // The latest SignalStrength held by TU_PhoneStateListener is read once and
                    // reused by every fallback below. A null snapshot makes those fallbacks yield
                    // the error code.
                    SignalStrength mostRecentSignalStrength =
                            TU_PhoneStateListener.getCellularSignalStrength();

                    if (telephonyManager != null) {
                        // When the network is LTE now and the technology at lastInsertedTech was
                        // LTE too, the error code is returned here. In that same case
                        // getSignalInfoAsBundle overwrites RSSI with the RSRP it reads itself.
                        if (hasLTE(telephonyManager.getNetworkType(), lastInsertedTech)) {
                            return toReturn;
                        }
                    }

                    // currentTech chooses between CDMA and EVDO readings, both for CDMA cells in
                    // the loop and in the snapshot fallback after it.
                    TUConnectionTechnology currentTech = getMobileTechnology(
                            telephonyManager.getNetworkType());

                    List<CellInfo> cellInformation = null;
                    final boolean locationPermissionAvailable =
                            TUUtilityFunctions.
                                    checkLocationPermissionAvailability
                                            (cont);
                    // Cell info is requested only with location permission. Without it the loop is
                    // skipped, and only the SignalStrength fallback can give a value.
                    if (locationPermissionAvailable) {
                        cellInformation = telephonyManager.getAllCellInfo();
                    }

                    if (cellInformation != null) {

                        CellInfo cell;
                        for (int i = 0; i < cellInformation.size(); i++) {
                            cell = cellInformation.get(i);

                            // The first cell in the list is always read, registered or not, so
                            // there is a value even when no cell is registered. A later registered
                            // cell overwrites it and ends the loop through the break below.
                            if (i == 0 || cell.isRegistered()) {

                                if (cell instanceof CellInfoGsm) {
                                    CellSignalStrengthGsm gsm = ((CellInfoGsm) cell).getCellSignalStrength();
                                    toReturn = gsm.getDbm();
                                } else if (cell instanceof CellInfoCdma) {

                                    CellSignalStrengthCdma cdma =
                                            ((CellInfoCdma) cell).getCellSignalStrength();
                                    // For CDMA cells the reading follows the active technology:
                                    // CDMA dBm for CDMA, EVDO dBm for the EVDO revisions, and the
                                    // generic dBm otherwise. A zero from the specific getter falls
                                    // back to the generic one.
                                    if (currentTech == TUConnectionTechnology.CDMA)
                                        toReturn = cdma.getCdmaDbm();
                                    else if (currentTech == TUConnectionTechnology.EVDO0 ||
                                            currentTech == TUConnectionTechnology.EVDOA ||
                                            currentTech == TUConnectionTechnology.EVDOB)
                                        toReturn = cdma.getEvdoDbm();
                                    else
                                        toReturn = cdma.getDbm();

                                    if (toReturn == 0) {
                                        toReturn = cdma.getDbm();
                                    }

                                } else if (Build.VERSION.SDK_INT > 17 && cell instanceof CellInfoWcdma) {
                                    CellSignalStrengthWcdma cdma =
                                            ((CellInfoWcdma) cell).getCellSignalStrength();
                                    toReturn = cdma.getDbm();

                                    // A WCDMA reading of -113 or lower is replaced by the
                                    // GSM-style RSSI derived from the snapshot's ASU value, which
                                    // may itself be the error code.
                                    if (toReturn <= -113) {
                                        toReturn = getGSMNetworkRSSI(
                                                mostRecentSignalStrength);
                                    }

                                } else if (cell instanceof CellInfoLte) {
                                    // LTE cells are not read directly: getLteRsrp is invoked by
                                    // reflection on the snapshot, and the null second argument
                                    // makes getCellSignal target SignalStrength.
                                    toReturn =
                                            getCellSignal(mostRecentSignalStrength, null,
                                                    "getLteRsrp");
                                } else {


                                    // An unhandled cell type matters only when registered. On API
                                    // 17 the GSM-style RSSI is used; on later levels an exception
                                    // is thrown, logged by the catch at the bottom, and the value
                                    // read so far is returned without the non-negative check.
                                    if(cell.isRegistered()){
                                        if (Build.VERSION.SDK_INT == 17) {
                                            toReturn = getGSMNetworkRSSI(mostRecentSignalStrength);
                                        } else {
                                            throw new Exception
                                                    ("Unknown type of cell signal! tech:" +
                                                            getMobileTechnology(telephonyManager.getNetworkType()).name());
                                        }
                                    }

                                }


                                if (cell.isRegistered()) {
                                    break;
                                }
                            }
                        }
                    }


                    // When no cell gave a value, the snapshot is used by technology. CDMA uses
                    // reflective getCdmaDbm and the EVDO revisions use getEvdoDbm. A GSM snapshot
                    // uses the ASU conversion; otherwise the lower of its CDMA and EVDO dBm values
                    // is taken.
                    if (toReturn == TUException.getDefaultErrorCode()) {

                        if (mostRecentSignalStrength == null) {
                            return toReturn;
                        }

                        if (currentTech == TUConnectionTechnology.CDMA)
                            toReturn = getCellSignal(mostRecentSignalStrength, null,
                                    "getCdmaDbm");
                        else if (currentTech == TUConnectionTechnology.EVDO0 ||
                                currentTech == TUConnectionTechnology.EVDOA ||
                                currentTech == TUConnectionTechnology.EVDOB)
                            toReturn = getCellSignal(mostRecentSignalStrength, null,
                                    "getEvdoDbm");
                        else if (mostRecentSignalStrength.isGsm()) {
                            toReturn = getGSMNetworkRSSI(mostRecentSignalStrength);
                        } else {
                            int cdma = mostRecentSignalStrength.getCdmaDbm(); // dBm, CDMA RSSI
                            int evdo = mostRecentSignalStrength.getEvdoDbm(); // dBm, EVDO RSSI
                            // The smaller number is the weaker signal; for example CDMA -95 and
                            // EVDO -80 give -95.
                            if (cdma < evdo) {
                                toReturn = cdma;
                            } else {
                                toReturn = evdo;
                            }
                        }
                    }
                }
            }

            // A non-negative dBm is not accepted as a reading, so 0 or any positive value becomes
            // the default error code.
            if (toReturn >= 0) {
                toReturn = TUException.getDefaultErrorCode();
            }

        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high,
                    TAG,
                    "Error to retrieve RSSI: " + e.getMessage(),
                    e);
        }
        return toReturn;
    }

    // Calls a zero-argument int getter by name through reflection, so getters such as getLteRsrp
    // can be requested by name. With no LTE strength it searches SignalStrength and invokes the
    // getter on the snapshot; with one it searches CellSignalStrengthLte and invokes it on that
    // object. With neither, it returns the error code.
    private static int getCellSignal(SignalStrength mostRecentSignalStrength, final CellSignalStrengthLte cellSignalStrengthLte, String methodName) {
        // This starting value is never returned as is: a found method overwrites it, and a missing
        // method or a caught exception ends at the error code below.
        int toReturn = -2147483647;

        try {
            Method[] method;
            if(cellSignalStrengthLte == null && mostRecentSignalStrength != null){
                method = SignalStrength.class.getMethods();
            }else {
                if(cellSignalStrengthLte == null){
                    return TUException.getDefaultErrorCode();
                }
                method = CellSignalStrengthLte.class.getMethods();
            }
            // The first public method whose name matches is invoked with no arguments, and its
            // result is cast to Integer.
            for (Method mthd : method) {

                if (mthd.getName().equals(methodName)) {
                    if(cellSignalStrengthLte == null){
                        toReturn = (Integer) mthd.invoke(mostRecentSignalStrength);
                    }else {
                        toReturn = (Integer) mthd.invoke(cellSignalStrengthLte);
                    }
                    // Integer.MAX_VALUE and SIGNAL_MAX_VALUE map to the error code, the same
                    // sentinels that getRfcn and getSignalInfoAsBundle check.
                    if (toReturn == Integer.MAX_VALUE ||  toReturn == SIGNAL_MAX_VALUE) {
                        toReturn = TUException.getDefaultErrorCode();
                    }
                    return toReturn;
                }
            }
        } catch (SecurityException e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Get Cell Signal failed1: " + e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Get Cell Signal failed2: " + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Get Cell Signal failed3: " + e.getMessage(), e);
        } catch (InvocationTargetException e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Get Cell Signal failed4: " + e.getMessage(), e);
        }

        // Reached when no method of that name exists or when one of the four reflection exceptions
        // was logged.
        toReturn = TUException.getDefaultErrorCode();
        return toReturn;
    }

    // True only when the current network type maps to LTE and lastTech, converted through
    // fromRepNumber, is LTE as well.
    private static boolean hasLTE(int mCurrentNetworkType, int lastTech){
        TUConnectionTechnology currentTech = getMobileTechnology(mCurrentNetworkType);

        TUConnectionTechnology lastSeenTech =
                TUConnectionTechnology.fromRepNumber(lastTech);
        if(lastSeenTech==currentTech && currentTech==TUConnectionTechnology.LTE)
            return true;

        return false;
    }

    // Returns the signal strength of the first registered LTE cell. It returns null when the
    // manager is null, hasLTE is false, location permission is missing, the API level is below 17,
    // no registered LTE cell exists, or an exception is logged.
    @SuppressLint("MissingPermission")
    private static CellSignalStrengthLte getLTESignal(final Context cont, TelephonyManager telephonyManager, int lastInsertedTech) {

        CellSignalStrengthLte toReturn = null;

        try {
            final boolean locationPermissionAvailable =
                    TUUtilityFunctions.
                            checkLocationPermissionAvailability
                                    (cont);

            if (telephonyManager != null && hasLTE(telephonyManager.getNetworkType(), lastInsertedTech) && locationPermissionAvailable) {
                List<CellInfo> cellInformation = null;
                if (Build.VERSION.SDK_INT >= 17) {
                    cellInformation = telephonyManager.getAllCellInfo();
                    if (cellInformation != null) {
                        for (CellInfo cell : cellInformation) {
                            if (cell instanceof CellInfoLte && cell.isRegistered()) {
                                toReturn = ((CellInfoLte) cell).getCellSignalStrength();
                                break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low,
                    TAG,
                    "Error retrieve LTE signal: " + e.getMessage(),
                    e);
        }

        return toReturn;
    }

    // Same scan as getLTESignal but returns the first registered LTE cell's identity, with no
    // permission or hasLTE check; null covers a null list, API below 17 and no match.
    protected static CellIdentityLte getLTEIdentity(List<CellInfo> cellInformation) {

        CellIdentityLte toReturn = null;

        try {
            if (Build.VERSION.SDK_INT >= 17)
                if (cellInformation != null) {
                    for (CellInfo cell : cellInformation) {
                        if (cell instanceof CellInfoLte && cell.isRegistered()) {
                            toReturn = ((CellInfoLte) cell).getCellIdentity();
                            break;
                        }
                    }
                }
        } catch(Exception e){
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low,
                    TAG,
                    "Error retrieve LTE cell identity: " + e.getMessage(),
                    e);
        }

        return toReturn;
    }

    // Only the first registered LTE cell is examined. Its PCI is returned when its CI equals
    // lteActualCID, otherwise the error code; for example lteActualCID 1000 against a CI of 1000
    // returns that cell's PCI. A null list or no registered LTE cell keeps the test-not-performed
    // code.
    public static int getPCI(List<CellInfo> cellInformation, int lteActualCID) {

        int sanitizedPCI = TUException.getDefaultTestNotPerformedCode();

        if (cellInformation != null) {
            for (CellInfo cell : cellInformation) {
                if (cell instanceof CellInfoLte && cell.isRegistered()) {
                    if (((CellInfoLte) cell).getCellIdentity().getCi() == lteActualCID) {
                        sanitizedPCI = ((CellInfoLte) cell).getCellIdentity().getPci();
                    } else {
                        sanitizedPCI = TUException.getDefaultErrorCode();
                    }
                    break;
                }
            }
        } else {
            sanitizedPCI = TUException.getDefaultTestNotPerformedCode();

        }

        return sanitizedPCI;
    }

    // Converts the GSM ASU value to dBm as 2 × ASU − 113, so ASU 20 gives -73 dBm. An ASU of 99, a
    // non-GSM snapshot, or a null snapshot gives the default error code.
    private static int getGSMNetworkRSSI(SignalStrength mostRecentSignalStrength) {
        int toReturn = TUException.getDefaultErrorCode();
        if (mostRecentSignalStrength != null) {
            if (mostRecentSignalStrength.getGsmSignalStrength() != 99
                    && mostRecentSignalStrength.isGsm()) {

                final int asuSignalStrength = mostRecentSignalStrength
                        .getGsmSignalStrength();
                toReturn = 2 * asuSignalStrength - 113;
            }
        }
        return toReturn;
    }

    /**
     * Provides provide wifi channel frequency of currently connected access point
     *
     * @param thisContext to access system services
     * @return wifi channel frequency of currently connected access point
     */
    public static int getCurrentConnectedWifiFrequency(final Context thisContext, final WifiManager wifiManager) {

        // Starts as the default error code and keeps it when the manager or connection info is
        // null or no positive frequency is found.
        int freq = TUException.getDefaultErrorCode();

        if (wifiManager != null) {

            WifiInfo connWifi = wifiManager.getConnectionInfo();

            if (connWifi != null) {
                // From Lollipop on, WifiInfo reports the frequency directly, and only a positive
                // value is kept. Older levels look up the connected BSSID in the last scan
                // results, which here requires location permission and ACCESS_WIFI_STATE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (connWifi.getFrequency() > 0) {
                        freq = connWifi.getFrequency();
                    }
                } else {
                    if (TUUtilityFunctions.
                            checkLocationPermissionAvailability
                                    (thisContext) &&
                            TUUtilityFunctions.advancedCheckforPermission
                                    (thisContext, Manifest.permission.ACCESS_WIFI_STATE)) {

                        try {

                            List<ScanResult> wifiScanList = wifiManager.getScanResults();

                            final String bssid = connWifi.getBSSID();

                            if (wifiScanList == null || wifiScanList.size() == 0) {
                                return freq;
                            }

                            if (bssid == null) {
                                return freq;
                            }

                            // The first scan entry with the same BSSID and a positive frequency
                            // wins; BSSIDs are compared with equals, so case matters.
                            for (int scnI = 0; scnI < wifiScanList.size(); scnI++) {
                                if (bssid.equals(wifiScanList.get(scnI).BSSID) &&
                                        wifiScanList.get(scnI).frequency > 0) {
                                    freq = wifiScanList.get(scnI).frequency;
                                    break;
                                }
                            }

                        } catch (Exception w) {
                            TULog.utilitiesLog(TUBaseLogCode.WARNING.low,
                                    TAG,
                                    "Cannot retrieve WIFI frequency.",
                                    w);
                        }
                    }
                }
            }

        }

        return freq;
    }

    // Set through setCheckIp. When true it makes updatePublicIpAddress run the lookup even if the
    // updater's latest check-IP flag is off.
    static private boolean checkIP = false;

    public static void updatePublicIpAddress(final Context context, final int requestid) {
        if (TUUpdaterFactory.getATuUpdater(context).getLatestCheckIPFlag() || checkIP) {
            TaskExecutor.execute(new PublicIpTask(requestid, context), "RETRIEVE_IP_ADDRESS");
        } else {
            publicIpAddress = "0.0.0.0";
            broadcastPublicIpAddress(context, false, requestid);
        }
    }

    public static void setCheckIp(boolean checkIp) {
        TUConnectionInformation.checkIP = checkIp;
    }

    // Sends through LocalBroadcastManager, so only receivers registered there get the intent. The
    // intent carries the success flag and the request id, which lets a receiver match it to its
    // updatePublicIpAddress call; a null context sends nothing.
    static void broadcastPublicIpAddress(final Context cont, final boolean success, final int requestId) {
        if (cont != null) {

            Intent intent = new Intent();
            intent.setAction(TUConstantKeys.getPublicIpAction());
            intent.putExtra(TUConstantKeys.getPublicIpSuccessKey(), success);
            intent.putExtra(TUConstantKeys.getRequestIdKey(),requestId);
            LocalBroadcastManager.getInstance(cont).sendBroadcast(intent);
        }
    }

    @SuppressLint("MissingPermission")
    static ConnectionDetailsReporter reportConnectionDetails(final Context context,
                                                             final boolean connectionIsWifi,
                                                             final boolean appCanCollect,
                                                             final long currentTime,
                                                             final ConnectionDetails connectionInformation) {

        // Stays null when the report is not due or the relevant updater flag is off. Otherwise the
        // reporter that was built is returned, whether or not it was scheduled.
        ConnectionDetailsReporter toReturn = null;

        // isReportDue is checked once and gates both branches. The branch is then chosen by
        // connectionIsWifi, each with its own updater flag.
        final boolean reportDue = ConnectionDetailsReporter.
                isReportDue(
                        context,
                        connectionIsWifi,
                        currentTime
                );

        if (reportDue &&
                TUUpdaterFactory.getATuUpdater(context).
                        getLatestOnConnectionChangeReporting() &&
                connectionIsWifi) {

            // Wi-Fi reports are built from the BSSID and SSID held in connectionInformation.
            toReturn = new ConnectionDetailsReporter(appCanCollect,
                    connectionInformation.getBssid(),
                    connectionInformation.getSsid(),
                    context,
                    currentTime);

            // When getShouldReport is false, the reporter is returned without being passed to
            // TaskExecutor.
            if (!toReturn.getShouldReport()) {
                return toReturn;
            }

            // Runs asynchronously under its own label, so this method returns before the report is
            // sent.
            TaskExecutor.execute(toReturn,
                    "CONNECTION_REPORTING_WIFI");

        } else if (reportDue &&
                TUUpdaterFactory.getATuUpdater(context).
                        getLatestOnConnectionChangeReportingForCellular()
                && !connectionIsWifi) {

            // Cellular reports carry the cell id, LAC, MCC, MNC and technology from
            // connectionInformation and run under a separate task label.
            toReturn = new ConnectionDetailsReporter(appCanCollect,
                    connectionInformation.getCellId(),
                    connectionInformation.getLac(),
                    connectionInformation.getMcc(),
                    connectionInformation.getMnc(),
                    connectionInformation.getTechnology(),
                    context,
                    currentTime);

            if (!toReturn.getShouldReport()) {
                return toReturn;
            }

            TaskExecutor.execute(toReturn,
                    "CONNECTION_REPORTING_MOBILE");
        }

        return toReturn;
    }

    /**
     * Method that check if current connection type whether a cellular connection or not
     *
     * @param context to access system services
     */
    public static boolean isOnMobile(final Context context) {
        // True only when the active network is TYPE_MOBILE and connected. A null active network,
        // another type, a disconnected network or any exception gives false; mobile variants such
        // as MOBILE_DUN are not counted here, unlike in getConnectivityState.
        boolean toReturn = false;

        try {
            final ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo mMobile =
                    connManager.getActiveNetworkInfo();

            if (mMobile != null && mMobile.getType()
                    == ConnectivityManager.TYPE_MOBILE) {

                if (!mMobile.isConnected()) {
                    return false;
                }

                return true;
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low,
                    TAG,
                    "Error verify if on Mobile: " + e.getMessage(),
                    e);
        }
        return toReturn;
    }

    /**
     * Method that check if current connection type whether a WiFi connection or not
     *
     * @param context to access system services
     */
    public static boolean isOnWifi(final Context context) {
        // True only when the active network is TYPE_WIFI and connected. WiMAX, which
        // getConnectivityState reports as Wifi, gives false here, and any exception is logged and
        // yields false.
        boolean toReturn;
        try {
            final ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo mWifi = connManager
                    .getActiveNetworkInfo();
            if (mWifi != null && mWifi.getType() ==
                    ConnectivityManager.TYPE_WIFI) {

                if (!mWifi.isConnected()) {
                    return false;
                }

                return true;
            }
            toReturn = false;
        } catch (Exception e) {
            toReturn = false;
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low,
                    TAG,
                    "Error recognize if on WIFI connection: " + e.getMessage(),
                    e);
        }
        return toReturn;
    }

    /**
     * Details of actual connection state, providing info if in roaming or not
     *
     * @param cont to access system services
     */
    public static TUConnectivityState getConnectivityState(final Context cont) {

        // Connection state is not checked, so the active network is classified by type alone; a
        // null result or an exception from getActiveNetworkInfo gives None.
        final ConnectivityManager currentConnectivity =
                (ConnectivityManager) cont
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInf;
        try {
            netInf = currentConnectivity.getActiveNetworkInfo();
        } catch (Exception e) {
            return TUConnectivityState.None;
        }

        if (netInf == null) {
            return TUConnectivityState.None;
        }

        boolean roaming = netInf.isRoaming();

        // Every mobile variant maps to Mobile or MobileRoaming, and Wi-Fi and WiMAX map to Wifi or
        // WifiRoaming, depending on isRoaming. Ethernet is Unknown and any other type is None.
        switch (netInf.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return !roaming ? TUConnectivityState.Mobile : TUConnectivityState.MobileRoaming;

            case ConnectivityManager.TYPE_MOBILE_DUN:
                return !roaming ? TUConnectivityState.Mobile : TUConnectivityState.MobileRoaming;

            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return !roaming ? TUConnectivityState.Mobile : TUConnectivityState.MobileRoaming;

            case ConnectivityManager.TYPE_MOBILE_MMS:
                return !roaming ? TUConnectivityState.Mobile : TUConnectivityState.MobileRoaming;

            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return !roaming ? TUConnectivityState.Mobile : TUConnectivityState.MobileRoaming;

            case ConnectivityManager.TYPE_ETHERNET:
                return TUConnectivityState.Unknown;

            case ConnectivityManager.TYPE_WIFI:
                return !roaming ? TUConnectivityState.Wifi : TUConnectivityState.WifiRoaming;

            case ConnectivityManager.TYPE_WIMAX:
                return !roaming ? TUConnectivityState.Wifi : TUConnectivityState.WifiRoaming;

            default:
                return TUConnectivityState.None;
        }
    }

    /**
     * Utility method to obtain a snapshot of data related to device signal state
     *
     * @param cont acquiring signal data
     * @return Bundle mapping the data obtained as int values
     */
    @SuppressLint("MissingPermission")
    public static Bundle getSignalInfoAsBundle(final Context cont,
                                               final WifiManager wifiman,
                                               int lastSeenTech) {

        // Every metric starts as the test-not-performed code, so a value no branch below touches
        // is reported as not measured rather than as an error.
        int ta = TUException.getDefaultTestNotPerformedCode();
        int cqi = TUException.getDefaultTestNotPerformedCode();
        int rssnr = TUException.getDefaultTestNotPerformedCode();
        int rsrq = TUException.getDefaultTestNotPerformedCode();
        int rsrp = TUException.getDefaultTestNotPerformedCode();
        int LinkSpeed = TUException.getDefaultTestNotPerformedCode();

        boolean isWifi = false;
        // Without ACCESS_WIFI_STATE, isWifi stays false even on Wi-Fi, which lets the dual-SIM
        // branch below run. Link speed is read only on active Wi-Fi with a non-null manager.
        if (TUUtilityFunctions.
                advancedCheckforPermission(cont, Manifest.permission.ACCESS_WIFI_STATE)) {
            isWifi = TUConnectionInformation.isOnWifi(cont);
            if (isWifi) {
                if (wifiman != null) {
                    WifiInfo connectedWifiInfo = wifiman.getConnectionInfo();
                    if (connectedWifiInfo != null) {
                        // A -1 speed, or the not-performed code left by a null connection info, is
                        // rewritten as the error code; a null manager keeps the not-performed
                        // code.
                        LinkSpeed = connectedWifiInfo.getLinkSpeed();
                    }
                    if (LinkSpeed == -1 || LinkSpeed == TUException.getDefaultTestNotPerformedCode()) {
                        LinkSpeed = TUException.getDefaultErrorCode();
                    }
                }
            }
        }

        int RSSI = TUException.getDefaultTestNotPerformedCode();

        TelephonyManager telephonyManager = (TelephonyManager) cont.getSystemService(Context
                .TELEPHONY_SERVICE);

        // On a multi-SIM device that is not on Wi-Fi, all six metrics come from
        // getMobileRssiForDualSIM. That branch skips the range checks applied in the else branch.
        if (!isWifi && TUConfiguration.isMultiSimActive(cont)) {
            Bundle dualSimSignal =
                    getMobileRssiForDualSIM(cont, telephonyManager);
            RSSI = dualSimSignal.getInt("RSSI");
            rsrp = dualSimSignal.getInt("RSRP");
            rsrq = dualSimSignal.getInt("RSRQ");
            rssnr = dualSimSignal.getInt("RSSNR");
            cqi = dualSimSignal.getInt("CQI");
            ta = dualSimSignal.getInt("TA");
        } else {
            // RSSI first comes from getDeviceRssi, which returns the error code in the LTE case
            // handled next.
            RSSI = TUConnectionInformation.getDeviceRssi(cont, telephonyManager, lastSeenTech);

            // LTE metrics are gathered only off Wi-Fi and when hasLTE finds both the current and
            // the last-seen technology to be LTE.
            if (!isWifi &&
                    telephonyManager != null &&
                    hasLTE(telephonyManager.getNetworkType(), lastSeenTech)) {

                SignalStrength mostRecentSignalStrength =
                        TU_PhoneStateListener.getCellularSignalStrength();

                // getLTESignal repeats the hasLTE test and also requires location permission, so
                // cell can be null here; each fallback below guards against that or goes through
                // getCellSignal.
                CellSignalStrengthLte cell =
                        getLTESignal(cont, telephonyManager, lastSeenTech);

                // Each LTE metric is read first from the snapshot by reflection. If that gives the
                // error code, RSRP falls back to cell.getDbm, and RSRQ and RSSNR fall back to
                // reflective getters aimed at the cell strength.
                rsrp = getCellSignal(mostRecentSignalStrength, null,
                        "getLteRsrp");

                if (rsrp == TUException.getDefaultErrorCode()) {
                    if (cell != null) {
                        rsrp = cell.getDbm();
                    }
                }

                rsrq = getCellSignal(mostRecentSignalStrength, null,
                        "getLteRsrq");

                if (rsrq == TUException.getDefaultErrorCode()) {
                    rsrq = getCellSignal(mostRecentSignalStrength,
                            cell, "getRsrq");
                }

                rssnr = getCellSignal(mostRecentSignalStrength, null,
                        "getLteRssnr");

                // RSSNR also falls back when the snapshot reports -200, which this code treats as
                // unusable.
                if (rssnr == TUException.getDefaultErrorCode() ||
                        rssnr == -200) {
                    rssnr = getCellSignal(mostRecentSignalStrength,
                            cell, "getRssnr");
                }

                cqi = getCellSignal(mostRecentSignalStrength, null,
                        "getLteCqi");
                // CQI is kept only within 1 to 15. Outside that range it is read from the cell on
                // API 26 and above, or else set to the error code; for example a 0 from the
                // snapshot on API 26 becomes cell.getCqi().
                if (cqi < 1 || cqi > 15) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (cell != null) {
                            cqi = cell.getCqi();
                        } else {
                            cqi = TUException.getDefaultErrorCode();
                        }
                    } else {
                        cqi = TUException.getDefaultErrorCode();
                    }
                }

                // Timing advance comes only from the cell strength; without a registered LTE cell
                // it stays not-performed.
                if (cell != null)
                    ta = cell.getTimingAdvance();
                // For LTE, the RSRP replaces the RSSI, which getDeviceRssi left as the error code
                // in this case.
                RSSI = rsrp;
            }

            // Positive readings and the extreme values -2147483647 and Integer.MAX_VALUE are not
            // accepted as RSSI and become the error code; -2147483647 is also the starting value
            // in getCellSignal.
            if (RSSI > 0 || RSSI == -2147483647 || RSSI ==
                    Integer.MAX_VALUE) {
                RSSI = TUException.getDefaultErrorCode();
            }

            // Skipped while rsrp still holds the not-performed code, as it does whenever the LTE
            // block above did not run, so ta, cqi and rssnr stay untouched then.
            if (rsrp != TUException.getDefaultTestNotPerformedCode()) {

                if (rsrp > 0) {
                    rsrp = TUException.getDefaultErrorCode();
                }

                if (ta == SIGNAL_MAX_VALUE || ta == Integer.MAX_VALUE) {
                    ta = TUException.getDefaultErrorCode();
                }

                if (cqi == SIGNAL_MAX_VALUE || cqi == Integer.MAX_VALUE) {
                    cqi = TUException.getDefaultErrorCode();
                }

                if (cqi < 1 || cqi > 15) {
                    cqi = TUException.getDefaultErrorCode();
                }

                // An RSSNR of exactly 300 is treated as unavailable and becomes the error code.
                if (rssnr == 300) {
                    rssnr = TUException.getDefaultErrorCode();
                }
            }
        }
        // The result uses keys from TUConstantKeys, while the dual-SIM helper uses literal keys
        // that are read back above.
        final Bundle signalBundle = new Bundle();

        signalBundle.putInt(TUConstantKeys.getLinkSpeedKey(), LinkSpeed);
        signalBundle.putInt(TUConstantKeys.getRssiKey(), RSSI);
        signalBundle.putInt(TUConstantKeys.getRsrpKey(), rsrp);
        signalBundle.putInt(TUConstantKeys.getRsrqKey(), rsrq);
        signalBundle.putInt(TUConstantKeys.getRssnrKey(), rssnr);
        signalBundle.putInt(TUConstantKeys.getCqiKey(), cqi);
        signalBundle.putInt(TUConstantKeys.getTimingAdvanceKey(), ta);

        return signalBundle;
    }

    /**
     * Method that get cell connection class ie:2G,3G,4G,CDMA according to corresponding mcc and mnc
     *
     * @param cellInfos         to access Mobile cell location and information
     * @param lteOnlyPermission to access Mobile cell location and information
     */
    public static int getCellTypeClass(List<CellInfo> cellInfos,
                                       boolean lteOnlyPermission,
                                       final int currentMCC,
                                       final int currentMNC) {

        // Returns 0, the NETWORK_CLASS_UNKNOWN value, without permission, with a null or empty
        // list, or when no registered cell matches.
        int toReturn = 0;

        if (!lteOnlyPermission) {
            return toReturn;
        }

        if (cellInfos == null || cellInfos.size() <= 0) {
            return toReturn;
        }

        // GSM, WCDMA (above API 17) and LTE cells count only when their MCC and MNC equal the
        // given pair, so a registered cell of another operator is skipped and the scan continues.
        // A registered CDMA cell is accepted with no identity comparison.
        for (CellInfo cell : cellInfos) {
            if (cell instanceof CellInfoGsm && cell.isRegistered()) {
                if (((CellInfoGsm) cell).getCellIdentity().getMcc() == currentMCC &&
                        ((CellInfoGsm) cell).getCellIdentity().getMnc() == currentMNC) {
                    toReturn = NETWORK_CLASS_2_G;
                    break;
                }
            } else {
                if (cell instanceof CellInfoCdma && cell.isRegistered()) {
                    toReturn = NETWORK_CLASS_CDMA;
                    break;
                }
                if (Build.VERSION.SDK_INT > 17) {
                    if (cell instanceof CellInfoWcdma && cell.isRegistered()) {
                        if (((CellInfoWcdma) cell).getCellIdentity().getMcc() == currentMCC &&
                                ((CellInfoWcdma) cell).getCellIdentity().getMnc() == currentMNC) {
                            toReturn = NETWORK_CLASS_3_G;
                            break;
                        }
                    }
                }
                if (cell instanceof CellInfoLte && cell.isRegistered()) {
                    if (((CellInfoLte) cell).getCellIdentity().getMcc() == currentMCC  &&
                            ((CellInfoLte) cell).getCellIdentity().getMnc() == currentMNC) {
                        toReturn = NETWORK_CLASS_4_G;
                        break;
                    }
                }
            }
        }

        return toReturn;
    }

    /**
     * Method that get connection class ie:2G,3G,4G,CDMA according to actual
     * TUConnectionTechnology
     *
     * @param connectionTechnology actual tech
     */
    public static int getNetworkClass(TUConnectionTechnology connectionTechnology) {
        // Groups technologies into the class codes of this class: TD_SCDMA goes with the CDMA
        // family and IWLAN with 4G, and UNKNOWN or anything unlisted gives NETWORK_CLASS_UNKNOWN.
        int toReturn = NETWORK_CLASS_UNKNOWN;
        switch (connectionTechnology) {
            case GPRS:
            case GSM:
            case EDGE:
            case IDEN:
                toReturn = NETWORK_CLASS_2_G;
                break;

            case CDMA:
            case XRTT:
            case EVDO0:
            case EVDOA:
            case TD_SCDMA:
            case EVDOB:
            case EHRPD:
                toReturn = NETWORK_CLASS_CDMA;
                break;

            case UMTS:
            case HSDPA:
            case HSUPA:
            case HSPA:
            case HSPAP:
                toReturn = NETWORK_CLASS_3_G;
                break;

            case LTE:
            case IWLAN:
                toReturn = NETWORK_CLASS_4_G;
                break;

            default:
                toReturn = NETWORK_CLASS_UNKNOWN;
                break;
        }

        return toReturn;
    }

    /**
     * Method that tells if corresponding TUConnectionTechnology is valid according to
     * mobileCellClass
     *
     * @param mobileCellClass actual mobile connection class
     */
    public static int mobileTechSanityCheck(int mobileCellClass, int TECH) {

        // TECH is returned unchanged when it is UNKNOWN's rep number or the class is unknown.
        // Otherwise it becomes UNKNOWN's rep number if getNetworkClass disagrees: LTE checked
        // against class 2 (3G) gives class 3 and is rejected, while HSPA against 2 is kept.
        int toReturn = TECH;
        TUConnectionTechnology ret;

        if (TECH != TUConnectionTechnology.UNKNOWN.getRepNumber() && mobileCellClass != NETWORK_CLASS_UNKNOWN) {

            ret = TUConnectionTechnology.fromRepNumber(TECH);

            if (getNetworkClass(ret) != mobileCellClass) {
                toReturn = TUConnectionTechnology.UNKNOWN.getRepNumber();
            }
        }

        return toReturn;
    }

    /**
     * Utility method to obtain a snapshot of data related to cellular signal state
     * on a device that are having Dual SIM enabled
     *
     * @param telephonyManager acquiring signal data
     * @return Bundle mapping the data obtained as int values
     */
    @SuppressLint("MissingPermission")
    public static Bundle getMobileRssiForDualSIM(final Context cont,
                                                 TelephonyManager telephonyManager) {
        // All six metrics start as not-performed. Only the first registered cell whose identity
        // matches the data SIM's MCC and MNC supplies values, and any exception resets all six to
        // not-performed.
        Bundle bundle = new Bundle();
        TUConnectionTechnology currentTech;

        int RSSI, RSRP, RSRQ, RSSNR, CQI, TA;

        RSSI = TUException.getDefaultTestNotPerformedCode();
        RSRP = TUException.getDefaultTestNotPerformedCode();
        RSRQ = TUException.getDefaultTestNotPerformedCode();
        RSSNR = TUException.getDefaultTestNotPerformedCode();
        CQI = TUException.getDefaultTestNotPerformedCode();
        TA = TUException.getDefaultTestNotPerformedCode();

        ConnectivityManager cn =
                (ConnectivityManager) cont
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nf = cn.getActiveNetworkInfo();

        try {
            // currentTech chooses CDMA or EVDO dBm for CDMA cells and names the technology in the
            // exception message; a null active network is passed in as subtype 0.
            currentTech = TUConnectionInformation
                    .getMobileTechnology(nf != null ? nf.getSubtype() : 0);

            List<CellInfo> cellInformation = null;
            final boolean locationPermissionAvailable =
                    TUUtilityFunctions.
                            checkLocationPermissionAvailability
                                    (cont);
            if (locationPermissionAvailable) {
                cellInformation = telephonyManager.getAllCellInfo();
            }

            final SimConfig mSimConfig =
                    TUConfiguration.getDataSIM(cont);

            // The data SIM's MCC and MNC come from getCurrentMCCandMNCForMultiSIM, so cells whose
            // MCC and MNC differ from the data SIM's network operator are passed over.
            int mccmnc[] =
                    getCurrentMCCandMNCForMultiSIM(telephonyManager,
                            locationPermissionAvailable, mSimConfig);

            int currentMcc = mccmnc[0];
            int currentMnc = mccmnc[1];

            if (cellInformation != null && cellInformation.size() > 0) {
                for (CellInfo cell : cellInformation) {
                    if (cell instanceof CellInfoGsm && cell.isRegistered()) {
                        if (((CellInfoGsm) cell).getCellIdentity().getMcc() == currentMcc &&
                                ((CellInfoGsm) cell).getCellIdentity().getMnc() == currentMnc) {
                            CellSignalStrengthGsm gsm =
                                    ((CellInfoGsm) cell).getCellSignalStrength();
                            RSSI = gsm.getDbm();
                            break;
                        }
                    } else if (cell instanceof CellInfoCdma && cell.isRegistered()) {
                        // For CDMA, the system id is compared with the MNC slot, which the
                        // multi-SIM lookup fills with the CDMA system id.
                        if (((CellInfoCdma) cell).getCellIdentity().getSystemId() ==
                                currentMnc) {
                            CellSignalStrengthCdma cdma =
                                    ((CellInfoCdma) cell).getCellSignalStrength();
                            if (currentTech == TUConnectionTechnology.CDMA)
                                RSSI = cdma.getCdmaDbm();
                            else if (currentTech == TUConnectionTechnology.EVDO0 ||
                                    currentTech == TUConnectionTechnology.EVDOA ||
                                    currentTech == TUConnectionTechnology.EVDOB)
                                RSSI = cdma.getEvdoDbm();
                            else
                                RSSI = cdma.getDbm();
                            if (RSSI == 0) {
                                RSSI = cdma.getDbm();
                            }
                            break;
                        }
                    } else if (Build.VERSION.SDK_INT > 17 && cell instanceof CellInfoWcdma && cell.isRegistered()) {
                        if (((CellInfoWcdma) cell).getCellIdentity().getMcc() == currentMcc &&
                                ((CellInfoWcdma) cell).getCellIdentity().getMnc() ==
                                        currentMnc) {
                            CellSignalStrengthWcdma cdma =
                                    ((CellInfoWcdma) cell).getCellSignalStrength();
                            RSSI = cdma.getDbm();
                            break;
                        }
                    } else if (cell instanceof CellInfoLte && cell.isRegistered()) {

                        if (((CellInfoLte) cell).getCellIdentity().getMcc() == currentMcc &&
                                ((CellInfoLte) cell).getCellIdentity().getMnc() == currentMnc) {

                            CellSignalStrengthLte lte =
                                    ((CellInfoLte) cell).getCellSignalStrength();

                            // For LTE the generic dBm serves as both RSSI and RSRP, while RSRQ,
                            // RSSNR and CQI are read by reflection on the cell's own strength
                            // object.
                            RSSI = lte.getDbm();
                            RSRP = RSSI;

                            RSRQ = getCellSignal(null, ((CellInfoLte) cell).getCellSignalStrength(), "getRsrq");
                            RSSNR = getCellSignal(null, ((CellInfoLte) cell).getCellSignalStrength(), "getRssnr");
                            CQI = getCellSignal(null, ((CellInfoLte) cell).getCellSignalStrength(), "getCqi");
                            TA = lte.getTimingAdvance();
                            break;
                        }
                    } else if(cell.isRegistered()){
                        // A registered cell of an unhandled type aborts the scan with an
                        // exception, and the catch turns all six metrics into not-performed.
                        throw new Exception
                                ("Unknown type of cell signal! tech:" +
                                        getMobileTechnology(nf != null ?
                                                nf.getSubtype() : 0).name());
                    }else{
                        // Each unregistered cell visited before a match sets RSSI to the error
                        // code; a later match overwrites it.
                        RSSI = TUException.getDefaultErrorCode();
                    }
                }
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high,
                    TAG,
                    "Error to retrieve RSSI: " + e.getMessage(),
                    e);

            RSSI = TUException.getDefaultTestNotPerformedCode();
            RSRP = TUException.getDefaultTestNotPerformedCode();
            RSRQ = TUException.getDefaultTestNotPerformedCode();
            RSSNR = TUException.getDefaultTestNotPerformedCode();
            CQI = TUException.getDefaultTestNotPerformedCode();
            TA = TUException.getDefaultTestNotPerformedCode();
        }

        // A non-negative RSSI, including a 0 from a getter, becomes the error code; the other
        // metrics are not range-checked here.
        if (RSSI >= 0) {
            RSSI = TUException.getDefaultErrorCode();
        }

        bundle.putInt("RSSI", RSSI);
        bundle.putInt("RSRP", RSRP);
        bundle.putInt("RSSNR", RSSNR);
        bundle.putInt("RSRQ", RSRQ);
        bundle.putInt("CQI", CQI);
        bundle.putInt("TA", TA);

        return bundle;
    }

    /**
     * Method that get current MCC and MNC for dual sim usage
     *
     * @param telephonyManager to access MNC and MCC
     * @return Array of integers indicating the MCC (position 0) and MNC (position 1)
     */
    @SuppressLint("MissingPermission")
    public static int[] getCurrentMCCandMNCForMultiSIM(final TelephonyManager telephonyManager,
                                                       boolean lteOnlyPermission, final SimConfig dataSim) {
        // Works like the fallback half of getCurrentMCCandMNC, but the operator string is read for
        // the data SIM's slot through SimConfig.queryOperatorForSlot, which is given a getter
        // name.
        int toReturn[] = new int[2];

        toReturn[0] = TUException.getDefaultErrorCode();
        toReturn[1] = TUException.getDefaultErrorCode();
        String networkOperator;

        // On Lollipop the getter name is getNetworkOperator; on every other level it is
        // getNetworkOperatorForPhone. dataSim's slot index selects the SIM in both cases.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            networkOperator = SimConfig.queryOperatorForSlot(telephonyManager, "getNetworkOperator", dataSim.getSlotIndex());
        } else {
            networkOperator = SimConfig.queryOperatorForSlot(telephonyManager, "getNetworkOperatorForPhone", dataSim.getSlotIndex());
        }

        if (toReturn[0] == TUException.getDefaultErrorCode() ||
                toReturn[1] == TUException.getDefaultErrorCode()) {
            try {

                // Non-CDMA operator strings are split after three characters, "123456" giving 123
                // and 456. CDMA phones with permission get the not-performed code as MCC and the
                // system id as MNC, taken from the manager's CellLocation rather than from the
                // slot.
                if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    if (networkOperator == null || networkOperator.length() < 4) {
                        return toReturn;
                    }
                    toReturn[0] = Integer.parseInt(networkOperator.substring(0, 3));
                    toReturn[1] = Integer.parseInt(networkOperator.substring(3));
                } else {
                    if (lteOnlyPermission) {
                        CdmaCellLocation cellLoc = (CdmaCellLocation)
                                telephonyManager.getCellLocation();
                        toReturn[0] = TUException.getDefaultTestNotPerformedCode();
                        if (cellLoc != null) {
                            toReturn[1] = cellLoc.getSystemId();
                        }
                    }
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.low,
                        TAG,
                        "Get network MCCMNC exception: " + e.getMessage(),
                        e);
                toReturn = new int[]{TUException.getDefaultErrorCode(),
                        TUException.getDefaultErrorCode()};
            }
        }

        toReturn[0] = TUUtilityFunctions.normalizeIfError(toReturn[0]);
        toReturn[1] = TUUtilityFunctions.normalizeIfError(toReturn[1]);
        return toReturn;
    }

    /**
     * Method that return current SP for dual sim
     *
     * @param telephonyManager acquiring SP details
     * @return String having current Service Provider
     */

    public static String getCurrentSpForDualSim(final Context
                                                        cont,
                                                final TelephonyManager telephonyManager,
                                                final SimConfig dataSim) {

        // -1 means no subscription id was found, which ends in the error-code string.
        int currSubId = -1;

        // Order of resolution: the data SIM's own subscription id first. If it has none and the
        // SIM configuration reports subscription info as available and ok, the default operator
        // name comes straight from the TelephonyManager. Failing both, the default data
        // subscription id is used above Marshmallow.
        if (dataSim.hasSubscriptionInfo()) {
            currSubId = dataSim.getSubscriptionId();
        } else {
            if (TUConfiguration.getSimConfiguration(cont).isSubscriptionInfoAvailable()
                    && TUConfiguration.getSimConfiguration(cont).isSubscriptionInfoOk()) {
                final String actualSP = getCurrentServiceProvider
                        (telephonyManager);
                return actualSP != null ? actualSP : String.valueOf(TUException.getDefaultErrorCode());
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    currSubId = TUConfiguration.getSimConfiguration(cont).getDefaultDataSubscriptionId();
                }
            }
        }

        String toReturn = null;

        if (currSubId == -1) {
            toReturn = String.valueOf(TUException.getDefaultErrorCode());
        } else {
            // The name is fetched per subscription by passing the getter name to
            // SimConfig.queryOperatorForSlot; a null result becomes the error-code string.
            toReturn = SimConfig.queryOperatorForSlot(telephonyManager, "getNetworkOperatorName", currSubId);
            toReturn = toReturn != null ? toReturn : String.valueOf(TUException.getDefaultErrorCode());
        }

        return toReturn;
    }

    /**
     * Method that return network technology for dual sim
     *
     * @param telephonyManager acquiring network technology details
     * @return Int having current network technology
     */

    public static int getNetworkTechnologyForDualSIM(final TelephonyManager telephonyManager,
                                                     SimConfig dataSim) {

        // Returns 0 when the data SIM has no subscription info or the query gives null. Otherwise
        // the raw network type code is parsed from the queried string; a non-numeric string throws
        // NumberFormatException to the caller.
        int toReturn = 0;
        int currSubId;
        boolean hasSubsInfo = dataSim.hasSubscriptionInfo();

        if (hasSubsInfo) {

            currSubId = dataSim.getSubscriptionId();

            String unconvertedResult = SimConfig.queryOperatorForSlot(telephonyManager, "getNetworkType", currSubId);
            if (unconvertedResult != null) {
                toReturn = Integer.parseInt(unconvertedResult);
            }
        }

        return toReturn;
    }

    /**
     * Method that retrieve all available Cell Tower details if based on SDK API level
     *
     * @param telephonyManager to access CID LAC
     * @param cellInfos        to access CID LAC MCC MNC PCI and other tower information
     * @param lteOnlyPermission for obtaining location from Mobile network
     * @param deviceMcc         access MCC information
     * @param deviceMnc         access MNC information
     * @return CellIdentity relative to current Cell Site
     */
    @SuppressLint("MissingPermission")
    public static CellIdentity getCellTowerInfo(final List<CellInfo> cellInfos,
                                                final TelephonyManager telephonyManager,
                                                boolean lteOnlyPermission,
                                                final int deviceMcc,
                                                final int deviceMnc) {

        // The result always carries the given MCC and MNC. The remaining fields are filled only
        // from a matching registered cell or, before Lollipop, from the legacy CellLocation.
        CellIdentity toReturn = new CellIdentity(deviceMcc, deviceMnc);

        if (!lteOnlyPermission) {
            return toReturn;
        }

        // An error-code MCC or MNC cannot be matched against cells, so the identity is returned
        // with only MCC and MNC set.
        if (deviceMcc == TUException.getDefaultErrorCode() || deviceMnc == TUException.getDefaultErrorCode()) {
            return toReturn;
        }

        if (cellInfos != null && cellInfos.size() > 0) {
            for (CellInfo cell : cellInfos) {
                // A GSM cell matches on MCC and MNC and records LAC and CID, plus ARFCN and BSIC
                // above Marshmallow; PCI is set to the not-performed code.
                if (cell instanceof CellInfoGsm && cell.isRegistered()) {
                    if (((CellInfoGsm) cell).getCellIdentity().getMcc() == deviceMcc &&
                            ((CellInfoGsm) cell).getCellIdentity().getMnc() == deviceMnc) {

                        toReturn.setLac(((CellInfoGsm) cell).getCellIdentity().getLac());
                        toReturn.setCid(((CellInfoGsm) cell).getCellIdentity().getCid());
                        toReturn.setPci(TUException.getDefaultTestNotPerformedCode());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                            toReturn.setRfcn(((CellInfoGsm) cell).getCellIdentity().getArfcn());
                            toReturn.setBsic(((CellInfoGsm) cell).getCellIdentity().getBsic());
                        }
                        toReturn.setTechClass(NETWORK_CLASS_2_G);
                        break;
                    }
                } else {

                    if (cell instanceof CellInfoCdma && cell.isRegistered()) {
                        // A CDMA cell matches only when deviceMcc is the not-performed marker that
                        // getCurrentMCCandMNC stores for CDMA and the cell's system id equals
                        // deviceMnc.
                        if (deviceMcc == TUException.getDefaultTestNotPerformedCode() &&
                                ((CellInfoCdma) cell).getCellIdentity().getSystemId() == deviceMnc) {

                            toReturn.setLac(((CellInfoCdma) cell).getCellIdentity().getNetworkId());
                            toReturn.setCid(((CellInfoCdma)
                                    cell).getCellIdentity().getBasestationId());

                            toReturn.setPci(TUException.getDefaultTestNotPerformedCode());
                            toReturn.setTechClass(NETWORK_CLASS_CDMA);
                            break;
                        }
                    }

                    if (Build.VERSION.SDK_INT > 17) {
                        if (cell instanceof CellInfoWcdma && cell.isRegistered()) {
                            if (((CellInfoWcdma) cell).getCellIdentity().getMcc() == deviceMcc &&
                                    ((CellInfoWcdma) cell).getCellIdentity().getMnc() == deviceMnc) {

                                toReturn.setLac(((CellInfoWcdma) cell).getCellIdentity().getLac());
                                toReturn.setCid(((CellInfoWcdma) cell).getCellIdentity().getCid());

                                toReturn.setPci(TUException.getDefaultTestNotPerformedCode());
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    toReturn.setRfcn(((CellInfoWcdma) cell).getCellIdentity().getUarfcn());
                                }
                                toReturn.setTechClass(NETWORK_CLASS_3_G);
                                break;
                            }
                        }
                    }
                    if (cell instanceof CellInfoLte && cell.isRegistered()) {
                        if (((CellInfoLte) cell).getCellIdentity().getMcc() == deviceMcc &&
                                ((CellInfoLte) cell).getCellIdentity().getMnc() == deviceMnc) {

                            // For LTE the TAC is stored as lac and the CI as cid, with the cell's
                            // real PCI, plus the EARFCN above Marshmallow.
                            toReturn.setLac(((CellInfoLte) cell).getCellIdentity().getTac());
                            toReturn.setCid(((CellInfoLte) cell).getCellIdentity().getCi());
                            toReturn.setPci(((CellInfoLte) cell).getCellIdentity().getPci());

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                toReturn.setRfcn(((CellInfoLte) cell).getCellIdentity().getEarfcn());
                            }

                            toReturn.setTechClass(NETWORK_CLASS_4_G);
                            break;
                        }
                    }
                }
            }
        }

        // Before Lollipop, a null cell list or a lac or cid still equal to the error code sends
        // the lookup to the legacy CellLocation; telephonyManager is used only here. A GSM
        // location sets the class to unknown and a CDMA one sets it to CDMA.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (cellInfos == null || toReturn.getLac() == TUException.getDefaultErrorCode() ||
                    toReturn.getCid() == TUException.getDefaultErrorCode()) {
                CellLocation cellLoc = telephonyManager.getCellLocation();
                if (cellLoc instanceof GsmCellLocation) {
                    toReturn.setLac(((GsmCellLocation) cellLoc).getLac());
                    toReturn.setCid(((GsmCellLocation) cellLoc).getCid());
                    toReturn.setTechClass(NETWORK_CLASS_UNKNOWN);
                } else if (cellLoc instanceof CdmaCellLocation) {
                    toReturn.setLac(((CdmaCellLocation) cellLoc).getNetworkId());
                    toReturn.setCid(((CdmaCellLocation) cellLoc).getBaseStationId());

                    toReturn.setTechClass(NETWORK_CLASS_CDMA);
                }
            }
        }

        // The CDMA marker in deviceMcc together with a non-negative system id forces the CDMA
        // class even when no cell matched. For example, MCC not-performed with MNC 4 gives
        // NETWORK_CLASS_CDMA (4).
        if (deviceMcc == TUException.getDefaultTestNotPerformedCode() && deviceMnc >= 0) {
            if (toReturn.getTechClass() != NETWORK_CLASS_CDMA) {
                toReturn.setTechClass(NETWORK_CLASS_CDMA);
            }
        }

        return toReturn;
    }
}
