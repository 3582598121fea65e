// Stand-in for com.google.android.apps.iosched.util.DetachableResultReceiver, which no Maven
// registry serves. A ResultReceiver whose callback can be attached and detached; results that
// arrive while none is attached are dropped.
package com.google.android.apps.iosched.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class DetachableResultReceiver extends ResultReceiver {

    /** The callback; the app's result callbacks implement it. */
    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Receiver receiver;

    public DetachableResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public void clearReceiver() {
        receiver = null;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}
