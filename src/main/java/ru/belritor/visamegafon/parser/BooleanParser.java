/*
 * Exposes the base parser's verdict as a Boolean by narrowing the return type, so callers need no
 * cast.
 */
package ru.belritor.visamegafon.parser;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;

public class BooleanParser extends BaseResponseParser
{
  public Boolean parse(String response) throws TimeApiException, ApiException {
    return (Boolean)super.parse(response);
  }
}
