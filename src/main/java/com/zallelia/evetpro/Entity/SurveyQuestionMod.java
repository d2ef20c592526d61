/*
 * Holds one option of a survey question: the id of the question it belongs to, a Mod string and an
 * Answer text. Each field has a plain getter and setter.
 */
package com.zallelia.evetpro.Entity;

public class SurveyQuestionMod {

    //region vars
    private int IDSurveyQuestion;
    private String Mod;
    private String Answer;
    //endregion

    //region getters and setters
    public int getIDSurveyQuestion() {
        return IDSurveyQuestion;
    }

    public void setIDSurveyQuestion(int IDSurveyQuestion) {
        this.IDSurveyQuestion = IDSurveyQuestion;
    }

    public String getMod() {
        return Mod;
    }

    public void setMod(String mod) {
        Mod = mod;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
    //endregion
}
