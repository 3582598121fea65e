/*
 * Builds a "getCvc" request for the given client, hash and system. A CheckedBooleanParser, set in
 * the constructor, reads its reply.
 */
package ru.belritor.visamegafon.request;

import ru.belritor.visamegafon.parser.CheckedBooleanParser;

public class CvcRequest extends BaseRequest {

    public CvcRequest(String clientId, String clientIdHash, String systemName) {
        super();
        parser = new CheckedBooleanParser();
        requestBody = buildRequest("getCvc", clientId, clientIdHash, systemName);
    }

}
