/*
 * Holds five text values, commenttxt, createtime, userid, userimg and usernick, behind plain
 * getters and setters; unset fields read as null.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class commentmodel implements Serializable {
    private String commenttxt;
    private String createtime;
    private String userid;
    private String userimg;
    private String usernick;

    public String getCommenttxt() {
        return commenttxt;
    }

    public void setCommenttxt(String commenttxt) {
        this.commenttxt = commenttxt;
    }

    /**
     * createtime is kept as raw text with no date parsing, so its format is whatever the setter
     * was given.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUsernick() {
        return usernick;
    }

    public void setUsernick(String usernick) {
        this.usernick = usernick;
    }
}
