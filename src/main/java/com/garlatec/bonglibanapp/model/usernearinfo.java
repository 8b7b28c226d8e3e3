/*
 * Holds one record as eleven String fields with a plain getter and setter each; none is computed
 * from another.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * Since no serialVersionUID is declared, the computed one follows the field list, and changing
 * that list makes earlier serialized copies fail to deserialize.
 */
public class usernearinfo implements Serializable {
    private String description;
    /**
     * jobname here and job further down are separate fields, as are savorname and savor; setting
     * one of a pair never updates the other, so both must be set to keep them matching.
     */
    private String jobname;
    private String nickname;
    private String parkname;
    private String savorname;
    private String sex;
    /**
     * userid, nickname and userimg are independent, and nothing here checks that they describe the
     * same user.
     */
    private String userid;
    private String userimg;
    private String cityid;
    private String job;
    private String savor;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getParkname() {
        return parkname;
    }

    public void setParkname(String parkname) {
        this.parkname = parkname;
    }

    public String getSavorname() {
        return savorname;
    }

    public void setSavorname(String savorname) {
        this.savorname = savorname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSavor() {
        return savor;
    }

    public void setSavor(String savor) {
        this.savor = savor;
    }
}
