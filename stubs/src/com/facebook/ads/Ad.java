// Stand-in for Facebook Audience Network's Ad (4.x API): the type every ad object has. Ads are not loaded here.
package com.facebook.ads;

public interface Ad {
}
