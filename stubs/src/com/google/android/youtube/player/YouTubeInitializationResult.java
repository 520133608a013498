// Stand-in for the YouTube Android Player API's YouTubeInitializationResult. The stand-in player
// always initializes, so no failure result exists.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
