/*
 * Wraps a single PacsHistory under a data field, mirroring LabData.
 */
package com.zallelia.evetpro.Entity;

public class PacsData {

    private PacsHistory data;

    public PacsHistory getData() {
        return data;
    }

    public void setData(PacsHistory data) {
        this.data = data;
    }
}
