/*
 * Holds one record of seven text fields as a plain serializable bean. Each getter returns exactly
 * what its setter last stored, and a field stays null until its setter runs. No setter checks,
 * trims or converts its input.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class carbaomodel implements Serializable {

    /**
     * Fixing the id keeps copies serialized earlier readable after a field is added or removed.
     * Fields missing from the stream are then left null instead of the read failing on a
     * recomputed id.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String city;
    private String carname;
    private String shoptime;
    private String shopmoney;
    private String shopname;
    private String usertel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getShoptime() {
        return shoptime;
    }

    public void setShoptime(String shoptime) {
        this.shoptime = shoptime;
    }

    public String getShopmoney() {
        return shopmoney;
    }

    /**
     * Stored as plain text, so any caller that needs a number must parse it and handle null or
     * non-numeric input itself.
     */
    public void setShopmoney(String shopmoney) {
        this.shopmoney = shopmoney;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getUsertel() {
        return usertel;
    }

    public void setUsertel(String usertel) {
        this.usertel = usertel;
    }
}
