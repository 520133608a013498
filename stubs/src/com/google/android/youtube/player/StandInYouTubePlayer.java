// Part of the YouTube Android Player API stand-in: a player that plays nothing but keeps the video
// id it was last asked to cue or load and whether it was asked to play it.
package com.google.android.youtube.player;

public class StandInYouTubePlayer implements YouTubePlayer {

    private String videoId;
    private boolean playing;

    StandInYouTubePlayer() {
    }

    /** Cueing shows the video without playing it. */
    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
    }

    /** Loading starts the video. */
    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = true;
    }

    @Override
    public void play() {
        playing = videoId != null;
    }

    /** There are no player controls to style. */
    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isPlaying() {
        return playing;
    }
}
