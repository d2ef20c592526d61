package com.zallelia.evetpro.Entity;

/**
 * The clinic's contact details. Latitude and Longitude are kept as the text received.
 */
public class Contact {

    private String ClinicName;
    private String Phone;
    private String Email;
    private String Address;
    /**
     * Kept as text. A caller that needs numbers must parse them and handle text that is not a
     * number.
     */
    private String Latitude;
    private String Longitude;

    public String getClinicName() {
        return ClinicName;
    }

    public String getPhone() {
        return Phone;
    }

    public String getEmail() {
        return Email;
    }

    public String getAddress() {
        return Address;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }
}
