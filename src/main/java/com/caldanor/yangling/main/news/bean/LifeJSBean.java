/*
 * Envelope with a type, a request id and a DataBean payload; the request id is a string, and all
 * three stay null until set.
 */
package com.caldanor.yangling.main.news.bean;

/**
 * 发给网页 bridgeToWeb 的数据：类型（user 用户数据 / image 图片）、请求号和数据
 */
public class LifeJSBean {
    private String type;
    private String reqid;
    private DataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
