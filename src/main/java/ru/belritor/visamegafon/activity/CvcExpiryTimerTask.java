/*
 * Timer task whose run does no work on the Timer thread itself; each run posts a CvcExpiryRunnable
 * to the handler, where CardActivity's fields are read and changed.
 */
package ru.belritor.visamegafon.activity;

import android.os.Handler;

import java.util.TimerTask;

class CvcExpiryTimerTask extends TimerTask {

    final CardActivity activity;
    final Handler handler;

    CvcExpiryTimerTask(CardActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new CvcExpiryRunnable(this));
    }
}
