/*
 * Unchecked exception whose toString prints only the message, with no class name.
 */
package ru.belritor.visamegafon.exception;

public class AppRuntimeException extends RuntimeException {
	@Override
	public String toString() {
		return getMessage();
	}
}
