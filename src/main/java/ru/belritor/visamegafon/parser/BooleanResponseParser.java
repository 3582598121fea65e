/*
 * Gives the base reply check a Boolean return type: parse and parseBoolean both return true or let
 * the base check's exception through.
 */
package ru.belritor.visamegafon.parser;

import java.io.Serializable;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;

public class BooleanResponseParser extends BaseResponseParser {

    @Override
    public Serializable parse(String responseString) throws TimeApiException, ApiException {
        return parseBoolean(responseString);
    }

    public Boolean parseBoolean(String responseString) throws TimeApiException, ApiException {
        return (Boolean) super.parse(responseString);
    }
}
