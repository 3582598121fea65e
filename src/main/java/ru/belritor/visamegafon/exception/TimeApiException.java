/*
 * Checked exception that carries a server response code alongside its message; toString prints the
 * message and adds the cause only when one is set.
 */
package ru.belritor.visamegafon.exception;

public class TimeApiException extends Exception {
    
    public static String TIME_API_ERROR_KEY = "TIME_API_ERROR";
    
    /**
     * Public and mutable; it holds the code passed to the constructor.
     */
    public String responseCode;

    public TimeApiException(String message, String responseCode){
        super(message);
        this.responseCode = responseCode;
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
