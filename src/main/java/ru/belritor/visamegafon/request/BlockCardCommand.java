/*
 * Builds a "blockCard" request for the given client, hash and system. Its reply goes to the
 * LoggedBooleanParser set in the constructor.
 */
package ru.belritor.visamegafon.request;

import ru.belritor.visamegafon.parser.LoggedBooleanParser;

public class BlockCardCommand extends BaseRequest {

    public BlockCardCommand(String clientId, String clientIdHash, String systemName) {
        super();
        parser = new LoggedBooleanParser();
        requestBody = buildRequest("blockCard", clientId, clientIdHash, systemName);
    }

}
