/*
 * When run, scrolls the PIN screen's scrollView to x 0 and to a y offset equal to the view's
 * bottom coordinate.
 */
package ru.belritor.visamegafon.activity;

class PinScrollRunnable implements Runnable {
	final PinActivity pinActivity;

	PinScrollRunnable(PinActivity pinActivity) {
		this.pinActivity = pinActivity;
	}

	@Override
	public void run() {
		pinActivity.scrollView.scrollTo(0, pinActivity.scrollView.getBottom());
	}
}
