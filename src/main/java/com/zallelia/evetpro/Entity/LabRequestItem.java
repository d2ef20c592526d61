/*
 * Carries one lab test result as strings: the test group, test name, measured value, reference
 * minimum and maximum, and unit. It is Serializable, and all six fields are Strings, so it can be
 * written with Java serialization. LabHistoryDetailModal reads each getter into one display row
 * and uses testGroup for the section title.
 */
package com.zallelia.evetpro.Entity;

import java.io.Serializable;

public class LabRequestItem implements Serializable {
    //region vars
    private String testGroup;
    private String test;
    private String labValue;
    /**
     * The limits are text, not numbers, so comparing labValue against them needs parsing
     * elsewhere.
     */
    private String minValue;
    private String maxValue;
    private String unitName;
    //endregion

    //region getters and setters
    public String getTestGroup() {
        return testGroup;
    }

    public void setTestGroup(String testGroup) {
        this.testGroup = testGroup;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getLabValue() {
        return labValue;
    }

    public void setLabValue(String labValue) {
        this.labValue = labValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
    //endregion
}
