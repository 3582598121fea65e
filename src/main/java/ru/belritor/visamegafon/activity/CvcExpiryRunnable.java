/*
 * Runs on the handler's thread, posted by CvcExpiryTimerTask. It decides whether the CVC display
 * period is over, then refreshes the CVC view in every case.
 */
package ru.belritor.visamegafon.activity;

import android.text.format.DateUtils;

import ru.belritor.visamegafon.util.Logger;

class CvcExpiryRunnable implements Runnable {
    final CvcExpiryTimerTask task;

    CvcExpiryRunnable(CvcExpiryTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Logger.info(CardActivity.TAG, "showCvcTimerTask.run");
        if (task.activity.cvcRequestTime > 0) {
            // For example, a request at 10 000 ms checked at 70 001 ms is 60 001 ms old, past the
            // minute, so cvcRunning and cvcRequestTime are both reset.
            if (System.currentTimeMillis() - task.activity.cvcRequestTime > DateUtils.MINUTE_IN_MILLIS) {
                task.activity.cvcRunning = false;
                task.activity.cvcRequestTime = 0;
            }
        } else {
            task.activity.cvcRunning = false;
        }
        task.activity.updateCvcView();
    }
}
