/*
 * Checked exception that prints its localized message, plus ": cause" when a cause is set.
 */
package ru.belritor.visamegafon.exception;

public class CheckedAppException extends Exception {
	@Override
	public String toString() {
		if (getCause() != null) {
			return getLocalizedMessage() + ": " + getCause();
		} else {
			return getLocalizedMessage();
		}
	}
}
