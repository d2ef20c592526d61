/*
 * Holds one survey question as Gson maps it from JSON: survey and question ids, title, question
 * text and its list of options. Each field's JSON key is fixed by its annotation, so renaming a
 * Java field does not change the key.
 */
package com.zallelia.evetpro.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveyQuestion {

    //region vars
    @SerializedName("IDSurvey")
    private int IDSurvey;

    @SerializedName("IDSurveyQuestion")
    private int IDSurveyQuestion;

    @SerializedName("Title")
    private String Title;

    @SerializedName("Question")
    private String Question;

    /**
     * The JSON key ModList fills this differently named field. The list starts empty, so a
     * response without the key leaves an empty list rather than null.
     */
    @SerializedName("ModList")
    private ArrayList<SurveyQuestionMod> SurveyQuestionModList = new ArrayList<>();
    //endregion

    //region getters
    public int getIDSurvey() {
        return IDSurvey;
    }

    public String getQuestion() {
        return Question;
    }

    public int getIDSurveyQuestion() {
        return IDSurveyQuestion;
    }

    public ArrayList<SurveyQuestionMod> getSurveyQuestionModList() {
        return SurveyQuestionModList;
    }

    public String getTitle() {
        return Title;
    }
    //endregion
}
