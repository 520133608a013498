// Stand-in for Google Mobile Ads' AdRequest: a request with no targeting, as the app builds it.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
