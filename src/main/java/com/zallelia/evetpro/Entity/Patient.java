/*
 * Holds one patient record: account and animal ids, name, type, breed, gender, color, birth date,
 * age and a status byte. It has only getters, so fields keep their Java defaults (0 or null)
 * unless filled by reflection.
 */
package com.zallelia.evetpro.Entity;

public class Patient {

    //region vars
    private int IDAccount;
    private int IDAnimal;
    private String Name;
    private String Type;
    private String Breed;
    private String Gender;
    private String Color;
    private String BirthDate;
    /**
     * Age is its own String field and is not computed from BirthDate, so the two can disagree.
     */
    private String Age;
    private byte Status;
    //endregion

    //region getters
    public int getIDAccount() {
        return IDAccount;
    }

    public int getIDAnimal() {
        return IDAnimal;
    }

    public String getName() {
        return Name;
    }

    public String getType() {
        return Type;
    }

    public String getBreed() {
        return Breed;
    }

    public String getGender() {
        return Gender;
    }

    public String getColor() {
        return Color;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public String getAge() {
        return Age;
    }

    public byte getStatus() {
        return Status;
    }
    //endregion
}
