/*
 * Holds one order as mutable data: order and account ids, action date, title, contents, a numeric
 * status, a Gsm value and an address. Getters and setters are plain field accesses with no
 * validation, so null or empty strings are accepted.
 */
package com.zallelia.evetpro.Entity;

public class Order {

    //region vars
    private int IDOrder;
    private int IDAccount;
    private String ActionDate;
    private String Title;
    private String Contents;
    /**
     * A plain int, whereas Appointment and Patient keep their status as a byte. No set of allowed
     * values is defined in this class.
     */
    private int Status;
    private String Gsm;
    private String Address;
    //endregion

    //region getters
    public int getIDOrder() {
        return IDOrder;
    }

    public String getActionDate() {
        return ActionDate;
    }

    public int getIDAccount() {
        return IDAccount;
    }

    public String getTitle() {
        return Title;
    }

    public String getContents() {
        return Contents;
    }

    public String getGsm() {
        return Gsm;
    }

    public String getAddress() {
        return Address;
    }

    public int getStatus() {
        return Status;
    }
    //endregion

    //region setters

    public void setIDOrder(int IDOrder) {
        this.IDOrder = IDOrder;
    }

    public void setIDAccount(int IDAccount) {
        this.IDAccount = IDAccount;
    }

    /**
     * Setters whose parameter is in lower case assign the capitalised field directly, because the
     * two names differ only in case.
     */
    public void setActionDate(String actionDate) {
        ActionDate = actionDate;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setGsm(String gsm) {
        Gsm = gsm;
    }

    public void setAddress(String address) {
        Address = address;
    }
    //endregion
}
