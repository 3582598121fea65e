/*
 * Click handler that opens SettingsActivity for a result with request code 1, so CardActivity's
 * onActivityResult gets that code back when settings close.
 */
package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.view.View;

class CardSettingsClickListener implements View.OnClickListener {

    final CardActivity activity;

    CardSettingsClickListener(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
