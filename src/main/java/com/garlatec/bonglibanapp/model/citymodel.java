/*
 * Carries four text fields as a serializable bean with no logic in its accessors; each field reads
 * back null until set.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing a member then makes previously serialized copies fail to read back.
 */
public class citymodel implements Serializable {
    private String id;
    private String citypinyin;
    private String cityname;
    private String park_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCitypinyin() {
        return citypinyin;
    }

    public void setCitypinyin(String citypinyin) {
        this.citypinyin = citypinyin;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }
}
