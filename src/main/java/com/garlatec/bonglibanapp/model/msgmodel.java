/*
 * Holds one message record as nine String fields with a plain getter and setter each.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * Because no serialVersionUID is declared, changing the set of fields changes the computed one and
 * breaks reading back earlier serialized copies.
 */
public class msgmodel implements Serializable {
    private String content;
    private String createtime;
    private String forid;
    private String id;
    /**
     * is_read is text, not a boolean, so a test on it must compare strings; a null value means it
     * was never set.
     */
    private String is_read;
    /**
     * id, msgid and forid are three independent fields; nothing here ties them together or checks
     * that any is present.
     */
    private String msgid;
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

    public String getForid() {
        return forid;
    }

    public void setForid(String forid) {
        this.forid = forid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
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
