/*
 * Unchecked exception with no members of its own; like AppRuntimeException, it prints only its
 * message.
 */
package ru.belritor.visamegafon.exception;

public class UnexpectedException extends AppRuntimeException {
}
