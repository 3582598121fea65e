/*
 * Cancel-button handler of the confirmation dialog; it only dismisses the dialog, so nothing is
 * sent and the form keeps its input.
 */
package ru.belritor.visamegafon.fragment;

import android.view.View;

import ru.belritor.visamegafon.view.CustomDialog;

class DismissClickListener implements View.OnClickListener {
    final DepositFragment fragment;
    final CustomDialog dialog;

    DismissClickListener(DepositFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
