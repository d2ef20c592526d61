/*
 * Holds the result summary for one survey question: survey and question ids, title, question text,
 * a list of SurveyMod entries and a total answer count. All accessors are unchecked. ItemList has
 * no initializer, so it stays null until setItemList is called.
 */
package com.zallelia.evetpro.Entity;

import java.util.ArrayList;

public class SurveyResultDetail {

    //region vars
    private int IDSurvey;
    private int IDSurveyQuestion;
    private String Title;
    private String Question;
    private ArrayList<SurveyMod> ItemList;
    /**
     * Stored rather than computed: nothing here sums the Total of each SurveyMod in ItemList, so
     * the two values can differ.
     */
    private int TotalAnswerCount;
    //endregion

    //region getters and setters
    public int getIDSurveyQuestion() {
        return IDSurveyQuestion;
    }

    public void setIDSurveyQuestion(int IDSurveyQuestion) {
        this.IDSurveyQuestion = IDSurveyQuestion;
    }

    public int getIDSurvey() {
        return IDSurvey;
    }

    public void setIDSurvey(int IDSurvey) {
        this.IDSurvey = IDSurvey;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public ArrayList<SurveyMod> getItemList() {
        return ItemList;
    }

    public void setItemList(ArrayList<SurveyMod> itemList) {
        ItemList = itemList;
    }

    public int getTotalAnswerCount() {
        return TotalAnswerCount;
    }

    public void setTotalAnswerCount(int totalAnswerCount) {
        TotalAnswerCount = totalAnswerCount;
    }
    //endregion
}
