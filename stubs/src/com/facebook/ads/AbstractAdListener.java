// Stand-in for Facebook Audience Network's AbstractAdListener (4.x API): a listener whose callbacks do nothing.
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener {

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
