/*
 * Records mono 16-bit PCM at 8 kHz from the microphone on a thread of its own and hands each
 * non-empty chunk to a DataCallback. Call createRecorder first, then startRecording with a
 * callback, then stopRecording, which sets the stop flag and waits for the capture thread;
 * releaseRecorder frees the recorder afterwards. The volatile flags stopRequested and running are
 * shared between the caller's thread and the capture thread.
 */
package com.prinero.auvilink.network;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioCapture implements Runnable {
	private DataCallback callback = null;
	private byte[] buffer = null;
	private AudioRecord recorder = null;
	private int bufferSize = 0;
	private volatile boolean running = false;
	private volatile boolean stopRequested = true;
	private Thread thread = null;
	
	private int readChunk() {
		
		int result = 0;
		// 640 bytes is 320 samples, or 40 ms at 8 kHz. The buffer is the platform minimum, but at
		// least 640.
		result = recorder.read(buffer, 0, 640);
		if(result > 0) {
			// The callback gets the shared buffer, which the next read overwrites, so it must copy
			// or consume the bytes before returning.
			callback.onAudioData(buffer, result);
		}
		
		return 0;
	}
	
	public interface DataCallback {
		public int onAudioData(byte[] data, int size);
	}

	@Override
	public void run() {	
		recorder.startRecording();
		while (!stopRequested) {
			int result = readChunk();
			// readChunk returns 0 every time, so this branch runs after every read and the loop
			// pauses 10 ms between reads.
			if (result <= 0) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
		}
		if (recorder != null) {
			recorder.stop();
		}
		// running is cleared only after the recorder has stopped, which stopRecording waits on.
		running = false;
	}

	public int createRecorder() {
		bufferSize = AudioRecord.getMinBufferSize(8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
			  bufferSize * 4);
		buffer = new byte[Math.max(bufferSize, 640)];
		return 0;
	}

	public int releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		return 0;
	}

	public int startRecording(DataCallback callback) {
		this.callback = callback;
		running = true;
		// stopRequested must be false before the thread starts, or run would exit its loop at
		// once.
		stopRequested = false;
		thread = new Thread(this);
		thread.start();
		return 0;
	}

	public int stopRecording() {
		stopRequested = true;
		try {
			thread.join();
			while (running) {	
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
		}
		return 0;
	}

}
