/*
 * Once the media player is prepared, sets it to loop and starts playback, so the track repeats
 * until it is stopped elsewhere.
 */
package org.valreno.client.ifapp;

import android.media.MediaPlayer;

final class WelcomeMusicPreparedListener implements MediaPlayer.OnPreparedListener {
	final WelcomeActivity activity;

	WelcomeMusicPreparedListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onPrepared(MediaPlayer mp) {
        // Set looping
        mp.setLooping(true);
        // Start playing!
        mp.start();
	}
}
