/*
 * Builds a "balance" request for the given client, hash and system. Its reply is read by the
 * BalanceParser set in the constructor.
 */
package ru.belritor.visamegafon.request;

import ru.belritor.visamegafon.parser.BalanceParser;

public class BalanceRequest extends BaseRequest {

    public BalanceRequest(String clientId, String clientIdHash, String systemName) {
        super();
        parser = new BalanceParser();
        requestBody = buildRequest("balance", clientId, clientIdHash, systemName);
    }

}
