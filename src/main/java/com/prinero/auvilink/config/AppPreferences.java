/*
 * Keeps the app's login, user, alert, server and player settings in one private SharedPreferences
 * file, with a getter and setter for each key. getInstance creates the shared instance, whose
 * constructor binds the static prefs handle that every instance method uses. Setters call commit,
 * which writes to disk synchronously on the calling thread before returning. A getter returns a
 * fixed default when its key has never been written.
 */
package com.prinero.auvilink.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private static final String PREF_NAME = "APPLICATION_SP";
	/**
	 * Static, and assigned in the private constructor, so it is bound once the first getInstance
	 * call builds the instance.
	 */
	private static SharedPreferences prefs;
	
	private static final String KEY_SINA_UID = "sina_uid";
	private static final String KEY_SINA_NAME = "sinaName";
	private static final String KEY_SINA_ACCESS_TOKEN = "sina_access_token";
	private static final String KEY_SINA_EXPIRES_IN = "sina_expires_in";
	
	private static final String KEY_QQ_ID = "qqid";
	private static final String KEY_QQ_ACCESS_TOKEN = "qq_access_token";
	private static final String KEY_QQ_EXPIRES_IN = "qq_expires_in";
	private static final String KEY_QQ_NAME = "qqName";

	private static AppPreferences instance = null;

	/**
	 * Lazily builds the single instance on the first call. Synchronized, so two threads cannot
	 * both see null and build two instances. Later calls ignore the context passed in and return
	 * the existing instance.
	 */
	public static synchronized AppPreferences getInstance(Context context) {
		if (instance == null)
			instance = new AppPreferences(context);

		return instance;
	}

	private AppPreferences(Context context) {
		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Opens the same file by name on each call without going through the singleton, for callers
	 * that need the raw SharedPreferences.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void setFirstLogin(boolean firstLogin) {
		prefs.edit().putBoolean("firstlogin1", firstLogin).commit();
	}

	public boolean isFirstLogin() {
		// Defaults to true, so a fresh install reads as a first login until false is stored.
		return prefs.getBoolean("firstlogin1", true);
	}

	public void setLoggedIn(boolean isLogin) {
		prefs.edit().putBoolean("isLogin", isLogin).commit();
	}

	public boolean isLoggedIn() {
		// Shares the "isLogin" key with isLoggedInDefault but has a different default. With
		// nothing stored, this returns true while isLoggedInDefault returns false. Once either
		// setter has written a value, both getters return that value.
		return prefs.getBoolean("isLogin", true);
	}
	/**
	 * 登录状态
	 * @param isLogin
	 */
	public void setLoggedInDefault(boolean isLogin) {
		// Writes the same "isLogin" key as setLoggedIn, so the two setters have the same effect.
		prefs.edit().putBoolean("isLogin", isLogin).commit();
	}

	public boolean isLoggedInDefault() {
		return prefs.getBoolean("isLogin", false);
	}
    /**
     * 游客状态 
     * @param isVisitor
     */
	public void setVisitor(boolean isVisitor) {
		prefs.edit().putBoolean("isVisitor", isVisitor).commit();
	}

	public boolean isVisitor() {
		return prefs.getBoolean("isVisitor", false);
	}
	/**
	 * 登录用户类型
	 * @param type
	 */
	public void setType(String type) {
		prefs.edit().putString("type", type).commit();
	}

	public String getType() {
		return prefs.getString("type", "");
	}
	/**
	 * 用户id
	 * @param userId
	 */
	public void setUserId(String userId) {
		prefs.edit().putString("userId", userId).commit();
	}

	public String getUserId() {
		return prefs.getString("userId", "");
	}

	public void clearUserId() {
		// Stores an empty string rather than removing the key. Because getUserId also defaults to
		// "", a cleared id and a never-set id read the same; the other clear methods follow this
		// pattern.
		prefs.edit().putString("userId", "").commit();
	}
    /**
     * 用户名
     * @param user
     */
	public void setUserName(String user) {
		prefs.edit().putString("userName", user).commit();
	}

	public String getUserName() {
		return prefs.getString("userName", "");
	}

	public void clearUserName() {
		prefs.edit().putString("userName", "").commit();
	}
    /**
     * 密码
     * @param pwd
     */
	public void setPassword(String pwd) {
		prefs.edit().putString("password", pwd).commit();
	}

	public String getPassword() {
		return prefs.getString("password", "");
	}

	public void clearPassword() {
		prefs.edit().putString("password", "").commit();
	}
    /**
     * 区号
     * @param code
     */
	public void setCode(String code) {
		prefs.edit().putString("code", code).commit();
	}

	public String getCode() {
		return prefs.getString("code", "");
	}

	public void clearCode() {
		prefs.edit().putString("code", "").commit();
	}
	
    /**
     * jpush_id
     * @param id
     */
	public void setJPushId(String id) {
		prefs.edit().putString("jPushId", id).commit();
	}

	public String getJPushId() {
		return prefs.getString("jPushId", "");
	}

	public void clearJPushId() {
		prefs.edit().putString("jPushId", "").commit();
	}
	/**
	 * 是否接收告警信息
	 * @param accept
	 */
	public void setAccept(boolean accept) {
		prefs.edit().putBoolean("isAccept", accept).commit();
	}

	public boolean isAccept() {
		// The alert, bell, shock and remember flags all default to true, so each is on until it is
		// explicitly turned off.
		return prefs.getBoolean("isAccept", true);
	}
	/**
	 * 是否开启提示音
	 * @param openBell
	 */
	public void setOpenBell(boolean openBell) {
		prefs.edit().putBoolean("isOpenBell", openBell).commit();
	}

	public boolean isOpenBell() {
		return prefs.getBoolean("isOpenBell", true);
	}
    /**
     * 是否开启震动
     * @param openShock
     */
	public void setOpenShock(boolean openShock) {
		prefs.edit().putBoolean("isOpenShock", openShock).commit();
	}

	public boolean isOpenShock() {
		return prefs.getBoolean("isOpenShock", true);
	}
    /**
     * 记住密码
     * @param remember
     */
	public void setRemember(boolean remember) {
		prefs.edit().putBoolean("isRemember", remember).commit();
	}

	public boolean isRemember() {
		return prefs.getBoolean("isRemember", true);
	}
    /**
     * 设备类型
     * @param deviceType
     */
	public void setDeviceType(String deviceType) {
		prefs.edit().putString("deviceType", deviceType).commit();
	}

	public String getDeviceType() {
		return prefs.getString("deviceType", "");
	}

	public void clearDeviceType() {
		prefs.edit().putString("deviceType", "").commit();
	}

	
	/**
    *推送服务器IP地址
    * @param ip
    */
	public void setPushIp(String ip) {
		prefs.edit().putString("pushIp", ip).commit();
	}

	public String getPushIp() {
		return prefs.getString("pushIp", "");
	}
	
    /**
     * 服务器端口
     * @param port
     */
	public void setServerPort(String port) {
		// Ports are stored as strings and read back as "" when unset, so callers must parse them
		// and handle the empty case.
		prefs.edit().putString("serverPort", port).commit();
	}

	public String getServerPort() {
		return prefs.getString("serverPort", "");
	}
	
    /**
     * push端口
     * @param port
     */
	public void setPushPort(String port) {
		prefs.edit().putString("pushPort", port).commit();
	}

	public String getPushPort() {
		return prefs.getString("pushPort", "");
	}
	
	/**
	 * 设置language
	 * @param language
	 */
	public void setLanguage(int language) {
		prefs.edit().putInt("language", language).commit();
	}

	public int getLanguage() {
		// Returns 0 when no language has been stored; what each int stands for is decided by the
		// callers.
		return prefs.getInt("language", 0);
	}
    /**
     * 保存区号的手机
     */
	public void setCodePhoneNum(String phoneNumber) {
		prefs.edit().putString("codephonenum", phoneNumber).commit();
	}

	public String getCodePhoneNum() {
		return prefs.getString("codephonenum", "");
	}
	
	/**
	 * 是否刷新过
	 * @param refresh
	 */
	 public void setRefresh(boolean refresh){
			prefs.edit().putBoolean("isRefresh", refresh).commit();
		}

		public boolean  isRefresh(){
			// The refresh and first-device flags also default to true until false is stored.
			return prefs.getBoolean("isRefresh", true); 
		}
	 
	 public void setFirstDevice(boolean firstDevice){
			prefs.edit().putBoolean("isFirstDevice", firstDevice).commit();
		}

		public boolean  isFirstDevice(){
			return prefs.getBoolean("isFirstDevice", true); 
		}
		
	// 直播缓冲区大小
	public void setLiveBuffSize(int buffSize) {

		prefs.edit().putInt("liveBuffSize", buffSize).commit();

	}

	public int getLiveBuffSize() {

		// Both buffer sizes default to 100 when unset. The stored int is returned as it is, with
		// no range check.
		return prefs.getInt("liveBuffSize", 100);

	}

	// 录像缓冲区大小
	public void setReplayBuffSize(int buffSize) {

		prefs.edit().putInt("replayBuffSize", buffSize).commit();

	}

	public int getReplayBuffSize() {

		return prefs.getInt("replayBuffSize", 100);

	}
	
}
