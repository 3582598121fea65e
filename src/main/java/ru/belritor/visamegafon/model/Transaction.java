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

	/**
	 * The sender's number, which a reply goes back to, and the sum that a confirmation SMS names.
	 */
	private String number;
	private String amount;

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

	/**
	 * For a parsed SMS the status holds its type, the code holds the code it carries (activation
	 * code, CVC, or the reply that confirms a payment) and the date holds the CVC's expiry.
	 */
	public int getType() {
		return status;
	}

	public void setType(int type) {
		this.status = type;
	}

	public String getVerificationCode() {
		return code;
	}

	public void setActivationCode(String activationCode) {
		this.code = activationCode;
	}

	public String getCvc2Code() {
		return code;
	}

	public void setCvc(String cvc) {
		this.code = cvc;
	}

	public Date getCvc2ValidDate() {
		return date;
	}

	public void setExpireDate(Date expireDate) {
		this.date = expireDate;
	}

	public String getBody() {
		return code;
	}

	public String getAddress() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
