/*
 * Carries id, infoname and ucount as plain text with no checks; ucount is a String, so the caller
 * must parse any count it holds.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class meinfomodel implements Serializable {
    private String id;
    private String infoname;
    private String ucount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoname() {
        return infoname;
    }

    public void setInfoname(String infoname) {
        this.infoname = infoname;
    }

    public String getUcount() {
        return ucount;
    }

    public void setUcount(String ucount) {
        this.ucount = ucount;
    }
}
