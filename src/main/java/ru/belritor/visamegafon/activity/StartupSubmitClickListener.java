/*
 * Submits the startup phone form: a complete number clears the stored verification code, saves the
 * number and sends the activation request; an incomplete one only shows an error toast.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.ToastUtils;

class StartupSubmitClickListener implements View.OnClickListener {
  final StartupActivity activity;

  StartupSubmitClickListener(StartupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (activity.isPhoneNumberComplete()) {
      // Cleared before the request, so no earlier code remains stored when it goes out.
      PrefsStorage.clearVerificationCode(activity);
      PrefsStorage.setPhoneNumber(activity, activity.getPhoneNumber());
      activity.sendActivationRequest();
    } else {
      ToastUtils.showTextRes(activity, R.string.activity_sturtup_incorrect_input);
    }
  }
}
