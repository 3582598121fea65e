// Stand-in for the callback interface of the iosched DetachableResultReceiver (obfuscated name "a"),
// which no Maven registry serves. Written from its implementors in the app.
package com.google.android.apps.iosched.util;

import android.os.Bundle;

public interface a {
    void a(int resultCode, Bundle resultData);
}
