/*
 * Holds nineteen text values behind plain getters and setters; nothing is computed or checked, so
 * each getter returns exactly what its setter stored, or null.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * Every field is a String, so the object serializes as is; with no declared serialVersionUID,
 * changing the fields alters the computed id.
 */
public class lourenmodel implements Serializable {
    private String address;
    private String createtime;
    /**
     * The field is named dec, and its accessors are getDec and setDec; it is separate from title
     * and repcontent.
     */
    private String dec;
    /**
     * foruserid and userid are separate fields, each set on its own.
     */
    private String foruserid;
    /**
     * fromtel and tel are likewise independent, and no format is checked for either.
     */
    private String fromtel;
    private String id;
    private String jobid;
    private String lusernick;
    /**
     * money and psmoney are Strings, so no total is derived here; a caller combining them must
     * parse both, and parsing throws on null or non-numeric text.
     */
    private String money;
    private String outtime;
    /**
     * parr is kept as one String; any structure inside it is left to callers.
     */
    private String parr;
    /**
     * peisong is text like the rest, not a boolean, so callers must compare its value themselves.
     */
    private String peisong;
    private String psmoney;
    private String repcontent;
    /**
     * repnum and repcontent are independent; setting one does not update the other.
     */
    private String repnum;
    private String tel;
    private String title;
    private String userid;
    private String username;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getForuserid() {
        return foruserid;
    }

    public void setForuserid(String foruserid) {
        this.foruserid = foruserid;
    }

    public String getFromtel() {
        return fromtel;
    }

    public void setFromtel(String fromtel) {
        this.fromtel = fromtel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getLusernick() {
        return lusernick;
    }

    public void setLusernick(String lusernick) {
        this.lusernick = lusernick;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getParr() {
        return parr;
    }

    public void setParr(String parr) {
        this.parr = parr;
    }

    public String getPeisong() {
        return peisong;
    }

    public void setPeisong(String peisong) {
        this.peisong = peisong;
    }

    public String getPsmoney() {
        return psmoney;
    }

    public void setPsmoney(String psmoney) {
        this.psmoney = psmoney;
    }

    public String getRepcontent() {
        return repcontent;
    }

    public void setRepcontent(String repcontent) {
        this.repcontent = repcontent;
    }

    public String getRepnum() {
        return repnum;
    }

    public void setRepnum(String repnum) {
        this.repnum = repnum;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
