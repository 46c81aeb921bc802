/*
 * Holds nine independent String fields behind getter and setter pairs. Every field starts null,
 * and no setter validates, trims or links one field to another. So related-looking pairs such as
 * idcard and idcardnum, or realstatus and realfailure, are stored separately and may disagree.
 */
package com.caldanor.yangling.main.user.bean;

public class MyAccountBean {
    private String qqName;
    private String nicKName;
    private String weixinAccount;
    private String mobilePhone;
    private String idcard;
    private String realname;
    private String realstatus;
    private String realfailure;
    private String idcardnum;

    /**
     * These one-line accessors behave like the longer ones further down: a plain store and return,
     * with null until set.
     */
    public void setQqName(String qqName){this.qqName=qqName;}
    public String getQqName(){return qqName;}

    public void setMobilePhone(String mobilePhone){this.mobilePhone=mobilePhone;}
    public String getMobilePhone(){return mobilePhone;}

    /**
     * The property is spelled nicKName, with an upper-case K, in the field, getter and setter
     * alike; callers and any mapper that matches by name must use that exact spelling.
     */
    public void setNicKName(String nicKName){this.nicKName=nicKName;}
    public String getNicKName(){return nicKName;}

    public void setWeixinAccount(String weixinAccount){this.weixinAccount=weixinAccount;}
    public String getWeixinAccount(){return weixinAccount;}

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealstatus() {
        return realstatus;
    }

    public void setRealstatus(String realstatus) {
        this.realstatus = realstatus;
    }

    public String getRealfailure() {
        return realfailure;
    }

    public void setRealfailure(String realfailure) {
        this.realfailure = realfailure;
    }

    public String getIdcardnum() {
        return idcardnum;
    }

    public void setIdcardnum(String idcardnum) {
        this.idcardnum = idcardnum;
    }
}
