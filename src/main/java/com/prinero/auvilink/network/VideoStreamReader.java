/*
 * Pulls frames from a P2P reader handle on a worker thread, decodes video and audio with
 * p2ptransdk decoders, and pushes the results into the shared FrameDispatcher, which forwards them
 * to a DataCallback. createReader must come before start, because start builds the session on
 * readerHandle. start creates the decoders, the session and the dispatcher worker; stop joins this
 * worker first and then tears those down. The class also posts kilobytes received to the main
 * handler and writes video frames to an MP4 file between startRecording and stopRecording.
 */
package com.prinero.auvilink.network;

import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mainapp.Constants;
import com.prinero.auvilink.utils.DateUtils;

import java.io.File;

import p2ptran.sdk.p2ptransdk;

public class VideoStreamReader implements Runnable
{
	/**
	 * Static, so every reader instance shares one dispatcher, its queue and its buffer pools.
	 */
	public static FrameDispatcher dispatcher = new FrameDispatcher();

	private int timeout = 100;
	private int yOffset = 0;
	private int bytesReceived = 0;
	long lastRateTime = SystemClock.uptimeMillis();
	/**
	 * Scratch space reused for the raw frame and for both decoders' result headers; frames over
	 * its 1048576 bytes are skipped.
	 */
	ByteReader frameReader = new ByteReader(1048576);
	/**
	 * While true, video frames are discarded until one arrives with flags == 1. stop sets it, and
	 * so does a reader backlog of 30 or more.
	 */
	private boolean waitingForKeyframe = true;
	private byte[] frameBuffer = null;
	private volatile boolean threadRunning = false;
	private volatile boolean stopRequested = true;
	private Thread workerThread = null;
	private int videoDecoder = 0;
	private int audioDecoder = 0;
	private int clientId = 0;
	private int session = 0;
	private int readerHandle = 0;
	private DataCallback callback = null;
	private int displayMode = 0;
	private int mp4Handle = 0;
	private boolean recording = false;
	private boolean needsImageSize = true;
	private int videoTimestamp = 0;
	private boolean needsReset = true;

	public VideoStreamReader()
	{
		this.waitingForKeyframe = true;
		this.session = 0;
		this.clientId = 0;
		this.readerHandle = 0;
	}

