package ru.belritor.visamegafon.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.a.a.a.n;

import ru.belritor.visamegafon.R;

public class AnalyticsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        n.a().a((Context) this);
    }

    @Override
    protected void onStart() {
        n.a().a(this);
        // The Flurry session opens in onStart and closes in onStop, giving one session per visible
        // period. The key comes from flurry_app_key.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        n.a().b(this);
        super.onPause();
    }
}
