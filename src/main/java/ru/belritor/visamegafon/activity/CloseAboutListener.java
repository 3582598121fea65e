/*
 * Click handler that finishes the AboutActivity it was built with, closing that screen.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class CloseAboutListener implements View.OnClickListener {

    final AboutActivity activity;

    CloseAboutListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
