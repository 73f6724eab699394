package com.prinero.auvilink.network;

import java.util.ArrayList;
import java.util.List;

public class CameraConfigStore {
	public static class RecordTime {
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
		RecordTime(int[] data) {
			year = data[0];
			month = data[1];
			day = data[2];
			hour = data[3];
			minute = data[4];
			second = data[5];
			millisecond = data[6];
		}
	}

	/** One SD-card record: its begin and end time, its record info (sent back to play it) and extern type. */
	public static class ChannelConfig {
		public RecordTime beginTime;
		public RecordTime endTime;
		public int externType;
		public String name;
		public int[] recordInfo;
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
				// Shallow copy: RecordTime objects and recordInfo arrays stay shared with the
				// caller.
				ChannelConfig channel = new ChannelConfig();
				channel.beginTime = channels[i].beginTime;
				channel.endTime = channels[i].endTime;
				channel.externType = channels[i].externType;
				channel.name = channels[i].name;
				channel.recordInfo = channels[i].recordInfo;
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
	 * The list and ChannelConfig objects are new. The RecordTime and recordInfo arrays are shared
	 * with the store.
	 */
	public ConfigSnapshot copySnapshot() {
		ConfigSnapshot ret = new ConfigSnapshot();
		
		synchronized(this) {
			ret.name = snapshot.name;
			for (int i=0; i<snapshot.channels.size(); i++) {
				ChannelConfig srcChannel = snapshot.channels.get(i);
				ChannelConfig newChannel = new ChannelConfig();
				newChannel.beginTime = srcChannel.beginTime;
				newChannel.endTime = srcChannel.endTime;
				newChannel.externType = srcChannel.externType;
				newChannel.name = srcChannel.name;
				newChannel.recordInfo = srcChannel.recordInfo;

				ret.channels.add(newChannel);
			}
			return ret;
		}
	}
}
