/*
 * Pairs two String fields in a serializable bean with a fixed serialVersionUID; both are null
 * until set.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class seamodel implements Serializable{

    private static final long serialVersionUID = 1L;

    private String seaname;
    /**
     * A String, not a boolean, so callers compare its text and handle null themselves.
     */
    private String istop;

    public String getSeaname() {
        return seaname;
    }

    public void setSeaname(String seaname) {
        this.seaname = seaname;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }


}
