/*
 * Holds one DetachableResultReceiver for the fragment's requests. attach points it at a new
 * ReplenishResultCallback for the given fragment, and detach clears it.
 */
package ru.belritor.visamegafon.fragment;

import android.os.Handler;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

class ResultReceiverHolder
{
  /**
   * new Handler() binds to the looper of the thread that creates the holder.
   */
  public DetachableResultReceiver receiver = new DetachableResultReceiver(new Handler());
  
  public ResultReceiverHolder() {}
  
  public void attach(MobileFragment fragment) { receiver.setReceiver(new ReplenishResultCallback(fragment)); }
  
  public void detach()
  {
    receiver.clearReceiver();
  }
}
