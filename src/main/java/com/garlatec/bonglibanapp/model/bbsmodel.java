/*
 * Carries twelve text values for one item, each filled through its setter and returned unchanged
 * by its getter; nothing is parsed, checked or defaulted, so fields never set stay null.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * With only String fields, a whole object can be serialized as is; without a declared
 * serialVersionUID, renaming or adding a field changes the computed one.
 */
public class bbsmodel implements Serializable {
    /**
     * No field here is numeric or boolean; callers that need numbers or flags from these values
     * have to parse the text themselves.
     */
    private String content;
    private String createtime;
    private String id;
    private String isfiery;
    private String issel;
    private String istopic;
    /**
     * picimg holds whatever text the setter receives; no URL or path form is enforced here.
     */
    private String picimg;
    private String repcount;
    private String title;
    private String userid;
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

    public String getIsfiery() {
        return isfiery;
    }

    public void setIsfiery(String isfiery) {
        this.isfiery = isfiery;
    }

    public String getIssel() {
        return issel;
    }

    public void setIssel(String issel) {
        this.issel = issel;
    }

    public String getIstopic() {
        return istopic;
    }

    public void setIstopic(String istopic) {
        this.istopic = istopic;
    }

    public String getPicimg() {
        return picimg;
    }

    public void setPicimg(String picimg) {
        this.picimg = picimg;
    }

    public String getRepcount() {
        return repcount;
    }

    public void setRepcount(String repcount) {
        this.repcount = repcount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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
