/*
 * Holds one user's profile as seventeen String fields, each with a getter and setter, storing
 * values exactly as given.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * With no serialVersionUID, Java derives one from the class shape, so adding, removing or retyping
 * a field makes copies serialized before the change throw InvalidClassException when read back.
 */
public class userinfo implements Serializable {
    /**
     * token alone is public, so any code holding the object can read or replace it directly as
     * well as through getToken and setToken; logic added to setToken does not cover those direct
     * writes.
     */
    public String token;
    private String cityid;
    /**
     * commnum and editnum are text; Integer.parseInt throws NumberFormatException if either is
     * null or non-numeric.
     */
    private String commnum;
    private String description;
    private String editnum;
    private String email;
    /**
     * isemailchked is text rather than a boolean, so a check on it compares strings, and it is
     * null until set.
     */
    private String isemailchked;
    /**
     * job and savor are held here as plain text; usernearinfo keeps the same two alongside jobname
     * and savorname, which this class does not have.
     */
    private String job;
    private String jpushid;
    private String logintype;
    private String mobilenum;
    private String nickname;
    private String openid;
    private String savor;
    private String sex;
    private String userimg;
    private String username;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCommnum() {
        return commnum;
    }

    public void setCommnum(String commnum) {
        this.commnum = commnum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEditnum() {
        return editnum;
    }

    public void setEditnum(String editnum) {
        this.editnum = editnum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsemailchked() {
        return isemailchked;
    }

    public void setIsemailchked(String isemailchked) {
        this.isemailchked = isemailchked;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJpushid() {
        return jpushid;
    }

    public void setJpushid(String jpushid) {
        this.jpushid = jpushid;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getMobilenum() {
        return mobilenum;
    }

    public void setMobilenum(String mobilenum) {
        this.mobilenum = mobilenum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSavor() {
        return savor;
    }

    public void setSavor(String savor) {
        this.savor = savor;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
