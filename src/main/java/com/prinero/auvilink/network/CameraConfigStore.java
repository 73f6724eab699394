package com.prinero.auvilink.network;

import java.util.ArrayList;
import java.util.List;

public class CameraConfigStore {
	public static class StreamParams {
		public int year;
		public int month;
		public int day;
		public int hour;
		public int minute;
		public int second;
		public int millisecond;
		
		/**
		 * data needs at least 7 ints, in the field order below (HL2Time's order).
		 */
		StreamParams(int[] data) {
			year = data[0];
			month = data[1];
			day = data[2];
			hour = data[3];
			minute = data[4];
			second = data[5];
			millisecond = data[6];
		}
	}

	/** One SD-card record: videoParams = begin time, audioParams = end time, extras = record info, index = extern type. */
	public static class ChannelConfig {
		public StreamParams videoParams;
		public StreamParams audioParams;
		public int index;
		public String name;
		public int[] extras;
	}

	public static class ConfigSnapshot {
		public String name;
		public List<ChannelConfig> channels;
		
		public ConfigSnapshot() {
			name = null;
			channels = new ArrayList<ChannelConfig>();
		}
	};
	
	public static CameraConfigStore instance = new CameraConfigStore();
	ConfigSnapshot snapshot;

	public static CameraConfigStore getInstance() {
		return instance;
	}

	public CameraConfigStore() {
		snapshot = new ConfigSnapshot();
	}

	/**
	 * channelNo <= 0 starts a new snapshot, clearing channels and setting the name. Any other
	 * value appends, so batches must arrive with the first one carrying channelNo <= 0.
	 * channelCount must not exceed channels.length.
	 */
	public int applyConfig(String name, short channelNo, short channelCount, ChannelConfig[] channels) {
		synchronized(this) {
			if (channelNo <= 0) {
				snapshot.channels.clear();
				snapshot.name = name;;
			}
			for (int i=0; i<channelCount; i++) {
				// Shallow copy: StreamParams objects and extras arrays stay shared with the
				// caller.
				ChannelConfig channel = new ChannelConfig();
				channel.videoParams = channels[i].videoParams;
				channel.audioParams = channels[i].audioParams;
				channel.index = channels[i].index;
				channel.name = channels[i].name;
				channel.extras = channels[i].extras;
				snapshot.channels.add(channel);
			}
			
			return 0;
		}
	}

	public String getName() {
		synchronized(this) {
			if (snapshot.name == null)
				return null;
			// A null name stays null.
			return new String(snapshot.name);
		}
	}
	
	/**
	 * The list and ChannelConfig objects are new. The StreamParams and extras arrays are shared
	 * with the store.
	 */
	public ConfigSnapshot copySnapshot() {
		ConfigSnapshot ret = new ConfigSnapshot();
		
		synchronized(this) {
			ret.name = snapshot.name;
			for (int i=0; i<snapshot.channels.size(); i++) {
				ChannelConfig srcChannel = snapshot.channels.get(i);
				ChannelConfig newChannel = new ChannelConfig();
				newChannel.videoParams = srcChannel.videoParams;
				newChannel.audioParams = srcChannel.audioParams;
				newChannel.index = srcChannel.index;
				newChannel.name = srcChannel.name;
				newChannel.extras = srcChannel.extras;

				ret.channels.add(newChannel);
			}
			return ret;
		}
	}
}
