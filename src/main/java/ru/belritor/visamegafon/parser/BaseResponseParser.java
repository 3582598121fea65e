/*
 * Validates an XML server reply and yields Boolean true on success. A reply whose code element is
 * "0" passes. Any other code throws TimeApiException with the reply's message and that code, and
 * unparseable XML throws ApiException.
 */
package ru.belritor.visamegafon.parser;

import java.io.Serializable;

import org.xml.sax.SAXException;

import com.xml.reader.XmlResponse;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;
import ru.belritor.visamegafon.util.Logger;

public class BaseResponseParser extends ResponseParser {

    protected static final String TAG = BaseResponseParser.class.getSimpleName();

    @Override
    public Serializable parse(String responseString) throws TimeApiException, ApiException {
        // Null or empty input is not parsed at all and counts as success.
        if (responseString != null && !responseString.equals("")) {
            try {
                XmlResponse xmlResponse = new XmlResponse(responseString);
                String code = xmlResponse.getElement("code").getValue();
                Logger.debug(TAG, code);
                if (!code.equals("0")) {

                    Logger.debug(TAG, "ERROR");
                    String message = xmlResponse.getElement("message").getValue();
                    throw new TimeApiException(message, code);
                }

            } catch (SAXException e) {

                Logger.debug(TAG, "ERROR");
            	throw new ApiException(e.getMessage());
            }
        }
        // Reached only when nothing was thrown, so callers casting the result to Boolean get true.
        return true;
    }
}
