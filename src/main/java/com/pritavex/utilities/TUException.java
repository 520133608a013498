package com.pritavex.utilities;

/**
 * The SDK's checked exception. It also owns the two sentinel codes that every reading uses in
 * place of a value: the error code (a reading failed) and the not-performed code (nothing was
 * read or measured). Both lie outside every real range (dBm, degrees, identifiers, durations).
 */
public class TUException extends Exception {

    private static final int DEFAULT_ERROR_CODE = -32768;
    private static final int DEFAULT_TEST_NOT_PERFORMED_CODE = -32767;

    public TUException(String message) {
        super(message);
    }

    public static int getDefaultErrorCode() {
        return DEFAULT_ERROR_CODE;
    }

    public static int getDefaultTestNotPerformedCode() {
        return DEFAULT_TEST_NOT_PERFORMED_CODE;
    }
}
