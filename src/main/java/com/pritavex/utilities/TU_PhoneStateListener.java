package com.pritavex.utilities;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.pritavex.utilities.connection.ConnectionDetails;
import com.pritavex.utilities.connection.ConnectivityReceiver;
import com.pritavex.utilities.connection.TUConnectionInformation;
import com.pritavex.utilities.connection.TUConnectivityState;
import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

/**
 * This class is a PhoneStateListener that allows us to receive changes in the Android telephony stack of the device.
 * It keeps the most recent SignalStrength and reports connection information when the cell location changes
 * while not on WiFi.
 */
public class TU_PhoneStateListener extends PhoneStateListener
{
	/**
	 * The current (and only) instance of the TelephonyManager 
	 */
    private static TelephonyManager telephonyManager = null;
    /**
     * The most recent cellular SignalStrength
     */
    private static SignalStrength cellularSignalStrength = null;
    /**
     * The tag used when logging.
     */
    private static final String TAG = "TU_PhoneStateListener";
    
    /**
     * Set by startUpTelephoneManager; while it is null, cell location callbacks only log a
     * warning.
     */
    private Context context = null;
    
    // True until the first cell location callback after starting has been skipped
    private boolean ready = true;

    /**
     * Returns the SignalStrength from the most recent changes in the Android Telephony stack
     * @return The variable containing the most recent SignalStrength
     */
    public static SignalStrength getCellularSignalStrength()
    {
    	return TU_PhoneStateListener.cellularSignalStrength;
    }
    
    /**
     * Sets the most recent SignalStrength
     * @param sigStr The new SignalStrength to set as most recent
     */
    private static void setCellularSignalStrength(SignalStrength sigStr)
    {
    	TU_PhoneStateListener.cellularSignalStrength = sigStr;
    }
    
    /**
     * Returns the TelephonyManager 
     * @return The singleton TelephonyManager variable
     */
    public static TelephonyManager getTelephonyManager()
    {
    	return TU_PhoneStateListener.telephonyManager;
    }
    
    /**
     * Sets the TelephoneManager
     * @param teleManager The new Manager to be assigned to the singleton variable
     */
    private static void setTelephonyManager(TelephonyManager teleManager)
    {
    	TU_PhoneStateListener.telephonyManager = teleManager;
    }
    
    public static void enableTelephonyManager(Context cont)
    {
    	// The first manager obtained is kept, so later calls with other contexts change nothing.
    	// This must run before startUpTelephoneManager or stopTelephoneManager, whose listen calls
    	// otherwise fail and are only logged.
    	if (getTelephonyManager() == null)
		{
			setTelephonyManager((TelephonyManager)cont.getSystemService(Context.TELEPHONY_SERVICE));
		}
    }
    
    @Override
    public void onCellLocationChanged(CellLocation cell)
    {
    	
    	// Skips the first callback after start, then reports only when the connection is neither
    	// WiFi nor WiFi roaming.
    	if(context != null && !ready)
    	{
    		TUConnectivityState connState = TUConnectionInformation.getConnectivityState(context);
    		if(connState != TUConnectivityState.Wifi && connState != TUConnectivityState.WifiRoaming)
			{
    			ConnectionDetails connContainer = ConnectivityReceiver.createConnectionInfo(context, System.currentTimeMillis(), connState);
    			ConnectivityReceiver.handleConnectionResult(context, connContainer);
			}
    	}
    	else
    	{
    		this.ready = false;
    		if(context == null)
        	{
        		TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Context is null in TU_PhoneStateListener", null);
        	}
    	}
    	
    }
    
    /**
     * Assigns the added signal strength object to the singleton SignalStrength variable
     * Called when signal strength changes
     * @param sigStr The signal strength to set as new
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength sigStr)
    {    	
		// The field is static, so the latest update from any listener instance overwrites the
		// shared value.
		setCellularSignalStrength(sigStr);
    }
    
    public void startUpTelephoneManager(Context cont)
    {
    	context = cont;
    	try
		{
    		if(TUUtilityFunctions.checkLocationPermissionAvailability(context))
    		{
    			// Without location permission nothing is registered, but ready is still reset
    			// below.
    			getTelephonyManager().listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
    					| PhoneStateListener.LISTEN_CELL_LOCATION);
    		}
		    ready = true;
		}
		catch (Exception e)
		{
			TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Start Telephony Listener failed: " + e.getMessage(), e);
		}
    }
    
    public void stopTelephoneManager()
    {
    	try
		{
    		// LISTEN_NONE unregisters this listener from all events.
    		getTelephonyManager().listen(this, PhoneStateListener.LISTEN_NONE);
		}
    	catch (Exception e)
		{
    	    TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG,
    	            "Stop Telephony Listener failed: " + e.getMessage(), e);
		}
    }
}
