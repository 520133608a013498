// Stand-in for Google Mobile Ads' AdListener (the pre-19.x callbacks with an int error code).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
