package ru.belritor.visamegafon.receiver;

import ru.belritor.visamegafon.model.ServerMessage;

/**
 * Receives the message that SmsGlobalReceiver parsed and rebroadcast.
 */
public interface SmsParsedListener {

    void onSmsParsed(ServerMessage card);

}
