/*
 * Collects devices announced by broadcast for AddGuideActivity2, and closes the screen on the
 * add-finish broadcast. Each nearby-device broadcast becomes a NearbyDeviceBean. The bean is
 * appended to the activity's nearbyDevices unless an entry with the same UID is already there. The
 * UI then shows the first entry of that list, not the newest one.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.prinero.auvilink.bean.NearbyDeviceBean;

class AddGuideNearbyReceiver extends BroadcastReceiver {
    final AddGuideActivity2 activity;

    AddGuideNearbyReceiver(AddGuideActivity2 addguideactivity2) {
        activity = addguideactivity2;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.auvilink.add.finish"))
            activity.finish();
        else if (intent.getAction().equals("com.auvilink.nearby.device")) {
            String nearbyUid = intent.getStringExtra("nearbyUid");
            String nearbyIp = intent.getStringExtra("nearbyIp");
            NearbyDeviceBean nearbyDeviceBean = new NearbyDeviceBean();
            nearbyDeviceBean.setDeviceIp(nearbyIp);
            nearbyDeviceBean.setDeviceUid(nearbyUid);
            // The scan compares by UID. TextUtils.equals treats two null UIDs as equal, so a
            // second broadcast without a UID is also dropped as a duplicate.
            boolean isExist = false;
            if (activity.nearbyDevices.size() > 0) {
                int j = 0;
                do {
                    if (j >= activity.nearbyDevices.size())
                        break;
                    if (TextUtils.equals(activity.nearbyDevices.get(j).getDeviceUid(),
                            nearbyUid)) {
                        isExist = true;
                        break;
                    }
                    j++;
                } while (true);
                if (!isExist)
                    activity.nearbyDevices.add(nearbyDeviceBean);
            } else {
                activity.nearbyDevices.add(nearbyDeviceBean);
            }
            // The list cannot be empty here, because either a matching entry was found or the bean
            // was just added. An empty first UID hides deviceLayout and leaves the loading view as
            // it is.
            String firstUid = activity.nearbyDevices.get(0).getDeviceUid();
            if (!TextUtils.isEmpty(firstUid)) {
                activity.dismissLoading();
                activity.deviceLayout.setVisibility(View.VISIBLE);
                activity.uidText.setText(firstUid);
            } else {
                activity.deviceLayout.setVisibility(View.GONE);
            }
        }
    }
}
