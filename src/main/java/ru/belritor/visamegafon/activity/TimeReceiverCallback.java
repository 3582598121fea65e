/*
 * Syncs CardActivity's clock offset before the CVC timer runs. Code 0 cancels any running
 * cvcTimer. Code 2 stores server time minus local Moscow time as the delta and restarts the timer.
 * Code 1 stores a delta of 0 and restarts it. Codes 1 and 2 both clear timeRequestRunning.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.MoscowTime;
import ru.belritor.visamegafon.util.PrefsStorage;

class TimeReceiverCallback implements DetachableResultReceiver.Receiver {

    final CardActivity activity;

    TimeReceiverCallback(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 2:
                Logger.info(CardActivity.TAG, "GetTimeReceiver: HttpService.STATUS_FINISHED");
                activity.timeRequestRunning = false;
                Long serverTime = (Long) resultData.getSerializable("EXTRA_RESULT");
                // Server time 1 005 000 against local Moscow time 1 000 000 stores 5 000, the
                // value CvcReceiverCallback adds back to Moscow time. A null extra throws on
                // unboxing.
                PrefsStorage.setDeltaTime(activity, serverTime - MoscowTime.getMoscowTimeMillis());
                activity.startCvcTimer();
                break;

            case 0:
                Logger.debug(CardActivity.TAG, "GetTimeReceiver: HttpService.STATUS_RUNNING");
                if (activity.cvcTimer != null) {
                    activity.cvcTimer.cancel();
                    activity.cvcTimer = null;
                }
                break;

            case 1:
                Logger.warning(CardActivity.TAG, "GetTimeReceiver: HttpService.STATUS_ERROR");
                PrefsStorage.setDeltaTime(activity, 0);
                activity.timeRequestRunning = false;
                activity.startCvcTimer();
                break;
        }
    }
}
