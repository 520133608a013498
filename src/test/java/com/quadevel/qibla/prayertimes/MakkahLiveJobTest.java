package com.quadevel.qibla.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Makkah live from the drawer: the player is set up with the app's key and plays the video id that
 * the splash read from Remote Config (its defaults in res/xml/remote_config_defaults.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class MakkahLiveJobTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
        QCP_Constant_Data.Makka_Live_Youtube_Url = null;
    }

    @Test
    public void makkahLivePlaysTheRemoteConfigVideo() throws Exception {
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        main.set_navigation(R.id.drawer_Makka_live);
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Makka_Live_Activity activity = Robolectric.buildActivity(Makka_Live_Activity.class, live).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        YouTubePlayerView view = (YouTubePlayerView) activity.findViewById(R.id.player);
        assertEquals(QCP_Constant_Data.Api_key, view.getDeveloperKey());
        StandInYouTubePlayer player = view.getPlayer();
        assertEquals("YOUTUBE_VIDEO_ID", player.getVideoId());   // makkahliveURL's default
        assertTrue(player.isPlaying());
    }
}
