/*
 * Holds four text values, img, title, url and id, with plain accessors; url and img are kept as
 * given with no form checked, and they read as null until set.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class guangguomodel implements Serializable {
    private String img;
    private String title;
    private String url;
    private String id;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
