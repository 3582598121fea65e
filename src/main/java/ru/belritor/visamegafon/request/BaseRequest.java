/*
 * Base for the XML-over-HTTPS calls. A subclass constructor sets requestBody and parser, then
 * execute POSTs that body to one fixed endpoint and gives the reply text to the parser.
 * buildRequest writes the shared SystemName, Client and Method envelope. Transport and protocol
 * failures come back as ApiException carrying the original message.
 */
package ru.belritor.visamegafon.request;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlSerializer;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;
import ru.belritor.visamegafon.parser.ResponseParser;
import ru.belritor.visamegafon.util.Logger;

public class BaseRequest implements ServerTask {

	protected static final String baseTag = BaseRequest.class.getSimpleName();

	@SuppressWarnings("unchecked")
	protected Map params = new HashMap();
	/**
	 * Empty until a subclass constructor fills it; execute sends whatever it holds at the time of
	 * the call.
	 */
	protected String requestBody = new String();
	/**
	 * Set by each subclass; when it is null, execute still sends the request but returns null.
	 */
	protected ResponseParser parser;

	@Override
	public Serializable execute(Context context) throws TimeApiException, ApiException {

		Logger.debug(baseTag, "requestBody:");

		try {

			HttpPost request = new HttpPost("https://server.example:18939/appapi");

			HttpParams timeoutParams = new BasicHttpParams();
			// Both timeouts are in milliseconds: 7 s to connect and 7 s of silence while reading.
			int timeoutConnection = 7000;
			HttpConnectionParams.setConnectionTimeout(timeoutParams,
					timeoutConnection);
			int timeoutSocket = 7000;
			HttpConnectionParams.setSoTimeout(timeoutParams, timeoutSocket);

			request.setParams(timeoutParams);

			// A new client is built for each call, so requests share no connections or cookies.
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
			// The body is encoded as UTF-8, matching the encoding that the builders declare in
			// startDocument.
			request.setEntity(new StringEntity(requestBody, HTTP.UTF_8));
			request.addHeader("Content-Type", "application/xml");

			BasicHttpResponse response = (BasicHttpResponse) defaultHttpClient.execute(request);

			String xmlString = EntityUtils.toString(response.getEntity());
			
			Logger.debug(baseTag, "response:");

			return (parser != null) ? parser.parse(xmlString) : null;

		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and ClientProtocolException both extend IOException, so
			// they must be caught before it; every failure becomes an ApiException that keeps only
			// the message.
			throw new ApiException(e.getMessage());
		} catch (ClientProtocolException e) {
			throw new ApiException(e.getMessage());
		} catch (ParseException e) {
			throw new ApiException(e.getMessage());
		} catch (IOException e) {
			Logger.debug(baseTag, "IOException");
			throw new ApiException(e.getMessage());
		}
	}

	/**
	 * Body of a request whose Method carries only its action: the envelope every request shares.
	 */
	protected String buildRequest(String action, String clientId, String clientIdHash, String systemName) {
		// Example: action issueCard, clientId 42, clientIdHash abc and systemName android give a
		// Request containing SystemName android, Client with id 42 and text abc, and an empty
		// Method with action issueCard.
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
			serializer.attribute(null, "action", action);
			serializer.endTag(null, "Method");

			//</Request>
			serializer.endTag(null, "Request");

			serializer.endDocument();

		} catch (IllegalArgumentException e) {
			// A serializer exception is printed and swallowed, and the method then returns
			// whatever text reached the writer before it.
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return writer.toString();
	}

}
