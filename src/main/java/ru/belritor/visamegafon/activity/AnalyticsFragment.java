package ru.belritor.visamegafon.activity;

import com.google.a.a.a.n;

/**
 * Makes the same n.a() calls in onStart and onPause as AnalyticsActivity.
 */
public class AnalyticsFragment extends android.support.v4.app.FragmentActivity {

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
