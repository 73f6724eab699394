/*
 * Opens recorded replay for an event row. The clicked button's tag holds the event time in
 * milliseconds, formatted with the year for VideoReplayActivity; deviceType "1" opens replay
 * directly, while other types first refresh the adapter's playStatus from the DeviceState result
 * map and open replay only when it is 1, showing the offline toast otherwise.
 */
package com.prinero.auvilink.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prinero.auvilink.activity.VideoReplayActivity;
import com.prinero.auvilink.bean.DeviceState;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.utils.DateUtils;

import java.util.Map;

class ReplayClickListener implements View.OnClickListener{
	final EventListAdapter adapter;
	ReplayClickListener(EventListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		// The tag is the Long stored by EventListAdapter.getView; unboxing fails if a view without
		// that tag is clicked.
		long time = (Long) v.getTag();
		String strTime = DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", time);

		Log.d("xm", "time:" + time + "str time :" + strTime);

		Map map = DeviceState.Instant().getResult().map;

		if (this.adapter.deviceType.equals("1")) {
			Intent intent = new Intent(this.adapter.context,
					VideoReplayActivity.class);
			intent.putExtra("strTime", strTime);
			intent.putExtra("deviceId", this.adapter.deviceUid);
			intent.putExtra("deviceType", this.adapter.deviceType);
			this.adapter.context.startActivity(intent);
		} else {
			// A null map, or one without this device, keeps the adapter's previous playStatus. It
			// starts at 0, which shows the offline toast.
			if (map != null && map.get(this.adapter.deviceUid) != null) {
				this.adapter.playStatus = (Integer) map.get(this.adapter.deviceUid);
			}

			// Before launching, channel 0 of DrawerManager is pointed at this device, the same
			// step the live-play path takes.
			if (this.adapter.playStatus == 1) {
				DrawerManager.getInstance().setChannelId(0, this.adapter.deviceUid);
				Intent intent = new Intent(this.adapter.context,
						VideoReplayActivity.class);
				intent.putExtra("strTime", strTime);
				intent.putExtra("deviceId", this.adapter.deviceUid);
				intent.putExtra("deviceType", this.adapter.deviceType);
				this.adapter.context.startActivity(intent);

			} else {
				Toast.makeText(this.adapter.context, this.adapter.context.getResources()
						.getString(R.string.Offline), 2000)
						.show();

			}
		}
	}
	
}
