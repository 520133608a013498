// Stand-in for Facebook Audience Network's InterstitialAdListener (4.x API).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDismissed(Ad ad);
}
