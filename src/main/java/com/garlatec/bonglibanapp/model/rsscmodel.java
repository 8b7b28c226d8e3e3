/*
 * Holds one record as twelve String fields, each with a plain getter and setter and no checks, so
 * every value is returned exactly as it was set, null included.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * The serialization id is computed from the class shape because none is declared, so a field
 * change breaks reading older serialized copies.
 */
public class rsscmodel implements Serializable {
    private String content;
    private String createtime;
    /**
     * startdate and enddate are independent texts; nothing here checks that enddate comes after
     * startdate, and comparing them as strings follows date order only when both share a
     * fixed-width format such as yyyy-MM-dd.
     */
    private String enddate;
    private String id;
    private String picimg;
    /**
     * repcount is text; adding to it needs Integer.parseInt first, which throws
     * NumberFormatException on null or non-digit input.
     */
    private String repcount;
    private String startdate;
    private String title;
    private String userid;
    private String userimg;
    private String usernick;
    private String cityid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicimg() {
        return picimg;
    }

    public void setPicimg(String picimg) {
        this.picimg = picimg;
    }

    public String getRepcount() {
        return repcount;
    }

    public void setRepcount(String repcount) {
        this.repcount = repcount;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
