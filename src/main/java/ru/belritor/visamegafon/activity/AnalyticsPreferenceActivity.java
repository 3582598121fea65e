package ru.belritor.visamegafon.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Preference-screen version of AnalyticsActivity. It makes the same EasyTracker calls but starts no
 * Flurry session.
 */
public class AnalyticsPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasyTracker.getInstance().setContext(this);
    }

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
