/*
 * Listener for the first half of a card flip. When that half-turn ends, it posts a FlipEndRunnable
 * to swap the sides and play the second half, and it enables the face view again.
 */
package ru.belritor.visamegafon.animation;

import android.view.animation.Animation;

import ru.belritor.visamegafon.view.CardBackView;
import ru.belritor.visamegafon.view.CardFaceView;

public class FlipAnimationListener implements Animation.AnimationListener {
    private boolean showBack;
    CardFaceView face;
    CardBackView back;

    public FlipAnimationListener(boolean showBack, CardFaceView face, CardBackView back) {
        this.showBack = showBack;
        this.face = face;
        this.back = back;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        // Posting the swap makes it run after the current animation callback has returned, not
        // inside it.
        face.post(new FlipEndRunnable(showBack, face, back));
        face.setEnabled(true);
    }

    public void onAnimationRepeat(Animation animation) {

    }

}
