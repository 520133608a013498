package com.pritavex.utilities.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellInfo;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.pritavex.utilities.TUConfiguration;
import com.pritavex.utilities.TUException;
import com.pritavex.utilities.TUUtilityFunctions;
import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

import java.util.List;

/**
 * Mobile Connection Information: the serving cell, its operator and the radio technology. On a
 * phone with more than one active SIM the data SIM's operator is used.
 */
public class CellConnectionInfo extends ConnectionInfo {

    private static final String TAG = "TUConnection_Cell_Info";

    private int technology = TUConnectionTechnology.UNKNOWN.getRepNumber();
    private String serviceProvider = "";
    private int cellId = TUException.getDefaultErrorCode();
    private int lac = TUException.getDefaultErrorCode();
    private int mcc = TUException.getDefaultErrorCode();
    private int mnc = TUException.getDefaultErrorCode();
    private int pci = TUException.getDefaultTestNotPerformedCode();
    private int bsic = TUException.getDefaultTestNotPerformedCode();
    /**
     * The primary scrambling code of a WCDMA cell.
     */
    private int psc = TUException.getDefaultTestNotPerformedCode();

    @SuppressLint("MissingPermission")
    CellConnectionInfo(Context cont, long scts, TUConnectivityState connectivityState, boolean hasDataConnection) {
        super(scts, connectivityState);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) cont.getSystemService(Context.TELEPHONY_SERVICE);
            boolean locationPermission = TUUtilityFunctions.checkLocationPermissionAvailability(cont);
            List<CellInfo> cellInfos = locationPermission ? telephonyManager.getAllCellInfo() : null;

            int[] mccMnc;
            int networkType;
            if (TUConfiguration.isMultiSimActive(cont)) {
                SimConfig dataSim = TUConfiguration.getDataSIM(cont);
                mccMnc = TUConnectionInformation.getCurrentMCCandMNCForMultiSIM(telephonyManager, locationPermission, dataSim);
                serviceProvider = TUConnectionInformation.getCurrentSpForDualSim(cont, telephonyManager, dataSim);
                networkType = TUConnectionInformation.getNetworkTechnologyForDualSIM(telephonyManager, dataSim);
            } else {
                mccMnc = TUConnectionInformation.getCurrentMCCandMNC(telephonyManager, cellInfos, locationPermission);
                serviceProvider = TUConnectionInformation.getCurrentServiceProvider(telephonyManager);
                networkType = readNetworkType(cont, telephonyManager, hasDataConnection);
            }

            CellIdentity cell = TUConnectionInformation.getCellTowerInfo(cellInfos, telephonyManager,
                    locationPermission, mccMnc[0], mccMnc[1]);
            mcc = cell.getMcc();
            mnc = cell.getMnc();
            cellId = cell.getCid();
            lac = cell.getLac();
            pci = cell.getPci();
            bsic = cell.getBsic();
            technology = TUConnectionInformation.mobileTechSanityCheck(cell.getTechClass(),
                    TUConnectionInformation.getMobileTechnology(networkType).getRepNumber());
            psc = readPsc(cellInfos);
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG,
                    "Could not retrieve cell values when creating Cell Info object", e);
        }
    }

    /**
     * The active data network's type when mobile data is connected; otherwise the type of the
     * network the phone is registered on.
     */
    @SuppressLint("MissingPermission")
    private static int readNetworkType(Context cont, TelephonyManager telephonyManager, boolean hasDataConnection) {
        if (hasDataConnection) {
            NetworkInfo active = ((ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (active != null && active.getType() == ConnectivityManager.TYPE_MOBILE) {
                return active.getSubtype();
            }
        }
        return telephonyManager.getNetworkType();
    }

    @SuppressWarnings("deprecation")
    private static int readPsc(List<CellInfo> cellInfos) {
        if (cellInfos != null) {
            for (CellInfo cell : cellInfos) {
                if (cell instanceof CellInfoWcdma && cell.isRegistered()) {
                    return TUUtilityFunctions.normalizeIfError(((CellInfoWcdma) cell).getCellIdentity().getPsc());
                }
            }
        }
        return TUException.getDefaultTestNotPerformedCode();
    }

    /**
     * @return the technology's TUConnectionTechnology rep number
     */
    int getTechnology() {
        return technology;
    }

    String getServiceProvider() {
        return serviceProvider;
    }

    int getCellId() {
        return cellId;
    }

    int getLac() {
        return lac;
    }

    int getMcc() {
        return mcc;
    }

    int getMnc() {
        return mnc;
    }

    int getPci() {
        return pci;
    }

    int getBsic() {
        return bsic;
    }

    int getPsc() {
        return psc;
    }
}
