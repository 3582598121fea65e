// Stand-in for com.flurry.android.FlurryAgent (no served release has onStartSession(Context, String)).
// Does nothing: no network, no storage.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
