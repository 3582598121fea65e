/*
 * Click handler that opens DepositActivity from the CardActivity it was built with. The Intent
 * carries no extras, so each tap starts DepositActivity plainly.
 */
package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.view.View;

class DepositClickListener implements View.OnClickListener {

    final CardActivity activity;

    DepositClickListener(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Top-up of the card from the phone account.
        activity.startActivity(new Intent(activity, DepositActivity.class));
    }
}
