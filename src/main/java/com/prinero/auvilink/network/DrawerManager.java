/*
 * Single-channel sink for frames and audio. init builds one AudioPlayer and one OpenGLDrawer per
 * channel, and the DataCallback methods feed channel 0. channelIds records which device id each
 * channel slot is showing.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.util.Log;

public class DrawerManager implements DataCallback{
	private Context context;
	static DrawerManager instance = new DrawerManager();
	public boolean enabled;

	public static DrawerManager getInstance() {
		return instance;
	}

	public int channelCount;
	public String channelIds[];
	public OpenGLDrawer drawers[];
	public AudioPlayer[] players;
	public int init(Context context) {
		enabled = true;
		this.context = context;
		for (int i=0; i<channelCount; i++) {
			players[i] = new AudioPlayer();
			players[i].startPlayback();
			drawers[i] = new OpenGLDrawer(this.context);
			drawers[i].setFocusable(true);
			drawers[i].requestFocus();
		}
		return 0;
	}

	public DrawerManager() {
		enabled = false;
		// The arrays below are sized from this value once, here; channelCount must not grow
		// afterwards unless they are resized to match.
		channelCount = 1;
		channelIds = new String[channelCount];
		drawers = new OpenGLDrawer[channelCount];
		players = new AudioPlayer[channelCount];
	}

	public int release() {
		enabled = false;
		for (int i=0; i<channelCount; i++) {
			if (players[i] != null) {
				drawers[i] = null;
			}
		}
		return 0;
	}

	public int setChannelId(int channel, String id) {
		channelIds[channel] = id;
		return 0;
	}

	public int clearChannel(int channel) {
		channelIds[channel] = null;

		return 0;
	}

	/**
	 * The match is case-insensitive, and only the first matching slot is cleared.
	 */
	public int removeChannel(String id) {
		for (int i=0; i<channelCount; i++) {
			if (channelIds[i] != null && channelIds[i].equalsIgnoreCase(id)) {
				channelIds[i] = null;
				break;
			}
		}
		return 0;
	}

	public int countChannels() {
		int count = 0;
		for (int i=0; i<channelCount; i++) {
			if (channelIds[i] != null)
				count++;
		}
		return count;
	}

	public String getChannelId(int channel) {
		return channelIds[channel];
	}

	@Override
	public int onVideoData(byte[] data, int size, int width, int height, int seqnum) {
		if(data!=null){
			// Video is drawn only on drawer 0 and is skipped while that drawer is null.
			if (drawers[0] != null)drawers[0].onFrameData(data, width, height, seqnum);
		}
		return 0;
	}

	@Override
	public int onAudioData(byte[] data, int size, int type) {
		Log.d("ImageDrawerManager","OnAudioData="+Integer.toString(size));
		// players[0] exists only after init has run, so audio must not arrive before then.
		players[0].writeAudio(data,0,size);
		return 0;
	}
}
