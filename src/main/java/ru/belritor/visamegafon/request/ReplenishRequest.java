/*
 * Builds the replenish call: the shared envelope, which identifies the client by id and hash, with
 * an Amount element inside Method. StringResponseParser turns the reply into the result of
 * execute.
 */
package ru.belritor.visamegafon.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import ru.belritor.visamegafon.parser.StringResponseParser;

public class ReplenishRequest extends BaseRequest {

    private static final String TAG = ReplenishRequest.class.getSimpleName();

    public ReplenishRequest(String clientId, String clientIdHash, String systemName, String amount) {
        super();
        parser = new StringResponseParser();
        // The body is fixed at construction, so a different amount needs a new request object.
        requestBody = buildReplenishRequest(clientId, clientIdHash, systemName, amount);
    }

    private String buildReplenishRequest(String clientId, String clientIdHash, String systemName, String amount) {
        String tag = "replenish";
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
            // id goes in first as an attribute and the hash follows as the element's text, because
            // XmlSerializer allows attributes only before any content.
            serializer.attribute(null, "id", clientId);
            serializer.text(clientIdHash);
            serializer.endTag(null, "Client");

            //<Method>
            serializer.startTag(null, "Method");
            // Method is left open so that Amount is written as its child.
            serializer.attribute(null, "action", tag);

            //<Amount>
            serializer.startTag(null, "Amount");
            // amount is sent as-is; the serializer only escapes markup characters such as & and <.
            serializer.text(amount);
            serializer.endTag(null, "Amount");

            //</Method>
            serializer.endTag(null, "Method");

            //</Request>
            serializer.endTag(null, "Request");

            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            // A serializer exception is printed and swallowed, and whatever was written up to that
            // point becomes the body.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return writer.toString();
    }


}
