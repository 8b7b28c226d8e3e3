/*
 * Holds a park entry as three String fields; ischk is text rather than a boolean, so a checked
 * state must be tested by string comparison, and it is null until set.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class parkmodel implements Serializable {
    private String ischk;
    private String parkid;
    private String parkname;

    public String getIschk() {
        return ischk;
    }

    public void setIschk(String ischk) {
        this.ischk = ischk;
    }

    public String getParkid() {
        return parkid;
    }

    public void setParkid(String parkid) {
        this.parkid = parkid;
    }

    public String getParkname() {
        return parkname;
    }

    public void setParkname(String parkname) {
        this.parkname = parkname;
    }
}
