/*
 * Rewinds the media player to the start when playback ends, so the same beep can be started again.
 */
package com.prinero.auvilink.activity;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

	final MipcaActivityCapture activity;

	BeepCompletionListener(MipcaActivityCapture capture) {
		this.activity = capture;
	}
	
	@Override
	public void onCompletion(MediaPlayer arg0) {
		arg0.seekTo(0);
	}

}
