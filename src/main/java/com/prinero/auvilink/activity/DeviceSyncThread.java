/*
 * Runs saveDeviceListInfo on its own thread for the activity behind the given handler, using the
 * deviceListInfo field as it stands when run() starts.
 */
package com.prinero.auvilink.activity;

class DeviceSyncThread extends Thread {
    final DeviceListHandler handler;

    DeviceSyncThread(DeviceListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity
                .saveDeviceListInfo(handler.activity.deviceListInfo);

    }
}
