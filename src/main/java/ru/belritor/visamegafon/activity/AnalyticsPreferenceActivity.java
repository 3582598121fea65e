package ru.belritor.visamegafon.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.a.a.a.n;

/**
 * Preference-screen version of AnalyticsActivity. It makes the same n.a() calls but starts no
 * Flurry session.
 */
public class AnalyticsPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        n.a().a((Context) this);
    }

    @Override
    protected void onStart() {
        n.a().a(this);
        super.onStart();
    }

    @Override
    protected void onPause() {
        n.a().b(this);
        super.onPause();
    }

}
