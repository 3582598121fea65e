/*
 * Handles the send tap when the sum field is not empty. It gets a formatted sum from checkSmsText
 * and, if that isn't null, starts a ReplenishRequest through HttpService with the stored client
 * id, its hash, the system name and the sum. Results go to the fragment's shared receiver, and
 * then the field is cleared.
 */
package ru.belritor.visamegafon.fragment;

import android.util.Log;
import android.view.View;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.request.ReplenishRequest;
import ru.belritor.visamegafon.service.HttpService;
import ru.belritor.visamegafon.util.PrefsStorage;

class SendClickListener2
  implements View.OnClickListener
{
  final MobileFragment fragment;
  
  SendClickListener2(MobileFragment mobileFragment)
  {
    fragment = mobileFragment;
  }
  
  @Override
  public void onClick(View v) {
    if (fragment.sumInput.getText().length() > 0) {
      String sumString = fragment.getSumString();
      // The raw text is replaced by the formatted sum; null means it would not fit in one SMS, and
      // nothing is sent.
      sumString = fragment.checkSmsText(sumString);
      if (sumString != null) {
        Log.d(MobileFragment.TAG, sumString);
        HttpService.startRequest(fragment
          .getActivity(), new ReplenishRequest(
          PrefsStorage.getClientId(fragment.getActivity()), 
          PrefsStorage.getClientIdHash(fragment
          .getActivity()), fragment.getActivity()
          .getString(R.string.system_name), sumString), fragment.resultHolder.receiver);
        fragment.setSumText("");
      }
    }
  }
}
