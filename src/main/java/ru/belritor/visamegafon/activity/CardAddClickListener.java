/*
 * Click handler that asks CardActivity for a CVC only while cvcCodeText still shows the literal
 * "---". Any other text shows the card-already-exists message instead.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.ToastUtils;

class CardAddClickListener implements View.OnClickListener {

    final CardActivity activity;

    CardAddClickListener(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.cvcCodeText.getText().equals("---")) {
            activity.requestCvc();
        } else {
            ToastUtils.showMessage(activity, activity.getString(R.string.activity_card_alrady_exist));
        }
    }
}
