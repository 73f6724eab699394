package com.prinero.auvilink.network;

import android.os.Bundle;
import android.os.SystemClock;

import com.prinero.auvilink.crypto.NamedBundle;

import de.greenrobot.event.EventBus;
import p2ptran.sdk.p2ptransdk;

/**
 * Replay of SD-card records: the twin of VideoStreamReader on its own reader, decoders, replay session and
 * worker thread. Frames go to the shared dispatcher of VideoStreamReader, and about once a second the
 * record time a frame carries (ints at offsets 4 and 8, high then low, as Time2HL packs it) is posted as
 * EventBus "com.auvilink.replay.seek" with the Bundle ints "highTime" and "lowTime".
 * Which record plays, from when, and pausing are the commands 2036/2038/2040 (CameraItem).
 */
public class ReplayReader implements Runnable
{
	/** Session type of a replay session; 1 is live video, 3 talk. */
	static final int SESSION_REPLAY = 2;

	private int yOffset = 0;
	private int speed = 25;
	private ByteReader frameReader = new ByteReader(1048576);
	private byte[] frameBuffer = null;
	private boolean waitingForKeyframe = true;
	private volatile boolean threadRunning = false;
	private volatile boolean stopRequested = true;
	private Thread workerThread = null;
	private int videoDecoder = 0;
	private int audioDecoder = 0;
	private int session = 0;
	private int readerHandle = 0;
	private long lastSeekPost = 0;

	public void setYOffset(int offset)
	{
		this.yOffset = offset;
	}

	/** Frame rate the camera reported at login; passed to the replay session. */
	public void setSpeed(int speed)
	{
		this.speed = speed;
	}

	public int createReader()
	{
		this.readerHandle = p2ptransdk.P2PCreateReader();
		return 0;
	}

	public int releaseReader()
	{
		if (this.session != 0) {
			stopReplay();
		}
		if (this.readerHandle != 0) {
			p2ptransdk.P2PDeleteObject(this.readerHandle);
			this.readerHandle = 0;
		}
		return 0;
	}

	/** Opens the replay session; returns 1 without a client or session, 0 otherwise (also when it already runs). */
	public int startReplay(int clientId, int channel, int stream, int displayMode, DataCallback callback)
	{
		if (clientId == 0) {
			return 1;
		}
		if (this.session != 0) {
			return 0;
		}
		this.frameBuffer = new byte[1572864];
		ByteWriter writer = new ByteWriter(12);
		writer.writeInt(2);
		writer.writeInt(channel);
		writer.writeInt(this.speed);

		this.videoDecoder = p2ptransdk.P2PCreateFrameDecoder(1, 100, 512000);
		this.audioDecoder = p2ptransdk.P2PCreateFrameDecoder(20, 0, 1024);
		this.session = p2ptransdk.P2PCreateSession(clientId, SESSION_REPLAY, this.readerHandle, writer.data, 12, 1, 100);
		if (this.session == 0) {
			p2ptransdk.P2PDeleteFrameDecoder(this.videoDecoder);
			p2ptransdk.P2PDeleteFrameDecoder(this.audioDecoder);
			return 1;
		}
		VideoStreamReader.dispatcher.start(callback);
		this.waitingForKeyframe = true;
		this.threadRunning = true;
		this.stopRequested = false;
		this.workerThread = new Thread(this);
		this.workerThread.start();
		return 0;
	}

	public int stopReplay()
	{
		if (this.session != 0) {
			this.stopRequested = true;
			try {
				this.workerThread.join();
				while (this.threadRunning)
					Thread.sleep(1L);
			}
			catch (InterruptedException e) {
			}
			VideoStreamReader.dispatcher.stop();
			p2ptransdk.P2PDeleteObject(this.session);
			this.session = 0;
			p2ptransdk.P2PDeleteFrameDecoder(this.videoDecoder);
			p2ptransdk.P2PDeleteFrameDecoder(this.audioDecoder);
			this.videoDecoder = 0;
			this.audioDecoder = 0;
		}
		return 0;
	}

