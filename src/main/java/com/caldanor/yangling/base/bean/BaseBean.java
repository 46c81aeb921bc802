package com.caldanor.yangling.base.bean;

import java.io.Serializable;

/**
 * The portal's reply envelope: state "1" (done) or "0" (refused) with a message; error when the
 * reply carries one.
 */
public class BaseBean implements Serializable {

    private String state;
    private String message;
    private String error;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
