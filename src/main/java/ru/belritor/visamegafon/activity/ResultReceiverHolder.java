/*
 * Owns one DetachableResultReceiver on a Handler for the creating thread's looper; register
 * attaches an AccountExitResultCallback for a non-null SettingsActivity, failing at once on null,
 * and unregister detaches it.
 */
package ru.belritor.visamegafon.activity;

import android.os.Handler;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import java.util.Objects;

class ResultReceiverHolder {

  public DetachableResultReceiver resultReceiver;

  public ResultReceiverHolder() {
    resultReceiver = new DetachableResultReceiver(new Handler());
  }

  public void register(SettingsActivity activity) {
    resultReceiver.setReceiver(new AccountExitResultCallback(Objects.requireNonNull(activity)));
  }

  public void unregister() {
    resultReceiver.clearReceiver();
  }
}
