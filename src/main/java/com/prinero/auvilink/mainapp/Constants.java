/*
 * Shared constants: broadcast and event action strings, preference and bundle keys, server
 * addresses, social-sharing settings and numeric message codes. It also holds the shared image
 * loader with common display options. AppMessageHandler sends codes of 1000 and above down its
 * response path, except 1009 and 1010, which it handles separately.
 */
package com.prinero.auvilink.mainapp;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinero.auvilink.jad.R;

public class Constants {
    
    public static final String WECHAT_APP_ID          = "YOUR_WECHAT_APP_ID";

    /**
     * Broadcast by AppMessageHandler for codes under 1000, with clientState, clientType and
     * clientStrId extras.
     */
    public static final String ACTION_UPDATE_STATE    = "com.auvilink.updateState";

    /**
     * Broadcast by AppMessageHandler for response codes, with a msgType extra and an integer
     * msgResponse extra.
     */
    public static final String ACTION_RESPONSE_MSG    = "com.auvilink.responsemsg";

    public static final String ACTION_ADD_FINISH      = "com.auvilink.add.finish";
    
    public static final String ACTION_ADD_FAILED      = "com.auvilink.add.failed";
    
    /**
     * Carries msgType, nearbyUid and nearbyIp extras, one device per broadcast.
     */
    public static final String ACTION_NEARBY_DEVICE   = "com.auvilink.nearby.device";
    
    /**
     * Used as an EventBus event name rather than a broadcast action; its bundle holds an int under
     * flowRate.
     */
    public static final String ACTION_FLOW_RATE   	  = "com.auvilink.flow.rate";
    
    public static final String ACTION_LOGIN_SUCCESS   = "com.auvilink.login.success";
    
    public static final String ACTION_LOGIN_OUT 	  = "com.auvilink.loginout";
    
    public static final String ACTION_SAVE_SUCCESS    = "com.auvilink.save.success";
    
    public static final String ACTION_SHORT_SUCCESS    = "com.auvilink.short.success";

    public static final String ACTION_GET_REPLAY_SUCCESS = "com.auvilink.getreplay.success";
    
    public static final String ACTION_GET_EVENT       = "com.auvilink.get.event";
    
    public static final String ACTION_PLAYING         = "com.auvilink.playing";
    
    public static final String ACTION_GET_WIFI_SUCCESS = "com.getwifi.success";

    public static final String ACTION_NONE_REPLAY     = "com.auvilink.none_replay";

    public static final String ACTION_NONE_SDCARD     = "com.auvilink.none_sdcard";
    
    public static final String ACTION_SET_WIFI_SUCCESS         = "com.auvilink.setwifi.success";
    
    public static final String ACTION_ONLINE_NUMS             = "com.auvilink.online.nums";
    
    public static final String ACTION_REPLAY_SEEK     = "com.auvilink.replay.seek";

    /**
     * A NamedBundle posted with this name makes AppConst finish all tracked activities and open
     * the login screen, unless that screen is already on top.
     */
    public static final String ACTION_FINISH_ALL_ACTIVITY = "com.auvilink.finishallactivity";
    
    public static final String ACTION_SHARE_TO_YOU 		= "com.auvilink.sharetoyou";
    public static final String ACTION_PLAY_UNSHARE 		= "com.auvilink.play.unshare";
    public static final String ACTION_PLAY_ADD_DEVICE   = "com.auvilink.play.addyourdevice";
    public static final String ACTION_DEVICELIST_UNSHARE = "com.auvilink.devicelist.unshare";
    public static final String ACTION_ADD_YOUR_DEVICE = "com.auvilink.addyourdevice";
    
    /**
     * Host name without a scheme, unlike SERVER_URL, which adds the http scheme and an /ipc path.
     */
    public static final String SERVER_HOST = "ps.ipcam.example";
    
    public static final String SERVER_URL = "http://" + "ms.ipcam.example" + "/ipc";
    
    public static final String DEFAULT_PIN = "222222";
    
    public static final String KEY_EVENT = "event";
    
    public static final String KEY_LAST_IMG = "lastimg";
    
    public static final String KEY_EVENT_NUM = "eventNum";
    
    public static final String KEY_DEVICE_LIST_INFO = "devicelistinfo";
    
    /**
     * Switch states are compared as strings, "1" for on and "0" for off.
     */
    public static final String STATE_ON = "1";
    
    public static final String STATE_OFF = "0";
    
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "http://www.sina.com";
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * All of these are at or above 1000, so AppMessageHandler broadcasts them with
     * ACTION_RESPONSE_MSG, and each value matches its name.
     */
    public static final int MSG_CODE_1001 = 1001;
    public static final int MSG_CODE_1002 = 1002;
    public static final int MSG_CODE_1003 = 1003;
    public static final int MSG_CODE_1004 = 1004;
    public static final int MSG_CODE_1005 = 1005;
    public static final int MSG_CODE_1006 = 1006;
    public static final int MSG_CODE_1007 = 1007;
    public static final int MSG_CODE_1008 = 1008;
    public static final int MSG_CODE_2036 = 2036;
    public static final int MSG_CODE_2037 = 2037;
    public static final int MSG_CODE_2038 = 2038;
    public static final int MSG_CODE_2039 = 2039;
    public static final int MSG_CODE_2040 = 2040;
    public static final int MSG_CODE_2041 = 2041;
    
    /**
     * Handled on its own path and never de-duplicated, since each message describes a different
     * device.
     */
    public static final int MSG_NEARBY_DEVICE = 1009;
    /**
     * Its obj must be an Integer rate, which is posted through EventBus under ACTION_FLOW_RATE.
     */
    public static final int MSG_FLOW_RATE = 1010;
    
    /**
     * Holds the same action string as ACTION_GET_REPLAY_SUCCESS, so a filter for either one
     * matches broadcasts sent with the other.
     */
    public static final String ACTION_REPLAY_SUCCESS_ALT = "com.auvilink.getreplay.success";
    
    /**
     * The ImageLoader singleton that AppConst.initImageLoader configures at startup.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
     * Uses one placeholder drawable for loading, empty and failed images, and rounds corners with
     * radius 10. Images are cached in memory and on disk and decoded as RGB_565, two bytes per
     * pixel with no alpha.
     */
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.video_list_bg)
        .showImageForEmptyUri(R.drawable.video_list_bg)
        .showImageOnFail(R.drawable.video_list_bg)
        .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
        .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    
    public static class Debug {
        
        public static final boolean DEBUG = false;
    }
}
