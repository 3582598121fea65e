package ru.belritor.visamegafon.util;

import android.content.Context;

/**
 * Tells the user that an action is done, e.g. that the card number was copied.
 */
public class SmsResultNotifier {

	public static void show(Context context, String message) {
		ToastUtils.showToast(context, message);
	}
}
