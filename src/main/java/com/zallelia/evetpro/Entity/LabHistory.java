/*
 * Holds the list of LabRequest records for one history.
 */
package com.zallelia.evetpro.Entity;

import java.util.ArrayList;

public class LabHistory {

    //region vars
    private ArrayList<LabRequest> labHistoryList;
    //endregion

    //region getters and setters
    public ArrayList<LabRequest> getLabHistoryList() {
        return labHistoryList;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through the getter.
     */
    public void setLabHistoryList(ArrayList<LabRequest> labHistoryList) {
        this.labHistoryList = labHistoryList;
    }
    //endregion
}
