/*
 * Wraps a single key string that the constructor sets and the accessors can read or replace.
 */
package com.zallelia.evetpro.Entity.privacy.authentication;

public class AuthenticationRequest {

    private String ApiKey;

    public AuthenticationRequest(String apiKey) {
        ApiKey = apiKey;
    }

    public String getApiKey() {
        return ApiKey;
    }

    public void setApiKey(String apiKey) {
        ApiKey = apiKey;
    }
}
