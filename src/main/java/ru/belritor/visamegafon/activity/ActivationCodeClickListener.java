/*
 * Click handler for VerifyActivity's code field: it reads the field straight from the activity and
 * either submits the typed code through submitCode or shows an incorrect-input toast.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.ToastUtils;

class ActivationCodeClickListener implements View.OnClickListener {

    final VerifyActivity activity;

    ActivationCodeClickListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int activationCodeLength = activity.getResources().getInteger(R.integer.activation_code_length);
        // Only an exact length match passes. With a configured length of, say, 6, both 5 and 7
        // characters get the toast, and the characters themselves are not checked here.
        if (activity.codeInput.getText().length() == activationCodeLength) {
            activity.submitCode(activity.codeInput.getText().toString());
        } else {
            ToastUtils.showToast(activity, R.string.activity_verify_incorrect_input);
        }
    }
}
