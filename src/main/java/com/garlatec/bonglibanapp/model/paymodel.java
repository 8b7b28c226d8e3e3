/*
 * Holds one payment option as six String fields with a plain getter and setter each.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class paymodel implements Serializable {
    private String id;
    /**
     * ischk is text, not a boolean, so any yes/no reading of it is a string comparison made by the
     * caller; it is null until set.
     */
    private String ischk;
    private String payname;
    private String paynum;
    /**
     * paytype and paytypename are separate fields; setting one does not update the other.
     */
    private String paytype;
    private String paytypename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIschk() {
        return ischk;
    }

    public void setIschk(String ischk) {
        this.ischk = ischk;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getPaynum() {
        return paynum;
    }

    public void setPaynum(String paynum) {
        this.paynum = paynum;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPaytypename() {
        return paytypename;
    }

    public void setPaytypename(String paytypename) {
        this.paytypename = paytypename;
    }
}
