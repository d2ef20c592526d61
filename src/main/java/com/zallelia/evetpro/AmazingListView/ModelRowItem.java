/*
 * Holds the text of one list row, from question and answer to lab value, range and unit, plus an
 * untyped value. The constructor starts every String field as empty and leaves value null.
 */
package com.zallelia.evetpro.AmazingListView;

public class ModelRowItem {


    public String question; //Question
    public String answer;
    public String total;
    public String percent;
    public String Test;
    public String LabValue;
    public String Result;

    public String MinValue;
    public String MaxValue;

    public Object value;

    public String Unit ;

    public ModelRowItem(){
        question = "";
        answer = "";
        total = "";
        percent = "";
        Test = "";
        LabValue = "";
        Result = "";
        MinValue = "";
        MaxValue = "";
        Unit = "";

    }

}
