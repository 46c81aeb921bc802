/*
 * Carries the fields of one access-token result as private values with plain accessors;
 * NewAccessTokenResponse holds a list of these.
 */
package com.caldanor.yangling.base.bean;

public class AccessTokenResponse {

    private String access_token;
    private String scope;
    /**
     * Typed Object, so whatever value type the source gives for state is kept as is; callers must
     * check its runtime type before use.
     */
    private Object state;
    private long expires_in;
    private String device_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
