/*
 * Keeps five result receivers for a card screen and connects them to a CardActivity. attach gives
 * each receiver a new callback bound to the activity, and detach clears all of them, so the
 * receivers can outlive one activity and be attached to another.
 */
package ru.belritor.visamegafon.activity;

import android.os.Handler;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import java.util.Objects;

class CardResultReceivers {
	public DetachableResultReceiver cvcReceiver,
			balanceReceiver,
			timeReceiver,
			cvcStatusReceiver,
			historyReceiver;

	/**
	 * new Handler() binds to the calling thread's Looper, so construction must happen on a thread
	 * that has one, usually the main thread.
	 */
	public CardResultReceivers() {
		cvcReceiver = new DetachableResultReceiver(new Handler());
		balanceReceiver = new DetachableResultReceiver(new Handler());
		timeReceiver = new DetachableResultReceiver(new Handler());
		cvcStatusReceiver = new DetachableResultReceiver(new Handler());
		historyReceiver = new DetachableResultReceiver(new Handler());
	}

	/**
	 * A null activity fails at the first requireNonNull, before any receiver has been changed.
	 */
	public void attach(CardActivity activity) {
		cvcReceiver.setReceiver(new CvcReceiverCallback(Objects.requireNonNull(activity)));
		balanceReceiver.setReceiver(new BalanceReceiverCallback(Objects.requireNonNull(activity)));
		timeReceiver.setReceiver(new TimeReceiverCallback(Objects.requireNonNull(activity)));
		cvcStatusReceiver.setReceiver(new CvcStatusReceiverCallback(Objects.requireNonNull(activity)));
		historyReceiver.setReceiver(new HistoryReceiverCallback(Objects.requireNonNull(activity)));
	}

	public void detach() {
		cvcReceiver.clearReceiver();
		balanceReceiver.clearReceiver();
		timeReceiver.clearReceiver();
		cvcStatusReceiver.clearReceiver();
		historyReceiver.clearReceiver();
	}
}
