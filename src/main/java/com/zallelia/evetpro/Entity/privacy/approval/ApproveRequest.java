/*
 * Mutable bean of seven request values: a contract id, a company code, a user id and name, an IP
 * address and two date strings. Its getters and setters pass values through unchecked.
 */
package com.zallelia.evetpro.Entity.privacy.approval;

public class ApproveRequest {

    private int IDContract;
    private String CompanyCode;
    private int IDUser;
    private String UserName;
    private String UserIPAddress;
    /**
     * Both dates are stored as text in whatever form the caller sets; nothing here parses or
     * orders them.
     */
    private String ReadDate;
    private String ApproveDate;

    public int getIDContract() {
        return IDContract;
    }

    public void setIDContract(int IDContract) {
        this.IDContract = IDContract;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment targets the field
     * without needing this.
     */
    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public int getIDUser() {
        return IDUser;
    }

    public void setIDUser(int IDUser) {
        this.IDUser = IDUser;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserIPAddress() {
        return UserIPAddress;
    }

    public void setUserIPAddress(String userIPAddress) {
        UserIPAddress = userIPAddress;
    }

    public String getReadDate() {
        return ReadDate;
    }

    public void setReadDate(String readDate) {
        ReadDate = readDate;
    }

    public String getApproveDate() {
        return ApproveDate;
    }

    public void setApproveDate(String approveDate) {
        ApproveDate = approveDate;
    }
}
