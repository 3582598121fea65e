package ru.belritor.visamegafon.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import java.util.ArrayList;

import ru.belritor.visamegafon.R;

/**
 * Класс-помощник для отправки сообщений с помощью SmsManager
 * 
 */
public class SmsSender {

	private static final String TAG = SmsSender.class.getSimpleName();

	/**
	 * Константы для того чтобы можно было узнать статус доставки SMS и в
	 * результате выполнения операции
	 */
	private static final String SMS_SENT = "SMS_SENT";
	private static final String SMS_DELIVERED = "SMS_DELIVERED";

	/**
	 * BroadcastReceiver-ы, отрабатывающие, если сообщение было отправлено и
	 * было доставлено
	 */
	public static BroadcastReceiver smsSentReceiver = new SmsSentReceiver();
	/**
	 * There is one shared instance of each receiver. registerReceivers and unregisterReceivers
	 * must be paired on the same context, since unregistering a receiver not registered there
	 * throws IllegalArgumentException.
	 */
	public static BroadcastReceiver smsDeliveredReceiver = new SmsDeliveredReceiver();

	/**
	 * Регистрация BroadcastReceiver-ов, отрабатывающих при отправки и доставки
	 * SMS, для текущщего контекста.
	 * 
	 * @param context
	 *            Контекст, на который необходимо зарегестрировать
	 *            BroadcastReceiver-ы.
	 */
	public static void registerReceivers(Context context) {
		// Register before sendSms so the sent and delivered broadcasts reach the toasts. These
		// action strings must match the intents built in sendSms.
		context.registerReceiver(smsSentReceiver, new IntentFilter(SMS_SENT));
		context.registerReceiver(smsDeliveredReceiver, new IntentFilter(SMS_DELIVERED));
	}

	/**
	 * Метод для отмены регистрации BroadcastReceiver-ов, которые отрабатывают
	 * после отправки и доставки SMS, для заданного контекста.
	 * 
	 * @param context
	 *            Контекст, на котором необходимо отменить регистрацию
	 *            BroadcastReceiver-ов.
	 */
	public static void unregisterReceivers(Context context) {
		context.unregisterReceiver(smsDeliveredReceiver);
		context.unregisterReceiver(smsSentReceiver);
	}

	/**
	 * Проверка, является ли SMS составным
	 * 
	 * @param smsText
	 *            Текст проверяемого SMS
	 * @param isVerbose
	 *            {@code true} - если необходимо вывести список полученных SMS в
	 *            лог, в противнос случае {@code false}
	 * @return {@code true} - если SMS является составным, {@code false} - в
	 *         противном случае
	 */
	public static boolean isMultipart(String smsText, boolean isVerbose) {
		SmsManager smsMgr = SmsManager.getDefault();
		// divideMessage splits the text by the per-part limit of its encoding. More than one part
		// means the text does not fit in a single SMS.
		ArrayList<String> res = smsMgr.divideMessage(smsText);

		if (isVerbose) {
			Logger.info(TAG, "SMS messages:");
			for (String sms : res) {
				Logger.info(TAG, sms);
			}
		}

		return res.size() > 1;
	}

	/**
	 * Метод для получения номера для отправка SMS в зависимости от оператора
	 * SIM-карты
	 * @param context Android-контекст приложения
	 * @return Номер телефона для отправки SMS
	 */
	public static String getSmsPhoneNumber(Context context) {
		// The result is empty when the SIM is not ready or the operator code is not listed;
		// sendSms then refuses to send.
		String res = "";
		String simOperator = TelephonyHelper.getSimOperator(context);

		// One operator code gets its own number; all the other listed codes share phone_number.
		if (simOperator.equals(context.getResources().getString(R.string.smarts_sim_operator_code))) {
			res = context.getResources().getString(R.string.phone_number_for_smarts);

		} else if (simOperator.equals(context.getResources().getString(R.string.beeline_sim_operator_code)) ||
				   simOperator.equals(context.getResources().getString(R.string.megafon_sim_operator_code)) ||
				   simOperator.equals(context.getResources().getString(R.string.mts_sim_operator_code)) ||
				   simOperator.equals(context.getResources().getString(R.string.utel_sim_operator_code))){
			res = context.getResources().getString(R.string.phone_number);
		}

		return res;
	}

	/**
	 * Метод для отправки SMS
	 * 
	 * @param context
	 *            Android-контекст, из которого отправлется SMS
	 * @param phoneNumber
	 *            Телефонный номер, на который будет отправлятся SMS
	 * @param smsText
	 *            Текст сообщения
	 * @param isVerbose
	 *            {@code true} - если необходимо вывести в лог информацию об
	 *            отправляемом SMS
	 * @return {@code true} - если сообщение было отправлено, {@code false} - в
	 *         противном случае
	 */
	public static boolean sendSms(Context context, String phoneNumber,
			String smsText, boolean isVerbose) {
		boolean isSent = false;

		if (isVerbose) {
			Logger.info(TAG, "SMS:");
			Logger.info(TAG, smsText);
			Logger.info(TAG, "length: " + smsText.length());
			Logger.info(TAG, "phoneNumber: " + phoneNumber);
		}

		// Request code 0, flags 0 and identical intents mean every call gets the same
		// PendingIntent, with no per-message extras.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0,
				new Intent(SMS_SENT), 0);
		PendingIntent deliveryPi = PendingIntent.getBroadcast(context, 0,
				new Intent(SMS_DELIVERED), 0);

		// Only the empty string is rejected here; getSmsPhoneNumber returns it for unknown
		// operators.
		if ("".equals(phoneNumber)) {

			Logger.error(TAG, "Blank phone number");

		} else {

			SmsManager smsMgr = SmsManager.getDefault();
			smsMgr.sendTextMessage(phoneNumber, null, smsText, pi, deliveryPi);

			// true only means the message was handed to SmsManager. The sent and delivered
			// outcomes arrive later through the receivers.
			isSent = true;
		}

		return isSent;
	}
}
