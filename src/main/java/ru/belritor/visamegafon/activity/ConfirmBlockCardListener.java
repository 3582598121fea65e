/*
 * Positive-button handler for the block-card dialog; it hands the whole operation to the
 * activity's blockCard through the parent listener.
 */
package ru.belritor.visamegafon.activity;

import android.content.DialogInterface;

class ConfirmBlockCardListener implements DialogInterface.OnClickListener {
  final BlockCardClickListener parent;

  ConfirmBlockCardListener(BlockCardClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    parent.activity.blockCard();
  }
}
