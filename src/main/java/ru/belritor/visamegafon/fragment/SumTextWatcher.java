/*
 * Revalidates the sum after every edit. A valid sum enables the send button and moves focus to it;
 * anything else disables the button and keeps focus on the input.
 */
package ru.belritor.visamegafon.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SumTextWatcher
  implements TextWatcher
{
  final MobileFragment fragment;
  
  public void onTextChanged(CharSequence s, int start, int before, int count) {}
  
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
  public void afterTextChanged(Editable s)
  {
    if (fragment.validateSum()) {
      fragment.setSendEnabled(true);
      fragment.sendButton.requestFocus();
    } else {
      fragment.setSendEnabled(false);
      fragment.sumInput.requestFocus();
    }
  }
  
  SumTextWatcher(MobileFragment mobileFragment) {
    fragment = mobileFragment;
  }
}
