/*
 * Holds three text values that start as empty strings instead of null, so the getters return ""
 * before any setter runs.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class jsonmodel implements Serializable {
    private String error = "";
    private String errorcode = "";
    private String ret = "";

    public String getError() {
        return error;
    }

    /**
     * The setter stores null if it is given null, which undoes that default.
     */
    public void setError(String error) {
        this.error = error;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
