/*
 * Builds a "cvcStatus" request for the given client, hash and system. Its reply is read by the
 * ExpireDateParser set in the constructor.
 */
package ru.belritor.visamegafon.request;

import ru.belritor.visamegafon.parser.ExpireDateParser;

public class TotalBalanceRequest extends BaseRequest {

    public TotalBalanceRequest(String clientId, String clientIdHash, String systemName) {
        super();
        parser = new ExpireDateParser();
        requestBody = buildRequest("cvcStatus", clientId, clientIdHash, systemName);
    }

}
