/*
 * Negative-button handler for the account-exit dialog: it cancels the dialog and leaves stored
 * preferences untouched.
 */
package ru.belritor.visamegafon.activity;

import android.content.DialogInterface;

class CancelAccountExitListener implements DialogInterface.OnClickListener {
  final AccountExitClickListener parent;

  CancelAccountExitListener(AccountExitClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
