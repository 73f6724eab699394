/*
 * Main-thread handler that, on MSG_FINISH_ALL from AppConst.onEvent, returns the user to the login
 * screen. It finishes every tracked activity, starts LoginActivity and clears the logged-in
 * preference.
 */
package com.prinero.auvilink.mainapp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.utils.TopActivityUtil;

class LoginRedirectHandler extends Handler {
    
    final AppConst appConst;
    
    LoginRedirectHandler(AppConst appConst) {
        
        super();
        
        this.appConst = appConst;
    }
    
    @Override
    public void handleMessage(Message msg) {
        
        switch (msg.what) {
        case AppConst.MSG_FINISH_ALL:
        	boolean isTopClass = TopActivityUtil.isTopClass(appConst.getApplicationContext(), LoginActivity.class.getName());
        	
        	// Skipped when LoginActivity is already on top, so repeated finish-all events do not
        	// stack login screens.
        	if(!isTopClass){
        		AppConst.getInstance().finishAllActivities();
        		Intent intent = new Intent(appConst.getApplicationContext(), LoginActivity.class);
                // NEW_TASK is required because the start comes from the Application context, not
                // from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appConst.startActivity(intent);
                appConst.userSettings.setLoggedInDefault(false);//设置重新登录
        	}
        	break;

		default:
			break;
        }
    }
}
