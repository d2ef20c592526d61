package com.zallelia.evetpro.Entity.privacy.approval;

/**
 * The privacy API's answer to the approvals sent.
 */
public class ApproveResponse {

    /**
     * Stays false unless the answer sets it.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
