/*
 * OK handler of the confirmation dialog: it closes the dialog, starts an IssueCardRequest through
 * HttpService with the stored phone number and the typed sum, then clears the form.
 */
package ru.belritor.visamegafon.fragment;

import android.view.View;

import ru.belritor.visamegafon.request.IssueCardRequest;
import ru.belritor.visamegafon.service.HttpService;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.view.CustomDialog;

class SendClickListener implements View.OnClickListener {
    final DepositFragment fragment;
    final CustomDialog dialog;

    SendClickListener(DepositFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HttpService.startRequest(fragment.getActivity(),
                new IssueCardRequest(PrefsStorage.getPhoneNumber(fragment.getActivity()),
                        "SystemName", fragment.getSum()),
                fragment.resultReceiver);
        // The form is cleared only after getSum has been read above, so the sent sum is not lost.
        fragment.clearForm();
    }
}
