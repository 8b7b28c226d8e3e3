/*
 * A Serializable pair of an int menuimg and a String menuname, with plain getters and setters and
 * no checks.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class yzzjmodel implements Serializable {
    /**
     * An int, unlike the string image fields of the other models, so it reads back as 0 when it
     * was never set.
     */
    private int menuimg;
    private String menuname;

    public int getMenuimg() {
        return menuimg;
    }

    public void setMenuimg(int menuimg) {
        this.menuimg = menuimg;
    }

    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }
}
