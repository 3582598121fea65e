/*
 * Keeps the verify and setup receivers across VerifyActivity instances. attach points them at new
 * VerifyResultCallback and ManageSetupCallback objects for the given activity, and detach clears
 * both so results stop reaching the old one.
 */
package ru.belritor.visamegafon.activity;

import android.os.Handler;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

class VerifyReceiverHolder {

    public DetachableResultReceiver verifyReceiver;
    public DetachableResultReceiver setupReceiver;

    public VerifyReceiverHolder() {
        this.verifyReceiver = new DetachableResultReceiver(new Handler());
        this.setupReceiver = new DetachableResultReceiver(new Handler());
    }

    public void attach(VerifyActivity activity) {
        verifyReceiver.setReceiver(new VerifyResultCallback(activity));
        setupReceiver.setReceiver(new ManageSetupCallback(activity));
    }

    public void detach() {
        verifyReceiver.clearReceiver();
        setupReceiver.clearReceiver();
    }
}
