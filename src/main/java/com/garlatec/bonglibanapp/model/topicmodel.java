/*
 * Holds one topic record as seven String fields, each with a plain getter and setter.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * Adding a field changes the serialization id that Java computes, since none is declared here.
 */
public class topicmodel implements Serializable {
    private String content;
    /**
     * content_summary is a separate field and is not derived from content, so changing content
     * leaves the summary as it was.
     */
    private String content_summary;
    private String createtime;
    private String id;
    private String picimg;
    /**
     * tcount is text; Integer.parseInt on it throws NumberFormatException when it is null or not
     * all digits.
     */
    private String tcount;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_summary() {
        return content_summary;
    }

    public void setContent_summary(String content_summary) {
        this.content_summary = content_summary;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicimg() {
        return picimg;
    }

    public void setPicimg(String picimg) {
        this.picimg = picimg;
    }

    public String getTcount() {
        return tcount;
    }

    public void setTcount(String tcount) {
        this.tcount = tcount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
