/*
 * Shows one kalma, meaning its Arabic text, its English text and its meaning, all taken from the
 * launching intent's extras. It also shows a banner ad and lets the user play the kalma's audio
 * from a raw resource. onCreate fills the views and the action bar. onResume uses a stored
 * timestamp to decide whether QCP_Constant_Data.facebook_ad_Show runs. The audio menu item calls
 * play_sound, which keeps one MediaPlayer, the start flag and the menu icon in step. onStop,
 * onBackPressed and onDestroy pause and reset the player, and onDestroy also releases it.
 */
package com.quadevel.qibla.prayertimes;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Arbic;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Kalma_Detail_Activity extends AppCompatActivity {
    /**
     * Filled only from intent extras, so they stay null when the activity is opened without
     * extras.
     */
    private String kalma_title,kalma_ar,kalma_en,kalma_meaning;
    private TextView_Arbic txt_kalma_ar;
    private TextView_Dual_300 txt_kalma_en,txt_kalma_meaning;
    private ActionBar actionBar;
    /**
     * Picks the raw resource kalma_<id>; Bundle.getInt gives 0 when the key is absent, so a
     * missing id plays kalma_0.
     */
    private int kalma_id ;
    private MediaPlayer mediaPlayer;
    private MenuItem audio_menu_item;
    /**
     * True only while the user has paused playback, so the next tap resumes the same player
     * instead of building a new one.
     */
    private boolean start =false;
    private AdView adView;
    private QCP_SharedPreference qcp_sharedPreference;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kalma_detail_activity);

            // Kept for onResume, which reads and writes the last ad timestamp through it.
            qcp_sharedPreference = QCP_SharedPreference.getInstance(this);

            // A failure anywhere in the banner setup only prints a stack trace, and onCreate still
            // goes on to bind the text views.
            try {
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        txt_kalma_ar=(TextView_Arbic)findViewById(R.id.txt_kalma_ar);
        txt_kalma_en=(TextView_Dual_300)findViewById(R.id.txt_kalma_en);
        txt_kalma_meaning=(TextView_Dual_300) findViewById(R.id.txt_kalma_meaning);
        // getExtras can return null, in which case every kalma field keeps its default.
        Bundle bdl=  getIntent().getExtras();

        if(bdl !=null){
            kalma_title=bdl.getString("kalma_title");
            kalma_ar=bdl.getString("kalma_ar");
            kalma_en=bdl.getString("kalma_en");
            kalma_meaning=bdl.getString("kalma_meaning");
            kalma_id=bdl.getInt("kalma_id");
        }
        actionBar = getSupportActionBar();
        // The title is replaced only when one was passed; otherwise the action bar keeps its
        // existing title.
        if(kalma_title!=null) {
            actionBar.setTitle(kalma_title);
        }

        // The Up arrow arrives as android.R.id.home, which onOptionsItemSelected answers with
        // finish().
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        try {
            txt_kalma_ar.setText(kalma_ar);
            txt_kalma_en.setText(kalma_en);
            txt_kalma_meaning.setText(kalma_meaning);
        }
        catch (Exception e){
            Log.e("Exception",""+e.toString());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
try {
    // Paired with stopWakeLock_alarm in onDestroy; any exception here is ignored.
    QCP_Constant_Data.startWakeLock_alarm(this);
}
catch (Exception e){

}

        try {

            if(qcp_sharedPreference==null){
                qcp_sharedPreference=QCP_SharedPreference.getInstance(this);
            }

            // Cleared on every resume so that only the checks below can turn the ad on for this
            // visit.
            QCP_Constant_Data.ad_show_flag=false;

            // A stored value of 0 is treated as no earlier ad, which shows one at once.
            long old_timestamp = qcp_sharedPreference.getLong("Curr_Timestamp");
            long curr_timestamp = Calendar.getInstance().getTimeInMillis();

            // show an ad on first run or when at least 90 seconds passed since the last one
            if (old_timestamp == 0) {
                QCP_Constant_Data.ad_show_flag = true;
            } else {
                // Example: old 1,000,000 ms and current 1,095,000 ms give 95,000 ms, which is 95
                // s, so an ad shows. A gap of 89,999 ms truncates to 89 s, so no ad shows.
                long diffInMs = curr_timestamp - old_timestamp;
                long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
                Log.e("curr_timestamp", " :: " + curr_timestamp);
                Log.e("old_timestamp", " :: " + old_timestamp);
                Log.e("diffInSec", " :: " + diffInSec);
                if (diffInSec >= 90) {
                    QCP_Constant_Data.ad_show_flag = true;

                }
            }
            Log.e("ConstantData.ad_show_flag", " :: " + QCP_Constant_Data.ad_show_flag);
            if(QCP_Constant_Data.ad_show_flag){
                QCP_Constant_Data.ad_show_flag_OnBackPressd=false;
                // The timestamp is written only when an ad is shown, so the 90 s window counts
                // from the last shown ad, not from the last resume.
                qcp_sharedPreference.putLong("Curr_Timestamp",curr_timestamp);
                QCP_Constant_Data.facebook_ad_Show();
            }
        }
        catch (Exception e){
            Log.e("facebook_ad_Show "," :: "+e.toString());
        }
    }


    /**
     * Only a playing player is paused and reset, and start stays false. The next tap then finds a
     * non-playing player and recreates it. A user-paused player is left as it is.
     */
    protected void onStop() {
        super.onStop();
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.reset();
                }
            }
        }
        catch (Exception e){
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_kalima, menu);
        audio_menu_item = menu.findItem(R.id.id_audio);
        // The icon always starts as play, whatever state the player is in.
        audio_menu_item.setIcon(getResources().getDrawable(R.drawable.play));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean  result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.id_audio:
                play_sound();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    // toggles playback of the raw resource "kalma_<id>"; start marks a paused player
    private void play_sound() {
        try {

            // Four paths. With no player, one is created and started. A playing player is paused
            // and start is set. A non-playing player (finished or reset) is released and recreated
            // from the beginning. When start is true, the paused player resumes.
            if(start==false) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        if(audio_menu_item!=null){
                            audio_menu_item.setIcon(getResources().getDrawable(R.drawable.play));
                        }
                        start=true;
                    } else {
                        mediaPlayer.release();
                        String str_pos = "kalma_"+kalma_id;
                        // The resource is found by name under the app's package, so the raw file
                        // must be named exactly kalma_ followed by the id.
                        Uri uri = Uri.parse("android.resource://"+ getPackageName() + "/raw/" + str_pos	);
                        mediaPlayer = MediaPlayer.create(getApplicationContext(),uri);
                        mediaPlayer.start();
                        if(audio_menu_item!=null){
                            audio_menu_item.setIcon(getResources().getDrawable(R.drawable.stop));
                        }
                    }

                } else {
                    String str_pos = "kalma_"+kalma_id;
                    Uri uri = Uri.parse("android.resource://"+ getPackageName() + "/raw/" + str_pos	);
                    mediaPlayer = MediaPlayer.create(getApplicationContext(),uri);
                    mediaPlayer.start();
                    if(audio_menu_item!=null){
                        audio_menu_item.setIcon(getResources().getDrawable(R.drawable.stop));
                    }
                }
            }
            else {
                mediaPlayer.start();
                if(audio_menu_item!=null){
                    audio_menu_item.setIcon(getResources().getDrawable(R.drawable.stop));
                }
                start=false;
            }
            // Set again on every tap on whichever player is current. On completion it restores the
            // play icon and clears start, so the next tap recreates the player.
            mediaPlayer .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer media_Player) {
                    if(audio_menu_item!=null){
                        audio_menu_item.setIcon(getResources().getDrawable(R.drawable.play));
                    }
                    start=false;
                }
            });
        }
        catch (Exception e){

        }



    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; a playing player is then paused and reset, and releasing
        // it is left to onDestroy.
        super.onBackPressed();

        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.reset();
                }}}
        catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so its resources are freed along with the
        // activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.reset();
                }
                // The player is released whether or not it was playing, and the field is nulled so
                // no later call reaches a released player.
                mediaPlayer.release();
                mediaPlayer = null;
            }}
        catch (Exception e) {
        }


        try {
            QCP_Constant_Data.stopWakeLock_alarm();
        }
        catch (Exception e){

        }
    }
}
