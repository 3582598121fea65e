/*
 * Cancel handler for the deposit confirmation dialog: on cancel it dismisses the CustomDialog
 * stored at construction rather than the DialogInterface it is passed.
 */
package ru.belritor.visamegafon.fragment;

import android.content.DialogInterface;

import ru.belritor.visamegafon.view.CustomDialog;

class CancelListener implements DialogInterface.OnCancelListener {
    final DepositFragment fragment;
    final CustomDialog dialog;

    CancelListener(DepositFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
