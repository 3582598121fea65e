/*
 * Reacts to failed requests. Transport and HTTP errors show a toast. For server errors, the error
 * code decides whether stored CVC2 data, session data or all data is cleared, and whether the
 * manage screen is restarted.
 */
package ru.belritor.visamegafon.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.activity.ManageActivity;

public class ErrorHandler {

	private static final String TAG = ErrorHandler.class.getSimpleName();

	/**
	 * errorType selects the category: 1 transport, 2 HTTP, 3 a server reply with code and message;
	 * other values are ignored.
	 */
	public static void handleError(Context context, int errorType, String errorCode, String errorMessage) {
		switch (errorType) {
		case 1:
			ToastUtils.showToast(context, R.string.transport_error);
			break;
		case 2:
			ToastUtils.showLongToast(context, R.string.http_error);
			break;
		case 3:
		    
		    // errorCode must be non-null here; code "30" skips this toast and clear, but
		    // handleErrorCode below still clears CVC2 for it.
		    if (!errorCode.equals("30")) {
		        ToastUtils.showToastMessage(context, errorMessage);
		        PrefsStorage.clearCvc2(context);
		    }
			
		    Logger.debug(TAG, errorCode);
			if (!TextUtils.isEmpty(errorCode)) {
				Logger.debug(TAG, "handleResponceException");
				handleErrorCode(context, errorCode);
			}
			break;
		default:
			break;

		}

	}

	public static void handleErrorCode(Context context, String errorCode) {

		Log.w(TAG, "errorCode " + errorCode);
		// Codes 5, 7, 8 and 9 drop only session data before restarting; codes 10, 1030, 1032 and
		// 1033 clear everything; any other code changes nothing.
		if (errorCode.equals("30")) {

		    PrefsStorage.clearCvc2(context);
		} else if(errorCode.equals("5") || errorCode.equals("7")  ||
		        errorCode.equals("8")  || errorCode.equals("9")) {

	        PrefsStorage.clearSessionData(context);
            ManageActivity.restart(context);
		}
		else if (errorCode.equals("10") || errorCode.equals("1030") || errorCode.equals("1032") || errorCode.equals("1033") ) {

			PrefsStorage.clearAll(context);
			ManageActivity.restart(context);
		}

	}

}
