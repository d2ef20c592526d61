/*
 * Wraps a single LabHistory under a data field, one level above the request list.
 */
package com.zallelia.evetpro.Entity;

public class LabData {
    private LabHistory data;

    public LabHistory getData() {
        return data;
    }

    public void setData(LabHistory data) {
        this.data = data;
    }
}
