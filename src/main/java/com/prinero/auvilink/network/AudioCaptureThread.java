/*
 * Records mono 16-bit PCM from the microphone on its own thread and passes each chunk it reads to
 * an AudioSender. The loop ends only when the thread is interrupted, and the recorder is then
 * stopped and released on this same thread.
 */
package com.prinero.auvilink.network;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioCaptureThread extends Thread {
	
	
	
	
	 //44.1KHZ是的唯一能保证在所有设备上使用的采样频率
	 static final int SAMPLE_RATE = 44100;
	 
	 static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	// 16的宽度是目前的Android系统支持的固定的
	 static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	 
	 
	 private AudioSender listener = null;

	 public AudioCaptureThread(AudioSender listener)
	 {
	 	 this.listener=listener;
	 }
	 
	 @Override
	 public void run()
	 {
		int bufferSize = 0;
		// Doubles the platform minimum, and the same size is used for both the recorder and the
		// read buffer, so one read returns at most that many bytes.
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, 
				  CHANNEL_CONFIG, 
				  AUDIO_FORMAT) * 2;
		 
		AudioRecord audioRecord=new AudioRecord(MediaRecorder.AudioSource
				  .MIC, 
				  SAMPLE_RATE, 
				  CHANNEL_CONFIG, 
				  AUDIO_FORMAT, 
				  bufferSize);
		
		byte[] buffer = new byte[bufferSize];
	
		audioRecord.startRecording();

		// Only interrupt() ends the loop, so the recorder is never released while a read may still
		// be running.
		while (!isInterrupted()) {
			if (buffer != null) {
					int len = audioRecord.read(buffer, 0, buffer.length);
					if (len > 0) {
						listener.sendData(buffer, len);
					}
			}
		}
		audioRecord.stop();
		audioRecord.release();

	 }

}
