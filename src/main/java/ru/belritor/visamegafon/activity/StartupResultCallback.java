/*
 * Drives StartupActivity through the startup request. Code 0 shows loading. Code 1 hides it and
 * hands the error extras to ErrorHandler. Code 2 hides it, shows the completion toast, saves the
 * returned client id and MSISDN, and moves on to VerifyActivity.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.model.Credentials;
import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.ToastUtils;

class StartupResultCallback implements DetachableResultReceiver.Receiver {

    final StartupActivity activity;

    StartupResultCallback(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 0:
                activity.setLoading(true);
                break;

            case 1:
                activity.setLoading(false);
                int errorCode = resultData.getInt("EXTRA_ERROR_CODE");
                String responseCode = resultData.getString("EXTRA_ERROR_RESPONSE_CODE");
                String message = resultData.getString("EXTRA_ERROR_MESSAGE");
                ErrorHandler.handleError(activity.getBaseContext(), errorCode, responseCode, message);
                break;

            case 2:
                activity.setLoading(false);
                ToastUtils.showToast(activity, R.string.activity_sturtup_request_comlited);
                Credentials credentials = (Credentials) resultData.getSerializable("EXTRA_RESULT");
                // Both values are saved through the application context before
                // VerifyActivity.start, so they are already stored when the next screen opens. A
                // null Credentials extra throws here first.
                PrefsStorage.setClientId(activity.getApplicationContext(), credentials.getClientId());
                PrefsStorage.setMsisdn(activity.getApplicationContext(), credentials.getMsisdn());
                VerifyActivity.start(activity);
                break;
        }
    }
}
