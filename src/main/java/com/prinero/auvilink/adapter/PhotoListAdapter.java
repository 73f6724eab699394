/*
 * Shows local image files as a grid of thumbnails through the shared universal image loader, with
 * a checkbox per cell in edit mode. The paths and checkedPositions lists are both held from the
 * constructor, and PhotoCheckListener reports checkbox changes back to the PhotoActivity held as
 * context, whose check list decides which boxes appear ticked on the next bind.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mainapp.Constants;
import com.prinero.auvilink.utils.PathUtil;

import java.util.ArrayList;

public class PhotoListAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<String> paths;
	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener = new PathUtil.FadeInImageListener();
	private String tag = PhotoListAdapter.class.getSimpleName();
	private boolean editMode = false;
	private ArrayList<Integer> checkedPositions;
	Context context;

	public PhotoListAdapter(Context context, ArrayList<String> path,
			ArrayList<Integer> checkedPositions) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.paths = path;
		this.checkedPositions = checkedPositions;
	}

	/**
	 * Copies into the list held since the constructor rather than replacing it, so the caller's
	 * original list changes too; passing that same list would clear it before the copy and leave
	 * it empty.
	 */
	public void setPaths(ArrayList<String> path) {
		this.paths.clear();
		this.paths.addAll(path);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return paths != null ? paths.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed; callers get null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the grid's layout parameters
			// while leaving the attaching to the grid.
			convertView = inflater.inflate(R.layout.select_imageview, parent,
					false);
			holder = new PhotoViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image_view);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.toggle_button);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		Log.d(tag, String.format(" poistion = %d", position));

		Constants.imageLoader.displayImage("file://" + paths.get(position),
				holder.image, Constants.displayOptions);

		if (editMode) {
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
		holder.checkBox.setOnCheckedChangeListener(new PhotoCheckListener(this));
		return convertView;
	}

	public class PhotoViewHolder {
		public ImageView image;
		public CheckBox checkBox;
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Returns the mode it was given without refreshing, so the caller must call
	 * notifyDataSetChanged to show or hide the checkboxes.
	 */
	public boolean setEditMode(boolean editMode) {
		this.editMode = editMode;
		return this.editMode;
	}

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
