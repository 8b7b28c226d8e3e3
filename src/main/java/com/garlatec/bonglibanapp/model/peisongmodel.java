/*
 * Holds eleven String fields as a serializable bean whose accessors only store and return values.
 * No field is computed from another, so updating one never changes any other, and unset fields
 * read as null.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is fixed, so the runtime computes one from the class layout. Any change to
 * the fields makes older serialized copies unreadable.
 */
public class peisongmodel implements Serializable {
    private String id;
    /**
     * Text like every other field here, so callers parse it themselves and must cope with null or
     * non-numeric values.
     */
    private String delweight;//重量
    /**
     * This field, ztprice, tsunitprice and tsprice are each set independently; the bean keeps no
     * relation between them.
     */
    private String ztunitprice;
    private String ztprice;
    private String tsunitprice;
    private String tsprice;
    private String ltel;
    private String address;
    private String jobid;
    private String userid;
    private String parkid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZtunitprice() {
        return ztunitprice;
    }

    public void setZtunitprice(String ztunitprice) {
        this.ztunitprice = ztunitprice;
    }

    public String getZtprice() {
        return ztprice;
    }

    public void setZtprice(String ztprice) {
        this.ztprice = ztprice;
    }

    public String getTsunitprice() {
        return tsunitprice;
    }

    public void setTsunitprice(String tsunitprice) {
        this.tsunitprice = tsunitprice;
    }

    public String getTsprice() {
        return tsprice;
    }

    public void setTsprice(String tsprice) {
        this.tsprice = tsprice;
    }

    public String getParkid() {
        return parkid;
    }

    public void setParkid(String parkid) {
        this.parkid = parkid;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDelweight() {
        return delweight;
    }

    public void setDelweight(String delweight) {
        this.delweight = delweight;
    }

    public String getLtel() {
        return ltel;
    }

    public void setLtel(String ltel) {
        this.ltel = ltel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
