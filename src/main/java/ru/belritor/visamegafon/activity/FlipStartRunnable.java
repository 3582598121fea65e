package ru.belritor.visamegafon.activity;

class FlipStartRunnable implements Runnable {

    final TutorialPopupCallback task;

    FlipStartRunnable(TutorialPopupCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The card face is disabled first so that taps cannot interfere with the automatic flip.
        task.activity.cardFaceView.setEnabled(false);
        task.activity.flipToFront(0, 90);
    }
}
