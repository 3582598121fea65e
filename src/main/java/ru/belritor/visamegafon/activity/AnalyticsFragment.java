package ru.belritor.visamegafon.activity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Makes the same EasyTracker calls in onStart and onPause as AnalyticsActivity.
 */
public class AnalyticsFragment extends android.support.v4.app.FragmentActivity {

    @Override
    protected void onStart() {
        EasyTracker.getInstance().activityStart(this);
        super.onStart();
    }

    @Override
    protected void onPause() {
        EasyTracker.getInstance().activityStop(this);
        super.onPause();
    }

}
