/*
 * Shows one mosque's name, address and distance from intent extras with a banner ad, and opens map
 * directions from the user's stored position to the mosque. onCreate loads the saved Latitude and
 * Longitude, defaulting to the Makka values, into static fields of QCP_Constant_Data. onClick
 * reads those fields as the start point and uses the mosque's latitude and longitude fields as the
 * destination.
 */
package com.quadevel.qibla.prayertimes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;

public class RTQ_Mousque_Details extends AppCompatActivity implements View.OnClickListener {
    private TextView_Dual_300 txtAddressdetail;
    private TextView_Dual_300 txtdiatancedetail;
    private ImageView btnDirection;
    private QCP_SharedPreference qcp_sharedPreference;
    private AdView adView;
    private ActionBar mActionBar;

    /**
     * The destination comes from the "latitude" and "longitude" extras; without extras both stay
     * 0.0.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mosque_detail);
        qcp_sharedPreference = QCP_SharedPreference.getInstance(this);
        // These writes update location fields shared through QCP_Constant_Data, not fields local
        // to this screen.
        QCP_Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);
        QCP_Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

        txtAddressdetail = (TextView_Dual_300) findViewById(R.id.txtAddressdetail);
        txtdiatancedetail = (TextView_Dual_300) findViewById(R.id.txtdiatancedetail);

        btnDirection = (ImageView) findViewById(R.id.btnDirection);
        btnDirection.setOnClickListener(this);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            String name = b.getString("name");
            String address = b.getString("address");
            String distance = b.getString("distance");
            latitude = b.getDouble("latitude");
            longitude = b.getDouble("longitude");

            if (name != null) {
                // The mosque name becomes the action bar title, and any subtitle is cleared.
                mActionBar.setTitle(name);
                mActionBar.setSubtitle("");
            }
            if (address != null) {
                txtAddressdetail.setText(address);
            }
            if (distance != null) {
                txtdiatancedetail.setText(distance);
            }
            Log.e("name", "" + name);
            Log.e("address", "" + address);
            Log.e("distance", "" + distance);
        }
        qcp_sharedPreference.getString("device_ID_MD5");

        // The banner is shown when an ad loads and removed from the layout when loading fails.
        AdRequest adRequest = new AdRequest.Builder()
                .build();


        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDirection) {
            // Start and destination are joined as "lat,lng" pairs. For example, a start of
            // 21.42,39.82 and a mosque at 21.5,39.9 give maps?saddr=21.42,39.82&daddr=21.5,39.9,
            // and ACTION_VIEW lets the system pick an app to handle the link.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?" + "saddr=" + QCP_Constant_Data.dbl_value_Latitude + "," + QCP_Constant_Data.dbl_value_Longitude
                            + "&daddr=" + latitude + "," + longitude));
            startActivity(intent);
        }
    }
}
