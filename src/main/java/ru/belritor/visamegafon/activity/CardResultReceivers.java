package ru.belritor.visamegafon.activity;

import android.os.Handler;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import java.util.Objects;

class CardResultReceivers {
	public DetachableResultReceiver cardReceiver,
			balanceReceiver,
			paymentReceiver,
			topUpReceiver,
			confirmReceiver;

	public CardResultReceivers() {
		cardReceiver = new DetachableResultReceiver(new Handler());
		balanceReceiver = new DetachableResultReceiver(new Handler());
		paymentReceiver = new DetachableResultReceiver(new Handler());
		topUpReceiver = new DetachableResultReceiver(new Handler());
		confirmReceiver = new DetachableResultReceiver(new Handler());
	}

	public void attach(CardActivity activity) {
		cardReceiver.setReceiver(new CvcReceiverCallback(Objects.requireNonNull(activity)));
		balanceReceiver.setReceiver(new BalanceReceiverCallback(Objects.requireNonNull(activity)));
		paymentReceiver.setReceiver(new TimeReceiverCallback(Objects.requireNonNull(activity)));
		topUpReceiver.setReceiver(new CvcStatusReceiverCallback(Objects.requireNonNull(activity)));
		confirmReceiver.setReceiver(new HistoryReceiverCallback(Objects.requireNonNull(activity)));
	}

	public void detach() {
		cardReceiver.clearReceiver();
		balanceReceiver.clearReceiver();
		paymentReceiver.clearReceiver();
		topUpReceiver.clearReceiver();
		confirmReceiver.clearReceiver();
	}
}
