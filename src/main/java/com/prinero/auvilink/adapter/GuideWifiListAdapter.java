/*
 * Shows a list of Wi-Fi scan results as rows holding only the SSID. The list comes only from
 * setScanResults. getCount, getScanResult and getView all read that same reference, and the
 * position doubles as the item id.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinero.auvilink.jad.R;

import java.util.List;

public class GuideWifiListAdapter extends BaseAdapter{
	private Context context;
	private List<ScanResult> scanResults;
	
	public GuideWifiListAdapter(Context context) {
		super();
		this.context=context;
		scanResults=scanResults;
	}
	
	/**
	 * The caller's list is kept by reference, not copied. The caller must call
	 * notifyDataSetChanged after changing it.
	 */
	public void setScanResults(List<ScanResult> scanResults){
		this.scanResults=scanResults;
	}
	
	@Override
	public int getCount() {
		return scanResults.size();
	}
	
	public ScanResult getScanResult(int position){
		return scanResults.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getScanResult(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
    	// Recycled rows reuse the TextView stored in the view's tag, so only the SSID text is set
    	// again for each position.
    	if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.wifi_list_item, null);
			viewHolder.ssidText=(TextView)convertView.findViewById(R.id.text_wifi);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
    	viewHolder.ssidText.setText(scanResults.get(position).SSID);
		return convertView;
	}
	
	private static class ViewHolder{
		private TextView ssidText;
	}
}
