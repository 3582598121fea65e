/*
 * Positive-button handler for the account-exit dialog: it runs PrefsStorage.clearAll before
 * ManageActivity.restart, so stored data is cleared before the restart begins.
 */
package ru.belritor.visamegafon.activity;

import android.content.DialogInterface;

import ru.belritor.visamegafon.util.PrefsStorage;

class ConfirmAccountExitListener implements DialogInterface.OnClickListener {
  final AccountExitClickListener parent;

  ConfirmAccountExitListener(AccountExitClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    PrefsStorage.clearAll(parent.activity.getBaseContext());
    ManageActivity.restart(parent.activity.getBaseContext());
  }
}
