/*
 * Holds five text values behind plain getters and setters with no checks, so any of them may be
 * null or empty when read.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one follows the class shape and changes if
 * fields are added or removed.
 */
public class addressmodel implements Serializable {
    private String address;
    private String id;
    private String ischk;
    private String username;
    private String usertel;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIschk() {
        return ischk;
    }

    public void setIschk(String ischk) {
        this.ischk = ischk;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsertel() {
        return usertel;
    }

    public void setUsertel(String usertel) {
        this.usertel = usertel;
    }
}
