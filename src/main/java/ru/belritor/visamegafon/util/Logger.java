package ru.belritor.visamegafon.util;

/**
 * Every method is empty, so all log calls discard their messages.
 */
public class Logger {

	public static void error(String TAG, String message) {
	}

	public static void error(String TAG, String message, Throwable throwable) {
	}

	public static void debug(String TAG, String message) {
	}

	public static void info(String TAG, String message) {
	}

	public static void warning(String TAG, String message) {
	}

}
