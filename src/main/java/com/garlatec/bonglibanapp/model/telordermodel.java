/*
 * Holds the same id, money and zmoney as telmoneymodel plus tel, all as text. It does not extend
 * telmoneymodel, so one cannot be passed where the other is expected, and values must be copied
 * field by field.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class telordermodel implements Serializable {
    private String id;
    private String money;
    private String tel;
    private String zmoney;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getZmoney() {
        return zmoney;
    }

    public void setZmoney(String zmoney) {
        this.zmoney = zmoney;
    }
}
