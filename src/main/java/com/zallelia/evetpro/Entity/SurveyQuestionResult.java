/*
 * Records the chosen Mod for one survey question id.
 */
package com.zallelia.evetpro.Entity;

public class SurveyQuestionResult {

    //region vars
    private int IDSurveyQuestion;
    private String Mod;

    //endregion

    public SurveyQuestionResult(int IDSurveyQuestion){
        // Starts as an empty string rather than null, so getMod returns null only if setMod is
        // given null.
        Mod = "";
        this.IDSurveyQuestion = IDSurveyQuestion;
    }

    //region getters and setters
    public String getMod() {
        return Mod;
    }

    public void setMod(String mod) {
        Mod = mod;
    }

    /**
     * Returns IDSurveyQuestion, the constructor argument, whatever the accessor name says.
     */
    public int getIDSurvey() {
        return IDSurveyQuestion;
    }

    public void setIDSurvey(int IDSurvey) {
        this.IDSurveyQuestion = IDSurvey;
    }
    //endregion
}
