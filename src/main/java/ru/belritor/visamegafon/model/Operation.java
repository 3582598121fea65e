/*
 * Serializable record of one card operation: terminal, date, amount, currency and status codes,
 * with helpers that format the date for display. The full constructor logs every field and maps
 * the currency code through setCurrency; the no-argument constructor leaves every field null or
 * zero.
 */
package ru.belritor.visamegafon.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.belritor.visamegafon.util.Logger;

public class Operation implements Serializable {

	private static final String TAG = Operation.class.getSimpleName();

	private static final String[] MONTH_NAMES = new String[] {
			"ЯНВАРЬ",
			"ФЕВРАЛЬ",
			"МАРТ",
			"АПРЕЛЬ",
			"МАЙ",
			"ИЮНЬ",
			"ИЮЛЬ",
			"АВГУСТ", 
			"СЕНТЯБРЬ",
			"ОКТЯБРЬ",
			"НОЯБРЬ",
			"ДЕКАБРЬ"
	};

	private String terminalId;
	private Date date;
	private BigDecimal amount;
	private String currencySymbol;
	private String currencyCode;
	private int currencyNumber;
	private String authCode;
	private int messageType;
	private int status;
	private int type;

	public Operation() {
	}

	public Operation(Date date, String terminalId, BigDecimal amount,
					 String currency, String authCode, int messageType, int status, int type) {
		// This builds a log string with date.toString, so a null date throws here.
		Logger.info(TAG, "Create new| date:" + date.toString()
				+ " ;posid:" + terminalId
				+ " ;amount:" + amount
				+ " ;currency:" + currency
				+ " ;authcode:" + authCode
				+ " ;messagetype:" + messageType
				+ " ;status:" + status
				+ " ;type:" + type);

		this.terminalId = terminalId;
		this.amount = amount;
		this.date = date;
		this.setCurrency(currency);
		this.authCode = authCode;
		this.messageType = messageType;
		this.status = status;
		this.type = type;
	}

	public String formatDate() {
		// Creates a new formatter on each call and formats in the default time zone.
		return new SimpleDateFormat("dd.MM.yyyy").format(date);
	}

	public String formatTime() {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	public Date getDate() {
		return date;
	}

	public String getMonthName() {
		// Date.getMonth returns 0 to 11, so the modulo leaves the index as it is and January maps
		// to index 0.
		return MONTH_NAMES[getDate().getMonth() % MONTH_NAMES.length];
	}

	@SuppressWarnings("deprecation")
	public String getMonthYear() {
		// getYear counts from 1900, so 1900 is added back; the result is the month name, a space
		// and the four-digit year.
		return String.format("%1$s %2$d", getMonthName(), getDate().getYear() + 1900);
	}

	public String getTerminalId() {
		return terminalId;
	}

	public String getAmountText() {
		// Uses the plain BigDecimal text, so an amount of 10.50 prints as "10.50".
		return amount.toString();
	}

	public void setCurrency(String code) {
		this.currencyCode = code;
		// Only "643" is recognised. Any other code gets number 0 and the symbol "---", and a null
		// code throws.
		if (code.equals("643")) {
			this.currencyNumber = 643;
			this.currencySymbol = "р.";
		} else {
			Logger.warning(TAG, "unknown currency");
			this.currencyNumber = 0;
			this.currencySymbol = "---";
		}
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	@Override
	public String toString() {
		// Combines the default Object text with the formatted date.
		return super.toString() + ":" + formatDate();
	}
}
