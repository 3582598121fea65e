/*
 * Click handler that starts a card flip: it disables the clicked view, calls flipCard with a
 * target angle of 90 or -90 depending on frontSide, and then toggles frontSide.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class CardFlipClickListener implements View.OnClickListener {

    final CardActivity activity;

    CardFlipClickListener(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        v.setEnabled(false);
        if (activity.frontSide) {
            activity.flipCard(0, 90);
            activity.frontSide = !activity.frontSide;
        } else {
            activity.flipCard(0, -90);
            activity.frontSide = !activity.frontSide;
        }
    }

}
