/*
 * Reacts to status codes delivered through a DetachableResultReceiver on behalf of
 * SettingsActivity. It only logs the running status. On finished or error it dismisses the
 * activity's dialog, then either shows a success toast and resets settings or passes the bundle's
 * error details to ErrorHandler.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.ToastUtils;

class AccountExitResultCallback implements DetachableResultReceiver.Receiver {
  final SettingsActivity activity;

  AccountExitResultCallback(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceiveResult(int resultCode, Bundle data) {
    // Codes match the log labels: 0 is running, 2 finished and 1 error; any other code is ignored.
    switch (resultCode) {
      case 0:
        Logger.debug(SettingsActivity.TAG, "blockCardReceiver: HttpService.STATUS_RUNNING");
        break;
      case 2:
        Logger.debug(SettingsActivity.TAG, "blockCardReceiver: HttpService.STATUS_FINISHED");
        activity.dismissDialog();
        ToastUtils.showText(activity.getBaseContext(),
            activity.getResources().getString(R.string.activity_prefrence_account_exit_success_text));
        activity.resetSettings();
        break;
      case 1:
        Logger.warning(SettingsActivity.TAG, "blockCardReceiver: HttpService.STATUS_ERROR");
        // The three error values are read under fixed keys; a missing key gives 0 from getInt and
        // null from getString.
        ErrorHandler.handleError(activity.getBaseContext(),
            data.getInt("EXTRA_ERROR_CODE"),
            data.getString("EXTRA_ERROR_RESPONSE_CODE"),
            data.getString("EXTRA_ERROR_MESSAGE")
        );
        activity.dismissDialog();
        break;
      default:
    }
  }
}
