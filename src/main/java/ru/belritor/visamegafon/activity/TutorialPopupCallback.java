/*
 * Action callback that, while PrefsStorage reports the first animation, schedules
 * FlipStartRunnable 500 ms later on a Handler for the current thread's looper; otherwise it does
 * nothing.
 */
package ru.belritor.visamegafon.activity;

import android.os.Handler;

import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.view.ActionCallback;

class TutorialPopupCallback implements ActionCallback {
    final CardActivity activity;

    TutorialPopupCallback(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform() {
        if (PrefsStorage.isFirstAnimation(activity)) {
            new Handler().postDelayed(new FlipStartRunnable(this), 500);
        }
    }
}
