/*
 * Holds type, id and istopic as text with a plain getter and setter each; istopic is a String, so
 * any flag test on it is a string comparison made by the caller.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class protypemodel implements Serializable {
    private String type;
    private String id;
    private String istopic;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIstopic() {
        return istopic;
    }

    public void setIstopic(String istopic) {
        this.istopic = istopic;
    }
}
