// Stand-in for Facebook Audience Network's banner AdView (4.x API): an empty view that loads
// nothing and reports every load as failed through its listener.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        NoAds.reportFailure(this, adListener);
    }

    public void destroy() {
        adListener = null;
    }
}
