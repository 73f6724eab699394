/*
 * On a background thread, opens the activity's socket, sends command 105 with ownerId, keeps the
 * socket open for ten seconds and then closes it. An interrupt only cuts the wait short, and the
 * socket is still closed.
 */
package com.prinero.auvilink.activity;

class AddGuideWaitThread extends Thread {
    final AddGuideActivity3 activity;

    AddGuideWaitThread(AddGuideActivity3 addguideactivity3) {
        activity = addguideactivity3;
    }

    public void run() {
        activity.connectSocket();
        activity.sendCommand(105, activity.ownerId);
        try {
            sleep(10000L);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        activity.closeSocket();
    }
}
