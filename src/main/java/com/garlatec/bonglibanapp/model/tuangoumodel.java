/*
 * Holds eighteen String fields as a serializable bean with a fixed version id. Getters and setters
 * pass values straight through, so any parsing, formatting or checking of these texts happens in
 * the callers. Unset fields read as null, and no field is derived from another.
 */
package com.garlatec.bonglibanapp.model;

import java.io.Serializable;

public class tuangoumodel implements Serializable {

    /**
     * With the id fixed at 1L, adding or removing a field stays compatible with copies serialized
     * earlier. Fields absent from an old stream come back null.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content_sma;
    private String content;
    /**
     * money and zmoney are both plain text, and nothing here relates them. Comparing or
     * subtracting them means parsing each in the caller, which must handle null and malformed
     * input.
     */
    private String money;
    private String zmoney;
    /**
     * createtime, outtime and shoptime are all unparsed Strings. Ordering by them is a text
     * comparison and only matches time order if every value shares one format.
     */
    private String createtime;
    private String picimg;
    private String morepicimg;
    private String address;
    private String telnum;
    private String moretitle;
    /**
     * A count held as text, so callers must parse it and handle null or non-numeric values.
     */
    private String totalnum;
    private String tcode;
    private String outtime;
    private String shoptime;
    private String fromtype;
    /**
     * Stored exactly as given, with no format check.
     */
    private String dzdpurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_sma() {
        return content_sma;
    }

    public void setContent_sma(String content_sma) {
        this.content_sma = content_sma;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getZmoney() {
        return zmoney;
    }

    public void setZmoney(String zmoney) {
        this.zmoney = zmoney;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPicimg() {
        return picimg;
    }

    public void setPicimg(String picimg) {
        this.picimg = picimg;
    }

    public String getMorepicimg() {
        return morepicimg;
    }

    public void setMorepicimg(String morepicimg) {
        this.morepicimg = morepicimg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelnum() {
        return telnum;
    }

    public void setTelnum(String telnum) {
        this.telnum = telnum;
    }

    public String getMoretitle() {
        return moretitle;
    }

    public void setMoretitle(String moretitle) {
        this.moretitle = moretitle;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public String getTcode() {
        return tcode;
    }

    public void setTcode(String tcode) {
        this.tcode = tcode;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getShoptime() {
        return shoptime;
    }

    public void setShoptime(String shoptime) {
        this.shoptime = shoptime;
    }

    public String getFromtype() {
        return fromtype;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public String getDzdpurl() {
        return dzdpurl;
    }

    public void setDzdpurl(String dzdpurl) {
        this.dzdpurl = dzdpurl;
    }
}
