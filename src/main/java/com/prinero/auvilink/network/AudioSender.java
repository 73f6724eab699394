package com.prinero.auvilink.network;

import p2ptran.sdk.p2ptransdk;

/**
 * Talk (phone to camera): while a session runs, 8 kHz mono 16-bit microphone PCM from AudioCapture is sent
 * to the camera over a talk session of the P2P client.
 */
public class AudioSender implements AudioCapture.DataCallback {
	/** Session type of a talk session; 1 is live video, 2 replay. */
	static final int SESSION_TALK = 3;

	private int session = 0;
	private AudioCapture capture = null;

	/**
	 * Opens the talk session and starts the microphone. Returns 0, or 1 without a client or when a
	 * session already runs.
	 */
	public synchronized int startSession(int clientId, int channel, int style, int mode) {
		if (clientId == 0 || this.session != 0) {
			return 1;
		}
		ByteWriter writer = new ByteWriter(12);
		writer.writeInt(channel);
		writer.writeInt(style);
		writer.writeInt(mode);
		this.session = p2ptransdk.P2PCreateSession(clientId, SESSION_TALK, 0, writer.data, 12, 1, 100);
		if (this.session == 0) {
			return 1;
		}
		this.capture = new AudioCapture();
		this.capture.createRecorder();
		this.capture.startRecording(this);
		return 0;
	}

	/** Stops the microphone, then closes the talk session. */
	public synchronized int stopSession() {
		if (this.capture != null) {
			this.capture.stopRecording();
			this.capture.releaseRecorder();
			this.capture = null;
		}
		if (this.session != 0) {
			p2ptransdk.P2PDeleteObject(this.session);
			this.session = 0;
		}
		return 0;
	}

	/** Sends len bytes of PCM to the camera; does nothing without a session. */
	public int sendData(byte[] data, int len) {
		int liSession = this.session;
		if (liSession != 0 && data != null && len > 0) {
			p2ptransdk.P2PClientSend(liSession, 0, 2, data, len);
		}
		return 0;
	}

	@Override
	public int onAudioData(byte[] data, int size) {
		return sendData(data, size);
	}
}
