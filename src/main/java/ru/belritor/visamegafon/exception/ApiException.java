/*
 * Checked exception whose toString gives the localized message, followed by ": " and the cause
 * when a cause is attached.
 */
package ru.belritor.visamegafon.exception;

public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}

	public ApiException(String message, Throwable cause) {
        super(message);
		// The cause is attached through initCause after the message-only super call.
		initCause(cause);
    }

    @Override
    public String toString() {
        if (getCause() != null) {
            return getLocalizedMessage() + ": " + getCause();
        } else {
            return getLocalizedMessage();
        }
    }

}
