/*
 * Background pass that opens the activity's socket and sends one connect packet per listed device,
 * each with paddedUserId. It then holds the socket for ten seconds and closes it. The first device
 * gets code 100 and each later one 101. An empty list sends a single packet with code 102 and a
 * fixed id instead.
 */
package com.prinero.auvilink.activity;

class DeviceRefreshThread extends Thread {
    final DeviceListActivity activity;

    DeviceRefreshThread(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectSocket();

        if (activity.deviceBeans.size() == 0) {
            activity.sendConnectPacket("0000000000000000", 102,
                    activity.paddedUserId);
        }

        for (int i = 0; i < activity.deviceBeans.size(); i++) {
            if (i == 0) {
                activity.sendConnectPacket(
                        activity.deviceBeans.get(i)
                                .getDevice_id(), 100,
                        activity.paddedUserId);
            } else {
                activity.sendConnectPacket(
                        activity.deviceBeans.get(i)
                                .getDevice_id(), 101,
                        activity.paddedUserId);
            }
        }
        try {
            // An interrupt only ends the wait early; closeSocket still runs after it.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.closeSocket();
    }

}
