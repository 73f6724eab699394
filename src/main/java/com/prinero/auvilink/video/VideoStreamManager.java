/*
 * Lazily created process-wide manager that owns one VideoDecoder bound to a Surface, a frame queue
 * and an optional raw dump file. start creates the queue and the decoder, and starts the decoder's
 * timer, only if they do not already exist. stop releases the decoder, drops the queue and closes
 * the dump file, after which start can build them again.
 */
package com.prinero.auvilink.video;

import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 视频流管理器(仅处理视频解码相关)
 */
public class VideoStreamManager {

	private static final long INTERVAL_MS = 20L;
	private static final String TAG = VideoStreamManager.class.getSimpleName();
	private static VideoStreamManager instance;
	
	private VideoDecoder decoder = null;
	private Timer timer = null;
	private Queue<byte[]> frameQueue = null;
	
	private RandomAccessFile outputFile = null;
	private long startTime;
	private long lastTime;
	private boolean started = false;
	
	public static VideoStreamManager getInstance(){
		// Locks on the class, so two threads racing on first use still share one instance.
		synchronized (VideoStreamManager.class) {
			if(instance == null){
				instance = new VideoStreamManager();
			}
			return instance;
		}
	}

	public void start(Surface surface){
		if(frameQueue == null){
			frameQueue = new ArrayBlockingQueue<byte[]>(3000); 
		}
		// A second start with a different Surface keeps the existing decoder; call stop first to
		// bind a new Surface.
		if(decoder == null){
			decoder = new VideoDecoder(surface);
			decoder.startTimer();
		}
	}
	
	public void stop(){
		if(decoder != null){
			decoder.release();
			decoder = null;
		}
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(frameQueue != null){
			frameQueue = null;
		}
		try {
			if(outputFile != null) {
				outputFile.close();
				outputFile = null;
			}
		} catch (IOException e) {
			log(e);
			e.printStackTrace();
		}
	}
	
	private void writeToFile(byte[] data,int len){
		try {
			if(outputFile == null){
				File file = new File("/sdcard/out2.h264");
				// The old dump file is deleted on the first write after creation or stop, so each
				// session starts with an empty file and later writes add to it.
				file.delete();
				log("delete " + file.getName());
				outputFile = new RandomAccessFile("/sdcard/out2.h264","rw");
			}
			if(outputFile != null){
				outputFile.write(data, 0, len);
			}
		} catch (IOException e) {
			log(e);
			e.printStackTrace();
		}
	}
	
	
	private void log(Object msg){
		Log.d(TAG, "" + msg);
	}
	
	
}
