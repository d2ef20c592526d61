/*
 * Holds one row's question, answer, total and percent as text, each starting as an empty string
 * rather than null.
 */
package com.zallelia.evetpro.AmazingListView;

public class LabHistoryDetailModelRowItem {


    public String question;
    public String answer;
    public String total;
    public String percent;

    public LabHistoryDetailModelRowItem(){
        question = "";
        answer = "";
        total = "";
        percent = "";
    }

}
