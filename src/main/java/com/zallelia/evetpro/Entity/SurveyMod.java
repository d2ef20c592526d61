/*
 * Pairs a survey question id and an Answer text with a Total count.
 */
package com.zallelia.evetpro.Entity;

public class SurveyMod {
    //region vars
    private int IDSurveyQuestion;
    /**
     * SurveyResultDetail keeps a list of these next to its own TotalAnswerCount. Nothing here
     * links this Total to that count.
     */
    private int Total;
    private String Answer;
    //endregion

    public int getIDSurveyQuestion() {
        return IDSurveyQuestion;
    }

    //region getters and setters
    public void setIDSurveyQuestion(int IDSurveyQuestion) {
        this.IDSurveyQuestion = IDSurveyQuestion;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
    //endregion
}
