/*
 * Reports checkbox changes in the photo grid to the hosting PhotoActivity, passing the Integer
 * position that PhotoListAdapter stored as the checkbox tag to checkItem on check and to
 * uncheckItem on clear.
 */
package com.prinero.auvilink.adapter;

import android.widget.CompoundButton;

import com.prinero.auvilink.activity.PhotoActivity;

class PhotoCheckListener implements CompoundButton.OnCheckedChangeListener{
	final PhotoListAdapter adapter;
	
	PhotoCheckListener(PhotoListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			((PhotoActivity) this.adapter.context).checkItem((Integer) buttonView
					.getTag());
		} else {
			((PhotoActivity) this.adapter.context).uncheckItem((Integer) buttonView
					.getTag());
		}
	}
}
