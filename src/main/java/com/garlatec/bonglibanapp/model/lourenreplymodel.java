/*
 * Holds one reply record as seven String fields, each with a getter and setter and no logic beyond
 * storing and returning them.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java computes one from the class's shape, so adding or
 * removing a field makes copies serialized earlier fail to read back.
 */
public class lourenreplymodel implements Serializable {
    private String content;
    private String createtime;
    private String id;
    /**
     * repnum is the one field that replymodel lacks; it is text, so the reader must parse any
     * count it holds, and it may be null or non-numeric.
     */
    private String repnum;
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

    public String getRepnum() {
        return repnum;
    }

    public void setRepnum(String repnum) {
        this.repnum = repnum;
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
