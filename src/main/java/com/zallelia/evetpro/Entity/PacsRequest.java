/*
 * Describes one PacsRequest: account, request, doctor account, animal and code ids; code, group,
 * patient, reason, date, description, doctor and owner names; a modality string; and an attached
 * PacsView. Every field has an unchecked getter and setter. The int ids default to 0 when never
 * set, so 0 cannot be told apart from an absent value here.
 */
package com.zallelia.evetpro.Entity;

public class PacsRequest {

    //region vars
    private int iDAccount;
    private int iDPacsRequest;
    private int iDDoctorAccount;
    /**
     * A primitive int, unlike the nullable Integer IDAnimal in Appointment, so a missing animal
     * reads as 0.
     */
    private int idAnimal;
    /**
     * A text code, separate from the numeric iDPacsCode below. The two setters are independent and
     * nothing keeps them consistent.
     */
    private String pacsCode;
    private String pacsGroup;
    private String patient;
    private String requestReason;
    private String requestDate;
    private String description;
    private String doctorName;
    private String ownerName;
    private String modality;
    private int iDPacsCode;

    /**
     * A nested view object. It stays null until setPacsView is called; PacsViewDetailData holds
     * the same type.
     */
    private PacsView pacsView;
    //endregion

    //region getters and setters
    public String getOwnerName() {
        return ownerName;
    }
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    /**
     * Accessor names follow the field names exactly, including the lower-case i prefix. Renaming a
     * field therefore means renaming its getter and setter as well.
     */
    public int getiDPacsRequest() {
        return iDPacsRequest;
    }
    public void setiDPacsRequest(int iDPacsRequest) {
        this.iDPacsRequest = iDPacsRequest;
    }
    public int getiDAccount() {
        return iDAccount;
    }
    public void setiDAccount(int iDAccount) {
        this.iDAccount = iDAccount;
    }
    public int getIdAnimal() {
        return idAnimal;
    }
    public void setIdAnimal(int idAnimal) {
        this.idAnimal= idAnimal;
    }
    public int getiDDoctorAccount() {
        return iDDoctorAccount;
    }
    public void setiDDoctorAccount(int iDDoctorAccount) {
        this.iDDoctorAccount = iDDoctorAccount;
    }
    public String getRequestDate() {
        return requestDate;
    }
    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }
    public String getPatient() {
        return patient;
    }
    public void setPatient(String patient) {
        this.patient = patient;
    }
    public String getPacsGroup() {
        return pacsGroup;
    }
    public void setPacsGroup(String pacsGroup) {
        this.pacsGroup = pacsGroup;
    }
    public String getPacsCode() {
        return pacsCode;
    }
    public void setPacsCode(String pacsCode) {
        this.pacsCode = pacsCode;
    }
    public String getDoctorName() {
        return doctorName;
    }
    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
    public String getRequestReason() {
        return requestReason;
    }
    public void setRequestReason(String requestReason) {
        this.requestReason = requestReason;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getModality() {
        return modality;
    }
    public void setModality(String modality) {
        this.modality = modality;
    }
    public int getiDPacsCode() {
        return iDPacsCode;
    }
    public void setiDPacsCode(int iDPacsCode) {
        this.iDPacsCode = iDPacsCode;
    }
    public PacsView getPacsView() {
        return pacsView;
    }
    public void setPacsView(PacsView pacsView) {
        this.pacsView = pacsView;
    }
    //endregion
}
