/*
 * Opens a confirmation dialog when the block-card preference is clicked. The positive button goes
 * to ConfirmBlockCardListener, which calls the activity's blockCard, and the negative button to
 * DismissBlockCardListener, which only cancels the dialog.
 */
package ru.belritor.visamegafon.activity;

import android.app.AlertDialog;
import android.preference.Preference;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.Logger;

class BlockCardClickListener implements Preference.OnPreferenceClickListener {
  final SettingsActivity activity;

  BlockCardClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    Logger.info(SettingsActivity.TAG, "blockCard");

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(activity.getString(R.string.setting_dialog_card_delete_confirmation))
        .setCancelable(true).setTitle(R.string.setting_dialog_card_delete_title)
        .setPositiveButton(activity.getApplicationContext().getString(
            R.string.positive_button_label_yes), new ConfirmBlockCardListener(this))
        .setNegativeButton(activity.getApplicationContext().getString(
            R.string.negative_button_label), new DismissBlockCardListener(this));
    builder.create().show();
    // Returning true reports the preference click as handled by this listener.
    return true;
  }
}
