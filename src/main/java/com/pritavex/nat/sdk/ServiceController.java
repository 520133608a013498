package com.pritavex.nat.sdk;

import com.pritavex.utilities.TUException;

/**
 * Restarts the running collection so that changed settings, such as the data-collection consent,
 * take effect in every part.
 */
class ServiceController {

    private static final String TAG = "TNAT_SDK_ServiceController";

    static void reinitialize() {
        if (!SdkState.isRunning()) {
            return;
        }
        try {
            SdkActions.stopSdk(false);
            SdkActions.startSdk(false);
        } catch (TUException e) {
            SdkLogger.logErrorThrowable(TAG, "Could not restart the SDK", e);
        }
    }
}
