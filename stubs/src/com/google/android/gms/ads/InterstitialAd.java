// Stand-in for Google Mobile Ads' InterstitialAd: the app only declares a field of this type.
package com.google.android.gms.ads;

public class InterstitialAd {

    private InterstitialAd() {
    }
}
