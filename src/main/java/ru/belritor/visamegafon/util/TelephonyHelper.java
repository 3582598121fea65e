package ru.belritor.visamegafon.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Класс-помощник для получения информации о телефоне и SIM-карте
 *
 */
public class TelephonyHelper {
	
	private static final String TAG = TelephonyHelper.class.getSimpleName();

	/**
	 * Проверка доступности информации о SIM-карте
	 *
	 * @param context
	 *            Android-контекст приложения
	 * @return {@code true} - если информация о SIM-карте доступна,
	 *         {@code false} - в противном случае
	 */
	public static boolean isSimReady(Context context) {
		// Only SIM_STATE_READY counts as ready; absent, locked or unknown states all give false.
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Logger.info(TAG, "isSimStateReady return " +
				(telMgr.getSimState() == TelephonyManager.SIM_STATE_READY ? "true" : "false"));
		return telMgr.getSimState() == TelephonyManager.SIM_STATE_READY;
	}


    /**
	 * Метод для получения кода оператора SIM-карты, если информация о ней
	 * доступна
	 *
	 * @param context Android-контекст приложения
	 * @return Строку с кодом оператора. Если информация о SIM-карте НЕ доступна,
	 *         то возвращается пустая строка
	 */
	public static String getSimOperator(Context context) {
		// When the SIM is not ready the result is "" rather than null, so getSmsPhoneNumber can
		// compare it without a null check.
		String res = "";
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (isSimReady(context)) {
			res = telMgr.getSimOperator();
		} else {
			Log.w(TAG, "SIM card state is not ready");
		}

		return res;
	}

	/**
	 * Метод для получения уникального идентификатора устройства
	 *
	 * @param context
	 *            Android-контекст приложения
	 * @return Полученный идентификатор устройства
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Requires the READ_PHONE_STATE permission; without it the platform throws
		// SecurityException.
		return telephonyManager.getDeviceId();
	}

	/**
	 * Метод для получения номера телефона на первой линии
	 * 
	 * @param context
	 *            Android-контекст приложения
	 * @param isVerbose
	 *            {@code true} - если необходимо вывести полученный номер
	 *            телефона в лог, {@code false} - в противном случае
	 * @return Полученный номер телефона, как строка
	 */
	public static String getLine1Number(Context context, boolean isVerbose) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// May be null or empty when the SIM does not hold the number. With isVerbose it is logged
		// exactly as returned.
		String phoneNumber = telephonyManager.getLine1Number();
		
		if (isVerbose) {
			Log.i(TAG, "Phone number for line 1: " + phoneNumber);
		}
		return phoneNumber;
	}

	/**
	 * Метод для получения серийного номера SIM-карты
	 * @param context Android-контекст приложения
	 * @return Серийный номер SIM-карты
	 */
	public static String getSimSerialNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimSerialNumber();
	}
}
