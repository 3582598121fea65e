/*
 * Negative-button handler for the block-card dialog; it only cancels the dialog, so blockCard is
 * never called from here.
 */
package ru.belritor.visamegafon.activity;

import android.content.DialogInterface;

class DismissBlockCardListener implements DialogInterface.OnClickListener {
  final BlockCardClickListener parent;

  DismissBlockCardListener(BlockCardClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
