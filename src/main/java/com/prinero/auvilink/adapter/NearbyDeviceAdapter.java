/*
 * Shows devices found nearby as rows of uid and IP address, read from the NearbyDeviceBean list
 * given to the constructor. The list is held by reference, so the caller's changes appear once the
 * list view refreshes. getItem and getDevice both return the bean at a position.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinero.auvilink.bean.NearbyDeviceBean;
import com.prinero.auvilink.jad.R;

import java.util.List;

public class NearbyDeviceAdapter extends BaseAdapter {
	private Context context;
	private List<NearbyDeviceBean> devices;

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	public NearbyDeviceAdapter(Context context, List<NearbyDeviceBean> devices) {
		this.context = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	public NearbyDeviceBean getDevice(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearbyViewHolder holder;
		if (convertView == null) {
			holder = new NearbyViewHolder();
			// Inflating with a null parent means the row root's XML layout parameters are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.nearby_list_item, null);
			holder.uidView = (TextView) convertView
					.findViewById(R.id.device_uid);
			holder.ipView = (TextView) convertView.findViewById(R.id.device_ip);
			convertView.setTag(holder);
		} else {
			holder = (NearbyViewHolder) convertView.getTag();
		}
		// The guard skips binding when a recycled view carries no NearbyViewHolder tag.
		if (holder != null) {
			holder.uidView.setText(devices.get(position).getDeviceUid());
			holder.ipView.setText(devices.get(position).getDeviceIp());
		}
		return convertView;
	}

	private static class NearbyViewHolder {
		private TextView uidView;
		private TextView ipView;
	}

}
