/*
 * Applies the server's device list to the device screen. On success it stores the beans on the
 * activity and queues a sync check. It clears every registered camera when the list no longer
 * matches them, registers each listed device with CameraManager, and rebuilds the screen's device
 * data. lastDeviceCount carries the previous reply's size from one call to the next. Errors show
 * errinfo or the network-error text and change nothing.
 */
package com.prinero.auvilink.activity;

import android.util.Log;
import android.widget.Toast;

import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.CameraManager;

class DeviceListCallback implements
        HttpRequestAsyncTask.ResponseCallback<HttpDeviceResponse> {
    final DeviceListActivity activity;

    DeviceListCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpDeviceResponse result, String message) {
        if (result != null) {
            if (result.errcode == 0) {
                Log.d("savebmp", "onComplete");
                // Assigned before MSG_CHECK_SYNC is queued; the handler reads deviceBeans when
                // that message runs.
                activity.deviceBeans = result.deviceBeans;
                activity.handler.sendEmptyMessage(DeviceListActivity.MSG_CHECK_SYNC);

                int count = CameraManager.getCameraCount();
                // removed becomes true as soon as one registered camera matches no bean. Example:
                // with cameras A and B and only bean A, A matches so removed stays false, then B
                // matches none so removed turns true and the loop stops. With an empty bean list,
                // the first camera already sets it.
                boolean removed = false;
                for (int i = 0; i < count && !removed; i++) {
                    removed = true;
                    for (HttpDeviceBean bean : activity.deviceBeans)
                        removed &= !bean.getDevice_id().equals(CameraManager.getCamera(i).getDeviceId());
                }

                // When the device count changed since the last reply, or a registered camera is no
                // longer in it, every registered camera is removed and the adapter cleared. The
                // ids are collected before any delete, so the index walk over getCamera never runs
                // while entries are being removed.
                if (activity.lastDeviceCount != activity.deviceBeans.size() || removed) {
                    try {
                        String[] strIdLists = new String[count];
                        for (int i = 0; i < count; i++) {
                            strIdLists[i] = CameraManager.getCamera(i).getDeviceId();
                        }
                        for (int i = 0; i < strIdLists.length; i++) {
                            CameraManager.deleteCamera(strIdLists[i]);
                        }
                        activity.adapter.clearDevices();
                        activity.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                activity.lastDeviceCount = activity.deviceBeans.size();
                if (activity.deviceBeans.size() > 0) {
                    for (int i = 0; i < activity.deviceBeans.size(); i++) {
                        HttpDeviceBean deviceBean = activity.deviceBeans
                                .get(i);

                        // serverAddress is one static field, set right before each addCamera so
                        // each call follows its own bean's ip-port; after the loop it holds the
                        // last bean's value.
                        CameraManager.serverAddress = deviceBean
                                .getP2pserver_ip()
                                + "-"
                                + deviceBean.getP2pserver_port();

                        CameraManager.addCamera(deviceBean.getDevice_id(),
                                deviceBean.getDevice_name(),
                                deviceBean.getDevice_pass(),
                                deviceBean.getDeviceType(),
                                deviceBean.getShare(),
                                deviceBean.getShared_by());
                    }
                }
                // Runs after all cameras are added, and also when the reply list was empty.
                activity.initDeviceData();
                Log.d("savebmp", "onComplete() MSG_REFRESH_ADAPTER");
            } else {
                Toast.makeText(activity, result.errinfo, 2000).show();
            }
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.net_error),
                    2000).show();
        }
    }
}
