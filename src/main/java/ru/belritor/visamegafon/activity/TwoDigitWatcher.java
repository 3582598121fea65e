/*
 * Same pattern as ThreeDigitWatcher for the second phone field: it trims the field to two
 * characters, and moves focus to the third field once both are typed with the cursor at the end.
 */
package ru.belritor.visamegafon.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TwoDigitWatcher implements TextWatcher {

    final StartupActivity activity;

    TwoDigitWatcher(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 2) {
            // Typing a third digit at start 2 with count 1 trims the field to two characters and
            // puts the cursor at 2, since 2 + 1 exceeds 2.
            activity.phoneField2.setText(activity.phoneField2.getText().delete(2, activity.phoneField2.getText().length()));
            if ((start + count) > 2)
                activity.phoneField2.setSelection(2);
            else
                activity.phoneField2.setSelection(start + count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Move focus to the next field once this one is complete
        if (activity.phoneField2.getText().toString().length() == 2
                && activity.phoneField2.getSelectionStart() == 2) {
            activity.phoneField3.requestFocus();
            activity.phoneField3.setSelection(0);
        }
    }
}
