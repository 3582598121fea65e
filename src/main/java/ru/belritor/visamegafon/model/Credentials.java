package ru.belritor.visamegafon.model;

import java.io.Serializable;

/**
 * Holds the client id and the MSISDN; both stay null until their setters are called.
 */
public class Credentials implements Serializable {

	private String clientId;
	private String msisdn;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
}
