/*
 * Holds one DetachableResultReceiver across StartupActivity instances. attach installs a fresh
 * StartupResultCallback for the given activity, and detach clears it, so results that arrive while
 * detached reach no callback.
 */
package ru.belritor.visamegafon.activity;

import android.os.Handler;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

class StartupReceiverHolder {

    public DetachableResultReceiver receiver;
    final StartupActivity activity;

    public StartupReceiverHolder(StartupActivity activity) {
        this.activity = activity;
        this.receiver = new DetachableResultReceiver(new Handler());
    }

    public void attach(StartupActivity activity) {
        receiver.setReceiver(new StartupResultCallback(activity));
    }

    public void detach() {
        receiver.clearReceiver();
    }
}
