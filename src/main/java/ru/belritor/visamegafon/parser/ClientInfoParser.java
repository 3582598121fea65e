/*
 * Builds a Credentials object with the client id and MSISDN from a response once the base parser
 * reports success. A SAX error is printed and rethrown as ApiException.
 */
package ru.belritor.visamegafon.parser;

import java.io.Serializable;

import org.xml.sax.SAXException;

import com.xml.reader.XmlResponse;

import ru.belritor.visamegafon.model.Credentials;
import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;

public class ClientInfoParser extends BaseResponseParser {
    @Override
    public Serializable parse(String response) throws TimeApiException, ApiException {

        return parseClient(response);
    }

    public Credentials parseClient(String response) throws TimeApiException, ApiException {

        // Created before the success check, so a response the base parser rejects returns an empty
        // Credentials rather than null.
        Credentials client = new Credentials();

        boolean succeeded = (Boolean) super.parse(response);

        if (succeeded) {
            try {
                XmlResponse xmlResponse = new XmlResponse(response);
                client.setClientId(xmlResponse.getElement("ClientID").getValue());

                client.setMsisdn(xmlResponse.getElement("MSISDN").getValue());

            } catch (SAXException ex) {
                ex.printStackTrace();
                throw new ApiException(ex.getMessage());
            }
        }

        return client;
    }
}
