/*
 * Holds one record of fourteen String fields, the same set as mepummodel except that
 * isbusinessstatus takes the place of status. Each setter stores its argument as given, and each
 * getter returns it unchanged.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the fields, and adding or removing a
 * field stops earlier serialized copies from deserializing.
 */
public class parkusermodel implements Serializable {
    private String expnum;
    private String id;
    /**
     * isbusinessstatus is text; test it with the constant on the left of equals so that a null
     * value yields false rather than an exception.
     */
    private String isbusinessstatus;
    private String jobdec;
    /**
     * jobprice and expnum are text; numeric sorting must parse them, since string order puts "100"
     * before "20".
     */
    private String jobprice;
    private String park_name;
    private String parkjobtitle;
    private String sex;
    private String tag;
    private String tel;
    private String tmptoast;
    private String userid;
    private String userimg;
    /**
     * userid, userimg and usernick are set independently, and nothing here keeps them consistent.
     */
    private String usernick;

    public String getExpnum() {
        return expnum;
    }

    public void setExpnum(String expnum) {
        this.expnum = expnum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsbusinessstatus() {
        return isbusinessstatus;
    }

    public void setIsbusinessstatus(String isbusinessstatus) {
        this.isbusinessstatus = isbusinessstatus;
    }

    public String getJobdec() {
        return jobdec;
    }

    public void setJobdec(String jobdec) {
        this.jobdec = jobdec;
    }

    public String getJobprice() {
        return jobprice;
    }

    public void setJobprice(String jobprice) {
        this.jobprice = jobprice;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    public String getParkjobtitle() {
        return parkjobtitle;
    }

    public void setParkjobtitle(String parkjobtitle) {
        this.parkjobtitle = parkjobtitle;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTmptoast() {
        return tmptoast;
    }

    public void setTmptoast(String tmptoast) {
        this.tmptoast = tmptoast;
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
