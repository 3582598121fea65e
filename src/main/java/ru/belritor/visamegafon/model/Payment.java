/*
 * Serializable holder of a payment's date, text and status, each set through its setter. getText
 * returns "" when the text is null.
 */
package ru.belritor.visamegafon.model;

import java.io.Serializable;
import java.util.Date;

public class Payment implements Serializable {

	private static final String TAG = Payment.class.getSimpleName();

	private Date date;

	private String text;

	/**
	 * Nullable; stays null until setStatus is called.
	 */
	private Integer status;

	public String getText() {
		return text == null ? "" : text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
