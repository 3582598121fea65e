/*
 * Handles the setup request started from VerifyActivity, using the same codes as the other
 * receivers. Code 0 shows dialog 0. Code 1 dismisses it and reports the error extras. Code 2
 * dismisses it and, when EXTRA_RESULT is true, stores the holder name, validity date and PAN
 * before restarting ManageActivity.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.CardUtils;

class ManageSetupCallback implements DetachableResultReceiver.Receiver {

    final VerifyActivity activity;

    ManageSetupCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 0:
                activity.showDialog(0);
                break;

            case 1:
                activity.dismissDialog(0);
                int errorCode = resultData.getInt("EXTRA_ERROR_CODE");
                String responseCode = resultData.getString("EXTRA_ERROR_RESPONSE_CODE");
                String message = resultData.getString("EXTRA_ERROR_MESSAGE");
                ErrorHandler.handleError(activity.getBaseContext(), errorCode, responseCode, message);
                break;

            case 2:
                activity.dismissDialog(0);
                // getBoolean gives false when the extra is missing, so a finish without a result
                // stores nothing and does not restart.
                boolean result = resultData.getBoolean("EXTRA_RESULT");
                if (result) {
                    PrefsStorage.setName(activity, "MR. CARDHOLDER");
                    PrefsStorage.calculateValidateDate(activity.getBaseContext());
                    PrefsStorage.setPan(activity, CardUtils.getCardNumber(activity));
                    ManageActivity.restart(activity);
                }
                break;
        }
    }
}
