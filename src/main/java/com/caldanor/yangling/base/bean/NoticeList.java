/*
 * Describes one notice entry through plain accessors: title, alert text, type and type label,
 * receive and last-push times, phone, unread count and a drawable id. It is Serializable with a
 * fixed serialVersionUID of 1L, so Java serialization does not derive the id from the class shape.
 */
package com.caldanor.yangling.base.bean;

import java.io.Serializable;

public class NoticeList extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Every String field starts as an empty string, so getters return non-null text unless a
     * setter is handed null.
     */
    private String lastpushtime = "";// 消息最后接受时间
    private String phone = "";// 用户手机号

    private String type = "";//类型

    private String msgTitle = "";// 消息标题

    private String receiveTime = "";// 消息接收时间
    /**
     * The int fields default to 0 when never set.
     */
    private int unreadNum;// 未阅读消息数
    private int drawableId;

    private String alert = "";//消息标题
    private String typeName = "";//消息标签


    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getLastpushtime() {
        return lastpushtime;
    }

    public void setLastpushtime(String lastpushtime) {
        this.lastpushtime = lastpushtime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Static accessor for the constant; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
