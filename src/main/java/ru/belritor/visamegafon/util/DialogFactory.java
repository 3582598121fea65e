/*
 * Builds an indeterminate progress dialog the user cannot cancel, so the caller must dismiss it;
 * the int overload resolves a string resource first.
 */
package ru.belritor.visamegafon.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogFactory {

    public static Dialog createDialog(Context context, int messageId) {
        return createDialog(context, context.getString(messageId));
    }

    public static Dialog createDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

}
