/*
 * Returns the base parser's Boolean verdict on a response and logs every call. parse serves
 * generic callers through the Serializable signature, while parseLogged gives the same value
 * already typed as Boolean.
 */
package ru.belritor.visamegafon.parser;

import java.io.Serializable;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;
import ru.belritor.visamegafon.util.Logger;

public class LoggedBooleanParser extends BaseResponseParser
{
  private static final String TAG = LoggedBooleanParser.class.getSimpleName();

  @Override
  public Serializable parse(String response) throws TimeApiException, ApiException
  {
    return parseLogged(response);
  }

  public Boolean parseLogged(String response) throws TimeApiException, ApiException
  {
    Logger.debug(TAG, "parse");
    return (Boolean)super.parse(response);
  }
}
