/*
 * Wraps one PacsViewDetailData under a data field, which in turn holds the PacsView.
 */
package com.zallelia.evetpro.Entity;

public class PacsViewData {

    private PacsViewDetailData data;

    public PacsViewDetailData getData() {
        return data;
    }

    public void setData(PacsViewDetailData data) {
        this.data = data;
    }
}
