/*
 * Carries one record of eleven text fields through plain getters and setters, with no conversion
 * or checks, so unset fields read back as null and any value set comes back unchanged. It is
 * Serializable, so an instance can be written whole.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class vouchermodel implements Serializable {
    private String createtime;
    private String detail;
    /**
     * Two separate order ids are kept, fororderid and toorderid, and nothing here links them or
     * requires either to be set.
     */
    private String fororderid;
    private String id;
    /**
     * Held as text; adding or comparing amounts needs parsing first, and a null or non-numeric
     * value would fail there.
     */
    private String money;
    private String outtime;
    /**
     * status and type are free strings, so any allowed set of values is enforced, if at all, by
     * whoever fills the object.
     */
    private String status;
    private String toorderid;
    private String type;
    private String userid;
    private String usetime;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getFororderid() {
        return fororderid;
    }

    public void setFororderid(String fororderid) {
        this.fororderid = fororderid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToorderid() {
        return toorderid;
    }

    public void setToorderid(String toorderid) {
        this.toorderid = toorderid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }
}
