/*
 * Confirm-button handler for deleting selectedDevice. When userSession.isLoggedInDefault() is
 * true, the delete goes through the server. Otherwise the device is removed at once from
 * CameraManager, DBCenter, the image cache and the adapter, and message 4 is queued. In both cases
 * an open panel is hidden 300 ms later.
 */
package com.prinero.auvilink.activity;

import android.content.DialogInterface;
import android.view.View;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DBCenter;

class DeviceDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeviceListActivity activity;

    DeviceDeleteConfirmListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For remote accounts, a device shared to this user is deleted at once. An owned device
        // first asks the server for its share list, and SharedDeviceCallback continues from there.
        if (activity.userSession.isLoggedInDefault()) {
            if (activity.selectedDevice.isShare) {
                activity.deleteDevice(activity.selectedDevice);
            } else {
                activity.requestSharedDevices(
                        activity.selectedDevice.getStrUUID());
            }
        } else {
            String strId = activity.selectedDevice.strUID;
            CameraManager.deleteCamera(strId);
            DBCenter.getInstance().deleteDevice(strId);
            try {
                // A failed image-cache delete is only logged; the adapter is still updated and
                // message 4 is still sent.
                activity.lastImageDb.delete(HttpDeviceImageBean.class, WhereBuilder.b("deviceId",
                        "==", strId));
            } catch (DbException e) {
                e.printStackTrace();
            }
            activity.adapter.removeDevice(strId);
            activity.adapter.notifyDataSetChanged();
            activity.handler.sendEmptyMessage(4);
        }
        if (activity.panelLayout.getVisibility() == View.VISIBLE) {
            // Hiding is queued as MSG_HIDE_PANEL 300 ms later rather than done here; nothing is
            // queued when the panel is not visible.
            activity.handler.sendEmptyMessageDelayed(DeviceListActivity.MSG_HIDE_PANEL, 300);
        }
    }
}
