/*
 * Alarm screen for a prayer time. When created, it lifts the keyguard, takes a wake lock,
 * optionally vibrates, plays an adhan at full music volume, and shows a dialog with the prayer
 * name and time from the intent. OK, Cancel, back, playback completion, the three-minute timer and
 * onDestroy all run dismiss_all_things. That method stops vibration and playback, restores the
 * earlier volume, releases the wake lock and keyguard lock, and cancels the timer. OK, completion
 * and the timer then open MainActivity_new through call_activity.
 */
package com.quadevel.qibla.prayertimes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;

import java.util.Timer;
import java.util.TimerTask;

public class RTQ_Popus_window_Alarm extends Activity {

    private String name = "";
    private String time = "";
    private boolean sound_play_flag = true;
    private KeyguardManager.KeyguardLock kgl;
    private boolean isKeyguardUp;
    private Vibrator vib;
    private MediaPlayer mMediaPlayer;
    private Timer timer;
    private TimerTask timerTask;
    private Intent intentData;
    private AudioManager audioManager;
    private int maxVolume;
    private QCP_SharedPreference QCP_sharedPreference;
    /**
     * Manage_Vibration 1 turns vibration on. adhan_sound 0 picks azan_full and 1 picks azan; any
     * other value keeps the first azan_full player.
     */
    private int Manage_Vibration = 0;
    private int adhan_sound = 0;
    /**
     * A value of -1 means there is no volume to restore; it is reset after restoring, so later
     * cleanup calls do not change the volume again.
     */
    private int previousVolume = -1;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KeyguardManager kgm = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        isKeyguardUp = kgm.inKeyguardRestrictedInputMode();
        kgl = kgm.newKeyguardLock("RTQ_Popus_window_Alarm.class");

        Log.e("isKeyguardUp", "" + isKeyguardUp);
        // After the keyguard is disabled the flag is cleared. Since it is false either way,
        // dismiss_all_things reaches its step that stops the wake lock and re-enables the
        // keyguard.
        if (isKeyguardUp) {
            // Disable the keyguard so the alarm shows over the lock screen
            kgl.disableKeyguard();
            isKeyguardUp = false;
        }
        Log.e("isKeyguardUp", "" + isKeyguardUp);
        QCP_Constant_Data.startWakeLock_alarm(RTQ_Popus_window_Alarm.this);
        setContentView(R.layout.rtq_popupwindow);
        QCP_sharedPreference = QCP_SharedPreference.getInstance(this);
        Manage_Vibration = QCP_sharedPreference.getInt("Manage_Vibration", 0);
        adhan_sound = QCP_sharedPreference.getInt("Adhan_sound", 0);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        intentData = getIntent();
        name = intentData.getStringExtra(QCP_Constant_Data.NAME);
        time = intentData.getStringExtra(QCP_Constant_Data.TIME);
        sound_play_flag = intentData.getBooleanExtra(QCP_Constant_Data.Sound_Play, true);

        if (name == null)
            name = "";
        if (time == null)
            time = "";

        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Durations alternate off and on in milliseconds, starting with a 0 ms delay; repeat index
        // 0 loops the whole pattern until vib.cancel runs in dismiss_all_things.
        long[] pattern = {0, 100, 200, 300, 500, 1000, 1000, 1000};

        if (Manage_Vibration == 1) {
            vib.vibrate(pattern, 0);
        }

        maxVolume = audioManager.getStreamMaxVolume(
                audioManager.STREAM_MUSIC);

        if (sound_play_flag) {
            // A default player is created first; for adhan_sound 0 or 1 it is released and
            // replaced by the chosen track.
            mMediaPlayer = MediaPlayer.create(this, R.raw.azan_full);

            if (adhan_sound == 0) {
                mMediaPlayer.release();
                mMediaPlayer = MediaPlayer.create(this, R.raw.azan_full);
            } else if (adhan_sound == 1) {
                mMediaPlayer.release();
                mMediaPlayer = MediaPlayer.create(this, R.raw.azan);
            }

            // STREAM_MUSIC is raised to its maximum so the adhan is audible. Flag 0 shows no
            // volume UI. dismiss_all_things later restores the previous stream volume.
            previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The earlier volume must be read before it is raised, or dismiss_all_things would
            // restore the maximum.
            audioManager.setStreamVolume(audioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC), 0);

            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                mMediaPlayer.setAudioStreamType(audioManager.STREAM_MUSIC);
                Log.e("STREAM_MUSIC", "" + audioManager.STREAM_MUSIC);
            } else {
                mMediaPlayer.setAudioStreamType(audioManager.STREAM_MUSIC);
                Log.e("STREAM_MUSIC", "" + audioManager.STREAM_MUSIC);
            }
            mMediaPlayer.start();

            // When the adhan ends, cleanup runs and the main screen opens, the same as pressing
            // OK.
            mMediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mMediaPlayer) {
                            dismiss_all_things();
                            call_activity();
                        }

                    });
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon);

        builder.setTitle(getResources().getString(R.string.app_name));
        // The message is the Its_time_for string, a space, the name, ": " and the time. Missing
        // extras were turned into "" above, so the text never contains "null".
        builder.setMessage(getResources().getString(R.string.Its_time_for) + " " + name + ": " + time);
        builder.setPositiveButton(getResources().getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dismiss_all_things();
                                call_activity();
                                break;
                        }
                    }
                });


        // Cancel cleans up and closes without opening the main screen.
        builder.setNeutralButton(getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss_all_things();
                        finish();
                    }
                });

        dialog = builder.create();
        dialog.show();
        // schedule(task, 180000, 100) first runs after 180,000 ms (three minutes) with a 100 ms
        // repeat period; the task cancels the timer first, so in practice it runs once. It runs on
        // the Timer's own thread, not the UI thread.
        if (timer != null)
            timer.cancel();
        // Close the alarm automatically after three minutes
        timerTask = new TimerTask() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                if (timer != null)
                    timer.cancel();
                dismiss_all_things();
                call_activity();
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 180000, 100);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; cleanup runs after it so sound,
        // vibration and locks are released too.
        super.onBackPressed();
        dismiss_all_things();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away; cleanup runs again here for exits
        // that skipped the other paths.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
        dismiss_all_things();
        finish();
    }

    /**
     * Several exits can call this method more than once; the player is nulled and previousVolume
     * reset so repeat calls skip those steps. Any exception ends cleanup silently and skips the
     * remaining steps.
     */
    private void dismiss_all_things() {
        try {
            if (vib.hasVibrator()) {
                vib.cancel();
            }
            // A player that is still playing is stopped; any player is released here.
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying())
                    mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (audioManager != null && previousVolume >= 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
                previousVolume = -1;
            }

            if (!isKeyguardUp) {
                QCP_Constant_Data.stopWakeLock_alarm();
                kgl.reenableKeyguard();// re-Enable KeyguardLock
            }
            // Cancelling here stops the three-minute timer when the user leaves earlier by another
            // exit.
            if (timer != null)
                timer.cancel();
        } catch (Exception e) {

        }

    }

    /**
     * The main screen is started with FLAG_ACTIVITY_NEW_TASK and this activity then finishes; any
     * failure is ignored.
     */
    private void call_activity() {
        try {
            Intent plug_contentIntent = new Intent(RTQ_Popus_window_Alarm.this, MainActivity_new.class);
            plug_contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(plug_contentIntent);
            finish();
        } catch (Exception e) {

        }

    }
}
