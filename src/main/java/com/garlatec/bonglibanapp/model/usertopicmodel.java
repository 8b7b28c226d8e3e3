/*
 * Serializable holder of eleven String fields with a plain getter and setter for each; no member
 * converts or checks its value.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * Serializable lets an instance travel as an Intent extra, the way jobmodel does in the picker
 * above. Because no serialVersionUID is declared, Java computes one from the class shape, so
 * adding, removing or renaming a field changes it.
 */
public class usertopicmodel implements Serializable {
    /**
     * Every field stays null until its setter is called; getters return the stored value
     * unchanged, so callers must handle null.
     */
    private String content;
    private String createtime;
    private String id;
    private String num;
    private String openurl;
    private String outtime;
    private String picimg;
    private String price;
    private String title;
    private String userimg;
    private String usernick;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOpenurl() {
        return openurl;
    }

    public void setOpenurl(String openurl) {
        this.openurl = openurl;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getPicimg() {
        return picimg;
    }

    public void setPicimg(String picimg) {
        this.picimg = picimg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUsernick() {
        return usernick;
    }

    public void setUsernick(String usernick) {
        this.usernick = usernick;
    }
}
