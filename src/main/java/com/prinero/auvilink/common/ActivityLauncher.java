/*
 * Inspects the top activity of the most recent running task to check a package or class name. It
 * closes the event list screen when that screen is on top. It also opens the app for a device: if
 * the app process is alive, it starts a welcome screen followed by the event list for that device.
 * Otherwise it fires the package's launch intent with the device id attached.
 */
package com.prinero.auvilink.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prinero.auvilink.activity.EventListActivity;
import com.prinero.auvilink.activity.WelcomeActivity;
import com.prinero.auvilink.utils.ProcessUtil;

import java.util.List;

public class ActivityLauncher 
{
	public static boolean isTopPackage(Context context, String pkgName)
	{
		ActivityManager mAm = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		
		// get running task, only get task with num is 1
		List<RunningTaskInfo> list = mAm.getRunningTasks(1);
		// getRunningTasks(1) returns at most one entry, so index 0 is the most recent task.
		RunningTaskInfo rti = list.get(0);
		
		ComponentName cn = rti.topActivity;
		Log.d("Debug","pkg:"+cn.getPackageName());
		Log.d("Debug","cls:"+cn.getClassName());
		
		// Only the running package name is trimmed, and the comparison is exact and
		// case-sensitive.
		if(pkgName.equals(cn.getPackageName().trim())) return true;
		return false;
	}
	public static boolean isTopClass(Context context, String className)
	{
		ActivityManager mAm = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		
		// get running task, only get task with num is 1
		List<RunningTaskInfo> list = mAm.getRunningTasks(1);
		RunningTaskInfo rti = list.get(0);
		
		ComponentName cn = rti.topActivity;
		Log.d("Debug","pkg:"+cn.getPackageName());
		Log.d("Debug","cls:"+cn.getClassName());
		Log.d("Debug","className:"+className);
		
		if(className.equals(cn.getClassName().trim())) return true;
		return false;
	}
	
	public static void finishEventListIfTop(Context context){
		//close event list Activity
		if(ActivityLauncher.isTopClass(context, EventListActivity.class.getName()))
		{
			// Finishes the screen through EventListActivity's static instance field, which must be
			// set whenever that class is on top.
			EventListActivity.instance.finish();
		}
	}
	
	//open APP and go to event list Activity
	@SuppressLint("NewApi")
	public static void openAppForDevice(Context context, String deviceId)
	{
		if(ProcessUtil.isProcessAlive(context, "com.prinero.auvilink"))
		{
			Log.i("NotificationReceiver", "the app process is alive");
			Intent i = new Intent(context, WelcomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	Intent i2 = new Intent(context, EventListActivity.class);
        	i2.putExtra("deviceId", deviceId);
        	// Both activities start as one stack, with the event list above the welcome screen, so
        	// Back from the event list returns to the welcome screen. FLAG_ACTIVITY_NEW_TASK on
        	// the first intent lets a non-activity context start them.
        	context.startActivities(new Intent[]{i, i2});
		} 
		else 
		{
			Log.i("NotificationReceiver", "the app process is dead");
        	Intent startIntent = context.getPackageManager().getLaunchIntentForPackage("com.prinero.auvilink");
        	startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        	// Here deviceId goes to whichever activity is the package's launcher entry, not
        	// directly to the event list.
        	startIntent.putExtra("deviceId", deviceId);
        	context.startActivity(startIntent);
		}
	}
	
}
