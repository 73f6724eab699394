/*
 * Receives the decoded video frames and audio buffers that camera streams deliver.
 */
package com.prinero.auvilink.network;

public interface DataCallback {

	int onVideoData(byte[] data, int size, int width, int height, int seqnum);

	int onAudioData(byte[] data, int size, int type);
}
