/*
 * Timer task whose run does no work on the Timer thread; it posts a BalanceRefreshRunnable to the
 * given Handler, so requestBalance runs on that handler's looper thread.
 */
package ru.belritor.visamegafon.activity;

import android.os.Handler;

import java.util.TimerTask;

class BalanceRefreshTimerTask extends TimerTask {

    final CardActivity activity;
    final Handler handler;

    BalanceRefreshTimerTask(CardActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new BalanceRefreshRunnable(this));
    }
}
