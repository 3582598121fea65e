package ru.belritor.visamegafon.activity;

/**
 * Wraps showTutorialPopup so that it can be posted or scheduled as a Runnable.
 */
class TutorialPopupRunnable implements Runnable {
    final CardActivity activity;

    TutorialPopupRunnable(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTutorialPopup();
    }
}
