// Stand-in for the analytics event tracker com.google.analytics.tracking.android.Tracker, which
// no Maven registry serves. Does nothing: no network, no storage.
package com.google.analytics.tracking.android;

public class Tracker {

    public void sendEvent(String category, String action, String label, Long value) {
    }
}
