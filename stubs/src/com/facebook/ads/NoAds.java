// Part of the Facebook Audience Network stand-in: no ad is ever loaded, so every load fails.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoAds {

    private NoAds() {
    }

    /** Tells the listener, later on the main thread as the SDK does, that the ad did not load. */
    static void reportFailure(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, new AdError("No fill: this build loads no ads"));
            }
        });
    }
}
