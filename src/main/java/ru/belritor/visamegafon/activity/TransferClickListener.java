package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.view.View;

class TransferClickListener implements View.OnClickListener {

    final CardActivity activity;

    TransferClickListener(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Transfer to a phone number; without EXTRA_NUMBER the recipient is typed or picked.
        activity.startActivity(new Intent(activity, ConfirmActivity.class));
    }
}
