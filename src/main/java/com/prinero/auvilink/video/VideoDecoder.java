/*
 * Wraps an Android MediaCodec H.264 (video/avc) decoder that draws decoded frames directly onto a
 * Surface. The constructor creates, configures and starts the codec. Callers then push encoded
 * chunks with queueInput or decode, and frames leave the codec either inside decode or in a 50 ms
 * timer task started by startTimer. release cancels the timer before stopping the codec, then sets
 * the codec field to null, so the object cannot be used again.
 */
package com.prinero.auvilink.video;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.prinero.auvilink.utils.FileByteWriter;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频硬件解码解码器
 */
@SuppressLint("NewApi")
public class VideoDecoder {

	private static final String TAG = VideoDecoder.class.getSimpleName();
	
	private Surface surface;
	private MediaCodec codec;
	private MediaCodec.BufferInfo bufferInfo;
	private ByteBuffer[] inputBuffers;
	private ByteBuffer[] outputBuffers;
	private ByteBuffer inputBuffer;
	
	
	private FileByteWriter helper;
	
	private Timer timer = null;
	private long lastFrameTime = 0;
	private long unusedTime = 0;
	private long pendingFrames = 0;
	private SimpleDateFormat dateFormat;
	
	@SuppressLint("NewApi")
	public VideoDecoder(Surface surface) {
		try {
			// 创建硬件解码器
			codec = MediaCodec.createDecoderByType("video/avc");
			// 配置硬件解码器
			MediaFormat format = MediaFormat.createVideoFormat("video/avc",1280, 720);
			// Passing the Surface here makes releaseOutputBuffer(index, true) draw frames onto it
			// instead of handing back pixel data.
			codec.configure(format, surface, null, 0);
			codec.start();
			
			bufferInfo = new MediaCodec.BufferInfo();
			// The buffer arrays are fetched once, and the indexes returned by the dequeue calls
			// point into these arrays.
			inputBuffers = codec.getInputBuffers();
			outputBuffers = codec.getOutputBuffers();
			this.surface = surface;
			dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",Locale.CHINA);
			
		} catch (Throwable e) {
			// Rethrows any failure unwrapped, including the checked IOException from codec
			// creation, even though the constructor declares none.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * The timer is cancelled before the codec is stopped, so later ticks do not poll a stopped
	 * codec.
	 */
	public void release(){
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		pendingFrames = 0;
		codec.stop();
		codec.release();
		codec = null;
	}
	
	public void startTimer() {
		// Repeated calls while a timer exists do nothing; the task runs at once and then every 50
		// ms on the Timer's own thread.
		if(timer == null) {
			timer = new Timer();
			DecodeTimerTask task = new DecodeTimerTask();
			timer.schedule(task, 0, 50);
		}
	}
	
	public void queueInput(byte[] data,int len){
		// The timeout is in microseconds, so the wait is at most 10 µs; if no input buffer is
		// free, the chunk is silently dropped. len must fit both the data array and the buffer.
		int inputIndex = codec.dequeueInputBuffer(10);
		if(inputIndex >= 0){
			ByteBuffer buffer = inputBuffers[inputIndex];
			buffer.clear();
			buffer.put(data, 0, len);
			// Presentation time and flags are both 0, so chunks carry no timestamps.
			codec.queueInputBuffer(inputIndex, 0, len, 0, 0);
		}
	}
	
	/**
	 * Queues one chunk, then polls once for output, and returns the dequeue result: a non-negative
	 * buffer index when a frame was rendered, or one of the negative INFO codes.
	 */
	public int decode(byte[] data,int len){
		// Waits up to 40 µs, longer than queueInput; if that times out the chunk is dropped, but
		// output is still polled.
		int inputIndex = codec.dequeueInputBuffer(40);
		if(inputIndex >= 0){
			ByteBuffer buffer = inputBuffers[inputIndex];
			buffer.clear();
			buffer.put(data, 0, len);
			codec.queueInputBuffer(inputIndex, 0, len, 0, 0);
		}
		
		// A timeout of 0 returns at once, so each call renders at most one frame.
		int code = codec.dequeueOutputBuffer(bufferInfo, 0);
		switch(code){
		case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
			log("MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
			break;
		case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
			log("INFO_OUTPUT_FORMAT_CHANGED");
			break;
		case MediaCodec.INFO_TRY_AGAIN_LATER:
			log("INFO_TRY_AGAIN_LATER");
			break;
		default:
			if(code >= 0){
				// true renders the buffer onto the configured Surface and hands it back to the
				// codec.
				codec.releaseOutputBuffer(code, true);
			}
			break;
		}
		return code;
	}
	
	
	
	/**
	 * Runs on the Timer thread and takes at most one decoded frame per tick, rendering it to the
	 * Surface.
	 */
	private class DecodeTimerTask extends TimerTask{
		@Override
		public void run() {
			try {
				long currentTime = System.currentTimeMillis();
				// Ticks are 50 ms apart, so a gap above 55 ms is logged as a late tick; the first
				// tick is logged too, because lastFrameTime starts at 0.
				if(currentTime - lastFrameTime > 55) {
					log("timer error " + (currentTime - lastFrameTime));
				}
				lastFrameTime = currentTime;
				// Waits at most 5 µs, so in effect each tick polls without blocking.
				int code = codec.dequeueOutputBuffer(bufferInfo, 5);
				switch(code){
				case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
					log("MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
					break;
				case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
					log("INFO_OUTPUT_FORMAT_CHANGED");
					break;
				case MediaCodec.INFO_TRY_AGAIN_LATER:
					break;
				default:
					if(code >= 0){
						codec.releaseOutputBuffer(code, true);
						pendingFrames -= 1;
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private void log(Object msg){
		Log.d(TAG, "" + msg);
	}
	
	// 不声明即抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Casting to the type parameter makes the compiler treat the throw as unchecked; the
		// RuntimeException return type exists only so callers can write throw sneakyThrow(e).
		throw (T) thrown;
	}
	
}
