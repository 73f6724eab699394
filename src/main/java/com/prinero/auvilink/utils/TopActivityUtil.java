/*
 * Checks which app or activity is in the foreground and turns push notification extras into a
 * JpushBean. The two checks ask ActivityManager for the most recent running task and compare its
 * top activity's package or class name, trimmed, with the argument. handlePushIntent parses a JSON
 * string from the intent extras. It copies type and the detail fields k, channelId, mediaId and a
 * URL-decoded playUrl into the bean.
 */
package com.prinero.auvilink.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.JpushBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class TopActivityUtil {

	public static boolean isTopPackage(Context context, String pkg) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Requesting one task returns at most the front task; get(0) throws if the list comes back
		// empty.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		ComponentName componentInfo = taskInfo.get(0).topActivity;

		Log.d("Debug", "pkg:" + componentInfo.getPackageName());
		Log.d("Debug", "cls:" + componentInfo.getClassName());

		// The match is exact and case-sensitive; only the component's package name is trimmed, not
		// pkg.
		if (pkg.equals(componentInfo.getPackageName().trim())) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTopClass(Context context, String cls) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		ComponentName componentInfo = taskInfo.get(0).topActivity;

		Log.d("Debug", "pkg:" + componentInfo.getPackageName());
		Log.d("Debug", "cls:" + componentInfo.getClassName());
		Log.d("Debug", "className:" + cls);

		if (cls.equals(componentInfo.getClassName().trim())) {
			return true;
		} else {
			return false;
		}
	}

	public static void init(Context context) {
	}

	public static void handlePushIntent(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String extraStrings = bundle
					.getString("cn.jpush.android.EXTRA");

			JSONObject obj = JSON.parseObject(extraStrings);

			JpushBean jpushBean = new JpushBean();

			// Each field is copied only when its key is present, so a missing key leaves that bean
			// field at its default.
			if (obj.containsKey("type")) {
				String type = obj.getString("type");
				jpushBean.setType(type);
			}
			if (obj.containsKey("detail")) {
				JSONObject detailObj = obj.getJSONObject("detail");

				if (detailObj.containsKey("k")) {
					String key = detailObj.getString("k");
					jpushBean.setK(key);
				}

				if (detailObj.containsKey("channelId")) {
					String channelid = detailObj.getString("channelId");
					jpushBean.setChannelId(channelid);
				}

				if (detailObj.containsKey("mediaId")) {
					String mediaid = detailObj.getString("mediaId");
					jpushBean.setMediaId(mediaid);
				}

				if (detailObj.containsKey("playUrl")) {
					String playURL = detailObj.getString("playUrl");
					try {
						// playUrl is decoded as UTF-8 before it is stored, so "a%2Fb" becomes
						// "a/b"; if decoding throws, the field stays unset.
						playURL = URLDecoder.decode(playURL, "utf-8");
						jpushBean.setPlayUrl(playURL);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			if (jpushBean.getType() != null) {
				if (jpushBean.getType().equals("1")) {
				} else if (jpushBean.getType().equals("2")) {
				} else if (jpushBean.getType().equals("3")) {
				}
			}
		}
	}
}
