/*
 * Holds a client id and key that are set once in the constructor and only read afterwards, since
 * the class has no setters.
 */
package com.teltavik.account;

public class ClientInfo {

    private String clientId;
    private String clientKey;

    public ClientInfo(String id, String key) {
        this.clientId = id;
        this.clientKey = key;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientKey() {
        return clientKey;
    }

}
