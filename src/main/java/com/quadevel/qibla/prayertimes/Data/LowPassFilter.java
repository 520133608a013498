package com.quadevel.qibla.prayertimes.Data;

/**
 * Smooths sensor readings: each call moves the previous values a fraction ALPHA of the way towards
 * the new reading, so single jumps of the accelerometer or magnetometer hardly turn the arrows.
 */
public class LowPassFilter {
    private static final float ALPHA = 0.25f;

    /**
     * Filters input into output in place and returns output. With no previous values (output null)
     * the reading itself is returned.
     */
    public static float[] filter(float[] input, float[] output) {
        if (output == null) {
            return input;
        }
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }
}
