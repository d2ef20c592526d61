package com.zallelia.evetpro.Entity.privacy.applications;

import java.util.ArrayList;

/**
 * The privacy API's answer: the policies that the user has not approved yet.
 */
public class AppPoliciesResponse {

    private boolean success;
    /**
     * Starts as an empty list rather than null, in case the answer has no data.
     */
    private ArrayList<AppPoliciesData> data = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<AppPoliciesData> getData() {
        return data;
    }
}
