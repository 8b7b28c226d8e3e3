/*
 * Holds ten text values behind plain accessors, none of which is parsed or validated, including
 * refundstatus, lourenstatus and the fields holding times; every unset field reads as null.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * Uses only String fields; with no declared serialVersionUID, any change to the fields alters the
 * computed id.
 */
public class drawbackmodel implements Serializable {
    private String createtime;
    private String id;
    private String lourenactiontime;
    private String lourenreason;
    private String lourenstatus;
    /**
     * money is a String, so adding or comparing amounts needs parsing, and the text is kept
     * exactly as given.
     */
    private String money;
    private String orderid;
    private String reason;
    /**
     * refundstatus and lourenstatus are free text: any value the setter receives is kept, with no
     * fixed set of states enforced here.
     */
    private String refundstatus;
    private String refundtime;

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

    public String getLourenactiontime() {
        return lourenactiontime;
    }

    public void setLourenactiontime(String lourenactiontime) {
        this.lourenactiontime = lourenactiontime;
    }

    public String getLourenreason() {
        return lourenreason;
    }

    public void setLourenreason(String lourenreason) {
        this.lourenreason = lourenreason;
    }

    public String getLourenstatus() {
        return lourenstatus;
    }

    public void setLourenstatus(String lourenstatus) {
        this.lourenstatus = lourenstatus;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRefundstatus() {
        return refundstatus;
    }

    public void setRefundstatus(String refundstatus) {
        this.refundstatus = refundstatus;
    }

    public String getRefundtime() {
        return refundtime;
    }

    public void setRefundtime(String refundtime) {
        this.refundtime = refundtime;
    }
}
