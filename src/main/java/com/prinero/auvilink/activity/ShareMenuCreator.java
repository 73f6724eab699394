package com.prinero.auvilink.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.swipemenulistview.SwipeMenu;
import com.prinero.auvilink.swipemenulistview.SwipeMenuCreator;
import com.prinero.auvilink.swipemenulistview.SwipeMenuItem;

/**
 * Builds the swipe menu for each shared-device row. It holds a single item with a blue background,
 * a width of 80 dp converted to pixels, and a delete icon.
 */
class ShareMenuCreator implements SwipeMenuCreator {

	final ShareActivity activity;

	ShareMenuCreator(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void createMenu(SwipeMenu menu) {
		SwipeMenuItem openItem = new SwipeMenuItem(activity.getApplicationContext());
		openItem.setBackground(new ColorDrawable(Color.rgb(0x4E, 0x97, 0xF8)));
		openItem.setWidth(activity.dpToPx(80));
		openItem.setIcon(R.drawable.ic_delete);
		// This is the only item added, so it has index 0, which ShareMenuItemClickListener treats
		// as unshare.
		menu.addMenuItem(openItem);
	}
}
