/*
 * Binds a device's alarm events to list rows showing title, content, time, a replay button and, in
 * selection mode, a checkbox. Each replay button gets a ReplayClickListener with the event time in
 * milliseconds as its tag, and each checkbox an EventCheckListener with the row position as its
 * tag; both listeners read this adapter's context, deviceUid, deviceType and playStatus. Ticks
 * follow the checkedPositions list that the caller owns.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinero.auvilink.bean.EventBean;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.ByteWriter;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import p2ptran.sdk.p2ptransdk;

public class EventListAdapter extends BaseAdapter {
	Context context;
	String deviceUid;
	String deviceType;
	private List<EventBean> events;
	/**
	 * Written only by ReplayClickListener from the DeviceState map; starts at 0.
	 */
	int playStatus;
	private boolean selectable = false;
	/**
	 * Held by reference, so changes made by its owner show on the next getView.
	 */
	private ArrayList<Integer> checkedPositions;

	public EventListAdapter(Context context, List<EventBean> events,
			String deviceUid, String deviceType,
			ArrayList<Integer> checkedPositions) {
		this.context = context;
		this.events = events;
		this.deviceUid = deviceUid;
		this.deviceType = deviceType;
		this.checkedPositions = checkedPositions;
	}

	public void clear() {
		this.events.clear();
	}

	/**
	 * Replaces the list without notifyDataSetChanged; the caller must refresh.
	 */
	public void setEvents(List<EventBean> events) {
		this.events = events;
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventViewHolder holder;
		if (convertView == null) {
			holder = new EventViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.event_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.event_tittle);
			holder.content = (TextView) convertView
					.findViewById(R.id.event_content);
			holder.time = (TextView) convertView.findViewById(R.id.event_time);
			holder.replayButton = (TextView) convertView.findViewById(R.id.tv_replay);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.toggle_button);
			convertView.setTag(holder);
		} else {
			holder = (EventViewHolder) convertView.getTag();
		}
		// 告警时间
		long time = Long.parseLong(events.get(position).getEventTime()) * 1000L;
		// The event time is a string of seconds, scaled to milliseconds above, so "90" becomes
		// 90000; a non-numeric value makes parseLong throw.
		String strTime = DateUtils.formatMillis("MM-dd HH:mm:ss", time);

		// ReplayClickListener reads this Long tag back to build its own time string.
		holder.replayButton.setTag(time);
		holder.time.setText(strTime);

		// 告警内容
		holder.content.setText(events.get(position).getEventContent());
		// 告警标题
		holder.title.setText(events.get(position).getEventTittle());

		// Events titled 电量 hide the replay button entirely.
		if (events.get(position).getEventTittle().equals("电量")) {

			holder.replayButton.setVisibility(View.GONE);
		} else {
			holder.replayButton.setVisibility(View.VISIBLE);
		}

		// A recmode of "0" keeps the button visible but disabled, with its disabled background.
		if (events.get(position).getRecmode().equals("0")) {
			holder.replayButton.setClickable(false);
			holder.replayButton.setEnabled(false);
			holder.replayButton
					.setBackgroundResource(R.drawable.btn_replay_disable);
		} else {
			holder.replayButton.setEnabled(true);
			holder.replayButton.setClickable(true);
			holder.replayButton.setBackgroundResource(R.drawable.btn_event_replay);
		}
		holder.replayButton.setOnClickListener(new ReplayClickListener(this));

		if (selectable) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setTag(position);
			if (isChecked(position)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		
		// Attached after setChecked, so on a recycled view the state change fires the listener
		// left from the previous bind, which reads the tag already set to this position.
		holder.checkBox.setOnCheckedChangeListener(new EventCheckListener(this));
		return convertView;
	}

	/**
	 * Asks the camera for one day's replay list: the uid's characters fill a 24-byte buffer, so it
	 * must be at most 24 characters, then an int 0 follows and the day's start (00:00:00.000) and
	 * end (23:59:59.999), each as two ints from Time2HL written second element first.
	 */
	private void requestReplayList(String uid, int year, int month, int day) {
		int i;
		byte[] b = new byte[24];
		for (i = 0; i < uid.length(); i++) {
			b[i] = (byte) uid.charAt(i);
		}

		int[] startTime = new int[2];
		p2ptransdk.Time2HL(year, month, day, 0, 0, 0, 0, startTime);

		int[] endTime = new int[2];
		p2ptransdk.Time2HL(year, month, day, 23, 59, 59, 999, endTime);

		ByteWriter stream = new ByteWriter(100);
		stream.writeBytes(b);
		stream.writeInt(0);
		stream.writeInt(startTime[1]);
		stream.writeInt(startTime[0]);
		stream.writeInt(endTime[1]);
		stream.writeInt(endTime[0]);
		CameraManager.sendCameraCommand(uid, 2002, 100, stream.data,
				stream.position);
	}

	private static class EventViewHolder {
		private TextView title;
		private TextView content;
		private TextView time;
		private TextView replayButton;
		private CheckBox checkBox;
	}

	/**
	 * Returns what it was given and does not refresh the list.
	 */
	public boolean setSelectable(boolean selectable) {
		this.selectable = selectable;
		return this.selectable;
	}

	/**
	 * Linear scan; the first match ends the search.
	 */
	private boolean isChecked(int position) {
		boolean check = false;
		for (int i = 0; i < checkedPositions.size(); i++) {
			if (checkedPositions.get(i) == position) {
				check = true;
				break;
			}
		}

		return check;
	}

}
