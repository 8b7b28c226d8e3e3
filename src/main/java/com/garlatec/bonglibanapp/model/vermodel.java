/*
 * Carries five text fields through plain getters and setters, with nothing computed or checked, so
 * unset fields read back as null; it is Serializable, so an instance can be written whole.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class vermodel implements Serializable {
    private String downurl;
    private String isupdata;
    /**
     * Stored as text, so comparing it with an installed numeric version code means parsing it
     * first, which fails on null or non-digits.
     */
    private String vercode;
    private String verdec;
    private String vername;

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getIsupdata() {
        return isupdata;
    }

    public void setIsupdata(String isupdata) {
        this.isupdata = isupdata;
    }

    public String getVercode() {
        return vercode;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public String getVerdec() {
        return verdec;
    }

    public void setVerdec(String verdec) {
        this.verdec = verdec;
    }

    public String getVername() {
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }
}
