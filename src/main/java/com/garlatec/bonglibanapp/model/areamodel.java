/*
 * Pairs a name and an id with a list of parkmodel entries, all null until set.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;
import java.util.List;

public class areamodel implements Serializable {
    private String areaname;
    private String id;
    /**
     * Stored and returned as the same list object, not a copy; serializing this model also
     * requires that list and its elements to be serializable.
     */
    private List<parkmodel> listpark;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<parkmodel> getListpark() {
        return listpark;
    }

    public void setListpark(List<parkmodel> listpark) {
        this.listpark = listpark;
    }
}
