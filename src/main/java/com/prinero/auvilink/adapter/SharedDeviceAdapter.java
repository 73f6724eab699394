/*
 * Shows each SharedDevice as a row with a one-based number and its ref_name, from the list given
 * to the constructor. It builds on BaseListAdapter, which receives the same context, and returns
 * the device itself from getItem and getDevice.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinero.auvilink.bean.SharedDevice;
import com.prinero.auvilink.jad.R;

import java.util.List;

public class SharedDeviceAdapter extends BaseListAdapter {
	private Context context;
	List<SharedDevice> devices;

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	public SharedDeviceAdapter(Context context, List<SharedDevice> devices) {
		super(context);
		this.context = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	public SharedDevice getDevice(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SharedViewHolder holder;
		if (convertView == null) {
			holder = new SharedViewHolder();
			// Inflating with a null parent drops the row root's XML layout parameters.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_list_item, null);
			holder.positionView = (TextView) convertView
					.findViewById(R.id.shared_pos);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.shared_name);
			convertView.setTag(holder);
		} else {
			holder = (SharedViewHolder) convertView.getTag();
		}
		// Numbers start at 1: position 0 shows "1", position 4 shows "5".
		holder.positionView.setText((position + 1) + "");
		holder.nameView.setText(devices.get(position).getRef_name());
		return convertView;
	}

	private static class SharedViewHolder {
		private TextView positionView;
		private TextView nameView;
	}

}
