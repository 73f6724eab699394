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
	 * Must be called before the list is shown, because getCount reads scanResults. The caller's
	 * list is kept, and the caller calls notifyDataSetChanged afterwards.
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
	public Object getItem(int arg0) {
		return getScanResult(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the id.
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder viewHolder;
    	// Rows are recycled. A ViewHolder is made once per inflated view and later read from its
    	// tag.
    	if(arg1==null){
			viewHolder=new ViewHolder();
			arg1=LayoutInflater.from(context).inflate(R.layout.wifi_list_item, null);
			viewHolder.ssidText=(TextView)arg1.findViewById(R.id.text_wifi);
			arg1.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder)arg1.getTag();
		}
    	viewHolder.ssidText.setText(scanResults.get(arg0).SSID);
		return arg1;
	}
	
	private static class ViewHolder{
		private TextView ssidText;
	}
}
