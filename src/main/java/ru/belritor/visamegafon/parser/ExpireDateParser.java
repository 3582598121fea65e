/*
 * Reads the ExpireDate element of a successful response as a Date. It returns null when the base
 * parser reports failure, and turns XML or date-format errors into ApiException.
 */
package ru.belritor.visamegafon.parser;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.SAXException;

import com.xml.reader.XmlResponse;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;
import ru.belritor.visamegafon.util.Logger;

public class ExpireDateParser extends BaseResponseParser
{
  private static final String TAG = ExpireDateParser.class.getSimpleName();

  @Override
  public Serializable parse(String response) throws TimeApiException, ApiException
  {
    return  parseExpireDate(response);
  }

  public Date parseExpireDate(String response) throws TimeApiException, ApiException
  {
    Logger.debug(TAG, "responseString: " + response);
    boolean succeeded = (Boolean)super.parse(response);
    if (succeeded) {
      try {
        XmlResponse xmlResponse = new XmlResponse(response);
        // The pattern needs a time zone after the seconds in RFC 822 style, such as +0300; a value
        // without one fails with ParseException.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(xmlResponse.getElement("ExpireDate").getValue());
      } catch (SAXException ex) {
        Logger.warning(TAG, "SAXException:" + ex.toString());
        throw new ApiException(ex.getMessage());
      } catch (ParseException ex) {
        Logger.warning(TAG, "ParseException:" + ex.toString());
        throw new ApiException(ex.getMessage());
      }
    }
    return null;
  }
}
