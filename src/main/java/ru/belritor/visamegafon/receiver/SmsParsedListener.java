/*
 * SmsCallbackReceiver calls onSmsParsed with each Transaction SmsGlobalReceiver broadcasts.
 */
package ru.belritor.visamegafon.receiver;

import ru.belritor.visamegafon.model.Transaction;

public interface SmsParsedListener {

    void onSmsParsed(Transaction transaction);

}
