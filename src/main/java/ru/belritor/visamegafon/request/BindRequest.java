/*
 * Builds the appBind call. Unlike the shared envelope, Client carries the number as plain text
 * with no id attribute, and Method wraps a UUID element holding the device identifier.
 * ClientInfoParser reads the reply.
 */
package ru.belritor.visamegafon.request;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.parser.ClientInfoParser;

public class BindRequest extends BaseRequest {

	protected static final String TAG = BindRequest.class.getSimpleName();

	public BindRequest(String number, String systemName, String uniqueDeviceID) {
		super();
		parser = new ClientInfoParser();
		// The body is built once here, so a BindRequest always sends the values it was constructed
		// with.
		requestBody = buildBindRequest(number, systemName, uniqueDeviceID);
	}

	private String buildBindRequest(String number, String systemName, String uniqueDeviceID) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
		
			// The declaration says UTF-8, matching the UTF-8 entity that BaseRequest.execute
			// sends.
			serializer.startDocument("UTF-8", true);
			
			//<Request>
			serializer.startTag(null, "Request");

			//<SystemName>
			serializer.startTag(null, "SystemName");
			serializer.text(systemName);
			serializer.endTag(null, "SystemName");
			
			//<Client>
			serializer.startTag(null, "Client");
			serializer.text(number);
			serializer.endTag(null, "Client");
			
			//<Method>
			serializer.startTag(null, "Method");
			// The attribute has to come before the UUID child starts, because XmlSerializer
			// accepts attributes only directly after startTag.
			serializer.attribute(null, "action", "appBind");
			
			//<UUID>
			serializer.startTag(null, "UUID");
			serializer.text(uniqueDeviceID);
			serializer.endTag(null, "UUID");
			
			//</Method>
			serializer.endTag(null, "Method");
			
			//</Request>
			serializer.endTag(null, "Request");
			
			serializer.endDocument();
			
		} catch (IllegalArgumentException e) {
			 new ApiException(e.getMessage());
		} catch (IllegalStateException e) {
			 new ApiException(e.getMessage());
		} catch (IOException e) {
			 new ApiException(e.getMessage());
		}
		
		return writer.toString();
	}
	
	
}
