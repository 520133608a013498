/*
 * Describes one SIM card: its slot, MCC, MNC, service provider name and, when available, its
 * subscription id. On API 22 and above, with a subscription list covering the slot, values come
 * from the SubscriptionInfo entry; otherwise the MCC/MNC string is fetched by calling
 * TelephonyManager methods found by reflection with the slot as their single int argument. The
 * provider name is always fetched by that reflective lookup. Fields start at the
 * test-not-performed code and switch to the error code when a lookup fails, so callers can tell
 * the two cases apart.
 */
package com.pritavex.utilities.connection;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;

import com.pritavex.utilities.TUException;
import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Handle the detection of the information of a SIM card on the device
 *
 */
public class SimConfig {

    private static final String TAG = "TU_SIM_Config";

    // SIM slot on the device that the data is being read from
    public static final int SLOT_INVALID = -1;
    public static final int SLOT_0 = 0;
    public static final int SLOT_1 = 1;

    /**
     * Stays SLOT_INVALID only for the no-argument constructor; every other constructor assigns it.
     */
    private int slotIndex = SLOT_INVALID;
    private int mcc = TUException.getDefaultTestNotPerformedCode();
    private int mnc = TUException.getDefaultTestNotPerformedCode();
    private String serviceProvider = String.valueOf(TUException.getDefaultTestNotPerformedCode());
    private int subscriptionId = -1;
    /**
     * Set only when every getter on the SubscriptionInfo entry has succeeded.
     */
    private boolean subscriptionInfoAvailable = false;
    private int dataRoaming = -1;//Not set would be -1. Only read on API 22 and above

    public SimConfig() {
    }

    /**
     * Single-SIM path: MCC, MNC and provider come from TUConnectionInformation and the slot is
     * fixed at 0, while subscriptionId stays -1 and hasSubscriptionInfo() stays false.
     */
    public SimConfig(Context context) {
        int[] mccMnc = com.pritavex.utilities.connection.TUConnectionInformation.getSIMMCCandMNC(context);
        mcc = mccMnc[0];
        mnc = mccMnc[1];
        serviceProvider = com.pritavex.utilities.connection.TUConnectionInformation.getSIMServiceProvider(context);
        slotIndex = 0;
    }

