/*
 * Static helpers that turn a text or a string resource id into a Toast, resolving ids with
 * getString first. Only showLongToast and the three-argument showToastResource can give a long
 * toast; every other form is short.
 */
package ru.belritor.visamegafon.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers under the names the screens call. Every form ends in the one Toast call of
 * show(); resource forms read the text from the context.
 */
public class ToastUtils {

	/**
	 * longDuration picks LENGTH_LONG, otherwise LENGTH_SHORT. The toast is shown at once.
	 */
	private static void show(Context context, String text, boolean longDuration) {
		Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text, false);
	}

	public static void showToast(Context context, int resId) {
		show(context, context.getString(resId), false);
	}

	public static void showLongToast(Context context, int resId) {
		show(context, context.getString(resId), true);
	}

	public static void showToastMessage(Context context, String text) {
		show(context, text, false);
	}

	public static void showMessage(Context context, String text) {
		show(context, text, false);
	}

	public static void showText(Context context, String text) {
		show(context, text, false);
	}

	public static void showTextRes(Context context, int resId) {
		show(context, context.getString(resId), false);
	}

	public static void showToastResource(Context context, int resId) {
		show(context, context.getString(resId), false);
	}

	/**
	 * The only form whose caller chooses the duration.
	 */
	public static void showToastResource(Context context, int resId, boolean longDuration) {
		show(context, context.getString(resId), longDuration);
	}
}
