/*
 * Holds a reply's error object in the nested Error class, whose code and error fields match the
 * example. The outer error stays null when the reply carries none.
 */
package com.caldanor.yangling.base.bean;

/**
 * A reply's error object: {"error":{"code":"703","error":"access_token invalid"}}.
 */
public class ErrorBean {

    private Error error;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public static class Error {
        private String code;
        private String error;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
