/*
 * Abstract contract for turning a raw server reply string into a Serializable result or throwing
 * an API exception.
 */
package ru.belritor.visamegafon.parser;

import java.io.Serializable;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;

public abstract class ResponseParser implements Serializable {

    public abstract Serializable parse(String responseString) throws TimeApiException, ApiException;

}
