/*
 * Feeds a list view from an array of strings, each describing a Wi-Fi network, and rewrites each
 * string into a short label in a wifi_list_item row. Rows reuse a holder stored as the view tag,
 * in the same way as the scan-result adapter.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinero.auvilink.jad.R;

public class WifiStringAdapter extends BaseAdapter{

	private Context context;
	private String[] items;
	
	public WifiStringAdapter(Context context,String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiStringViewHolder wifiStringViewHolder;
        if (convertView == null) {
        	wifiStringViewHolder = new WifiStringViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, null);
            wifiStringViewHolder.textView = (TextView)convertView.findViewById(R.id.text_wifi);
            convertView.setTag(wifiStringViewHolder);
        }else
        {
        	wifiStringViewHolder = (WifiStringViewHolder)convertView.getTag();
        }
        
        String wifi = items[position];
        // Drops the first and last character, then all double quotes, before splitting on commas.
        wifi = wifi.substring(1, wifi.length() - 1);
        wifi = wifi.replace("\"", "");
        // At least four fields are needed, and field 1 must parse as an integer, or getView
        // throws; for example, a raw item [x,5,11,Home] becomes (+5:11)Home, and field 0 is not
        // shown.
        String[] fields = wifi.split(",");
        int ss = Integer.parseInt(fields[1]);
        // Zero and negative values keep their own text, so 0 stays 0 and -3 stays -3.
        if(ss > 0)
        {
        	fields[1] = "+" + fields[1];
        }
        wifi = "(" + fields[1] + ":" + fields[2] + ")" + fields[3];
        wifiStringViewHolder.textView.setText(wifi);
        return convertView;
	}
	
	private static class WifiStringViewHolder
    {
        private TextView textView;
    }

}
