/*
 * Pairs two String fields, money and oldmoney, in a serializable bean with a fixed version id.
 * Neither is parsed or compared here, and both start null.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class upmoney implements Serializable{
    private static final long serialVersionUID = 1L;
    private String money;
    private String oldmoney;

    public String getOldmoney() {
        return oldmoney;
    }

    public void setOldmoney(String oldmoney) {
        this.oldmoney = oldmoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
