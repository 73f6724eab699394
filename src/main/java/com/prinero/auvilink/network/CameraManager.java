/*
 * Keeps a process-wide static list of CameraItem objects and routes each per-device call to the
 * item whose device id matches. init sets up the SDK reader, the nearby-device search thread and
 * the local-IP thread, and stores the UI handler and frame callback that later calls pass to
 * items. release tears the same pieces down. Most commands resolve the uid through
 * findCameraIndex, return 1 when it gives -1, and otherwise delegate and return 0. init has to run
 * before addCamera, because new items take appContext and handler from it.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import p2ptran.sdk.p2ptransdk;

public class CameraManager {
	private static Context appContext;
	static DeviceSearcher searchTask = null;
	static Handler handler = null;
	static DataCallback frameCallback = null;
	static  int readerHandle = 0;
	static LocalIpResolver localIpResolver = new LocalIpResolver();
	static public List<CameraItem> cameras = new ArrayList<CameraItem>();
	static public String serverAddress;

	static public int init(Handler uiHandler, DataCallback callback,Context context)
	{
		appContext = context;
		handler = uiHandler;
		frameCallback = callback;
		// The reader handle is created first because both the search client and DeviceSearcher
		// work on this same handle.
		readerHandle = p2ptransdk.P2PCreateReader();
		p2ptransdk.InitFrameDecoderLib();
		p2ptransdk.InitP2P("");
		p2ptransdk.P2PStartSearchClient(readerHandle, 9000);
		localIpResolver.start(context);
		// The searcher gets the UI handler so that nearby-device results are posted back to that
		// handler's thread.
		CameraManager.searchTask = new DeviceSearcher(uiHandler,context);
		searchTask.startReading(readerHandle);
		return 0;
	}

	static public int release()
	{
		// Both worker threads are joined before the SDK is deinitialised, so neither thread
		// touches the SDK during teardown; the reader handle is deleted last.
		searchTask.stopReading();
		localIpResolver.stop();
		p2ptransdk.P2PStopSearchClient();
		p2ptransdk.DeInitP2P();
		p2ptransdk.DeInitFrameDecoderLib();
		p2ptransdk.P2PDeleteObject(readerHandle);
		return 0;
	}
	
	static public int scanCameras()
	{
		p2ptransdk.P2PClientScan();
		return 0;
	}
	
	static public int getCameraCount()
	{
		return cameras.size();
	}
	
	/**
	 * Throws IndexOutOfBoundsException for any index outside 0 to getCameraCount()-1.
	 */
	static public CameraItem getCamera(int index)
	{
		return cameras.get(index);
	}

	/**
	 * Returns -1 for an unknown id. Callers treat -1 as "not found", so an empty id resolves to
	 * index 0, or to -1 while there are no cameras.
	 */
	static int findCameraIndex(String deviceId)
	{
		if(!TextUtils.isEmpty(deviceId)){
			for (int i=0, size=cameras.size(); i<size; i++) {
				CameraItem item = cameras.get(i);
				if (deviceId.equals(item.getDeviceId()))
					return i;
			}
			return -1;
		}

		// an empty id maps to the first slot, if there is one
		return cameras.size() > 0 ? 0 : -1;
	}

	/**
	 * Linear scan that returns the first item whose device id equals uid, or null when none does;
	 * uid must be non-null.
	 */
	static public CameraItem findCamera(String uid)
	{
		for (int i=0, size=cameras.size(); i<size; i++) {
			CameraItem item = cameras.get(i);
			if (uid.equals(item.getDeviceId()))
				return item;
		}
		return null;
	}
	
	/**
	 * Same scan as findCamera, except that items with a null device id are skipped instead of
	 * compared.
	 */
	static public CameraItem findCameraByUid(String uid)
	{
		for (int i=0, size=cameras.size(); i<size; i++) {
			CameraItem item = cameras.get(i);
			if (item.getDeviceId() != null && uid.equals(item.getDeviceId()))
				return item;
		}
		return null;
	}

	static public int reconnectCamera(String uid)
	{
		int index = findCameraIndex(uid);
		if (index == -1)
			return 1;
		CameraItem item = cameras.get(index);
		item.reconnect();
		return 0;
	}

	static public int setYOffset(String uid, int offset) {
		int index = findCameraIndex(uid);
		if (index == -1)
			return 1;
		CameraItem item = cameras.get(index);
		item.setYOffset(offset);
		return 0;

	}
	static int setCameraCredentials(String uid, String userName, String password)
	{
		int index = findCameraIndex(uid);
		if (index == -1)
			return 1;
		CameraItem item = cameras.get(index);
		item.setLoginCredentials(userName, password);
		return 0;
	}
	
	/**
	 * An unknown uid gives an empty string here, not null.
	 */
	static String getLoginUser(String uid)
	{
		int index = findCameraIndex(uid);
		if (index == -1)
			return "";
		CameraItem item = cameras.get(index);
		return item.getLoginUser();
	}
	
	static String getLoginPassword(String uid)
	{
		int index = findCameraIndex(uid);
		if (index == -1)
			return "";
		CameraItem item = cameras.get(index);
		return item.getLoginPassword();
	}

	
	/**
	 * stop() runs before start() so an item that is already running is restarted rather than
	 * started twice.
	 */
	static public int startCamera(String uid)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.stop();
		item.start();
		Log.d("testevent","startCamera()"+uid+"threadid:"+Thread.currentThread().getId());
		return 0;
	}
	
	static public int stopCamera(String uid)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.stop();
		Log.d("testevent","stopCamera()"+uid+"threadid:"+Thread.currentThread().getId());
		return 0;
	}
	
	/**
	 * Returns 1 when findCameraIndex finds a match. With an empty uid and at least one camera,
	 * that match is index 0, so the add is refused.
	 */
	static public int addCamera(String uid,String deviceName,String password,String deviceType, boolean shared, String sharedBy)
	{
		int index = findCameraIndex(uid);
		if (index != -1) {
			return 1;
		}
		CameraItem item = new CameraItem(appContext);
		item.init(uid, deviceName, password,handler,deviceType,shared,sharedBy);
		if (TextUtils.isEmpty(serverAddress))
		{
			// The default is written back into serverAddress, so every later camera gets the same
			// address until something else sets it.
			serverAddress = "0.0.0.0-0";
		}
		item.setAddress(serverAddress);
		// Only a device type of "0" starts the item right away; other items are added idle. deviceType
		// must be non-null.
		if (deviceType.equals("0"))
		{
			item.start();
			Log.d("testevent","AddCamera() deviceType="+deviceType+"threadid:"+Thread.currentThread().getId());
		}
		cameras.add(item);
		Log.d("testevent","AddCamera()"+uid+"threadid:"+Thread.currentThread().getId());
		return 0;
	}

	public void onCameraEvent(String uid)
	{

	}

	/**
	 * Only a non-idle item is stopped, but onDisconnected runs in every case before the item is
	 * removed from the list.
	 */
	static public int deleteCamera(String uid)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		if (!item.isIdle())
			item.stop();
		item.onDisconnected();

		cameras.remove(index);
		Log.d("testevent","DeleteCamera()"+uid+"threadid:"+Thread.currentThread().getId());
		return 0;
	}

	/**
	 * Frames go to the DataCallback that init stored.
	 */
	static public int startVideoStream(String uid, int channel, int style, int mode)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.startVideoStream(channel, style, mode, frameCallback);
		return 0;
	}

	static public int stopTalk(String uid)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.stopTalk();
		return 0;
	}

	static public int stopVideoStream(String uid, int opcode, int value)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.stopVideoStream(opcode,value);
		return 0;
	}

	static public int pauseReplay(String uid)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.pauseReplay();
		return 0;
	}

	static public int toggleReplayPause(String uid)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.toggleReplayPause();
		return 0;
	}

	static public int stopReplay(String uid, int setchannel, int audiomode)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.stopReplay(setchannel, audiomode);
		return 0;
	}

	static public int seekReplay(String uid, int[] recordInfo, int highTime,int lowTime)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.seekReplay(recordInfo, highTime, lowTime);
		return 0;
	}

	/**
	 * Unlike the other commands, this returns sendData's own value; only an unknown uid produces
	 * the fixed 1.
	 */
	static public int sendCameraCommand(String uid, int opcode, int value, byte[] bytes, int size)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		Log.d("testevent","SendCameraCMD() theardid="+Thread.currentThread().getId()+" cmd="+opcode);
		return item.sendData(opcode, value, bytes, size);
	}

	static public int startTalk(String uid, int setchannel, int style, int mode)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.startTalk(setchannel,style, mode);
		return 0;
	}

	static public int startReplay(String uid, int setchannel, int style, int mode)
	{
		int index = findCameraIndex(uid);
		if (index == -1) {
			return 1;
		}
		CameraItem item = cameras.get(index);
		item.startReplay(setchannel, style, mode, frameCallback);
		return 0;
	}
	
	/**
	 * Returns the address last cached by the LocalIpResolver thread, which stays empty until that
	 * thread first finds one.
	 */
	static String getLocalIp() {
		return localIpResolver.getCurrentIp();
	}
}
