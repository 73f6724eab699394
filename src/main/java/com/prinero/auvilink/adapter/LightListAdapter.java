/*
 * Supplies a fixed grid of fourteen light icons, drawing each position either with its plain
 * drawable or with the matching entry of the selected set. Positions from selectedStart upward use
 * the selected set and lower positions the plain one, so moving selectedStart through
 * setSelectedStart shifts that boundary and redraws the grid.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinero.auvilink.jad.R;

public class LightListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Index i pairs with selectedIconIds[i], so both arrays must keep the same length and order.
	 */
	private int[] iconIds = { R.drawable.icon_light1, R.drawable.icon_light2,
			R.drawable.icon_light3, R.drawable.icon_light4,
			R.drawable.icon_light5, R.drawable.icon_light6,
			R.drawable.icon_light7, R.drawable.icon_light8,
			R.drawable.icon_light9, R.drawable.icon_light10,
			R.drawable.icon_light11, R.drawable.icon_light12,
			R.drawable.icon_light13, R.drawable.icon_light14 };

	private int[] selectedIconIds = { R.drawable.icon_light_select1,
			R.drawable.icon_light_select2, R.drawable.icon_light_select3,
			R.drawable.icon_light_select4, R.drawable.icon_light_select5,
			R.drawable.icon_light_select6, R.drawable.icon_light_select7,
			R.drawable.icon_light_select8, R.drawable.icon_light_select9,
			R.drawable.icon_light_select10, R.drawable.icon_light_select11,
			R.drawable.icon_light_select12, R.drawable.icon_light_select13,
			R.drawable.icon_light_select14 };

	/**
	 * With the default 7, positions 0 to 6 show plain icons and 7 to 13 selected ones; 0 selects
	 * all, 14 or more selects none.
	 */
	private int selectedStart = 7;

	/**
	 * Returns the plain icon id even for positions drawn as selected.
	 */
	@Override
	public Object getItem(int position) {
		return getIconRes(position);
	}

	public LightListAdapter(Context context) {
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
					R.layout.light_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_light);
			convertView.setTag(holder);
		} else {
			holder = (IconViewHolder) convertView.getTag();
		}
		if(position >= selectedStart){
			holder.image.setBackgroundResource(selectedIconIds[position]);
		}else{
			holder.image.setBackgroundResource(iconIds[position]);
		}
		return convertView;
	}
	
	/**
	 * notifyDataSetChanged makes the list call getView again, so the new boundary shows at once.
	 */
	public void setSelectedStart(int start){
		this.selectedStart = start;
		notifyDataSetChanged();
	}

	private static class IconViewHolder {
		private ImageView image;
	}

}
