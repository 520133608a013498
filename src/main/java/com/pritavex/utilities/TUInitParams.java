package com.pritavex.utilities;

import android.content.Context;

/**
 * The parameters of one initialisation: the context, the deployment key, and what the key's
 * validation needs. Immutable.
 */
public class TUInitParams {

    private final Context context;
    private final String deploymentKey;
    private final int initFlags;
    private final int validationMode;
    private final String validationConfig;
    private final String validationOptions;
    private final String referrer;

    public TUInitParams(Context context, String deploymentKey, int initFlags, int validationMode,
                        String validationConfig, String validationOptions, String referrer) {
        this.context = context;
        this.deploymentKey = deploymentKey;
        this.initFlags = initFlags;
        this.validationMode = validationMode;
        this.validationConfig = validationConfig;
        this.validationOptions = validationOptions;
        this.referrer = referrer;
    }

    public Context getContext() {
        return context;
    }

    public String getDeploymentKey() {
        return deploymentKey;
    }

    public int getInitFlags() {
        return initFlags;
    }

    public int getValidationMode() {
        return validationMode;
    }

    public String getValidationConfig() {
        return validationConfig;
    }

    public String getValidationOptions() {
        return validationOptions;
    }

    public String getReferrer() {
        return referrer;
    }
}
