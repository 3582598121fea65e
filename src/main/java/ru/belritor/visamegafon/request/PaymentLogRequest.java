/*
 * Builds the paymentLog call, which asks for the payment history between two instants. Both Dates
 * are written as Moscow local time, and HistoryParser reads the reply.
 */
package ru.belritor.visamegafon.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

import ru.belritor.visamegafon.parser.HistoryParser;

public class PaymentLogRequest extends BaseRequest {

    private static final String TAG = PaymentLogRequest.class.getSimpleName();

    public PaymentLogRequest(String clientId, String clientIdHash, String systemName, Date dateFrom, Date dateTo) {
        super();
        // The pattern has no zone suffix, so the server receives plain local timestamps whose
        // meaning depends on the zone set next.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Fixing the zone makes the text independent of the device's zone: with Moscow at UTC+3,
        // an instant at 21:30 UTC becomes 00:30 on the following day.
        format.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        parser = new HistoryParser();
        // A null Date makes format throw here, before any XML is built.
        requestBody = buildPaymentLogRequest(clientId, clientIdHash, systemName, format.format(dateFrom), format.format(dateTo));
    }

    private String buildPaymentLogRequest(String clientId, String clientIdHash, String systemName, String dateFrom, String dateTo) {
        String tag = "paymentLog";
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
            // Method stays open so that period nests inside it.
            serializer.attribute(null, "action", tag);

            //<period>
            serializer.startTag(null, "period");

            //<from>
            serializer.startTag(null, "from");
            serializer.text(dateFrom);
            serializer.endTag(null, "from");

            //<to>
            serializer.startTag(null, "to");
            serializer.text(dateTo);
            serializer.endTag(null, "to");

            //</period>
            serializer.endTag(null, "period");

            //</Method>
            serializer.endTag(null, "Method");

            //</Request>
            serializer.endTag(null, "Request");


            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            // On a serializer failure, the trace is printed and the partly written XML is returned
            // as the body.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return writer.toString();
    }
}
