/*
 * Plays the second half of a card flip: it hides the side being left, shows and focuses the other
 * side, and turns that side from edge-on (plus or minus 90 degrees) to flat (0) over 500 ms,
 * slowing down.
 */
package ru.belritor.visamegafon.animation;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import ru.belritor.visamegafon.view.CardBackView;
import ru.belritor.visamegafon.view.CardFaceView;

public final class FlipEndRunnable implements Runnable {
    private boolean showBack;
    CardFaceView face;
    CardBackView back;

    public FlipEndRunnable(boolean showBack, CardFaceView face, CardBackView back) {
        this.showBack = showBack;
        this.face = face;
        this.back = back;
    }

    public void run() {
        // The pivot comes from the face even when the back is animated, so both sides turn about
        // the same point only if they are the same size.
        float centerX = face.getWidth() / 2.0f;
        float centerY = face.getHeight() / 2.0f;

        Rotate3dAnimation rotation;

        if (showBack) {
            face.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            back.requestFocus();

            rotation = new Rotate3dAnimation(-90, 0, centerX, centerY);
        } else {
            back.setVisibility(View.GONE);
            face.setVisibility(View.VISIBLE);
            face.requestFocus();

            // 90 down to 0 continues the falling angle of the 0 to -90 turn in
            // DelayedFlipRunnable, so the card seems to keep spinning the same way.
            rotation = new Rotate3dAnimation(90, 0, centerX, centerY);
        }

        rotation.setDuration(500);
        // Fill-after keeps the final flat pose on screen after the animation ends.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        if (showBack) {
            back.startAnimation(rotation);
        } else {
            face.startAnimation(rotation);
        }
    }
}
