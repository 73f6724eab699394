/*
 * Starts OnlineService with a plain intent that carries no CMD extra, for any broadcast it
 * receives, because the intent's action is never checked.
 */
package com.prinero.auvilink.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prinero.auvilink.ddpush.service.OnlineService;

public class BootReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		startOnlineService(context);
	}
	private void startOnlineService(Context context){
		// Logs the boot-completed action name as fixed text, whatever action actually arrived.
		Log.d("mservice", Intent.ACTION_BOOT_COMPLETED);
		context.startService( new Intent(context,OnlineService.class) );
	}

}
