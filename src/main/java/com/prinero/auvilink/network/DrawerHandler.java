/*
 * Runs on the thread that created it. For each what==1 message from DrawerTimerTask it asks the
 * drawer to render, then posts a playing event once the first frame exists.
 */
package com.prinero.auvilink.network;

import android.os.Handler;
import android.os.Message;

import com.prinero.auvilink.crypto.NamedBundle;

class DrawerHandler extends Handler
{
	final OpenGLDrawer drawer;

	DrawerHandler(OpenGLDrawer drawer)
	{
		super();
		this.drawer = drawer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			drawer.requestFrame();
			// announce playback once the first frame is shown
			if (drawer.hasFrame && !drawer.sendPlayState)
			{
				NamedBundle bundle = new NamedBundle("com.auvilink.playing");
				de.greenrobot.event.EventBus.getDefault().post(bundle);
				
				drawer.sendPlayState = true;
			}
			break;
		}
		super.handleMessage(msg);
	}
}
