/*
 * Returns the base parser's Boolean verdict on a response and logs each call. parse and
 * parseChecked give the same result: one typed as Serializable for generic callers, the other as
 * Boolean.
 */
package ru.belritor.visamegafon.parser;

import java.io.Serializable;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;
import ru.belritor.visamegafon.util.Logger;

public class CheckedBooleanParser extends BaseResponseParser
{
  private static final String TAG = CheckedBooleanParser.class.getSimpleName();

  @Override
  public Serializable parse(String response) throws TimeApiException, ApiException
  {
    return parseChecked(response);
  }

  public Boolean parseChecked(String response) throws TimeApiException, ApiException
  {
    Logger.debug(TAG, "parse");
    return  (Boolean)super.parse(response);
  }
}
