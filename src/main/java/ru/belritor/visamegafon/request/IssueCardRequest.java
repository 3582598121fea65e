/*
 * Describes an issueCard call keyed by phone number, with an Amount inside Method and
 * BooleanParser as its parser. Its execute override answers locally with true and does not go
 * through BaseRequest.execute.
 */
package ru.belritor.visamegafon.request;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import ru.belritor.visamegafon.parser.BooleanParser;

public class IssueCardRequest extends BaseRequest {
    public IssueCardRequest(String phoneNumber, String systemName, String amount) {
        super();
        parser = new BooleanParser();
        requestBody = buildIssueRequest(phoneNumber, systemName, amount);
    }

    /**
     * Client gets the phone number as text with no id attribute, the same form BindRequest uses.
     */
    private String buildIssueRequest(String phoneNumber, String systemName, String amount) {
        String tag = "issueCard";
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
            serializer.text(phoneNumber);
            serializer.endTag(null, "Client");

            //<Method>
            serializer.startTag(null, "Method");
            // Method stays open here so that Amount becomes its child; the endTag further down
            // closes it.
            serializer.attribute(null, "action", tag);

            //<Amount>
            serializer.startTag(null, "Amount");
            // amount is written exactly as passed in; nothing here formats or validates it.
            serializer.text(amount);
            serializer.endTag(null, "Amount");

            //</Method>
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

    @Override
    public Serializable execute(Context context) {
        return true;
    }
}
