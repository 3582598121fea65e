/*
 * Handles a tap on a confirmation dialog. It dismisses the dialog and sends a fixed confirmation
 * SMS to the number SmsSender resolves. If the send succeeds it clears the fragment's sum field;
 * otherwise it shows a send-error toast.
 */
package ru.belritor.visamegafon.fragment;

import android.view.View;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.SmsSender;
import ru.belritor.visamegafon.util.ToastUtils;
import ru.belritor.visamegafon.view.CustomDialog;

class ConfirmClickListener
  implements View.OnClickListener
{
  /**
   * Both fields are assigned from outside and must be set before the first click, because onClick
   * dereferences them without null checks.
   */
  CustomDialog dialog;
  MobileFragment fragment;
  
  @Override
  public void onClick(View v)
  {
    dialog.dismiss();
    boolean smsSent = SmsSender.sendSms(fragment.getActivity(), SmsSender.getSmsPhoneNumber(fragment.getActivity()), "Согласен", true);
    if (smsSent) {
      fragment.setSumText("");
    } else {
      ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getResources()
        .getString(R.string.activity_deposits_sms_sent_error));
    }
  }
}
