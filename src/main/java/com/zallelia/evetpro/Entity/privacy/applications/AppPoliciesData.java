/*
 * Mutable data holder for one record with a numeric contract id, several text fields, an order
 * number, three boolean flags and a language string. Each getter returns its field and each setter
 * overwrites it with no checks, so null or any other value passes straight through.
 */
package com.zallelia.evetpro.Entity.privacy.applications;

public class AppPoliciesData {

    private int idContract;
    private String idApplication;
    /**
     * Kept as plain text, with no date parsing or format check here; its accessors are spelled
     * getcDate and setcDate.
     */
    private String cDate;
    private String code;
    private String name;
    /**
     * The text is stored whole, with no length limit applied by this class.
     */
    private String contractContent;
    private String appVersionNr;
    /**
     * Defaults to 0 when never set, like idContract; nothing here enforces a range or uniqueness.
     */
    private int orderNr;
    /**
     * All three flags start as false until their setters are called.
     */
    private boolean statusFlag;
    private boolean readFlag;
    private boolean approveFlag;
    private String lang;

    public int getIdContract() {
        return idContract;
    }

    public void setIdContract(int idContract) {
        this.idContract = idContract;
    }

    public String getIdApplication() {
        return idApplication;
    }

    public void setIdApplication(String idApplication) {
        this.idApplication = idApplication;
    }

    public String getcDate() {
        return cDate;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContractContent() {
        return contractContent;
    }

    public void setContractContent(String contractContent) {
        this.contractContent = contractContent;
    }

    public String getAppVersionNr() {
        return appVersionNr;
    }

    public void setAppVersionNr(String appVersionNr) {
        this.appVersionNr = appVersionNr;
    }

    public int getOrderNr() {
        return orderNr;
    }

    public void setOrderNr(int orderNr) {
        this.orderNr = orderNr;
    }

    public boolean isStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public boolean isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }

    public boolean isApproveFlag() {
        return approveFlag;
    }

    public void setApproveFlag(boolean approveFlag) {
        this.approveFlag = approveFlag;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
