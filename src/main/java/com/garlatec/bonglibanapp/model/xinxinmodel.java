/*
 * Holds two float fields and one int field in a serializable bean with no fixed version id. Unset
 * fields read as 0, never null.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class xinxinmodel implements Serializable{
    /**
     * Nothing ties startint to endstartint. Either setter accepts any float, including NaN or a
     * value beyond the other.
     */
    private float startint;
    private float endstartint;
    private int drawableimg;

    public float getStartint() {
        return startint;
    }

    public void setStartint(float startint) {
        this.startint = startint;
    }

    public float getEndstartint() {
        return endstartint;
    }

    public void setEndstartint(float endstartint) {
        this.endstartint = endstartint;
    }

    public int getDrawableimg() {
        return drawableimg;
    }

    public void setDrawableimg(int drawableimg) {
        this.drawableimg = drawableimg;
    }
}
