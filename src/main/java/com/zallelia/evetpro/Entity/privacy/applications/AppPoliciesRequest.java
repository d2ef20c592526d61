/*
 * Five-value request object filled once through its constructor; it declares no getters or
 * setters, so its own methods never change the fields afterwards.
 */
package com.zallelia.evetpro.Entity.privacy.applications;

public class AppPoliciesRequest {

    private String Lang;
    private String Version;
    private String CompanyCode;
    private int UserId;
    private String UserName;

    public AppPoliciesRequest(String lang, String version, String companyCode, int userId, String userName) {
        Lang = lang;
        Version = version;
        CompanyCode = companyCode;
        UserId = userId;
        UserName = userName;
    }
}
