/*
 * Negative-button handler for the PIN dialog opened by PinPreferenceChangeListener: it stores
 * always-check-PIN as false and unticks its checkbox, so screen and storage agree, then closes the
 * dialog.
 */
package ru.belritor.visamegafon.activity;

import android.content.DialogInterface;

import ru.belritor.visamegafon.util.PrefsStorage;

class CancelPinEnableListener implements DialogInterface.OnClickListener {
  final PinPreferenceChangeListener parent;

  CancelPinEnableListener(PinPreferenceChangeListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    PrefsStorage.setCheckPinAlways(parent.activity.getBaseContext(), false);
    parent.activity.checkPinAlwaysPref.setChecked(false);
    dialog.cancel();
  }
}
