/*
 * Send-button handler: the confirmation dialog opens only when validateInput accepts every field.
 */
package ru.belritor.visamegafon.fragment;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final DepositFragment fragment;

    SubmitClickListener(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.validateInput()) {
            fragment.showConfirmation();
        }
    }
}
