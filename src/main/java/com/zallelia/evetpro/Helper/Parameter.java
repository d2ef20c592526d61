package com.zallelia.evetpro.Helper;

/**
 * One query parameter of a mobile service request.
 */
public class Parameter {

    private String Key;
    private String Value;

    /**
     * Both values are kept as given, null included.
     */
    public Parameter(String key, String value) {
        Key = key;
        Value = value;
    }

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }
}
