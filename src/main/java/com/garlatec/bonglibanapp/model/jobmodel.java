/*
 * Holds five text values behind plain accessors, each null until set and returned unchanged.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class jobmodel implements Serializable {
    private String content;
    private String id;
    private String jobname;
    /**
     * tmptoast is a String like the rest; nothing here shows it or ties it to the other fields.
     */
    private String tmptoast;
    /**
     * usercount is text, so any numeric use needs parsing by the caller.
     */
    private String usercount;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getTmptoast() {
        return tmptoast;
    }

    public void setTmptoast(String tmptoast) {
        this.tmptoast = tmptoast;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }
}
