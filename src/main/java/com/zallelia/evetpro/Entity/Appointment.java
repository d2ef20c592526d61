/*
 * Holds one appointment record as plain data: task, account and animal ids, patient name, task
 * date, task type, description and a status byte. It has only getters and no constructor or
 * setters, so fields keep their Java defaults (0 or null) unless filled by reflection.
 */
package com.zallelia.evetpro.Entity;

public class Appointment {

    //region vars
    private int IDTask;
    private int IDAccount;
    /**
     * A boxed Integer, unlike the other ids, so it can be null when no animal is set.
     */
    private Integer IDAnimal;
    private String Patient;
    /**
     * The date is kept as a String; nothing here parses it or checks its format.
     */
    private String TaskDate;
    private String TaskType;
    private String Description;
    private byte Status;
    //endregion

    //region getters
    public int getIDTask() {
        return IDTask;
    }

    public int getIDAccount() {
        return IDAccount;
    }

    public Integer getIDAnimal() {
        return IDAnimal;
    }

    public String getPatient() {
        return Patient;
    }

    public String getTaskDate() {
        return TaskDate;
    }

    public String getTaskType() {
        return TaskType;
    }

    public String getDescription() {
        return Description;
    }

    public byte getStatus() {
        return Status;
    }
    //endregion
}
