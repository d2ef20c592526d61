package com.zallelia.evetpro.Helper;

/**
 * The logged-in account, parsed from the login answer and held for the rest of the run.
 */
public class LoggedUser {

    /**
     * Null until setInstance is called after login. It is held only in memory for the run.
     */
    private static LoggedUser instance;

    private int IDAccount;
    private int IDSurvey;
    private String Gsm;
    private String Address;

    /**
     * Returns null before setInstance has been called.
     */
    public static LoggedUser getInstance() {
        return instance;
    }

    public static void setInstance(LoggedUser loggedUser) {
        instance = loggedUser;
    }

    public int getIDAccount() {
        return IDAccount;
    }

    public int getIDSurvey() {
        return IDSurvey;
    }

    public String getGsm() {
        return Gsm;
    }

    public String getAddress() {
        return Address;
    }
}
