/*
 * Holds the shared envelope of six scalar fields, with data typed as a single String instead of a
 * record or list. Setters store values and getters return them unchanged. data and the other
 * Strings are null until set, and the ints are 0.
 */
package com.caldanor.yangling.main.user.bean;

public class WHBaseBean {

    /**
     * data :
     * encrypt : 0
     * message :
     * route : 0
     * state : 0
     * total : 1
     * zip : 0
     */

    private String data;
    private int encrypt;
    private String message;
    private String route;
    private int state;
    private int total;
    private int zip;

    public void setZip(int zip) {
        this.zip = zip;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * Accepts any text, including null; nothing parses the value here, so callers that expect
     * structured content must decode it themselves.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getZip() {
        return zip;
    }

    public int getTotal() {
        return total;
    }

    public String getRoute() {
        return route;
    }

    public String getData() {
        return data;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
