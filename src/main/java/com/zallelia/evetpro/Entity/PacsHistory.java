/*
 * Holds the list of PacsRequest records for one history. The setter keeps the caller's list by
 * reference.
 */
package com.zallelia.evetpro.Entity;

import java.util.ArrayList;

public class PacsHistory {
    //region vars
    private ArrayList<PacsRequest> pacsHistoryList;
    //endregion

    //region getters and setters
    public ArrayList<PacsRequest> getPacsHistoryList() {
        return pacsHistoryList;
    }

    public void setPacsHistoryList(ArrayList<PacsRequest> pacsHistoryList) {
        this.pacsHistoryList = pacsHistoryList;
    }
    //endregion
}
