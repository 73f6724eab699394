/*
 * Splash screen shown for one second before LoginActivity. onCreate logs the installation id and
 * starts a thread that resolves the push server address. It then starts OnlineService, posts the
 * delayed switch to login, and initialises two analytics libraries.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.ddpush.service.OnlineService;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.InstallationIdUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class WelcomeActivity extends Activity {
	private SharedPreferences.Editor prefsEditor;
	private AppPreferences prefs;
	

	String pushIp="";
	Handler handler =new WelcomeHandler( this );
	//欢迎界面的背景
	private ImageView  splashImage;
	
	//用户设置信息
	AppPreferences settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Logs the installation id followed directly by its length; for example, an id "abc" logs
		// "abc3".
		Log.d("uuid",InstallationIdUtil.getInstallationId(this)+InstallationIdUtil.getInstallationId(this).length()+"");
		settings = AppPreferences.getInstance(this);
	
		startIpLookup();
		
		Intent intent = new Intent(getApplicationContext(), OnlineService.class);
		getApplicationContext().startService(intent);
		
		// The runnable runs on the main thread after 1000 ms. It opens LoginActivity and finishes
		// the splash, so back does not return to it.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {//欢迎页缓冲加载
				startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
				finish();
			}
		}, 1000);
		
		initTCAgent();
		initAnalytics();
	}
	
    private void startIpLookup() {
        new PushIpResolveThread(this).start();
    }

	/**
	 * Returns the address text that InetAddress.getByName gives, or an empty string when the host
	 * cannot be resolved. The lookup may block on DNS, so it must run off the main thread.
	 */
	public static String resolveHostAddress(String host){
        String ipb = "";
	    try {
            InetAddress ip = InetAddress.getByName(host);
	    	ipb = ip.getHostAddress();
	    }catch (UnknownHostException e) {
    		e.printStackTrace();
    	}

	    return ipb;
	}
	    
	private void initAnalytics() {
		//开启调试模式
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);//禁止默认的页面统计方式，这样将不会再自动统计Activity
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**初始化TalkingData*/
	private void initTCAgent(){
		TCAgent.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "5");
	}

	/**
	 * Same navigation as the delayed runnable in onCreate: start LoginActivity, then finish this
	 * screen.
	 */
	private void goToLogin() {
		Intent intent;
		intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
		
	}
}
