/*
 * Delayed step of the first-run tutorial: it disables the card face view, then flips the card
 * toward the front with angles 0 and 90.
 */
package ru.belritor.visamegafon.activity;

class FlipStartRunnable implements Runnable {

    final TutorialPopupCallback callback;

    FlipStartRunnable(TutorialPopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.cardFaceView.setEnabled(false);
        callback.activity.flipToFront(0, 90);
    }
}
