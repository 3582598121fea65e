/*
 * Keeps one history result receiver on a Handler of the creating thread. setCallback attaches a
 * HistoryActivity, which must be non-null. detach clears the receiver so the holder can be handed
 * to a later activity.
 */
package ru.belritor.visamegafon.activity;

import android.os.Handler;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import java.util.Objects;

class HistoryReceivers {
	public DetachableResultReceiver historyReceiver;

	public HistoryReceivers() {

		historyReceiver = new DetachableResultReceiver(new Handler());
	}

	public void setCallback(HistoryActivity historyActivity) {
		historyReceiver.setReceiver(new HistoryReceiver(Objects.requireNonNull(historyActivity)));
	}

	public void detach() {
		historyReceiver.clearReceiver();
	}
}
