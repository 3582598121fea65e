/*
 * Holds the two result receivers that ConfirmActivity uses for its CVC and transfer requests. Both
 * are built on one Handler of the creating thread, so results are delivered there. setCallbacks
 * points both receivers at an activity and detach clears them, so the holder can outlive one
 * activity and be reattached to the next.
 */
package ru.belritor.visamegafon.activity;

import android.os.Handler;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import java.util.Objects;

class ConfirmReceivers {
	public DetachableResultReceiver getCvcReceiver;
	public DetachableResultReceiver transferReceiver;

	public ConfirmReceivers() {
		Handler handler = new Handler();

		getCvcReceiver = new DetachableResultReceiver(handler);
		transferReceiver = new DetachableResultReceiver(handler);
	}

	public void setCallbacks(ConfirmActivity activity) {
		// requireNonNull throws on a null activity before either receiver is set.
		getCvcReceiver.setReceiver(new ConfirmGetCvcReceiver(Objects.requireNonNull(activity)));
		transferReceiver.setReceiver(new ConfirmTransferReceiver(Objects.requireNonNull(activity)));
	}

	public void detach() {
		getCvcReceiver.clearReceiver();
		transferReceiver.clearReceiver();
	}
}
