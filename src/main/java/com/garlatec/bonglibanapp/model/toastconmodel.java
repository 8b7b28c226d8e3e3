/*
 * Pairs an id with one text field in a serializable bean. Both start null, the setters accept any
 * value including null, and no serialVersionUID is fixed.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class toastconmodel implements Serializable {
    private String id;
    private String toastcontent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToastcontent() {
        return toastcontent;
    }

    public void setToastcontent(String toastcontent) {
        this.toastcontent = toastcontent;
    }
}