	public int getTimeout()
	{
		return this.timeout;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public void setYOffset(int offset)
	{
		this.yOffset = offset;
	}

	/**
	 * Returns 1 whenever a frame was taken from the reader, even if it was skipped or failed to
	 * decode, and 0 when none was waiting; run sleeps only on 0.
	 */
	private int processNextFrame()
	{
		int result = 0;
		int frame = p2ptransdk.P2PReaderGetFrame(this.readerHandle);
		if (frame != 0)
		{
			int size = p2ptransdk.P2PFrameGetLength(frame);
			reportBitrate(size);
			
			int frameSize = p2ptransdk.P2PReaderGetSize(this.readerHandle);
			
			int dataLength = p2ptransdk.P2PFrameGetLength(frame);
			if (dataLength < 0 || dataLength > this.frameReader.data.length) {
				p2ptransdk.P2PReaderFreeFrame(frame);
				return 1;
			}

			this.frameReader.rewind();
			p2ptransdk.P2PFrameGetData(frame, this.frameReader.data, dataLength);

			// Frame header as read here is short, short type, int, int; type 1 is video, 2 is
			// audio, and any other type is just freed.
			this.frameReader.readShort();
			short type = this.frameReader.readShort();
			this.frameReader.readInt();
			this.frameReader.readInt();
			switch (type)
			{
			case 1:
				// too many frames queued in the reader: skip video until the next key frame
				if (frameSize >= 30) {
					this.waitingForKeyframe = true;
					break;
				}
				short flags = this.frameReader.readShort();
				this.frameReader.readShort();

				int width = this.frameReader.readInt();
				int height = this.frameReader.readInt();
				this.frameReader.readInt();
				// A keyframe ends the wait, so decoding resumes with this frame.
				if (flags == 1)
				{
					this.waitingForKeyframe = false;
				}
				if (this.waitingForKeyframe) { break;
				}
				// Applied before every decode, so a new setYOffset value takes effect on the next
				// video frame.
				p2ptransdk.P2PSetYOffset(this.videoDecoder, this.yOffset);
				int result2 = p2ptransdk.P2PFrameDecode(this.videoDecoder, frame);
				if (result2 <= 0) {
					break;
				}
				// After a successful decode the result is held until P2PReleaseResultData, and
				// each path below releases it exactly once.
				int headerLength = p2ptransdk.P2PGetResultHeaderLength(this.videoDecoder);
				if (headerLength < 0 || headerLength > this.frameReader.data.length) {
					p2ptransdk.P2PReleaseResultData(this.videoDecoder);
					break;
				}

				this.frameReader.rewind();
				p2ptransdk.P2PGetResultHeader(this.videoDecoder, this.frameReader.data, headerLength);

				this.frameReader.readShort();
				this.frameReader.readShort();
				this.frameReader.readInt();
				this.frameReader.readInt();
				this.frameReader.readInt();
				this.frameReader.readInt();
				this.frameReader.readInt();

				// The image byte count is the eighth header field, and it is bounded by
				// frameBuffer before any bytes are copied.
				int imageSize = this.frameReader.readInt();
				if (imageSize < 0 || imageSize > this.frameBuffer.length) {
					p2ptransdk.P2PReleaseResultData(this.videoDecoder);
					break;
				}

				p2ptransdk.P2PGetResultByteData(this.videoDecoder, this.frameBuffer, imageSize);
				// queueVideo copies the frame out, so frameBuffer can be overwritten by the next
				// frame. displayMode is passed in the timestamp argument.
				this.dispatcher.queueVideo(this.frameBuffer, width, height, this.displayMode);

				p2ptransdk.P2PReleaseResultData(this.videoDecoder);
				break;
			case 2:
				this.frameReader.readShort();
				this.frameReader.readShort();
				this.frameReader.readInt();

				int result3 = p2ptransdk.P2PFrameDecode(this.audioDecoder, frame);
				if (result3 <= 0) {
					break;
				}
				int headerLength2 = p2ptransdk.P2PGetResultHeaderLength(this.audioDecoder);
				if (headerLength2 < 0 || headerLength2 > this.frameReader.data.length) {
					p2ptransdk.P2PReleaseResultData(this.audioDecoder);
					break;
				}

				this.frameReader.rewind();
				p2ptransdk.P2PGetResultHeader(this.audioDecoder, this.frameReader.data, headerLength2);

				this.frameReader.readShort();
				this.frameReader.readShort();
				this.frameReader.readInt();
				this.frameReader.readInt();
				this.frameReader.readShort();
				this.frameReader.readShort();

				// Bounded by frameBuffer here; queueAudio then also drops anything over its
				// 1024-byte pool buffers.
				int dataSize = this.frameReader.readInt();
				if (dataSize < 0 || dataSize > this.frameBuffer.length) {
					p2ptransdk.P2PReleaseResultData(this.audioDecoder);
					break;
				}

				p2ptransdk.P2PGetResultByteData(this.audioDecoder, this.frameBuffer, dataSize);
				this.dispatcher.queueAudio(this.frameBuffer, dataSize, this.displayMode);
				p2ptransdk.P2PReleaseResultData(this.audioDecoder);
			default:
				break;
			}
			// Each path that reaches here frees the frame once; the oversize check above frees it
			// itself before returning.
			p2ptransdk.P2PReaderFreeFrame(frame);
			result = 1;
		}
		return result;
	}

	/**
	 * Adds the bytes received and, once more than a second has passed since the last report, posts
	 * the total in whole KiB (300000 bytes gives 292) as MSG_FLOW_RATE. It then resets the count
	 * and returns that value, or returns 0 when nothing was posted.
	 */
	public int reportBitrate(int frameSize)
	{
		this.bytesReceived += frameSize;

		long now = SystemClock.uptimeMillis();
		if (now - this.lastRateTime > 1000L) {
			this.lastRateTime = now;
			int value = this.bytesReceived / 1024;
			Message msg = new Message();
			msg.obj = Integer.valueOf(value);
			msg.what = Constants.MSG_FLOW_RATE;
			AppConst.getInstance().mainHandler.sendMessage(msg);
			this.bytesReceived = 0;
			return value;
		}
		return 0;
	}

	@Override
	public void run()
	{
		while (!this.stopRequested)
		{
			int result = processNextFrame();

			if (result <= 0)
				try {
					Thread.sleep(10L);
				}
			catch (InterruptedException e) {
			}
		}
		this.threadRunning = false;
	}

	/**
	 * Must run before start, because P2PCreateSession receives readerHandle.
	 */
	public int createReader()
	{
		this.readerHandle = p2ptransdk.P2PCreateReader();
		Log.d("onevent", new StringBuilder("m_reader:").append(this.readerHandle).append(" threadid:").append(Thread.currentThread().getId()).toString());

		return 0;
	}

	/**
	 * Stops an active session first, so the worker is no longer reading from the handle when it is
	 * deleted.
	 */
	public int releaseReader()
	{
		if (this.session != 0) {
			stop();
		}
		if (this.readerHandle != 0) {
			p2ptransdk.P2PDeleteObject(this.readerHandle);
			Log.d("onevent", new StringBuilder("m_reader:").append(this.readerHandle).append(" threadid:").append(Thread.currentThread().getId()).toString());

			this.readerHandle = 0;
		}

		return 0;
	}

	public int start(int clientId, int channel, int stream, int displayMode, DataCallback callback)
	{
		this.displayMode = displayMode;
		this.callback = callback;

		// Reallocated on every start, and its 1572864 bytes cap the decoded image and audio sizes
		// accepted.
		this.frameBuffer = new byte[1572864];

		this.clientId = clientId;
		// Three ints form the 12-byte parameter block that is passed with length 12 to
		// P2PCreateSession.
		ByteWriter writer = new ByteWriter(12);
		writer.writeInt(2);
		writer.writeInt(0);
		writer.writeInt(0);

		this.videoDecoder = p2ptransdk.P2PCreateFrameDecoder(1, 100, 512000);
		this.audioDecoder = p2ptransdk.P2PCreateFrameDecoder(20, 0, 1024);
		this.session = p2ptransdk.P2PCreateSession(this.clientId, 1, this.readerHandle, writer.data, 12, 1, this.timeout);
		// The dispatcher worker is started before this reader's worker begins queuing frames.
		this.dispatcher.start(this.callback);
		this.threadRunning = true;
		this.stopRequested = false;
		this.workerThread = new Thread(this);
		this.workerThread.start();
		return 0;
	}

	/**
	 * Clears recording first so writeVideoFrame returns early, then waits 500 ms before closing
	 * the file and clearing the handle.
	 */
	public void stopRecording() {
		if (this.mp4Handle != 0) {
			this.recording = false;
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			p2ptransdk.MP4Close(this.mp4Handle);

			this.mp4Handle = 0;
			this.needsReset = true;
		}
	}

	/**
	 * Creates the folder /drone/video/ under external storage if needed and names the file VID_
	 * plus local time as yyyyMMdd_HHmmss. The image size is written again on the first frame of
	 * each recording.
	 */
	public void startRecording() {
		this.videoTimestamp=0;
		File root = Environment.getExternalStorageDirectory();
		String filePath = root.getAbsolutePath();
		filePath += "/drone/video/";
		File file = new File(filePath);
		if (!file.exists())
			file.mkdirs();
		String photoName = DateUtils.formatTimestamp("yyyyMMdd_HHmmss", System.currentTimeMillis());
		this.mp4Handle = p2ptransdk.MP4Open(new StringBuilder().append(filePath).append("VID_").append(photoName).append(".mp4").toString());

		this.recording = true;
		this.needsReset = true;
		this.needsImageSize = true;
	}

	/**
	 * Skips the first 28 bytes and writes the rest, so size 1028 writes 1000 bytes, while size 28
	 * or less only logs. Every added frame is flushed at once, and the image size is set from the
	 * first frame written.
	 */
	public void writeVideoFrame(byte[] frame, int w, int h, int size, int flags) {
		if (!this.recording) {
			return;
		}
		if (frame == null) {
			return;
		}

		int realDataSize = size - 28;
		if (realDataSize > 0) {
			byte[] data = new byte[realDataSize];
			System.arraycopy(frame, 28, data, 0, realDataSize);

			if (this.needsImageSize) {
				p2ptransdk.MP4SetImageSize(this.mp4Handle, w, h);

				this.needsImageSize = false;
			}
			p2ptransdk.MP4AddVideo(this.mp4Handle, flags, this.videoTimestamp, data, realDataSize);
			p2ptransdk.MP4Flush(this.mp4Handle);
		}
		else {
			Log.d("debug", new StringBuilder(String.valueOf(realDataSize)).toString());
		}
	}

	/**
	 * Does nothing without a session. This worker is joined before dispatcher.stop so that nothing
	 * is queued after the queue is cleared; the session and decoders are deleted only after that.
	 */
	public int stop() {
		if (this.session != 0) {
			this.stopRequested = true;
			try {
				this.workerThread.join();
				while (this.threadRunning)
					Thread.sleep(1L);
			}
			catch (InterruptedException e) {
			}
			this.dispatcher.stop();

			if (this.session != 0) {
				p2ptransdk.P2PDeleteObject(this.session);
				this.session = 0;
			}
			if (this.videoDecoder != 0) {
				p2ptransdk.P2PDeleteFrameDecoder(this.videoDecoder);
				this.videoDecoder = 0;
			}
			if (this.audioDecoder != 0) {
				p2ptransdk.P2PDeleteFrameDecoder(this.audioDecoder);
				this.audioDecoder = 0;
			}
			// The next start therefore discards video until a keyframe arrives.
			this.waitingForKeyframe = true;
		}
		return 0;
	}

	public class ImageBuffer
	{
		public int width;
		public int height;
		public int[] pixels;

		public ImageBuffer()
		{
			this.pixels = new int[921600];
		}
	}
}
