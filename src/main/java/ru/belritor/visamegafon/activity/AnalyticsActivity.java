/*
 * Base activity that reports each screen to Google Analytics through EasyTracker and to Flurry,
 * tying both to the activity lifecycle.
 */
package ru.belritor.visamegafon.activity;

import android.app.Activity;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import ru.belritor.visamegafon.R;

public class AnalyticsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the tracker already has this context when onStart calls
        // activityStart.
        EasyTracker.getInstance().setContext(this);
    }

    @Override
    protected void onStart() {
        EasyTracker.getInstance().activityStart(this);
        FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    /**
     * The Flurry session ends in onStop while the EasyTracker screen stops in onPause, so the two
     * are closed at different lifecycle points.
     */
    @Override
    protected void onPause() {
        EasyTracker.getInstance().activityStop(this);
        super.onPause();
    }
}
