/*
 * Turns a balance response into a Payment. The base parser first decides whether the response
 * succeeded; only then is the XML read for the balance text, a status integer and a yyyy-MM-dd
 * expiry date. XML or date errors become ApiException. A response the base parser rejects yields
 * null.
 */
package ru.belritor.visamegafon.parser;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.SAXException;

import com.xml.reader.XmlResponse;

import ru.belritor.visamegafon.model.Payment;
import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;
import ru.belritor.visamegafon.util.Logger;

public class BalanceParser extends BaseResponseParser
{
  private static final String TAG = BalanceParser.class.getSimpleName();
  public static final Integer STATUS_CODE_0 = Integer.valueOf(0);
  public static final Integer STATUS_CODE_1 = Integer.valueOf(1);
  public static final Integer STATUS_CODE_2 = Integer.valueOf(2);
  public static final Integer STATUS_CODE_3 = Integer.valueOf(3);

  @Override
  public Serializable parse(String response) throws TimeApiException, ApiException {

    return parseBalance(response);
  }

  public Payment parseBalance(String response) throws TimeApiException, ApiException
  {
    Logger.debug(TAG, "responseString: " + response);

    Payment result = null;

    // The base result is unboxed as a Boolean; false skips the XML and returns null.
    boolean succeeded = (Boolean)super.parse(response);

    if (succeeded) {
      try {
        XmlResponse xmlResponse = new XmlResponse(response);
        result = new Payment();
        result.setText(xmlResponse.getElement("balance").getValue());
        // The balance is set before this check, but without a pan element the Payment is dropped
        // and a TimeApiException with a fixed message and code is thrown instead.
        if (xmlResponse.getElement("pan") == null) {
          throw new TimeApiException("Не найдена карта", "9");
        }
        // A non-numeric status throws NumberFormatException, which neither catch below handles.
        result.setStatus(Integer.valueOf(Integer.parseInt(xmlResponse.getElement("status").getValue())));
        result.setDate(new SimpleDateFormat("yyyy-MM-dd")
                .parse(xmlResponse.getElement("expDate").getValue()));
      } catch (SAXException ex) {
        Logger.warning(TAG, "SAXException:" + ex.toString());
        throw new ApiException(ex.getMessage());
      } catch (ParseException ex) {
        Logger.warning(TAG, "ParseException:" + ex.toString());
        throw new ApiException(ex.getMessage());
      }
      
    }


    return result;
  }

}
