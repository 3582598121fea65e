/*
 * Every method has an empty body, so all log calls do nothing, though callers still build their
 * message strings.
 */
package ru.belritor.visamegafon.util;

public class Logger {

	public static void error(String tag, String message) {
	}

	public static void error(String tag, String message, Throwable throwable) {
	}

	public static void debug(String tag, String message) {
	}

	public static void info(String tag, String message) {
	}

	public static void warning(String tag, String message) {
	}

}
