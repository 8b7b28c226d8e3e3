/*
 * Holds one record as eighteen String fields, each with a plain getter and setter; no field is
 * checked, derived from another or kept in step with another.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the one Java derives changes whenever a field is added,
 * removed or retyped, and copies serialized before such a change no longer deserialize.
 */
public class metaskmodel implements Serializable {
    private String address;
    private String dec;
    private String id;
    /**
     * lstatus, ltype and refundstatus are free text; compare them with the constant on the left,
     * as in code.equals(getLstatus()), so that a field never set gives false instead of a
     * NullPointerException.
     */
    private String lstatus;
    private String ltype;
    /**
     * Any arithmetic on money or psmoney must parse the text first; new BigDecimal("0.10") keeps
     * that value exact, while Double.parseDouble gives the nearest binary fraction.
     */
    private String money;
    private String outtime;
    private String park_job_title;
    private String park_name;
    private String peisong;
    private String psmoney;
    private String refundstatus;
    /**
     * repcontent and repnum are set independently, and nothing here keeps them consistent with
     * each other.
     */
    private String repcontent;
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

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLstatus() {
        return lstatus;
    }

    public void setLstatus(String lstatus) {
        this.lstatus = lstatus;
    }

    public String getLtype() {
        return ltype;
    }

    public void setLtype(String ltype) {
        this.ltype = ltype;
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

    public String getPark_job_title() {
        return park_job_title;
    }

    public void setPark_job_title(String park_job_title) {
        this.park_job_title = park_job_title;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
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

    public String getRefundstatus() {
        return refundstatus;
    }

    public void setRefundstatus(String refundstatus) {
        this.refundstatus = refundstatus;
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