	@Override
	public void run()
	{
		while (!this.stopRequested)
		{
			if (processNextFrame() <= 0) {
				try {
					Thread.sleep(10L);
				}
				catch (InterruptedException e) {
				}
			}
		}
		this.threadRunning = false;
	}

	/** Returns 1 when a frame was taken from the reader, 0 when it was empty. */
	private int processNextFrame()
	{
		int frame = p2ptransdk.P2PReaderGetFrame(this.readerHandle);
		if (frame == 0) {
			return 0;
		}
		int queued = p2ptransdk.P2PReaderGetSize(this.readerHandle);
		int dataLength = p2ptransdk.P2PFrameGetLength(frame);
		if (dataLength >= 28 && dataLength <= this.frameReader.data.length) {
			this.frameReader.rewind();
			p2ptransdk.P2PFrameGetData(frame, this.frameReader.data, dataLength);
			this.frameReader.readShort();
			short type = this.frameReader.readShort();
			int highTime = this.frameReader.readInt();
			int lowTime = this.frameReader.readInt();
			if (type == 1) {
				short flags = this.frameReader.readShort();
				this.frameReader.readShort();
				int width = this.frameReader.readInt();
				int height = this.frameReader.readInt();
				if (queued >= 30) {
					this.waitingForKeyframe = true;
				} else if (flags == 1) {
					this.waitingForKeyframe = false;
				}
				if (!this.waitingForKeyframe) {
					decodeVideo(frame, width, height);
					postTime(highTime, lowTime);
				}
			} else if (type == 2) {
				decodeAudio(frame);
			}
		}
		p2ptransdk.P2PReaderFreeFrame(frame);
		return 1;
	}

	private void decodeVideo(int frame, int width, int height)
	{
		p2ptransdk.P2PSetYOffset(this.videoDecoder, this.yOffset);
		if (p2ptransdk.P2PFrameDecode(this.videoDecoder, frame) <= 0) {
			return;
		}
		int imageSize = readResultSize(this.videoDecoder, 28, 24);
		if (imageSize > 0 && imageSize <= this.frameBuffer.length) {
			p2ptransdk.P2PGetResultByteData(this.videoDecoder, this.frameBuffer, imageSize);
			VideoStreamReader.dispatcher.queueVideo(this.frameBuffer, width, height, 0);
		}
		p2ptransdk.P2PReleaseResultData(this.videoDecoder);
	}

	private void decodeAudio(int frame)
	{
		if (p2ptransdk.P2PFrameDecode(this.audioDecoder, frame) <= 0) {
			return;
		}
		int dataSize = readResultSize(this.audioDecoder, 20, 16);
		if (dataSize > 0 && dataSize <= this.frameBuffer.length) {
			p2ptransdk.P2PGetResultByteData(this.audioDecoder, this.frameBuffer, dataSize);
			VideoStreamReader.dispatcher.queueAudio(this.frameBuffer, dataSize, 0);
		}
		p2ptransdk.P2PReleaseResultData(this.audioDecoder);
	}

	/** Reads the result header of decoder and returns the int at offset, or -1 for a short header. */
	private int readResultSize(int decoder, int minLength, int offset)
	{
		int headerLength = p2ptransdk.P2PGetResultHeaderLength(decoder);
		if (headerLength < minLength || headerLength > this.frameReader.data.length) {
			return -1;
		}
		p2ptransdk.P2PGetResultHeader(decoder, this.frameReader.data, headerLength);
		this.frameReader.setPosition(offset);
		return this.frameReader.readInt();
	}

	private void postTime(int highTime, int lowTime)
	{
		long now = SystemClock.uptimeMillis();
		if (now - this.lastSeekPost < 1000L) {
			return;
		}
		this.lastSeekPost = now;
		Bundle data = new Bundle();
		data.putInt("highTime", highTime);
		data.putInt("lowTime", lowTime);
		NamedBundle bundle = new NamedBundle("com.auvilink.replay.seek");
		bundle.setBundle(data);
		EventBus.getDefault().post(bundle);
	}
}
