package com.pritavex.nat.sdk;

/**
 * What started a QoS test. The rep number is what a test's row stores as its trigger.
 */
enum TNAT_SDK_TEST_TRIGGER_ENUM {
    LocationChange(1),
    ConnectivityChange(2),
    Periodic(3);

    private final int repNumber;

    TNAT_SDK_TEST_TRIGGER_ENUM(int repNumber) {
        this.repNumber = repNumber;
    }

    int getRepNumber() {
        return repNumber;
    }
}
