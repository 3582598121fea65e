/*
 * Handles results of the CVC request for CardActivity. On finish it sends two EasyTracker events,
 * one with the time elapsed since cvcRequestTime. It clears cvcRunning only when a stored CVC is
 * present, non-empty, not the hint text and not yet expired by the server-corrected clock, and it
 * shows the CVC toast in every finished case. Code 0 refreshes the CVC view. Code 1 resets the
 * request state, refreshes the view and routes the error extras to ErrorHandler.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.apps.iosched.util.DetachableResultReceiver;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.MoscowTime;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.ToastUtils;

class CvcReceiverCallback implements DetachableResultReceiver.Receiver {

    final CardActivity activity;

    CvcReceiverCallback(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 2:
                Logger.info(CardActivity.TAG, "GetCvcReceiver: HttpService.STATUS_FINISHED");
                // The remaining validity is getCvcValidTimestamp minus Moscow time corrected by the
                // stored offset. For example, 1 000 000 minus (990 000 + 5 000) leaves 5 000 ms.
                long moscowNow = MoscowTime.getMoscowTimeMillis() + PrefsStorage.getDeltaTime(activity);
                long remainingMillis = activity.getCvcValidTimestamp() - moscowNow;

                EasyTracker.getTracker().sendEvent("Android_Get_CVC_Click", "Android_Receive_CVC", "receive", null);
                // The elapsed time is System.currentTimeMillis minus cvcRequestTime, formatted
                // through R.string.time_ms_s. A request at 5 000 ms that finishes at 6 200 ms
                // reports 1200.
                EasyTracker.getTracker().sendEvent("Android_Get_CVC_Click", "Android_Receive_CVC_time", activity.getString(R.string.time_ms_s, String.valueOf(System.currentTimeMillis() - activity.cvcRequestTime)), null);

                String cvc = PrefsStorage.getCvc2Code(activity);
                if (cvc != null) {
                    if (!cvc.equals("") && !cvc.equals(activity.getString(R.string.activity_card_cvc_hint))) {
                        // A remaining time of exactly 0 still counts as valid; any negative value
                        // leaves cvcRunning as it was.
                        if (remainingMillis >= 0) {
                            activity.cvcRunning = false;
                        }
                    }
                }
                ToastUtils.showToast(activity, R.string.activity_card_getcvc_toast_text);
                break;

            case 0:
                activity.updateCvcView();
                Logger.debug(CardActivity.TAG, "GetCvcReceiver: HttpService.STATUS_RUNNING");
                break;

            case 1:
                Logger.warning(CardActivity.TAG, "GetCvcReceiver: HttpService.STATUS_ERROR");
                // Setting cvcRequestTime to 0 first means CvcExpiryRunnable will also treat the
                // request as over.
                activity.cvcRequestTime = 0;
                activity.cvcRunning = false;
                activity.updateCvcView();
                int errorCode = resultData.getInt("EXTRA_ERROR_CODE");
                String responseCode = resultData.getString("EXTRA_ERROR_RESPONSE_CODE");
                String message = resultData.getString("EXTRA_ERROR_MESSAGE");
                ErrorHandler.handleError(activity.getBaseContext(), errorCode, responseCode, message);
                break;
        }
    }
}
