/*
 * Holds one job option as id, ischk, jobimg and jobname, all text with a plain getter and setter;
 * ischk is a String, so a checked test is a string comparison, and it is null until set.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class userjobmodel implements Serializable {
    private String id;
    private String ischk;
    private String jobimg;
    private String jobname;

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

    public String getJobimg() {
        return jobimg;
    }

    public void setJobimg(String jobimg) {
        this.jobimg = jobimg;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }
}
