/*
 * Application subclass that sets up shared services when the process starts and tracks open
 * activities so they can be finished together. onCreate publishes the instance and initialises the
 * database and camera layers, with mainHandler as the camera callback. It then loads preferences,
 * configures the image loader and subscribes to EventBus. The activity map is filled through
 * addActivity and emptied through the remove and finish methods. A finish-all event arriving at
 * onEvent is forwarded to finishHandler, which calls back into finishAllActivities.
 */
package com.prinero.auvilink.mainapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DBCenter;
import com.prinero.auvilink.network.DrawerManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

public class AppConst extends Application {
    
    /**
     * Assigned this in onCreate, so after startup it refers to the Application the system created.
     */
    public static AppConst instance = null;
    
    public AppPreferences   userSettings;
    public String           lastError = "";
    
    /**
     * Keyed by Activity class name, so it holds at most one activity per class. Adding a second
     * instance of a class replaces the first, and the map keeps no order despite its name.
     */
    private HashMap<String,Activity>    activityStack = new HashMap<String,Activity>();
    
    /**
     * Built during Application construction with the no-argument Handler constructor, so it is
     * bound to the main thread's Looper. onCreate hands it to CameraManager to receive camera
     * messages.
     */
    public Handler mainHandler = new AppMessageHandler(this);
    
    /**
     * Also bound to the main Looper. It receives MSG_FINISH_ALL from onEvent, so activities are
     * finished on the main thread whatever thread posted the event.
     */
    private Handler finishHandler = new LoginRedirectHandler(this);
    
    public static AppConst getInstance() {
        
        if (instance == null) {
            
            instance = new AppConst();
        }
        
        return instance;
    }
    
    @Override
    public void onCreate() {
        
        super.onCreate();
        
        // Published first so that code run by the init calls below can already reach this instance
        // through getInstance.
        instance = this;
        
        DBCenter.init(this);
        
        CameraManager.init(mainHandler, DrawerManager.getInstance(), this);
        
        userSettings = AppPreferences.getInstance(this);
        userSettings.setType("phone");
        
        // Must run before anything is displayed through Constants.imageLoader, which is the same
        // ImageLoader singleton.
        initImageLoader(getApplicationContext());
        
        String userIdentity = userSettings.getUserId();
        
        if (!TextUtils.isEmpty(userIdentity)) {
            
            String password = userSettings.getPassword();
            
            if (!TextUtils.isEmpty(password)) {
            }
        }
        
        // Stores 1 for English and 0 otherwise, as computed by getLanguageType.
        userSettings.setLanguage(getLanguageType());
        
        // Registered last. EventBus finds onEvent(NamedBundle) by its name and delivers each
        // posted NamedBundle to it.
        EventBus.getDefault().register(this);
    }
    
    /**
     * Maps the current locale's language code to a number: a code ending in "en" gives 1, and
     * anything else, including "zh", gives 0. For example, "en" yields 1 and "fr" yields 0.
     */
    public int getLanguageType() {
        
        int languageType = 0;
        
        String language = getResources().getConfiguration().locale.getLanguage();
        
        if(!language.endsWith("zh"))
            if (language.endsWith("en"))
                languageType = 1;
        
        return languageType;
        
    }
    
    /**
     * Configures the global ImageLoader with five loader threads at priority 3 and a
     * weak-reference memory cache capped at 2 MB that keeps one size per image. Disk cache files
     * are named by hash code, and debug logging is on.
     */
    public static void initImageLoader(Context context) {
        
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3).threadPoolSize(5)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .writeDebugLogs().memoryCacheSize(2 * 1024 * 1024)
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(configuration);
    }
    
    public void addActivity(Activity activity) {
        
        activityStack.put(activity.getClass().getName(), activity);
    }
    
    public void removeActivity(Activity activity) {
        
        removeActivityByName(activity.getClass().getName());
    }
    
    public void removeActivityByName(String name) {
        
        activityStack.remove(name);
    }
    
    public Activity getActivityByName(String name) {
        
        return activityStack.get(name);
    }

    /**
     * Does nothing when no activity of that class is tracked, and does not remove the entry from
     * the map itself.
     */
    public void finishActivity(String name) {
        
        Activity act = getActivityByName(name);
        
        if (act != null)
            act.finish();
    }
    
    public void finishAllActivities() {
        
        Iterator<String> iterator = activityStack.keySet().iterator();

        while(iterator.hasNext())
            activityStack.get(iterator.next()).finish();
        
        // Cleared after the loop rather than inside it, because removing from the map while
        // iterating its key set would throw ConcurrentModificationException.
        activityStack.clear();
    }

    public void finishAllActivitiesExcept(String name) {
        Iterator<String> iterator = activityStack.keySet().iterator();
        // Captured before the map is cleared so it can be put back. If no activity of that class
        // is tracked, every activity is finished and the map ends empty.
        Activity kept = activityStack.get(name);

        while(iterator.hasNext()) {
            Activity activity = activityStack.get(iterator.next());
            // Keys are class names, so this comparison skips exactly the entry stored under name.
            if(!activity.getClass().getName().equals(name))
                activity.finish();
        }

        activityStack.clear();
        if (kept != null)
            activityStack.put(name, kept);
    }
    
    public int getActivityCount() {
        
        return activityStack.size();
    }
    
    /**
     * Created lazily by AppMessageHandler and reused for every flow-rate post. Subscribers
     * therefore receive the same event object each time, with its value overwritten by the next
     * message.
     */
    static NamedBundle flowRateEvent;
    
    static Bundle flowRateBundle;
    
    public void onEvent(NamedBundle event) {
    	
    	Log.d("xm",event.getName());
    	
    	// Events with any other name are only logged.
    	if(event.getName().equals(Constants.ACTION_FINISH_ALL_ACTIVITY)){
    		// Handed to finishHandler rather than acted on here, so the finish runs on its Looper
    		// thread.
    		Message msg = new Message();
    		msg.what = MSG_FINISH_ALL;
    		finishHandler.sendMessage(msg);
    	}

    }
    
    /**
     * The only code LoginRedirectHandler acts on.
     */
    static final int MSG_FINISH_ALL = 1;

}
