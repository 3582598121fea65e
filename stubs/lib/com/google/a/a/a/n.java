// Stand-in for the analytics tracker com.google.a.a.a.n (obfuscated name), which no Maven registry
// serves. Does nothing: no network, no storage.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

public class n {

    private static final n INSTANCE = new n();

    public static n a() {
        return INSTANCE;
    }

    /** The event tracker. */
    public static n b() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void a(Activity activity) {
    }

    public void b(Activity activity) {
    }

    public void a(String category, String action, String label, Long value) {
    }
}
