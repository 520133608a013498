/*
 * Shows one day's Ramadan details: year, Hijri date, full date, weekday, suhur time and iftar
 * time. All of them come as ready-made strings from the launching intent's extras; nothing is
 * computed here. A wake lock is started through QCP_Constant_Data on every resume and stopped only
 * in onDestroy. Each resume also runs the same 90-second interstitial throttle as the tasbeeh edit
 * screen, keyed on the Curr_Timestamp preference. A banner ad lives from onCreate to onDestroy.
 */
package com.quadevel.qibla.prayertimes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Ramadan_Time_Details_Activity extends AppCompatActivity {
    private ActionBar actionBar ;

    private QCP_SharedPreference qcp_sharedPreference;
    private AdView adView;

    private TextView_Dual_300 txt_ramadan_year, txt_ramadan_date, txt_current_date,  txt_current_day, txt_suhur_time, txt_iftar_time;

    private ImageView img_suhur_icon, img_iftar_icon;
    /**
     * Filled from extras whose keys are these names without the str_ prefix. They stay null when
     * no extras were passed.
     */
    private String str_getCurrent_year, str_getHijri_date, str_getFormated_Date_full;
    private String str_getFormated_day, str_getIftar_time, str_getShuhoor_time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtq_ramadan_time_activity);

        qcp_sharedPreference = QCP_SharedPreference.getInstance(this);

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

        txt_ramadan_year = (TextView_Dual_300)findViewById(R.id.txt_ramadan_year);
        txt_ramadan_date = (TextView_Dual_300)findViewById(R.id.txt_ramadan_date);
        txt_current_date= (TextView_Dual_300)findViewById(R.id.txt_current_date);
        txt_current_day = (TextView_Dual_300)findViewById(R.id.txt_current_day);
        txt_suhur_time = (TextView_Dual_300)findViewById(R.id.txt_suhur_time);
        txt_iftar_time = (TextView_Dual_300)findViewById(R.id.txt_iftar_time);

        img_suhur_icon = (ImageView)findViewById(R.id.img_suhur_icon);
        img_iftar_icon = (ImageView)findViewById(R.id.img_iftar_icon);

        // Tints both icons with the app's main background color.
        img_suhur_icon.setColorFilter(getResources().getColor(R.color.background_main_color));
        img_iftar_icon.setColorFilter(getResources().getColor(R.color.background_main_color));

        Bundle bdl = getIntent().getExtras();

        if(bdl != null)
        {
            str_getCurrent_year = bdl.getString("getCurrent_year");
            str_getHijri_date = bdl.getString("getHijri_date");
            str_getFormated_Date_full = bdl.getString("getFormated_Date_full");
            str_getFormated_day = bdl.getString("getFormated_day");
            str_getIftar_time = bdl.getString("getIftar_time");
            str_getShuhoor_time = bdl.getString("getShuhoor_time");

        }

        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.title_drawer_Ramadan_Timings));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Values are shown exactly as received; for example, the iftar string goes to
        // txt_iftar_time unchanged.
        try
        {
            txt_ramadan_year.setText(str_getCurrent_year);
            txt_ramadan_date.setText(str_getHijri_date);
            txt_current_date.setText(str_getFormated_Date_full);
            txt_current_day.setText(str_getFormated_day);
            txt_suhur_time.setText(str_getShuhoor_time);
            txt_iftar_time.setText(str_getIftar_time);
        }
        catch(Exception e)
        {
            Log.e("Exception", "" +e.toString());
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        try
        {
            // Wake-lock errors are swallowed so the ad check below still runs.
            QCP_Constant_Data.startWakeLock_alarm(Ramadan_Time_Details_Activity.this);
        }catch(Exception e)
        {

        }

        try
        {
            if(qcp_sharedPreference == null)
            {
                qcp_sharedPreference = QCP_SharedPreference.getInstance(this);
            }

            // Clear the shared flag, then raise it if no time is stored (0) or at least 90 seconds
            // have passed. Example: with 500,000 ms stored, a now of 560,000 ms gives 60 s and no
            // ad; a now of 600,000 ms gives 100 s and the ad shows.
            QCP_Constant_Data.ad_show_flag = false;
            long old_timestamp = qcp_sharedPreference.getLong("Curr_Timestamp");
            long curr_timestamp = Calendar.getInstance().getTimeInMillis();

            if(old_timestamp == 0)
            {
                QCP_Constant_Data.ad_show_flag = true;
            }else
            {
                long diffInMs = curr_timestamp - old_timestamp;
                long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                Log.e("curr_timestamp", " :: " + curr_timestamp);
                Log.e("old_timestamp", " :: " + old_timestamp);
                Log.e("diffInSec", " :: " + diffInSec);

                if(diffInSec >= 90)
                {
                    QCP_Constant_Data.ad_show_flag = true;
                }
            }

            Log.e("ConstantData.ad_show_flag", " :: " + QCP_Constant_Data.ad_show_flag);

            if(QCP_Constant_Data.ad_show_flag)
            {
                QCP_Constant_Data.ad_show_flag_OnBackPressd = false;
                // The time is stored only when an ad shows, so this screen and the others reading
                // this key share one 90-second window.
                qcp_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
                QCP_Constant_Data.facebook_ad_Show();
            }
        }catch(Exception e)
        {
            Log.e("facebook_ad_Show ", " :: " + e.toString());
        }
    }

    @Override
    protected void onStop()
    {
        // Does not stop the wake lock; only onDestroy does that.
        super.onStop();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean flag = true;

        switch (item.getItemId())
        {
            case android.R.id.home:

                finish();
                break;

            default:

                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The banner is released first. The wake lock started in onResume is stopped after
        // super.onDestroy, and errors there are ignored.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        try
        {
            QCP_Constant_Data.stopWakeLock_alarm();
        }catch(Exception e)
        {

        }

    }
}
