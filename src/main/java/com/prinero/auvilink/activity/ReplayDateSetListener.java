/*
 * Applies a date chosen in the replay date picker. It stores the date in the activity, clears the
 * start time and the camera config, and starts a new replay search with the buffering indicator
 * shown.
 */
package com.prinero.auvilink.activity;

import android.app.DatePickerDialog.OnDateSetListener;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.prinero.auvilink.network.CameraConfigStore;

class ReplayDateSetListener implements OnDateSetListener {
	final VideoReplayActivity activity;

	ReplayDateSetListener(VideoReplayActivity videoreplayactivity) {
		activity = videoreplayactivity;
	}

	public void onDateSet(DatePicker datepicker, int year, int monthOfYear, int dayOfMonth) {
		Log.d("mReplay","year:"+year+"monthOfYear:"+monthOfYear+"dayOfMonth:"+dayOfMonth);
		activity.year = year;
		// DatePicker months are 0-based. Picking March gives monthOfYear = 2, so month becomes 3
		// while selectedMonth keeps 2.
		activity.month = monthOfYear + 1;
		activity.day = dayOfMonth;
		activity.selectedYear = year;
		activity.selectedMonth = monthOfYear;
		activity.selectedDay = dayOfMonth;
		// An empty startTimeText makes ReplayHandler's search-success case keep the current
		// scrollX instead of parsing a start time from the text.
		activity.startTimeText = "";
		CameraConfigStore.getInstance().applyConfig("", (short)0, (short)0, null);		
		// retryCount is zeroed before the new search is requested.
		activity.retryCount = 0;
		activity.requestReplaySearch();
		activity.bufferingProgress.setVisibility(View.VISIBLE);
	}
}
