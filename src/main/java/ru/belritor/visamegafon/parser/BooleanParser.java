package ru.belritor.visamegafon.parser;

import java.io.Serializable;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;

public class BooleanParser extends BaseResponseParser
{
  @Override
  public Serializable parseResponse(String response) throws TimeApiException, ApiException
  {
    return parse(response);
  }

  public Boolean parse(String response) throws TimeApiException, ApiException {
    return (Boolean)super.parseResponse(response);
  }
}
