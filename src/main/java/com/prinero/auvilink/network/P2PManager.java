package com.prinero.auvilink.network;

/**
 * Static facade over CameraManager for the add-device guide: the arguments map one to one.
 */
public class P2PManager {

	/** Stops the camera if it runs and removes it from the registry. */
	public static int releaseDevice(String uid) {
		return CameraManager.deleteCamera(uid);
	}

	/**
	 * Registers the camera anew, so a second call (after the Wi-Fi setup) connects again; a device of
	 * type "0" logs in at once, type "1" waits for startDoorbell.
	 */
	public static int connectDevice(String uid, String name, String password, String deviceType, boolean share, String sharedBy) {
		CameraManager.deleteCamera(uid);
		return CameraManager.addCamera(uid, name, password, deviceType, share, sharedBy);
	}

	/** (Re)starts the login of a registered camera, whatever its type. */
	public static int startDoorbell(String uid) {
		return CameraManager.startCamera(uid);
	}

	public static int stopDoorbell(String uid) {
		return CameraManager.stopCamera(uid);
	}

	public static int sendCommand(String uid, int cmd, int type, byte[] data, int length) {
		return CameraManager.sendCameraCommand(uid, cmd, type, data, length);
	}
}
