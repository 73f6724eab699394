/*
 * Message dispatcher for the device list screen. It opens the replay and event-setting screens for
 * selectedDevice, and after a list reply it decides whether to sync and save the device list. It
 * routes event counts and online progress to the activity, and on share changes it reloads the
 * list and shows a toast. Cases that call removeMessages on their own code first collapse copies
 * already queued. MSG_SAVE_LIST_INFO builds a DeviceListInfo and leaves the save itself to
 * DeviceSyncThread, off this thread.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.utils.ToastUtil;

class DeviceListHandler extends Handler {
    final DeviceListActivity activity;

    DeviceListHandler(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DeviceListActivity.MSG_HISTORY:
                if (activity.selectedDevice != null) {
                    String strId;
                    strId = activity.selectedDevice.strUID;
                    if (!TextUtils.isEmpty(strId)) {
                        // Channel 0 of the shared DrawerManager is pointed at the device before
                        // VideoReplayActivity starts; deviceType is sent as the fixed string "0"
                        // here.
                        DrawerManager.getInstance().setChannelId(0,
                                activity.selectedDevice.strUID);
                        Intent playIntent = new Intent(activity,
                                VideoReplayActivity.class);
                        playIntent.putExtra("deviceId", strId);
                        playIntent.putExtra("deviceType", "0");
                        activity.startActivity(playIntent);
                    }
                }
                break;
            case DeviceListActivity.MSG_HIDE_PANEL:
                activity.hideBlurPanel();
                break;
            case DeviceListActivity.MSG_SETTING:
                // Nothing opens when no device is selected or its uid is empty.
                if (activity.selectedDevice != null
                        && !TextUtils
                        .isEmpty(activity.selectedDevice.strUID)) {
                    Intent settingIntent = new Intent(
                            activity, EventSettingActivity.class);
                    settingIntent.putExtra("clientId",
                            activity.selectedDevice.strUID);
                    settingIntent.putExtra("deviceName",
                            activity.selectedDevice.strCameraName);
                    settingIntent.putExtra("devicePsw",
                            activity.selectedDevice.devicePsw);
                    settingIntent.putExtra("deviceType",
                            activity.selectedDevice.deviceType);
                    activity.startActivity(settingIntent);
                }
                break;
            case DeviceListActivity.MSG_CHECK_SYNC:
                activity.handler.removeMessages(DeviceListActivity.MSG_CHECK_SYNC);
                // The session's refresh flag forces one sync and is then cleared. Otherwise a sync
                // plus a save runs only if the reply's count differs from the saved count or some
                // device is not saved yet. Example: 3 devices in the reply and 2 saved starts
                // both.
                if (activity.userSession.isRefresh()) {
                    activity.startSyncThread();
                    activity.userSession.setRefresh(false);
                } else {
                    if (activity.deviceBeans.size() != activity
                            .getSavedDeviceCount()
                            || activity.isAllDevicesSaved() == false) {
                        activity.startSyncThread();
                        activity.handler.sendEmptyMessage(DeviceListActivity.MSG_SAVE_LIST_INFO);
                    }
                }
                break;
            case DeviceListActivity.MSG_SAVE_SUCCESS:
                activity.handler.removeMessages(DeviceListActivity.MSG_SAVE_SUCCESS);
                Log.d("savebmp", "MSG_REFRESH_ADAPTER(): MSG_REFRESH_ADAPTER");
                // Reached after a save has finished; cached images are loaded again.
                activity.loadCachedImages();
                break;
            case DeviceListActivity.MSG_EVENT_NUM:
                Bundle shotBundle = (Bundle) msg.obj;
                String shotUID = shotBundle.getString("deviceId");
                // The message carries only deviceId; the count shown is looked up through
                // getEventNum.
                int eventNum = activity.getEventNum(shotUID);
                activity.updateEventNum(shotUID, eventNum);
                break;
            case DeviceListActivity.MSG_ONLINE_NUMS:
                Bundle progBundle = (Bundle) msg.obj;
                String deviceId = progBundle.getString("deviceId");
                int onlineNums = progBundle.getInt("onlineNums");
                int maxNums = progBundle.getInt("maxNums");
                // onlineNums and maxNums read as 0 when missing from the bundle.
                activity.updateDeviceProgress(deviceId, onlineNums,
                        maxNums);
                break;
            case DeviceListActivity.MSG_SHARED_TO_YOU:
                activity.loadDeviceList();
                ToastUtil.show(activity,
                        activity.getResources().getString(R.string.get_share));
                break;
            case DeviceListActivity.MSG_UNSHARE:
                activity.loadDeviceList();
                ToastUtil.show(activity,
                        activity.getResources().getString(R.string.cancel_share));
                break;
            case DeviceListActivity.MSG_SAVE_LIST_INFO:
                activity.handler.removeMessages(DeviceListActivity.MSG_SAVE_LIST_INFO);
                // Each save builds a new DeviceListInfo. Device ids are joined with a leading
                // space each, so ids A and B give " A B".
                activity.deviceListInfo = new DeviceListInfo();
                activity.deviceListInfo.setUserId(activity.userSession.getUserId());
                activity.deviceListInfo
                        .setDevicelistNum(activity.deviceBeans.size());
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < activity.deviceBeans.size(); i++) {
                    sb.append(" "
                            + activity.deviceBeans.get(i).getDevice_id());
                }
                activity.deviceListInfo.setDeviceIds(sb.toString());
                // DeviceSyncThread reads activity.deviceListInfo when it runs, not a copy. If a
                // later MSG_SAVE_LIST_INFO replaces the field before the thread starts, the newer
                // object is saved.
                new DeviceSyncThread(this).start();
                break;
            case DeviceListActivity.MSG_ADD_YOUR_DEVICE:
                // Same reload-and-toast pattern as the share messages, using the unbind_device
                // text.
                activity.loadDeviceList();
                ToastUtil.show(activity,
                        activity.getResources().getString(
                                R.string.unbind_device));
                break;
        }
    }
}
