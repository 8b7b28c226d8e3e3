/*
 * Holds one record as ten String fields, each with a plain getter and setter and no checks, so
 * every value comes back as the exact text that was set.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class moneylogmodel implements Serializable {
    /**
     * balance is text; parse it before any arithmetic, and expect null when it was never set.
     */
    private String balance;
    private String createtime;
    private String id;
    /**
     * logstatus and status are two separate fields; setting one leaves the other unchanged.
     */
    private String logstatus;
    private String status;
    private String title;
    /**
     * type and typeid are also kept apart, so where they must agree, a change to one has to be
     * mirrored by hand in the other.
     */
    private String type;
    private String typeid;
    private String userid;
    private String uuid;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogstatus() {
        return logstatus;
    }

    public void setLogstatus(String logstatus) {
        this.logstatus = logstatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
