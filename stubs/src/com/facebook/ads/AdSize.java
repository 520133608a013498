// Stand-in for Facebook Audience Network's AdSize (4.x API): the banner size the screens ask for.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
