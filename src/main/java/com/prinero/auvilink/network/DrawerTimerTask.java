/*
 * Timer callback that posts message 1 to the drawer's UI handler, moving each tick onto that
 * handler's thread.
 */
package com.prinero.auvilink.network;

import android.os.Message;

import java.util.TimerTask;

class DrawerTimerTask extends TimerTask {
	final OpenGLDrawer drawer;

	DrawerTimerTask(OpenGLDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		drawer.uiHandler.sendMessage(msg);
	}
}
