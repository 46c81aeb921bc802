/*
 * Holds a parsed response envelope: six scalar fields (zip, total, route, encrypt, state, message)
 * plus a DataEntity carrying one access_token string. Every field is private and reached only
 * through plain setters and getters, none of which check or convert values.
 */
package com.caldanor.yangling.base.bean;

public class AccessTokenBean {

    private int zip;
    private int total;
    private String route;
    /**
     * Stays null until setData is called, so callers reading getData().getAccess_token() must
     * handle that case.
     */
    private DataEntity data;
    private int encrypt;
    private int state;
    private String message;

    public void setZip(int zip) {
        this.zip = zip;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setData(DataEntity data) {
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

    public DataEntity getData() {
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

    /**
     * This is a non-static inner class, so building one with new in Java needs an enclosing
     * AccessTokenBean instance.
     */
    public class DataEntity {

        private String access_token;

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getAccess_token() {
            return access_token;
        }
    }
}
