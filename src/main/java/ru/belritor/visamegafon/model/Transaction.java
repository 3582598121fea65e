package ru.belritor.visamegafon.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one transaction's fields. Strings and date stay null until set, and status stays 0.
 */
public class Transaction implements Serializable {
	private String code;
	private String merchant;
	private String terminal;
	private String title;
	private Date date;
	private String reference;

	/**
	 * message and status are set separately from the other fields, each by its own setter.
	 */
	private String message;
	private int status;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
}
