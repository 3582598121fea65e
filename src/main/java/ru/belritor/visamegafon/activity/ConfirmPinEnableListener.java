/*
 * Positive-button handler for the PIN dialog: it stores always-check-PIN as true and ticks its
 * checkbox.
 */
package ru.belritor.visamegafon.activity;

import android.content.DialogInterface;

import ru.belritor.visamegafon.util.PrefsStorage;

class ConfirmPinEnableListener implements DialogInterface.OnClickListener {
  final PinPreferenceChangeListener parent;

  ConfirmPinEnableListener(PinPreferenceChangeListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    PrefsStorage.setCheckPinAlways(parent.activity.getBaseContext(), true);
    parent.activity.checkPinAlwaysPref.setChecked(true);
    // With cachedFlag set, the next PinPreferenceChangeListener change takes its else branch,
    // skipping the dialog and clearing the flag.
    SettingsActivity.cachedFlag = true;
  }
}
