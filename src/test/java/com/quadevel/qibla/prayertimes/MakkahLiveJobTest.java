package com.quadevel.qibla.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        AppTestSupport.openDrawerItem(main, R.id.drawer_Makka_live);
        Makka_Live_Activity activity = AppTestSupport.startNext(Makka_Live_Activity.class).get();

        YouTubePlayerView view = (YouTubePlayerView) activity.findViewById(R.id.player);
        assertEquals(QCP_Constant_Data.Api_key, view.getDeveloperKey());
        StandInYouTubePlayer player = view.getPlayer();
        assertEquals("YOUTUBE_VIDEO_ID", player.getVideoId());   // makkahliveURL's default
        assertTrue(player.isPlaying());
    }
}
