package com.pritavex.utilities.logger;

/**
 * Log codes are plain ints. Each level owns the inclusive range low..high, so a caller can pick a
 * code inside its level (for example WARNING.high for a more serious warning).
 */
public enum TUBaseLogCode {
    DEBUG(100, 199),
    INFO(200, 299),
    WARNING(300, 399),
    ERROR(400, 499);

    public final int low;
    public final int high;

    TUBaseLogCode(int low, int high) {
        this.low = low;
        this.high = high;
    }

    boolean contains(int code) {
        return code >= low && code <= high;
    }

    public static boolean isError(int code) {
        return ERROR.contains(code);
    }
}
