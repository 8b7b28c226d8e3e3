/*
 * Holds one record of seventeen String fields as a serializable bean, filled through setters and
 * read through getters with nothing in between. No field is derived from or checked against
 * another, so each can be set on its own. Any field left unset reads back as null, so callers
 * reading a partly filled instance must allow for that.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the id is computed from the class structure. Renaming,
 * adding or removing any of these fields breaks reading instances serialized before the change.
 */
public class maicaimodel implements Serializable{
    private String id;
    private String product_title_id;
    private String product_unit_id;
    /**
     * Held as text rather than a numeric type, so arithmetic on it needs parsing by the caller,
     * including handling of null and malformed values.
     */
    private String price;
    /**
     * Typed as String rather than boolean, which is why its getter uses the get prefix. Callers
     * compare its text and must decide how null is treated; the same holds for isbusinessstatus.
     */
    private String isinventorystatus;
    private String isbusinessstatus;
    private String louren_store_id;
    /**
     * Kept as an unparsed String, so comparing or sorting by it is a text comparison that depends
     * on whatever format the setter received.
     */
    private String createtime;
    private String jobid;
    private String parkid;
    private String userid;
    private String picimg;
    private String pttitle;
    private String putitle;
    private String tmpnum;
    private String proweight;
    private String prostep;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_title_id() {
        return product_title_id;
    }

    public void setProduct_title_id(String product_title_id) {
        this.product_title_id = product_title_id;
    }

    public String getProduct_unit_id() {
        return product_unit_id;
    }

    public void setProduct_unit_id(String product_unit_id) {
        this.product_unit_id = product_unit_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsinventorystatus() {
        return isinventorystatus;
    }

    public void setIsinventorystatus(String isinventorystatus) {
        this.isinventorystatus = isinventorystatus;
    }

    public String getIsbusinessstatus() {
        return isbusinessstatus;
    }

    public void setIsbusinessstatus(String isbusinessstatus) {
        this.isbusinessstatus = isbusinessstatus;
    }

    public String getLouren_store_id() {
        return louren_store_id;
    }

    public void setLouren_store_id(String louren_store_id) {
        this.louren_store_id = louren_store_id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getParkid() {
        return parkid;
    }

    public void setParkid(String parkid) {
        this.parkid = parkid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPicimg() {
        return picimg;
    }

    public void setPicimg(String picimg) {
        this.picimg = picimg;
    }

    public String getPttitle() {
        return pttitle;
    }

    public void setPttitle(String pttitle) {
        this.pttitle = pttitle;
    }

    public String getPutitle() {
        return putitle;
    }

    public void setPutitle(String putitle) {
        this.putitle = putitle;
    }

    public String getTmpnum() {
        return tmpnum;
    }

    public void setTmpnum(String tmpnum) {
        this.tmpnum = tmpnum;
    }

    /**
     * Like price, stored as text with no unit or format check.
     */
    public String getProweight() {
        return proweight;
    }

    public void setProweight(String proweight) {
        this.proweight = proweight;
    }

    public String getProstep() {
        return prostep;
    }

    public void setProstep(String prostep) {
        this.prostep = prostep;
    }
}
