/*
 * Runs the base reply check, then parses the reply XML a second time, which only turns a
 * SAXException into a logged ApiException. Nothing assigns result, so parseString returns null
 * whenever it does not throw.
 */
package ru.belritor.visamegafon.parser;

import java.io.Serializable;

import org.xml.sax.SAXException;

import com.xml.reader.XmlResponse;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;
import ru.belritor.visamegafon.util.Logger;

public class StringResponseParser extends BaseResponseParser {
    /**
     * Shadows the base TAG so log calls carry this class's name.
     */
    private static final String TAG = StringResponseParser.class.getSimpleName();

    @Override
    public Serializable parse(String responseString) throws TimeApiException, ApiException {
        return parseString(responseString);
    }

    public String parseString(String responseString) throws TimeApiException, ApiException {
        Logger.debug(TAG, "responseString: " + responseString);
        String result = null;

        // The base check throws on a non-zero code, so succeeded is true whenever execution
        // continues.
        Boolean succeeded = (Boolean) super.parse(responseString);
        if (succeeded) {
            try {
                new XmlResponse(responseString);

            } catch (SAXException e) {
                Logger.warning(TAG, "SAXException:" + e.toString());
                throw new ApiException(e.getMessage());
            }
        }
        return result;
    }
}
