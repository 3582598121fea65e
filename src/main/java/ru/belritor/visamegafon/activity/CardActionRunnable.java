/*
 * Runnable that calls CardActivity.showTutorialPopup; it holds no state besides the activity.
 */
package ru.belritor.visamegafon.activity;

class CardActionRunnable implements Runnable {
    final CardActivity activity;

    CardActionRunnable(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTutorialPopup();
    }
}
