/*
 * Handles a tap on a shared-device row's swipe menu. Index 0, the only item, unshares the user of
 * that row.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.swipemenulistview.SwipeMenu;
import com.prinero.auvilink.swipemenulistview.SwipeMenuListView;

//监听菜单项点击事件
class ShareMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	final ShareActivity activity;

	ShareMenuItemClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			try {
				// The position is stored before the request so that ShareDeleteCallback can remove
				// the same row on success. An out-of-range position throws inside the try and is
				// only printed.
				activity.pendingIndex = position;
				activity.unshareDevice(activity.sharedDevices.get(position)
						.getUser_id());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return false;
	}
}
