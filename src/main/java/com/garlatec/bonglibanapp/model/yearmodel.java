/*
 * A Serializable pair of text fields, yearname and id, with plain getters and setters and no
 * checks.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class yearmodel implements Serializable {
    private String yearname;
    private String id;

    public String getYearname() {
        return yearname;
    }

    public void setYearname(String yearname) {
        this.yearname = yearname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
