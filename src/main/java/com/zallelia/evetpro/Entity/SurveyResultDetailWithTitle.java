/*
 * Groups SurveyResultDetail entries under one title.
 */
package com.zallelia.evetpro.Entity;

import java.util.ArrayList;

public class SurveyResultDetailWithTitle {

    //region vars
    private String Title;
    /**
     * Starts as an empty list, so the getter returns null only after the setter is given null. The
     * setter keeps the passed list by reference.
     */
    private ArrayList<SurveyResultDetail> surveyResultDetailArrayList = new ArrayList<>();
    //endregion

    //region getters and setters
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public ArrayList<SurveyResultDetail> getSurveyResultDetailArrayList() {
        return surveyResultDetailArrayList;
    }

    public void setSurveyResultDetailArrayList(ArrayList<SurveyResultDetail> surveyResultDetailArrayList) {
        this.surveyResultDetailArrayList = surveyResultDetailArrayList;
    }
    //endregion
}
