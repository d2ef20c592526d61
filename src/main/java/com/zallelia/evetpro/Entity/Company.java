/*
 * Mutable holder for a clinic record: numeric id, clinic name, code, an IP string and a database
 * name. Each field has a plain getter and setter with no validation, so null or empty values pass
 * through unchanged.
 */
package com.zallelia.evetpro.Entity;

public class Company {

    //region vars
    private int IDCompany;
    private String ClinicName;
    private String Code;
    /**
     * Stored as raw text; nothing here parses it or checks that it forms a valid address.
     */
    private String IPString;
    private String DBName;
    //endregion

    //region getters and setters
    public String getIPString() {
        return IPString;
    }

    public void setIPString(String IPString) {
        this.IPString = IPString;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public int getIDCompany() {
        return IDCompany;
    }

    public void setIDCompany(int IDCompany) {
        this.IDCompany = IDCompany;
    }

    public String getClinicName() {
        return ClinicName;
    }

    public void setClinicName(String clinicName) {
        ClinicName = clinicName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
    //endregion
}
