package com.pritavex.nat.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.pritavex.utilities.TUConfiguration;
import com.pritavex.utilities.TUInitParams;
import com.pritavex.utilities.TURegistration;
import com.pritavex.utilities.TUUtilityFunctions;

/**
 * Re-validates the deployment key in a background task, waiting between attempts
 * according to a retry counter stored in the preferences.
 */
public class TokenCheck {
    static final String TAG = "TNAT_SDK_Token_Check";

    /**
     * The delay is indexed by the stored attempt count. Attempt 0 waits 2000 ms, attempt 1 waits
     * 4000 ms, and attempt 2 or later does not wait at all.
     */
    private static final int[] retryDelaysMillis = {2000, 4000};

    /**
     * Returns the shared array, not a copy. Writing into it changes the delays used by every later
     * retry.
     */
    static int[] getRetryDelays() {
        return retryDelaysMillis;
    }

    /**
     * A missing key is written back as "0" and reads as 0. A stored value that is not numeric
     * makes Integer.parseInt throw NumberFormatException.
     */
    static int readRetryAttempts(Context context) {
        String attempts = TUConfiguration.getValueFromPreferenceKey(context, "DKRetryAttempts");
        int numAttempts = 0;

        if(attempts == null){
            TUConfiguration.setValueFromPreferenceKey(context, "DKRetryAttempts", "0");
        }else{
            numAttempts = Integer.parseInt(attempts);
        }

        return numAttempts;
    }

    /**
     * Clears both the stored attempt counter and the registration error code, so the next retry
     * starts again from the first delay.
     */
    static void resetRetryState(Context context){
        TUConfiguration.setValueFromPreferenceKey(context, "DKRetryAttempts", "0");
        TURegistration.resetErrorCode();
    }

    /**
     * A missing key counts as 0, so the first call stores "1".
     */
    private static void incrementRetryAttempts(Context context) {
        String attempts = TUConfiguration.getValueFromPreferenceKey(context, "DKRetryAttempts");
        int numAttempts = 0;

        if(attempts != null){
            numAttempts = Integer.parseInt(attempts);
        }

        numAttempts++;
        TUConfiguration.setValueFromPreferenceKey(context, "DKRetryAttempts", String.valueOf(numAttempts));
    }

    /**
     * The task receives a new TUInitParams built from tutInit's fields and runs on the concurrent
     * executor.
     */
    static void checkTokenWithRetry(TUInitParams tutInit) {
        AsyncTask<TUInitParams, Void, TUInitParams> tokenCheckRetry = new TokenCheckTask();
        TUUtilityFunctions.executeConcurrentAsync(
                tokenCheckRetry,
                new TUInitParams[]{new TUInitParams(tutInit.getContext(), tutInit.getDeploymentKey(), tutInit.getInitFlags()
                        , tutInit.getValidationMode(), tutInit.getValidationConfig(), tutInit.getValidationOptions()
                        , tutInit.getReferrer())}
        );
    }

    /**
     * Background task that waits before validating the deployment key again.
     */
    static class TokenCheckTask extends AsyncTask<TUInitParams, Void, TUInitParams> {

        /**
         * Waits according to the current retry counter, then increments it.
         */
        @Override
        protected TUInitParams doInBackground(TUInitParams... params) {
            return waitAndIncrementRetry(params);
        }

        /**
         * Sleeps for the delay of the current retry attempt (if any) and increments the retry counter.
         */
        protected TUInitParams waitAndIncrementRetry(TUInitParams... params) {
            // Uses the application context so the preference lookup does not depend on the
            // caller's Activity.
            int retryAttempts = readRetryAttempts(params[0].getContext().getApplicationContext());

            try {
                // The bounds check stops an out-of-range index once the counter passes the array
                // length.
                if (retryAttempts < retryDelaysMillis.length) {
                    Thread.sleep(retryDelaysMillis[retryAttempts]);
                }
            } catch (InterruptedException e) {
                // An interrupted wait still counts as an attempt, and the token is still validated
                // afterwards.
                e.printStackTrace();
            }

            // The counter is incremented after the wait, so the next task picks the next, longer
            // delay.
            incrementRetryAttempts(params[0].getContext().getApplicationContext());

            return params[0];
        }

        /**
         * Occurs when the token is being validated.
         */
        @Override
        protected void onPostExecute(TUInitParams tutInit) {
            // AsyncTask runs onPostExecute on the main thread, which is why validation uses the
            // non-blocking call.
            checkTokenValid(tutInit);
        }

        /**
         * Provides the method for actually checking the token validity.
         * @param tutInit The object required for token validation.
         */
        protected void checkTokenValid(TUInitParams tutInit) {
            super.onPostExecute(tutInit);

            try {
                TURegistration.isTokenValidNonBlocking(tutInit.getContext(), tutInit.getDeploymentKey()
                        , tutInit.getValidationMode(), tutInit.getValidationConfig()
                        , tutInit.getValidationOptions());
            } catch (Exception e) {
                e.printStackTrace();
                SdkLogger.logErrorThrowable(TAG, e.getMessage(), e);
            }
        }
    }

}
