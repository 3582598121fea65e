/*
 * Handles the results of the history request for HistoryActivity. Code 2, logged as finished,
 * passes the operation list to applyHistory, hides loading and shows the empty state when the list
 * is empty. Code 1, logged as error, only hides loading. Code 0 only logs.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import java.util.ArrayList;
import java.util.List;

import ru.belritor.visamegafon.model.Operation;
import ru.belritor.visamegafon.util.Logger;

class HistoryReceiver implements DetachableResultReceiver.Receiver {
	final HistoryActivity historyActivity;

	HistoryReceiver(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		switch (resultCode) {
			case 2: {
				Logger.debug(HistoryActivity.TAG, "GetHistoryReceiver: HttpService.STATUS_FINISHED");
				@SuppressWarnings("unchecked")
				List<Operation> result = (ArrayList<Operation>) resultData.getSerializable("EXTRA_RESULT");
				historyActivity.applyHistory(result);
				historyActivity.showLoading(false);
				historyActivity.showEmptyState(result.isEmpty());

				break;
			}
			case 0: {
				Logger.debug(HistoryActivity.TAG, "GetHistoryReceiver: HttpService.STATUS_RUNNING");
				break;
			}
			case 1: {
				Logger.warning(HistoryActivity.TAG, "GetHistoryReceiver: HttpService.STATUS_ERROR");
				historyActivity.showLoading(false);
				break;
			}
		}
	}
}
