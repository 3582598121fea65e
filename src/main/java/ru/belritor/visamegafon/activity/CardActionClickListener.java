/*
 * Click handler that triggers CardActivity.requestBalance, the same call the periodic
 * BalanceRefreshTimerTask makes.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class CardActionClickListener implements View.OnClickListener {

    final CardActivity activity;

    CardActionClickListener(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestBalance();
    }
}
