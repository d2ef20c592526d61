/*
 * Turns lab results that are already split into one list per test group into section and row
 * models for a sectioned list. The constructor keeps the caller's lists by reference.
 * prepareResults walks those lists in order, so sections and rows come out in the same order as
 * the input.
 */
package com.zallelia.evetpro.Entity;

import android.content.Context;

import com.zallelia.evetpro.AmazingListView.ModelRowItem;
import com.zallelia.evetpro.AmazingListView.ModelSectionItem;

import java.util.ArrayList;

public class LabHistoryDetailModal {

    //region vars
    Context context;
    /**
     * The outer list has one entry per group. Only the first item's test group is read for the
     * section title, so an item with a different group still lands in that section.
     */
    private ArrayList<ArrayList<LabRequestItem>> LabRequestHistoryDetailList;
    //endregion

    private ArrayList<SurveyResultDetailWithTitle> surveyResultDetailWithTitleArrayList = new ArrayList<>();

    //region constructor

    public LabHistoryDetailModal(Context context, ArrayList<ArrayList<LabRequestItem>> LabRequestHistoryDetailList) {
        this.context = context;
        this.LabRequestHistoryDetailList = LabRequestHistoryDetailList;
    }
    //endregion

    //region methods

    // Builds one section per test group, with a row per lab test in that group.
    public ArrayList<ModelSectionItem> prepareResults(){

        ArrayList<ModelSectionItem> sectionList = new ArrayList<>();

        for (ArrayList<LabRequestItem> groupItems : LabRequestHistoryDetailList) {

            // Each inner list must be non-empty, because get(0) throws on an empty group. For
            // example, groups [[A1,A2],[B1]] give two sections with 2 rows and 1 row.
            ModelSectionItem modelSectionItem = new ModelSectionItem(groupItems.get(0).getTestGroup());
            for (LabRequestItem labItem : groupItems) {

                // Values are copied as the strings they are, with no parsing or range check
                // against min and max.
                ModelRowItem modelRowItem = new ModelRowItem();
                modelRowItem.Test = labItem.getTest();
                modelRowItem.LabValue = labItem.getLabValue();
                modelRowItem.MinValue = labItem.getMinValue();
                modelRowItem.MaxValue = labItem.getMaxValue();
                modelRowItem.Unit = labItem.getUnitName();

                modelSectionItem.rows.add(modelRowItem);
            }
            sectionList.add(modelSectionItem);
        }
        return sectionList;
    }
    //endregion
}
