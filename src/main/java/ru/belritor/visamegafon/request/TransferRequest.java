/*
 * Builds the transfer call, which sends an amount to a destination together with a confirmation
 * code. All three are children of Method in the shared envelope, and StringResponseParser reads
 * the reply.
 */
package ru.belritor.visamegafon.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import ru.belritor.visamegafon.parser.StringResponseParser;

public class TransferRequest extends BaseRequest {

    private static final String TAG = TransferRequest.class.getSimpleName();

    /**
     * The arguments give destinationNumber before amount, but the XML writes Amount before DestID.
     * All of them are Strings, so swapped arguments still compile and send the wrong values.
     */
    public TransferRequest(String clientId, String clientIdHash, String systemName, String destinationNumber, String amount, String code) {
        super();
        parser = new StringResponseParser();
        requestBody = buildTransferRequest(clientId, clientIdHash, systemName, destinationNumber, amount, code);
    }

    private String buildTransferRequest(String clientId, String clientIdHash, String systemName, String destinationNumber, String transferAmount, String code) {
        String tag = "transfer";
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);

            serializer.startDocument("UTF-8", true);

            //<Request>
            serializer.startTag(null, "Request");

            //<SystemName>
            serializer.startTag(null, "SystemName");
            serializer.text(systemName);
            serializer.endTag(null, "SystemName");

            //<Client>
            serializer.startTag(null, "Client");
            // The id attribute comes before the hash text because XmlSerializer accepts attributes
            // only directly after startTag.
            serializer.attribute(null, "id", clientId);
            serializer.text(clientIdHash);
            serializer.endTag(null, "Client");

            //<Method>
            serializer.startTag(null, "Method");
            // Method stays open until all three parameters have been written.
            serializer.attribute(null, "action", tag);

            //<Amount>
            serializer.startTag(null, "Amount");
            serializer.text(transferAmount);
            serializer.endTag(null, "Amount");

            //<DestID>
            serializer.startTag(null, "DestID");
            serializer.text(destinationNumber);
            serializer.endTag(null, "DestID");

            //<ConfirmationCode>
            serializer.startTag(null, "ConfirmationCode");
            // code goes out as plain text inside the body, like every other field.
            serializer.text(code);
            serializer.endTag(null, "ConfirmationCode");

            //</Method>
            serializer.endTag(null, "Method");

            //</Request>
            serializer.endTag(null, "Request");

            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            // On a serializer exception, the trace is printed and the text written so far becomes
            // requestBody.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return writer.toString();
    }


}
