/*
 * Shows a confirmation dialog when the account-exit preference is clicked. Its positive button
 * goes to ConfirmAccountExitListener and its negative button to CancelAccountExitListener, and
 * both get this listener so they can reach the activity through its activity field.
 */
package ru.belritor.visamegafon.activity;

import android.app.AlertDialog;
import android.preference.Preference;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.Logger;

class AccountExitClickListener implements Preference.OnPreferenceClickListener {
  final SettingsActivity activity;

  AccountExitClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    Logger.info(SettingsActivity.TAG, "accaunt exit");
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(activity.getString(R.string.setting_dialog_account_exit_confirmation))
        .setCancelable(true).setTitle(R.string.setting_dialog_account_exit_title)
        .setPositiveButton(activity.getApplicationContext().getString(R.string.positive_button_label), new ConfirmAccountExitListener(this))
        .setNegativeButton(activity.getApplicationContext().getString(R.string.negative_button_label), new CancelAccountExitListener(this));
    builder.create().show();
    // Returning true reports the preference click as handled by this listener.
    return true;
  }
}
