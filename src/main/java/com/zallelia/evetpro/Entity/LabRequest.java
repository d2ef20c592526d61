/*
 * Describes one lab request: its id, request date, customer, patient, protocol number and the list
 * of test result items it contains. All fields are set and read through plain accessors without
 * checks. The items list is held by reference, so a caller that edits the list after setItems
 * changes what getItems returns.
 */
package com.zallelia.evetpro.Entity;

import java.util.ArrayList;

public class LabRequest {
    //region vars
    private int iDLabRequest;
    /**
     * Dates stay as text; nothing here parses them.
     */
    private String requestDate;
    private String customer;
    private String patient;
    private String protocolNr;
    private ArrayList<LabRequestItem> items;
    //endregion

    //region getters and setters
    public int getiDLabRequest() {
        return iDLabRequest;
    }

    public void setiDLabRequest(int iDLabRequest) {
        this.iDLabRequest = iDLabRequest;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public String getProtocolNr() {
        return protocolNr;
    }

    public void setProtocolNr(String protocolNr) {
        this.protocolNr = protocolNr;
    }

    public ArrayList<LabRequestItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<LabRequestItem> items) {
        this.items = items;
    }
    //endregion
}
