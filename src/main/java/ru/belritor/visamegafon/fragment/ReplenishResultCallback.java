/*
 * Receives HttpService progress for a replenish request on behalf of a MobileFragment. Code 0 is
 * only logged and code 2 shows a completion toast. Code 1 passes the error code, response code and
 * message from the result bundle to ErrorHandler.
 */
package ru.belritor.visamegafon.fragment;

import android.os.Bundle;
import android.util.Log;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.ToastUtils;

class ReplenishResultCallback
  implements DetachableResultReceiver.Receiver
{
  final MobileFragment fragment;
  
  ReplenishResultCallback(MobileFragment mobileFragment)
  {
    fragment = mobileFragment;
  }
  
  @Override
  public void onReceiveResult(int resultCode, Bundle resultData) {
    // Any other code is ignored; resultData is read only for code 1, so its contents don't matter
    // for the rest.
    switch (resultCode) {
    case 0: 
      Log.d(MobileFragment.TAG, "ReplenishReceiver: HttpService.STATUS_RUNNING");
      break;
    case 2: 
      Log.i(MobileFragment.TAG, "ReplenishReceiver: HttpService.STATUS_FINISHED");
      ToastUtils.showToast(fragment.getActivity(), fragment
        .getActivity().getResources().getString(R.string.activity_sturtup_request_comlited));
      break;
    case 1: 
      Log.w(MobileFragment.TAG, "ReplenishReceiver: HttpService.STATUS_ERROR");
      ErrorHandler.handleError(fragment.getActivity(), resultData
        .getInt("EXTRA_ERROR_CODE"), resultData
        .getString("EXTRA_ERROR_RESPONSE_CODE"), resultData
        .getString("EXTRA_ERROR_MESSAGE"));
    }
  }
}
