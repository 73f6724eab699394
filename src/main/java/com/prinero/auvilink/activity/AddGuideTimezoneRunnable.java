/*
 * Sends the timezone five times, 500 ms apart, by reposting itself on the activity's handler. The
 * sixth run only resets runCount, so the same runnable can be posted again for another burst of
 * five.
 */
package com.prinero.auvilink.activity;

class AddGuideTimezoneRunnable implements Runnable {
    final AddGuideActivity3 activity;
    private int runCount;

    AddGuideTimezoneRunnable(AddGuideActivity3 addguideactivity3) {
        activity = addguideactivity3;
        runCount = 0;
    }

    public void run() {
        if (runCount < 5) {
            runCount++;
            activity.sendTimezone();
            activity.handler.postDelayed(this, 500L);
        } else {
            runCount = 0;
        }
    }
}
