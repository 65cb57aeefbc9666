package com.branotro.command.scanning.utils;

import android.app.Activity;
import android.media.MediaPlayer;

import com.branotro.command.R;

/**
 * Plays a short beep when a code is scanned.
 */
public final class BeepManager {

    /**
     * Player volume on a 0 to 1 scale, applied to both channels.
     */
    private static final float BEEP_VOLUME = 0.10f;

    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The player is loaded on first use and then reused; seekTo(0) restarts a beep that is still
     * playing.
     */
    public synchronized void playBeep() {
        if (mediaPlayer == null) {
            // Null when the sound cannot be loaded; then there is no beep.
            mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * After close, the next playBeep loads the sound again.
     */
    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
