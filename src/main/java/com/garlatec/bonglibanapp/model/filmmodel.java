/*
 * Holds twenty-one text values for one item behind plain getters and setters. Nothing is computed,
 * checked or defaulted, so each field keeps exactly what its setter received and reads as null
 * until then.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * Only String fields are serialized; with no declared serialVersionUID, adding, removing or
 * renaming a field changes the computed id.
 */
public class filmmodel implements Serializable {
    private String actor;
    /**
     * areaid and areaname are stored separately; setting one never updates the other, so callers
     * must keep the pair consistent.
     */
    private String areaid;
    private String areaname;
    private String commnum;
    private String content;
    /**
     * content_summary is independent of content; nothing here shortens content into it.
     */
    private String content_summary;
    private String createtime;
    private String direct;
    /**
     * favnum, likenum, commnum, viewcount and score are held as Strings; any numeric use means
     * parsing them, which throws on null or non-digit text.
     */
    private String favnum;
    private String id;
    /**
     * is_push keeps its underscore form, so its accessors are getIs_push and setIs_push.
     */
    private String is_push;
    private String likenum;
    /**
     * picimg is stored as given, without any URL or path handling.
     */
    private String picimg;
    private String score;
    private String title;
    /**
     * typeid and typename, like yearid and yearname, are paired by name only; each is set on its
     * own.
     */
    private String typeid;
    private String typename;
    /**
     * video is plain text, and no form is checked here.
     */
    private String video;
    private String viewcount;
    private String yearid;
    private String yearname;

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getCommnum() {
        return commnum;
    }

    public void setCommnum(String commnum) {
        this.commnum = commnum;
    }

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

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getFavnum() {
        return favnum;
    }

    public void setFavnum(String favnum) {
        this.favnum = favnum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_push() {
        return is_push;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public String getLikenum() {
        return likenum;
    }

    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    public String getPicimg() {
        return picimg;
    }

    public void setPicimg(String picimg) {
        this.picimg = picimg;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getYearid() {
        return yearid;
    }

    public void setYearid(String yearid) {
        this.yearid = yearid;
    }

    public String getYearname() {
        return yearname;
    }

    public void setYearname(String yearname) {
        this.yearname = yearname;
    }
}
