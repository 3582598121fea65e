/*
 * Keeps the first phone field at no more than three characters, and moves focus to the second
 * field once three are typed with the cursor at the end.
 */
package ru.belritor.visamegafon.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ThreeDigitWatcher implements TextWatcher {

    final StartupActivity activity;

    ThreeDigitWatcher(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 3) {
            // Deleting from index 3 keeps the first three characters. Pasting 12345 at start 0
            // with count 5 leaves 123 and puts the cursor at 3, since 0 + 5 exceeds 3. The setText
            // fires this watcher again, but the text is then 3 long, so the trim does not repeat.
            activity.phoneField1.setText(activity.phoneField1.getText().delete(3, activity.phoneField1.getText().length()));
            if ((start + count) > 3)
                activity.phoneField1.setSelection(3);
            else
                activity.phoneField1.setSelection(start + count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Move focus to the next field once this one is complete
        if (activity.phoneField1.getText().toString().length() == 3
                && activity.phoneField1.getSelectionStart() == 3) {
            activity.phoneField2.requestFocus();
            activity.phoneField2.setSelection(0);
        }
    }
}
