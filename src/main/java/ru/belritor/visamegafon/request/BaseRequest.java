package ru.belritor.visamegafon.request;

import android.content.Context;

import java.io.IOException;
import java.io.Serializable;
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

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;
import ru.belritor.visamegafon.parser.ResponseParser;
import ru.belritor.visamegafon.util.Logger;

public class BaseRequest implements ServerTask {

	protected static final String baseTag = BaseRequest.class.getSimpleName();

	@SuppressWarnings("unchecked")
	protected Map params = new HashMap();
	protected String requestBody = new String();
	protected ResponseParser parser;

	@Override
	public Serializable execute(Context context) throws TimeApiException, ApiException {

		Logger.debug(baseTag, "requestBody:");

		try {

			HttpPost request = new HttpPost("http://server.example:18939/appapi");

			HttpParams timeoutParams = new BasicHttpParams();
			int timeoutConnection = 7000;
			HttpConnectionParams.setConnectionTimeout(timeoutParams,
					timeoutConnection);
			int timeoutSocket = 7000;
			HttpConnectionParams.setSoTimeout(timeoutParams, timeoutSocket);

			request.setParams(timeoutParams);

			DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
			StringEntity entity = new StringEntity(requestBody, HTTP.UTF_8);
			request.setEntity(entity);
			request.addHeader("Content-Type", "application/xml");

			BasicHttpResponse response = (BasicHttpResponse) defaultHttpClient.execute(request);

			String xmlString = EntityUtils.toString(response.getEntity());
			
			Logger.debug(baseTag, "response:");

			return (parser != null) ? parser.parse(xmlString) : null;

		} catch (UnsupportedEncodingException e) {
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

}
