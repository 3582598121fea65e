/*
 * Flip-end listener that does the normal end handling and then schedules a turn back to the card
 * face 400 ms later.
 */
package ru.belritor.visamegafon.animation;

import android.view.animation.Animation;

import ru.belritor.visamegafon.view.CardBackView;
import ru.belritor.visamegafon.view.CardFaceView;

public class DelayedFlipListener extends FlipAnimationListener {
	public DelayedFlipListener(boolean showBack, CardFaceView face, CardBackView back) {
		super(showBack, face, back);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		back.postDelayed(new DelayedFlipRunnable(this), 400L);
	}
}
