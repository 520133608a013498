// Stand-in for the YouTube Android Player API's YouTubePlayerView: an empty view whose initialize()
// keeps the developer key it was given and reports success, later on the main thread as the API
// does, with a fresh StandInYouTubePlayer.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private String developerKey;
    private StandInYouTubePlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                player = new StandInYouTubePlayer();
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    /** The key of the last initialize call, or null before any. */
    public String getDeveloperKey() {
        return developerKey;
    }

    /** The player the last initialize gave, or null before it reported. */
    public StandInYouTubePlayer getPlayer() {
        return player;
    }
}
