/*
 * Runs on the handler's thread, posted by BalanceRefreshTimerTask, and asks the task's
 * CardActivity for a fresh balance.
 */
package ru.belritor.visamegafon.activity;

class BalanceRefreshRunnable implements Runnable {
    final BalanceRefreshTimerTask task;

    BalanceRefreshRunnable(BalanceRefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.requestBalance();
    }
}
