package ru.belritor.visamegafon.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import ru.belritor.visamegafon.parser.CheckedBooleanParser;

public class CvcRequest extends BaseRequest {

    private static final String TAG = CvcRequest.class.getSimpleName();

    public CvcRequest(String clientId, String clientIdHash, String systemName) {
        super();
        parser = new CheckedBooleanParser();
        requestBody = buildCvcRequest(clientId, clientIdHash, systemName);
    }

    private String buildCvcRequest(String clientId, String clientIdHash, String systemName) {
        String tag = "getCvc";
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
            serializer.attribute(null, "id", clientId);
            serializer.text(clientIdHash);
            serializer.endTag(null, "Client");

            //<Method>
            serializer.startTag(null, "Method");
            serializer.attribute(null, "action", tag);
            serializer.endTag(null, "Method");

            //</Request>
            serializer.endTag(null, "Request");

            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return writer.toString();
    }

}
