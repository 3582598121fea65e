/*
 * Starts turning the back view away: it rotates the back from 0 to -90 degrees about the face's
 * centre over 500 ms, speeding up. Its listener then swaps in the face with showBack set to false.
 */
package ru.belritor.visamegafon.animation;

import android.view.animation.AccelerateInterpolator;

class DelayedFlipRunnable implements Runnable {
	final DelayedFlipListener listener;

	DelayedFlipRunnable(DelayedFlipListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		float centerX = this.listener.face.getWidth() / 2.0F;
		float centerY = this.listener.face.getHeight() / 2.0F;
		Rotate3dAnimation rotation = new Rotate3dAnimation(0.0F, -90.0F, centerX, centerY);
		rotation.setDuration(500L);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(false, this.listener.face, this.listener.back));
		listener.back.startAnimation(rotation);
	}
}
