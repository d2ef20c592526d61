/*
 * Holds an application id and a token string as a plain mutable pair; each getter returns its
 * field and each setter overwrites it without checks.
 */
package com.zallelia.evetpro.Entity.privacy.authentication;

public class AuthenticationData {

    private String idApplication;
    private String token;

    public String getIdApplication() {
        return idApplication;
    }

    public void setIdApplication(String idApplication) {
        this.idApplication = idApplication;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
