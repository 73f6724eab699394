/*
 * Second step of deleting an owned device. It receives the share list for selectedDevice, keeps it
 * in sharedDevices, and then calls either unshareAndDeleteDevice or deleteDevice. A server error
 * shows errinfo and a null result shows the network-error text, and in both cases nothing is
 * deleted.
 */
package com.prinero.auvilink.activity;

import android.util.Log;
import android.widget.Toast;

import com.prinero.auvilink.bean.SharedDeviceResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;

/**
 * Reply to requestSharedDevices. If the device is shared with anyone, they are told of the unshare
 * before selectedDevice is deleted. If not, it is deleted at once.
 */
class SharedDeviceCallback implements
        HttpRequestAsyncTask.ResponseCallback<SharedDeviceResponse> {
    final DeviceListActivity activity;

    SharedDeviceCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SharedDeviceResponse result, String message) {
        if (result != null) {
            if (result.errcode == 0) {
                // Replaces any list kept from an earlier request before the branch below reads its
                // size.
                activity.sharedDevices = result.sharedDevices;
                Log.d("shareTcp",
                        "sharedDevices.size():"
                                + activity.sharedDevices.size());
                // Example: a share list with 2 entries goes through unshareAndDeleteDevice, while
                // an empty one takes the plain deleteDevice path.
                if (activity.sharedDevices.size() > 0) {
                    activity.unshareAndDeleteDevice();
                } else {
                    activity.deleteDevice(activity.selectedDevice);
                }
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