    /**
     * The list is indexed by position, not by SIM slot, so slotIndex is taken from the entry's
     * getSimSlotIndex() and can differ from slotID. With a one-entry list and slotID 1, size 1 is
     * not greater than 1, so the reflection path is taken.
     */
    protected SimConfig(TelephonyManager manager, List<?> infos, int slotID) {
        if (Build.VERSION.SDK_INT >= 22 && infos != null && infos.size() > slotID) {
            // Unchecked cast; it relies on the caller passing the list from
            // SubscriptionManager.getActiveSubscriptionInfoList().
            List<SubscriptionInfo> subInfo = (List<SubscriptionInfo>) infos;
            try {
                mcc = subInfo.get(slotID).getMcc();
                mnc = subInfo.get(slotID).getMnc();
                subscriptionId = subInfo.get(slotID).getSubscriptionId();
                slotIndex = subInfo.get(slotID).getSimSlotIndex();
                dataRoaming = subInfo.get(slotID).getDataRoaming();
                subscriptionInfoAvailable = true;
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error trying to retrieve SIM information from SlotID:" + slotID, e);
                mcc = TUException.getDefaultErrorCode();
                mnc = TUException.getDefaultErrorCode();
                slotIndex = slotID;
            }
        } else {
            slotIndex = slotID;
            loadOperatorNumeric(manager, slotID);
        }
        // Runs after either branch and uses slotIndex, which on the subscription path is the slot
        // reported by the entry rather than slotID.
        loadServiceProvider(manager, slotIndex);
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public boolean hasSubscriptionInfo() {
        return subscriptionInfoAvailable;
    }

    @Override
    public String toString() {
        return "SlotID: " + slotIndex + " SP: " + serviceProvider + " mcc|mnc: " + mcc + "|" + mnc + " SubID: " + subscriptionId;
    }

    /**
     * Tries each method name in order and keeps the first non-empty answer. The first three
     * characters become the MCC and the rest the MNC, so "310260" gives 310 and 260. A string of
     * length 3 or less gives the error code for both, and a non-numeric part throws
     * NumberFormatException, which the catch turns into the error code.
     */
    private void loadOperatorNumeric(TelephonyManager manager, int slotID) {
        try {
            String mccmnc = null;
            for (String methodName : operatorNumericMethodNames) {
                mccmnc = queryOperatorForSlot(manager, methodName, slotID);
                if (mccmnc != null && mccmnc.length() > 0) {
                    break;
                }
            }

            mcc = mccmnc != null && mccmnc.length() > 3 ?
                    Integer.parseInt(mccmnc.substring(0, 3)) : TUException.getDefaultErrorCode();
            mnc = mccmnc != null && mccmnc.length() > 3 ?
                    Integer.parseInt(mccmnc.substring(3)) : TUException.getDefaultErrorCode();

        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error#1 while obtaining SIM config for Slot:" + slotID, e);
            mcc = TUException.getDefaultErrorCode();
            mnc = TUException.getDefaultErrorCode();
        }
    }

    /**
     * Same first-non-empty search over the name methods; a null or empty result, or any exception,
     * stores the error code as a string.
     */
    private void loadServiceProvider(TelephonyManager manager, int slotID) {
        try {
            String serviceProvider = null;
            for (String methodName : operatorNameMethodNames) {
                serviceProvider = queryOperatorForSlot(manager, methodName, slotID);
                if (serviceProvider != null && serviceProvider.length() > 0) {
                    break;
                }
            }
            if (serviceProvider == null || serviceProvider.equals("")) {
                this.serviceProvider = String.valueOf(TUException.getDefaultErrorCode());
            } else {
                this.serviceProvider = serviceProvider;
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error#2 while obtaining SIM config for Slot:" + slotID, e);
            this.serviceProvider = String.valueOf(TUException.getDefaultErrorCode());
        }
    }

    /**
     * Order matters: the per-slot method is tried first and later names are fallbacks.
     */
    private static final String[] operatorNumericMethodNames = new String[]{
            "getSimOperatorNumericForPhone",
            "getSimOperator",
            "getSimOperatorNumeric",
    };

    private static final String[] operatorNameMethodNames = new String[]{
            "getSimOperatorNameForPhone",
            "getSimOperatorNameForSubscription",
    };

    /**
     * Calls a public no-argument method on object and casts the result to Integer. It returns -1
     * when the method is missing, inaccessible or throws, and callers such as SimManager treat -1
     * as "not available".
     */
    protected static int invokeIntMethod(Class<?> classToInvokeMethod, String methodName, Object object) {
        try {
            // get the according method
            Method method = classToInvokeMethod.getMethod(methodName);
            // invoke method
            Object invokeResult = method.invoke(object);
            return (Integer) invokeResult;
        } catch (NoSuchMethodException e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, "TU_SIM_Config", "NoSuchMethodException in " + methodName + " Reflection method.", e);
        } catch (IllegalAccessException e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, "TU_SIM_Config", "IllegalAccessException in " + methodName + " Reflection method.", e);
        } catch (InvocationTargetException e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, "TU_SIM_Config", "InvocationTargetException in " + methodName + " Reflection method.", e);
        }
        return -1;
    }

    // Finds a method with the given name taking a single int parameter and calls it with the slot
    protected static String queryOperatorForSlot(TelephonyManager manager, String predictedMethodName, int slotID) {
        String result = null;
        Method[] methods = null;
        String requiredMethodName = null;
        try {
            methods = Class.forName(manager.getClass().getName()).getMethods();
            for (Method method : methods) {
                String methodname = method.getName();
                if (methodname.equals(predictedMethodName)) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    if (parameterTypes.length == 1 && parameterTypes[0].getName().equals("int")) {
                        requiredMethodName = methodname;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error in reflection method getOutput1.", e);
        }
        if (requiredMethodName != null) {
            try {
                result = invokeMethodForSlot(manager, requiredMethodName, slotID);
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error in reflection method getOutput2.", e);
            }
        }
        return result;
    }

    /**
     * Looks the method up by name with an int parameter and passes slotID boxed as an Integer. Any
     * result is converted with toString(), so an int result such as a SIM state comes back as a
     * decimal string, and any exception leaves the result null.
     */
    protected static String invokeMethodForSlot(TelephonyManager manager, String predictedMethodName, int slotID) {
        String result = null;
        try {
            Class<?> telephonyClass = Class.forName(manager.getClass().getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimID = telephonyClass.getMethod(predictedMethodName, parameter);

            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            if (getSimID != null) {
                Object ob_phone = getSimID.invoke(manager, obParameter);
                if (ob_phone != null) {
                    result = ob_phone.toString();
                }
            }
        } catch (Exception e) {
            // Reflection failures leave the result null
        }
        return result;
    }
}
