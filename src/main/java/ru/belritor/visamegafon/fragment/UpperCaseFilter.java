/*
 * Filter for the holder name. It passes only Latin letters and spaces, upper-cases them, and drops
 * any insertion that would push the text past maxLength.
 */
package ru.belritor.visamegafon.fragment;

import android.text.InputFilter;
import android.text.Spanned;

class UpperCaseFilter implements InputFilter {
    final DepositFragment fragment;
    final int maxLength;

    UpperCaseFilter(DepositFragment fragment, int maxLength) {
        this.fragment = fragment;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions arrive as an empty source and pass through unchanged.
        if (!source.equals("")) { // for backspace
            if (!source.toString().matches("[a-zA-Z ]+")
                    || fragment.holderInput.getText().length() + source.length() > maxLength) {
                source = "";
            } else {
                source = source.toString().toUpperCase();
            }
        }
        return source;
    }
}
