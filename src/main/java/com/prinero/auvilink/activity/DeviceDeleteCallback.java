/*
 * Completes a server-side device delete. On success it drops the device from CameraManager, from
 * the three local databases keyed by deviceId and from the list adapter, then reloads the list
 * from the server. It relies on lastRequestedUid still naming the device the request was sent for.
 * A server error shows errinfo and a null result shows the network-error text, and in both cases
 * nothing is removed.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.EventBean;
import com.prinero.auvilink.bean.EventNumBean;
import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.CameraManager;

/**
 * Handles the server reply to deleting lastRequestedUid. Local data is cleared only when errcode is
 * 0.
 */
class DeviceDeleteCallback implements HttpRequestAsyncTask.ResponseCallback<BaseResponse> {
    final DeviceListActivity activity;

    DeviceDeleteCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResponse result, String message) {
        if (result != null) {
            if (result.errcode == 0) {
                CameraManager.deleteCamera(activity.lastRequestedUid);
                // The three deletes share one try, so a DbException in one skips the deletes after
                // it. For example, a failure on lastImageDb leaves event counts and events in
                // place, but the adapter below is still updated.
                try {
                    activity.lastImageDb.delete(HttpDeviceImageBean.class,
                            WhereBuilder.b("deviceId", "==", activity.lastRequestedUid));
                    activity.eventNumDb.delete(EventNumBean.class,
                            WhereBuilder.b("deviceId", "==", activity.lastRequestedUid));
                    activity.eventDb.delete(EventBean.class,
                            WhereBuilder.b("deviceId", "==", activity.lastRequestedUid));
                } catch (DbException e) {
                    e.printStackTrace();
                }

                activity.adapter.removeDevice(activity.lastRequestedUid);
                activity.adapter.notifyDataSetChanged();
                // The reload runs after the local removal, so the list already lacks the device
                // while the server reply is pending.
                activity.loadDeviceList();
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
