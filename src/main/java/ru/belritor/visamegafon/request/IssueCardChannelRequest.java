/*
 * Builds the issueCard call for a client identified by id and hash: the shared envelope plus a
 * Channel element with the fixed text "2". BooleanResponseParser reads the reply as the result of
 * execute.
 */
package ru.belritor.visamegafon.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import ru.belritor.visamegafon.parser.BooleanResponseParser;

public class IssueCardChannelRequest extends BaseRequest {
    public IssueCardChannelRequest(String clientId, String clientIdHash, String systemName) {
        super();
        parser = new BooleanResponseParser();
        requestBody = buildIssueChannelRequest(clientId, clientIdHash, systemName);
    }

    private String buildIssueChannelRequest(String clientId, String clientIdHash, String systemName) {
        // This is the same action name as IssueCardRequest; the two differ in how Client is
        // written and in sending Channel instead of Amount.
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
            // The id attribute must come before the text, since XmlSerializer accepts attributes
            // only directly after startTag.
            serializer.attribute(null, "id", clientId);
            serializer.text(clientIdHash);
            serializer.endTag(null, "Client");

            //<Method>
            serializer.startTag(null, "Method");
            serializer.attribute(null, "action", tag);
            serializer.endTag(null, "Method");

            //<Channel>
            serializer.startTag(null, "Channel");
            serializer.text("2");
            serializer.endTag(null, "Channel");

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
