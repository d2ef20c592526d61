/*
 * Carries one test result row: an int IDLabRequest, order number, test group, test name, value,
 * minimum, maximum, unit and a result string. It has the same value fields as LabRequestItem, adds
 * OrderNr and Result, and names the unit field Unit rather than unitName. It is Serializable, and
 * every field is an int or a String, so the whole object serializes with no extra handling.
 */
package com.zallelia.evetpro.Entity;

import java.io.Serializable;

public class PacsRequestItem implements Serializable {
    private int IDLabRequest;
    private String OrderNr;
    private String TestGroup;
    private String Test;
    private String LabValue;
    private String MinValue;
    private String MaxValue;
    private String Unit;
    /**
     * Stored separately from LabValue; nothing here derives one from the other.
     */
    private String Result;

    public int getIDLabRequest() {
        return IDLabRequest;
    }

    public void setIDLabRequest(int IDLabRequest) {
        this.IDLabRequest = IDLabRequest;
    }

    public String getTestGroup() {
        return TestGroup;
    }

    public void setTestGroup(String testGroup) {
        TestGroup = testGroup;
    }

    public String getOrderNr() {
        return OrderNr;
    }

    public void setOrderNr(String orderNr) {
        OrderNr = orderNr;
    }

    public String getTest() {
        return Test;
    }

    public void setTest(String test) {
        Test = test;
    }

    public String getLabValue() {
        return LabValue;
    }

    public void setLabValue(String labValue) {
        LabValue = labValue;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getMinValue() {
        return MinValue;
    }

    public void setMinValue(String minValue) {
        MinValue = minValue;
    }

    public String getMaxValue() {
        return MaxValue;
    }

    public void setMaxValue(String maxValue) {
        MaxValue = maxValue;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}
