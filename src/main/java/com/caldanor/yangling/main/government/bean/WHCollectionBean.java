/*
 * Carries the add-favorite reply: an integer state plus a message text, both bound from the
 * response and read back through plain accessors.
 */
package com.caldanor.yangling.main.government.bean;

/**
 * 添加收藏（addFavorite）返回
 */
public class WHCollectionBean {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
