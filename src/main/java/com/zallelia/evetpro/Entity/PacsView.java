package com.zallelia.evetpro.Entity;

/**
 * Whether a request's viewer is available; message is its address when it is, else the reason.
 */
public class PacsView {

    /**
     * When this is false, message holds the reason, not an address.
     */
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
