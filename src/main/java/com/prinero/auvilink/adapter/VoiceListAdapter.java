/*
 * Supplies fourteen voice icons for a grid, each position drawn from iconIds or, from
 * selectedStart upward, from the matching checked drawable in checkedIconIds. setSelectedStart
 * moves that boundary and redraws, while getItem always reports the plain icon id.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinero.auvilink.jad.R;

public class VoiceListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Index i here pairs with checkedIconIds[i]; a shorter checked array would throw for positions
	 * at or above selectedStart.
	 */
	private int[] iconIds = { R.drawable.icon_voice1, R.drawable.icon_voice2,
			R.drawable.icon_voice3, R.drawable.icon_voice4,
			R.drawable.icon_voice5, R.drawable.icon_voice6,
			R.drawable.icon_voice7, R.drawable.icon_voice8,
			R.drawable.icon_voice9, R.drawable.icon_voice10,
			R.drawable.icon_voice11, R.drawable.icon_voice12,
			R.drawable.icon_voice13, R.drawable.icon_voice14 };

	private int[] checkedIconIds = { R.drawable.icon_check_voice1,
			R.drawable.icon_check_voice2, R.drawable.icon_check_voice3,
			R.drawable.icon_check_voice4, R.drawable.icon_check_voice5,
			R.drawable.icon_check_voice6, R.drawable.icon_check_voice7,
			R.drawable.icon_check_voice8, R.drawable.icon_check_voice9,
			R.drawable.icon_check_voice10, R.drawable.icon_check_voice11,
			R.drawable.icon_check_voice12, R.drawable.icon_check_voice13,
			R.drawable.icon_check_voice14 };

	/**
	 * Default boundary 7: positions 0 to 6 plain, 7 to 13 checked. A value of 3 would mark eleven
	 * icons, positions 3 to 13.
	 */
	private int selectedStart = 7;

	@Override
	public Object getItem(int position) {
		return getIconRes(position);
	}

	public VoiceListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return iconIds.length;
	}

	public Integer getIconRes(int position) {
		return iconIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconViewHolder holder;
		if (convertView == null) {
			holder = new IconViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.voice_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_voice);
			convertView.setTag(holder);
		} else {
			holder = (IconViewHolder) convertView.getTag();
		}
		// The comparison is inclusive, so the icon at selectedStart itself is drawn checked.
		if(position >= selectedStart){
			holder.image.setBackgroundResource(checkedIconIds[position]);
		}else{
			holder.image.setBackgroundResource(iconIds[position]);
		}
		return convertView;
	}

	/**
	 * Calls notifyDataSetChanged so every visible icon is redrawn against the new boundary.
	 */
	public void setSelectedStart(int start) {
		this.selectedStart = start;
		notifyDataSetChanged();
	}

	private static class IconViewHolder {
		private ImageView image;
	}

}
