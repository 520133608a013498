/*
 * Shows the Wikipedia article for the name passed in the "name" extra. The action bar shows the
 * name as given, a few display names are rewritten to article titles, and the result is appended
 * to the base article address and loaded in a WebView on this screen. A banner ad is loaded in
 * onCreate and destroyed in onDestroy.
 */
package com.quadevel.qibla.prayertimes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;

public class RTQ_Wikipedia_Activity extends AppCompatActivity  {

    private ActionBar mActionBar;
    private String str_name;
    private WebView webView;
    /**
     * Base article address; gotoPage appends the title directly, with no encoding step in this
     * code.
     */
    private String URL = "https://en.wikipedia.org/wiki/";
    private QCP_SharedPreference qcp_sharedPreference;
    private AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtq_open_browser_activty);

        qcp_sharedPreference = QCP_SharedPreference.getInstance(RTQ_Wikipedia_Activity.this);
        str_name = getIntent().getStringExtra("name");

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);

        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                Log.e("onError", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                Log.e("onAdLoaded", ad.toString());
            }
        });
        adView.loadAd();

        mActionBar = getSupportActionBar();
        if(str_name!=null)
        {
            // The title is set from the name before the mapping below, so the bar keeps the
            // display name while the page loads the mapped article. With no name extra the bar
            // keeps its default title.
            mActionBar.setTitle(str_name);
            mActionBar.setSubtitle("");
        }

        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

        // Map display names to Wikipedia article titles
        if("Al-Hijira".equalsIgnoreCase(str_name)) {
            // Matching ignores case, so "al-hijira" also becomes Islamic New Year. Names not
            // listed are used as they are.
            str_name= "Islamic New Year";

        }else if("Ramadan (start)".equalsIgnoreCase(str_name)) {
            str_name= "Ramadan";

        }else if("Eid-Ul-Fitr (~)".equalsIgnoreCase(str_name)) {
            str_name= "Eid al-Fitr";

        }else if("Waqf Al Arafa - Hajj".equalsIgnoreCase(str_name)) {
            str_name= "Day of Arafah";

        }

        webView = (WebView) findViewById(R.id.webView_open);
        gotoPage();
    }

    private void gotoPage() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new Callback());
        // This second call overrides the first, so the zoom controls end up off.
        webView.getSettings().setBuiltInZoomControls(false);

        // For example, "Ramadan (start)" loads the base address followed by Ramadan.
        webView.loadUrl(URL+ str_name);
    }

    // Keeps link navigation inside the WebView
    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {

            case android.R.id.home:

                finish();
                break;

            default:

                // Other items go to the default handling, and its result is returned.
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // The banner is released before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
