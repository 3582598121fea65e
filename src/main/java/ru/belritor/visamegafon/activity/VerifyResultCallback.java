/*
 * Handles the activation-code verification for VerifyActivity. Code 0 shows dialog 0. Code 1
 * dismisses it and reports the error extras. Code 2 dismisses it and stores the holder name,
 * validity date and PAN before restarting ManageActivity. Unlike ManageSetupCallback, a finished
 * result is stored whatever the Payment status is; the status is only logged.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import ru.belritor.visamegafon.model.Payment;
import ru.belritor.visamegafon.util.CardUtils;
import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.PrefsStorage;

class VerifyResultCallback implements DetachableResultReceiver.Receiver {

    final VerifyActivity activity;

    VerifyResultCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 0:
                activity.showDialog(0);
                break;
            case 1:
                // Dialog 0 is dismissed in both ending branches, matching the showDialog call on
                // code 0.
                activity.dismissDialog(0);
                int errorCode = resultData.getInt("EXTRA_ERROR_CODE");
                String responseCode = resultData.getString("EXTRA_ERROR_RESPONSE_CODE");
                String message = resultData.getString("EXTRA_ERROR_MESSAGE");
                ErrorHandler.handleError(activity.getBaseContext(), errorCode, responseCode, message);
                break;
            case 2:
                activity.dismissDialog(0);
                Payment payment = (Payment) resultData.getSerializable("EXTRA_RESULT");
                // The payment must be non-null, since getCount is called on it before anything is
                // stored.
                Logger.debug(VerifyActivity.TAG, payment.getStatus().toString() + " Status");
                // These three writes and the restart are the same sequence ManageSetupCallback
                // runs on a true result.
                PrefsStorage.setName(activity, "MR. CARDHOLDER");
                PrefsStorage.calculateValidateDate(activity.getBaseContext());
                PrefsStorage.setPan(activity, CardUtils.getCardNumber(activity));
                Logger.debug(VerifyActivity.TAG, "giveMeWay");
                ManageActivity.restart(activity);
                break;
        }
    }
}
