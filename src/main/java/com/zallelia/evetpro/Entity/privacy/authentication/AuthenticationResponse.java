package com.zallelia.evetpro.Entity.privacy.authentication;

/**
 * The privacy API's answer to an authentication: its token in data.
 */
public class AuthenticationResponse {

    private boolean success;
    /**
     * Stays null unless the answer carries data. Check success first.
     */
    private AuthenticationData data;

    public boolean isSuccess() {
        return success;
    }

    public AuthenticationData getData() {
        return data;
    }
}
