/*
 * Plays 8 kHz mono 16-bit PCM through a streaming AudioTrack on the music stream. startPlayback
 * first stops any earlier track, then creates and starts a new one sized to the platform minimum
 * buffer; writeAudio pushes bytes into it and stopPlayback stops and releases it.
 */
package com.prinero.auvilink.network;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlayer {
	private boolean started = false;
	private int sampleRate = 8000;
	private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private AudioTrack track = null;

	public AudioPlayer() {
		track = null;
	}

	public int startPlayback() {
		stopPlayback();
		int bufferSize = 0;
		bufferSize = AudioTrack.getMinBufferSize(sampleRate,
			channelConfig, audioFormat);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				channelConfig,
				audioFormat,
				bufferSize,
				AudioTrack.MODE_STREAM);
		track.play();
		started = true;
		return 0;
	}
	
	public void writeAudio(byte[] data, int offset, int length) {
		// Null or empty data is dropped, and any exception from write, including when no track
		// exists yet, is swallowed.
		if(data == null || data.length == 0)
			return;
		try {
			track.write(data, offset, length);
		}catch(Exception e){
		}
	}

	public int stopPlayback() {
		// started keeps stop and release from running twice on the same track.
		if (track != null && started) {
			track.stop();
			track.release();
			started = false;
		}
		return 0;
	}
}
