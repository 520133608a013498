/*
 * Shows a live YouTube stream in a YouTubeBaseActivity. onCreate starts the player view with the
 * developer key and registers this activity as the listener. onInitializationSuccess then loads
 * and plays the video id taken from QCP_Constant_Data. The on-screen back image goes through
 * onBackPressed and the action-bar home item through finish. Each orientation change resizes the
 * player to the display's current pixel size.
 */
package com.quadevel.qibla.prayertimes;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.DeveloperKey;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;

public class Makka_Live_Activity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	/**
	 * Set from the success callback, where the library hands over the ready player.
	 */
	private YouTubePlayer player;
	private YouTubePlayerView playerView;
	private String Youtube_Url_Id;
	private QCP_SharedPreference qcp_sharedPreference; 
	private Menu menu;
	private MenuItem settingsItem;
	private ImageView img_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makka_live_fragment);
		qcp_sharedPreference = QCP_SharedPreference.getInstance(this); 
		playerView = (YouTubePlayerView) findViewById(R.id.player);
		img_back = (ImageView) findViewById(R.id.img_back);
		playerView.initialize(DeveloperKey.DEVELOPER_KEY, this);
		Youtube_Url_Id = QCP_Constant_Data.Makka_Live_Youtube_Url;

		// The on-screen back image takes the same path as the system Back key.
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration m) {
		super.onConfigurationChanged(m);
		// Both orientations give the player the full display width and height, read fresh each
		// time because they swap on rotation. The cast needs the player view's parent to be a
		// LinearLayout.
		if (m.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// full screen width and height

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView
					.getLayoutParams();
			// Used to get devices Height and width

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;

			params.width = width;
			params.height = height;
			playerView.setLayoutParams(params);

		} else if (m.orientation == Configuration.ORIENTATION_PORTRAIT) {

			// full screen width and height

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView
					.getLayoutParams();
			// Used to get devices Height and width

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;

			params.width = width;
			params.height = height;
			playerView.setLayoutParams(params);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean derivedValue;
		switch (item.getItemId()) {
		// The action-bar Up button closes this activity; every other item falls through to the
		// base handling.
		case android.R.id.home:
			finish();
			derivedValue = true;
			break;

		default:
			derivedValue = super.onOptionsItemSelected(item);
			break;
		}
		return derivedValue;
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		this.player = player;
		// When the library restores an earlier player state, it keeps that video, so the id is
		// loaded only on a fresh start. loadVideo starts playback of the same id that cueVideo
		// prepared.
		if (!wasRestored) {
			player.cueVideo(Youtube_Url_Id);
			player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
			player.loadVideo(Youtube_Url_Id);
			player.play();
		}
	}
}
