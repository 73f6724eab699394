/*
 * Orders EventBean objects newest first by comparing their event times in reverse.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.bean.EventBean;

import java.util.Comparator;

class EventTimeDescComparator implements Comparator {

	final EventListActivity activity;

	EventTimeDescComparator(EventListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareEvents((EventBean)arg0, (EventBean)arg1);
	}

	public int compareEvents(EventBean object1, EventBean object2) {
		// The arguments are swapped from the usual order, which gives descending order: a later
		// event time sorts before an earlier one.
		return object2.getEventTime().compareTo(object1.getEventTime());
	}

}
