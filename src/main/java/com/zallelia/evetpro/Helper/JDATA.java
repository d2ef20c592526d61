package com.zallelia.evetpro.Helper;

/**
 * The mobile service's answer: a status (EnumList.Status) and the content as JSON text.
 */
public class JDATA {

    /**
     * Compared with EnumList.Status values. Content is JSON text that must be parsed again.
     */
    private int Status;
    private String Content;

    public int getStatus() {
        return Status;
    }

    public String getContent() {
        return Content;
    }
}
