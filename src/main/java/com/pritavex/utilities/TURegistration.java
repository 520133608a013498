package com.pritavex.utilities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Validates a deployment key with the registration server.
 *
 * <p>Request: {@code POST <server>/v1/deployment-keys/validate} with a JSON body
 * {@code {"deploymentKey", "packageName", "validationMode", "validationConfig", "validationOptions"}}.
 * The server's base address is the system property {@value #SERVER_PROPERTY}, by default a
 * placeholder host.</p>
 *
 * <p>Answer: HTTP 200 with {@code {"valid": true}} accepts the key. HTTP 200 with anything else,
 * or any 4xx status, refuses it. Any other status, or no answer at all, leaves the key unchecked
 * (unreachable), which is no acceptance either.</p>
 *
 * <p>The outcome is sent as a local broadcast ({@link #getValidationResultAction()}) with the key
 * and the result, and an accepted key is kept as the configuration's deployment key.</p>
 */
public class TURegistration {

    public static final String SERVER_PROPERTY = "pritavex.registration.url";
    private static final String DEFAULT_SERVER = "https://registration.example";
    private static final String VALIDATE_PATH = "/v1/deployment-keys/validate";
    private static final int TIMEOUT_MS = 30000;
    private static final String TAG = "TURegistration";

    public static final int RESULT_ACCEPTED = 1;
    public static final int RESULT_REFUSED = 2;
    public static final int RESULT_UNREACHABLE = 3;

    /**
     * The last failure: the HTTP status of a refusal or server error, -1 when no answer came, 0
     * when none since the last reset.
     */
    private static volatile int errorCode = 0;

    public static String getServerAddress() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    public static String getValidationResultAction() {
        return "TU: DK_VALIDATION_RESULT_ACTION";
    }

    public static String getValidationResultExtra() {
        return "TU: DK_VALIDATION_RESULT_EXTRA";
    }

    public static String getDeploymentKeyExtra() {
        return "TU: DK_VALIDATION_KEY_EXTRA";
    }

    public static void resetErrorCode() {
        errorCode = 0;
    }

    /**
     * Starts the validation on its own thread and returns at once; the result comes as the
     * validation broadcast.
     */
    public static void isTokenValidNonBlocking(final Context context, final String deploymentKey,
                                               final int validationMode, final String validationConfig,
                                               final String validationOptions) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = isTokenValid(appContext, deploymentKey, validationMode, validationConfig, validationOptions);
                Intent intent = new Intent(getValidationResultAction());
                intent.putExtra(getDeploymentKeyExtra(), deploymentKey);
                intent.putExtra(getValidationResultExtra(), result);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            }
        }, "TU_DK_VALIDATION").start();
    }

    /**
     * Asks the server and blocks until it answers or the request fails.
     */
    static int isTokenValid(Context context, String deploymentKey, int validationMode,
                            String validationConfig, String validationOptions) {
        int result;
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("deploymentKey", deploymentKey);
            body.put("packageName", context.getPackageName());
            body.put("validationMode", validationMode);
            body.put("validationConfig", validationConfig);
            body.put("validationOptions", validationOptions);

            connection = TUUtilityFunctions.postJson(getServerAddress() + VALIDATE_PATH, body.toString(), TIMEOUT_MS, TIMEOUT_MS);

            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                JSONObject answer = new JSONObject(readAll(connection.getInputStream()));
                result = answer.optBoolean("valid", false) ? RESULT_ACCEPTED : RESULT_REFUSED;
            } else if (status >= 400 && status < 500) {
                result = RESULT_REFUSED;
            } else {
                result = RESULT_UNREACHABLE;
            }
            errorCode = result == RESULT_ACCEPTED ? 0 : status;
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Deployment key validation failed: " + e.getMessage(), e);
            errorCode = -1;
            result = RESULT_UNREACHABLE;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (result == RESULT_ACCEPTED) {
            TUConfiguration.setValueFromPreferenceKey(context, TUConfiguration.sharedPreferenceDeploymentKey, deploymentKey);
        } else if (result == RESULT_REFUSED) {
            TUConfiguration.removeValueFromPreferenceKey(context, TUConfiguration.sharedPreferenceDeploymentKey);
        }
        return result;
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
