/*
 * Receives the balance request's progress for CardActivity. On a finished result (code 2) it
 * stores the returned Payment in balanceStore, shows its text and clears the loading state. On an
 * error (code 1) it clears loading and passes the error extras to ErrorHandler. Code 0 only logs,
 * and any other code is ignored by the switch.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import ru.belritor.visamegafon.model.Payment;
import ru.belritor.visamegafon.parser.BalanceParser;
import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.PrefsStorage;

class BalanceReceiverCallback implements DetachableResultReceiver.Receiver {

    final CardActivity activity;

    BalanceReceiverCallback(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 2:
                Logger.info(CardActivity.TAG, "GetBalanceReceiver: HttpService.STATUS_FINISHED");
                // Cast from the EXTRA_RESULT extra; if that extra were absent, the getStatus call
                // below would throw a NullPointerException.
                activity.balanceStore = (Payment) resultData.getSerializable("EXTRA_RESULT");
                // Stored card data is cleared on STATUS_CODE_3, yet the balance from the same
                // response is still shown. The operations come from PaymentLogRequest.
                if (activity.balanceStore.getStatus() == BalanceParser.STATUS_CODE_3) {
                    PrefsStorage.clearSessionData(activity);
                }
                activity.showBalance(activity.balanceStore.getText());
                activity.setBalanceLoading(false);

                break;

            case 0:
                Logger.debug(CardActivity.TAG, "GetBalanceReceiver: HttpService.STATUS_RUNNING");
                break;

            case 1:
                // Loading is turned off before the error is handled, so the spinner stops whatever
                // ErrorHandler then does.
                activity.setBalanceLoading(false);
                Logger.warning(CardActivity.TAG, "GetBalanceReceiver: HttpService.STATUS_ERROR");
                int errorCode = resultData.getInt("EXTRA_ERROR_CODE");
                String responseCode = resultData.getString("EXTRA_ERROR_RESPONSE_CODE");
                String message = resultData.getString("EXTRA_ERROR_MESSAGE");
                ErrorHandler.handleError(activity.getBaseContext(), errorCode, responseCode, message);
                break;
        }
    }
}
