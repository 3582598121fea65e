/*
 * Classifies an incoming SMS into a Transaction by its sender number and text. Each known sender
 * has its own text markers. A match fills in amounts, codes, CVV2 or expiry from the text and sets
 * a numeric type. An unmatched text from a known sender still returns a Transaction with a
 * fallback type, while unknown senders or a null context yield null.
 */
package ru.belritor.visamegafon.parser;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.util.Logger;

public class ServerMessageParser {

    /**
     * Only checked for null; a null context makes every call return null.
     */
    private Context context;

    public ServerMessageParser(Context context) {
        this.context = context;
    }

    public Transaction parseMessage(String messageText, String number) {

        // The sender "beeline" is mapped to 8464 so it reaches that case; any other non-numeric
        // sender makes Integer.valueOf throw NumberFormatException.
        if (number.equals("beeline")) {
            number = String.valueOf(8464);
        }
        if (context != null) {
            Transaction transaction = new Transaction();
            switch (Integer.valueOf(number)) {
                case 5507: {
                    if (messageText.indexOf("Код активации ") != -1) {
                        // The code is everything after the first prefix-length characters, so it
                        // equals the text after the marker only when the message begins with that
                        // marker.
                        int startIndex = "Код активации ".length();
                        String activationCode = messageText.substring(startIndex);

                        transaction.setMessage(messageText);
                        transaction.setType(6);
                        transaction.setActivationCode(activationCode);

                        return transaction;
                    } else {
                        transaction.setMessage(messageText);
                        transaction.setType(2);
                        return transaction;
                    }

                }
                case 6996: {
                    if (messageText.indexOf("Перевод на банковскую карту на сумм ") != -1) {

                        // The amount runs from after "сумма к оплате: " up to the next space, so
                        // that marker and a following space must both be present or the index or
                        // substring throws. For "... сумма к оплате: 150.00 руб." the amount is
                        // "150.00".
                        String[] parts = messageText.split("сумма к оплате: ");
                        String amount = parts[1].substring(0, parts[1].indexOf(" "));


                        transaction.setMessage(messageText);
                        transaction.setCode("1");
                        transaction.setType(1);
                        transaction.setNumber(String.valueOf(6996));
                        transaction.setAmount(amount);

                        return transaction;
                    }

                    transaction.setMessage(messageText);
                    transaction.setType(2);

                    return transaction;
                }
                case 8464: {
                    if (messageText.indexOf("Для подтверждения оплаты Перевод на банковскую карту") != -1) {


                        // The same extraction after "по цене ": the amount runs to the first space
                        // after it.
                        String[] parts = messageText.split("по цене ");
                        String amount = parts[1].substring(0, parts[1].indexOf(" "));
                        Logger.debug("DBG", String.valueOf(parts));


                        transaction.setMessage(messageText);
                        transaction.setCode("1");
                        transaction.setType(1);
                        transaction.setNumber(String.valueOf(8464));
                        transaction.setAmount(amount);

                        return transaction;
                    } else {
                        transaction.setMessage(messageText);
                        transaction.setType(2);

                        return transaction;
                    }

                }
                case 842820: {
                    if (messageText.indexOf("Оплата услуг card2day t:") != -1 &&
                            (messageText.indexOf("Вводом кода ") != -1 ||
                                    messageText.indexOf("Подтвердите платёж кодом ") != -1)) {

                        // The index is built from the first marker; if that marker is absent,
                        // indexOf gives -1 and the sum is meaningless, so the next check switches
                        // to the second marker.
                        int startIndex = messageText.indexOf("Вводом кода ")
                                + "Вводом кода ".length();

                        if (messageText.indexOf("Вводом кода ") == -1) {
                            startIndex = messageText.indexOf("Подтвердите платёж кодом ")
                                    + "Подтвердите платёж кодом ".length();
                        }

                        // The confirmation code runs from the marker to the next space, so a space
                        // must follow it; for "... Вводом кода 4821 ..." it is "4821".
                        int stopIndex = messageText.indexOf(" ", startIndex);
                        String code2day = messageText.substring(startIndex, stopIndex);

                        String[] parts = messageText.split("с комиссией: ");
                        String amount = parts[1].substring(0, parts[1].indexOf(" "));


                        transaction.setMessage(messageText);
                        transaction.setCode(code2day);
                        transaction.setType(1);
                        transaction.setNumber(String.valueOf(842820));
                        transaction.setAmount(amount);

                        return transaction;

                    } else {
                        transaction.setMessage(messageText);
                        transaction.setType(2);
                        return transaction;
                    }

                }
                // No break: this sender falls through into the 3115 case and is handled
                // identically.
                case 4554: {
                }
                case 3115: {
                	
                    Logger.debug("DBG", "case servise");
                    if (messageText.indexOf("CVV2-код карты Visa ") != -1) {
                        Logger.debug("DBG", "case CVC_SMS_PATTERN");
                        String[] splitedCVC = messageText.split("CVV2-код карты Visa ");

                        // The CVV2 value runs from the marker to the first period after it.
                        String cvc = splitedCVC[1].substring(0, splitedCVC[1].indexOf("."));

                        Logger.debug("DBG", cvc);
                       
                        // The expiry text runs from this sentence to ", получение" and is parsed
                        // with the pattern HH:mm dd.MM.yyyy.
                        String[] splitedExpireDate = messageText.split("Код предназначен для совершения одной попытки платежа до ");
                        String expireDate = splitedExpireDate[1].substring(0, splitedExpireDate[1].indexOf(", получение"));

                        Logger.debug("DBG", expireDate);
                        SimpleDateFormat dateFormat=new SimpleDateFormat("HH:mm dd.MM.yyyy");
                        try {
							transaction.setExpireDate(dateFormat.parse(expireDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
                        transaction.setMessage(messageText);
                        transaction.setType(3);
                        transaction.setCvc(cvc);
                       
                        return transaction;
                    } else if (messageText.indexOf("Номер Вашей карты ") != -1) {
                        Logger.debug("DBG", "case BIND_CARD_SMS_PATTERN");
                        transaction.setType(4);
                        transaction.setMessage(messageText);

                        return transaction;
                    } else if (Pattern.compile("Карта Visa \\d+ заблокирована.").matcher(messageText).find()) {
                        Logger.debug("DBG", "case BLOCK_CARD_SMS_PATTERN");
                        transaction.setType(5);
                        transaction.setMessage(messageText);

                        return transaction;
                    } else {

                        // Any other text from these two senders gets type 0.
                        transaction.setMessage(messageText);
                        transaction.setType(0);
                        return transaction;
                    }
                }
                // Unlisted numbers fall out of the switch to the null return.
                default: {
                }

            }
        }
        return null;
    }
}
