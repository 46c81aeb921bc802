/*
 * Receives the parsed data parameter of a deep link through seven String setters. There are no
 * getters, so the values leave the object only through toString, and any key missing from the link
 * stays null.
 */
package com.caldanor.yangling.main.common.bean;

/**
 * icity://...?data=<json> 链接里 data 参数的内容（fastjson 按 setter 填入），字段同消息的跳转数据
 */
public class DeepLinkBean {

    private String id;
    private String type;
    private String code;
    private String name;
    private String gotoUrl;
    private String isShare;
    private String shareUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Prints every field as it is, so a field the link left out appears as, for example, id=null.
     */
    @Override
    public String toString() {
        return "DeepLinkBean{id=" + id + ", type=" + type + ", code=" + code + ", name=" + name
                + ", gotoUrl=" + gotoUrl + ", isShare=" + isShare + ", shareUrl=" + shareUrl + "}";
    }
}
