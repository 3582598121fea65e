/*
 * Reports the progress of the CVC request in ConfirmActivity. Result code 0, logged as running,
 * shows progress. Code 2, logged as finished, hides it. Code 1, logged as error, hides it and
 * passes the error details from the bundle to ErrorHandler. Any other code is ignored.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.Logger;

class ConfirmGetCvcReceiver implements DetachableResultReceiver.Receiver {
	final ConfirmActivity confirmActivity;

	ConfirmGetCvcReceiver(ConfirmActivity confirmActivity) {
		this.confirmActivity = confirmActivity;
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		switch (resultCode) {
			case 2:
				Logger.info(ConfirmActivity.TAG, "GetCvcReceiver: HttpService.STATUS_FINISHED");
				confirmActivity.hideProgress();

				break;
			case 0: {
				confirmActivity.showProgress();
				Logger.debug(ConfirmActivity.TAG, "GetCvcReceiver: HttpService.STATUS_RUNNING");
				break;
			}
			case 1: {
				Logger.warning(ConfirmActivity.TAG, "GetCvcReceiver: HttpService.STATUS_ERROR");
				confirmActivity.hideProgress();
				// Bundle.getInt returns 0 when the key is absent, so a missing error code reaches
				// ErrorHandler as 0. The two getString calls give null for absent keys.
				int errorCode = resultData.getInt("EXTRA_ERROR_CODE");
				String message = resultData.getString("EXTRA_ERROR_MESSAGE");
				String responseCode = resultData.getString("EXTRA_ERROR_RESPONSE_CODE");
				ErrorHandler.handleError(confirmActivity.getBaseContext(), errorCode, responseCode,
						message);
				break;
			}
		}
	}
}
