/*
 * Forwards checkbox changes in the event list to the hosting EventListActivity: the Integer row
 * position that EventListAdapter stored as the checkbox tag goes to checkItem when checked and to
 * uncheckItem when cleared.
 */
package com.prinero.auvilink.adapter;

import android.widget.CompoundButton;

import com.prinero.auvilink.activity.EventListActivity;

class EventCheckListener implements CompoundButton.OnCheckedChangeListener{
	final EventListAdapter adapter;
	
	EventCheckListener(EventListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			((EventListActivity) this.adapter.context).checkItem((Integer) buttonView
					.getTag());
		} else {
			((EventListActivity) this.adapter.context).uncheckItem((Integer) buttonView
					.getTag());
		}
	}
}
