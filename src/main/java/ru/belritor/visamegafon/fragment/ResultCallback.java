/*
 * Receives request progress through the receiver set up in DepositFragment.onCreate and drives the
 * wait dialog. Code 0 shows it, 1 hides it and passes the error extras to ErrorHandler, and 2
 * hides it and shows a success toast when EXTRA_RESULT is true.
 */
package ru.belritor.visamegafon.fragment;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.ToastUtils;

class ResultCallback implements DetachableResultReceiver.Receiver {
    final DepositFragment fragment;

    ResultCallback(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        switch (resultCode) {
            case 0: { // request started
                fragment.waitDialog.show();
                break;
            }
            case 1: { // request failed
                fragment.waitDialog.dismiss();
                // Bundle returns 0 or null for a missing extra, and those values go to
                // ErrorHandler unchanged.
                int errorCode = resultData.getInt("EXTRA_ERROR_CODE");
                String responseCode = resultData.getString("EXTRA_ERROR_RESPONSE_CODE");
                String errorMessage = resultData.getString("EXTRA_ERROR_MESSAGE");
                ErrorHandler.handleError(fragment.getActivity(), errorCode, responseCode, errorMessage);
                break;
            }
            case 2: { // request finished
                fragment.waitDialog.dismiss();

                // An absent flag reads as false, so no toast is shown.
                if (resultData.getBoolean("EXTRA_RESULT"))
                    ToastUtils.showToastResource(fragment.getActivity(), R.string.activity_deposits_request_complited);
                break;
            }
            default:
                break;
        }
    }
}
