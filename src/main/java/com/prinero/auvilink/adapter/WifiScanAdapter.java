/*
 * Feeds a list view from a list of Wi-Fi scan results, showing each result's SSID in a
 * wifi_list_item row. Rows are recycled: the first time a row is inflated, a holder caching its
 * TextView is stored as the view's tag, and later reuses read that holder back instead of calling
 * findViewById again.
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

public class WifiScanAdapter extends BaseAdapter{

	private Context context;
	private List<ScanResult> scanResults;
	
	public WifiScanAdapter(Context context,List<ScanResult> scanResults) {
		this.context = context;
		this.scanResults = scanResults;
	}

	@Override
	public int getCount() {
		return scanResults.size();
	}

	@Override
	public Object getItem(int position) {
		return scanResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identifying a
		// network.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiScanViewHolder wifiScanViewHolder;
        if (convertView == null) {
        	wifiScanViewHolder = new WifiScanViewHolder();
            // Inflated with a null parent, so layout params declared on the row's root element are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, null);
            wifiScanViewHolder.textView = (TextView)convertView.findViewById(R.id.text_wifi);
            convertView.setTag(wifiScanViewHolder);
        }else
        {
        	wifiScanViewHolder = (WifiScanViewHolder)convertView.getTag();
        }
        
        wifiScanViewHolder.textView.setText(scanResults.get(position).SSID);
        return convertView;
	}
	
	private static class WifiScanViewHolder
    {
        private TextView textView;
    }

}
