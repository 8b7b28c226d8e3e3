/*
 * Holds one record as seventeen String fields, each with a plain getter and setter. No field is
 * computed from another, so related values such as money and oldmoney, or the several status
 * fields, stay only as consistent as whoever sets them makes them.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the value Java computes follows the field list, so any field
 * change makes older serialized copies unreadable.
 */
public class ordermodel implements Serializable {
    private String createtime;
    private String dlcreatetime;
    /**
     * dlcreatetime is held apart from createtime, so the two times can differ, and either can be
     * null on its own.
     */
    private String dlid;
    private String id;
    /**
     * lourenactiontime, lourenreason and lourenstatus form a second set beside createtime, reason
     * and status; each is set on its own, and none falls back to the other when null.
     */
    private String lourenactiontime;
    private String lourenreason;
    private String lourenstatus;
    /**
     * money and oldmoney are both text, and string comparison is not numeric: "9".compareTo("10")
     * is positive although 9 is less than 10, so parse both before comparing them.
     */
    private String money;
    private String mtitle;
    private String oldmoney;
    private String orderid;
    private String reason;
    /**
     * refundstatus is separate from status; updating one leaves the other unchanged.
     */
    private String refundstatus;
    private String status;
    private String type;
    private String typeid;
    private String userid;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDlcreatetime() {
        return dlcreatetime;
    }

    public void setDlcreatetime(String dlcreatetime) {
        this.dlcreatetime = dlcreatetime;
    }

    public String getDlid() {
        return dlid;
    }

    public void setDlid(String dlid) {
        this.dlid = dlid;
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

    public String getMtitle() {
        return mtitle;
    }

    public void setMtitle(String mtitle) {
        this.mtitle = mtitle;
    }

    public String getOldmoney() {
        return oldmoney;
    }

    public void setOldmoney(String oldmoney) {
        this.oldmoney = oldmoney;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
}
