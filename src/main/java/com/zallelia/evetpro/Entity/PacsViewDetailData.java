/*
 * Holds a single PacsView, reached through PacsViewData.getData(). It is null until setPacsView is
 * called.
 */
package com.zallelia.evetpro.Entity;

public class PacsViewDetailData {

    private PacsView pacsView;

    public PacsView getPacsView() {
        return pacsView;
    }

    public void setPacsView(PacsView pacsView) {
        this.pacsView = pacsView;
    }
}
