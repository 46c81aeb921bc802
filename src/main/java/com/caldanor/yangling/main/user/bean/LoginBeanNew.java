/*
 * Maps a login response whose envelope fields (zip, total, encrypt, route, state, message) are
 * private and reached only through accessors. Its data field holds a single DataBean record rather
 * than a list. DataBean carries the user's identifiers, card numbers, login name, status flags,
 * creation time and contact fields, mostly as Strings. Neither class does more than store and
 * return values.
 */
package com.caldanor.yangling.main.user.bean;

/**
 * 新登陆的实体类
 */
public class LoginBeanNew {

    /**
     * These four int fields read 0 when never set; route and message read null.
     */
    private int zip;
    private int total;
    private int encrypt;
    private String route;

    /**
     * A single record, not a list, so callers read getData() directly and must handle null when no
     * record was set.
     */
    private DataBean data;
    private int state;
    private String message;

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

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

    public static class DataBean {
        /**
         * Card-style numbers are kept as Strings, so their digits stay exact, leading zeros
         * included.
         */
        private String CARD_NO;
        private String SEX;
        /**
         * USER_ID is a String here, unlike LoginBean's int ID, so comparisons use equals.
         */
        private String USER_ID;
        private String USER_NAME;
        /**
         * Typed as Object, so it can hold whatever value is assigned, including null; callers need
         * an instanceof check before casting.
         */
        private Object EMAIL;
        private String SOCIAL_CARD;
        private String FUND_CARD;
        private String UCID;
        private String BANK_NO;
        private String CAR_CARD;
        private String STATUS;
        private String REAL_AUTH;
        private String LOGIN_PWD;
        private String USER_TYPE;
        /**
         * Object for the same reason as EMAIL; this class does not fix its runtime type.
         */
        private Object ALIPAY_NO;
        /**
         * Primitive int, so it compares numerically and an unset value is 0.
         */
        private int SORT_ORDER;
        /**
         * Name kept as it stands; the value is plain text, and nothing in this class reads it.
         */
        private String ENCRYPTIONTY;
        /**
         * A long, so values beyond the int range fit; this class attaches no unit to it.
         */
        private long CREATE_TIME;
        private String LOGIN_NAME;
        private String BIRTHDAY;
        private String REGISTER_TYPE;
        /**
         * Stored as text, keeping leading zeros and any separators.
         */
        private String MOBILE;

        public String getCARD_NO() {
            return CARD_NO;
        }

        public void setCARD_NO(String CARD_NO) {
            this.CARD_NO = CARD_NO;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public Object getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(Object EMAIL) {
            this.EMAIL = EMAIL;
        }

        public String getSOCIAL_CARD() {
            return SOCIAL_CARD;
        }

        public void setSOCIAL_CARD(String SOCIAL_CARD) {
            this.SOCIAL_CARD = SOCIAL_CARD;
        }

        public String getFUND_CARD() {
            return FUND_CARD;
        }

        public void setFUND_CARD(String FUND_CARD) {
            this.FUND_CARD = FUND_CARD;
        }

        public String getUCID() {
            return UCID;
        }

        public void setUCID(String UCID) {
            this.UCID = UCID;
        }

        public String getBANK_NO() {
            return BANK_NO;
        }

        public void setBANK_NO(String BANK_NO) {
            this.BANK_NO = BANK_NO;
        }

        public String getCAR_CARD() {
            return CAR_CARD;
        }

        public void setCAR_CARD(String CAR_CARD) {
            this.CAR_CARD = CAR_CARD;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        /**
         * REAL_AUTH and STATUS are Strings, so their values are compared as text with equals, not
         * as numbers.
         */
        public String getREAL_AUTH() {
            return REAL_AUTH;
        }

        public void setREAL_AUTH(String REAL_AUTH) {
            this.REAL_AUTH = REAL_AUTH;
        }

        /**
         * Returns the stored string unchanged; this bean applies no transformation.
         */
        public String getLOGIN_PWD() {
            return LOGIN_PWD;
        }

        public void setLOGIN_PWD(String LOGIN_PWD) {
            this.LOGIN_PWD = LOGIN_PWD;
        }

        public String getUSER_TYPE() {
            return USER_TYPE;
        }

        public void setUSER_TYPE(String USER_TYPE) {
            this.USER_TYPE = USER_TYPE;
        }

        public Object getALIPAY_NO() {
            return ALIPAY_NO;
        }

        /**
         * Accepts any object, so a caller can store a non-String value, and getALIPAY_NO returns
         * it as is.
         */
        public void setALIPAY_NO(Object ALIPAY_NO) {
            this.ALIPAY_NO = ALIPAY_NO;
        }

        public int getSORT_ORDER() {
            return SORT_ORDER;
        }

        public void setSORT_ORDER(int SORT_ORDER) {
            this.SORT_ORDER = SORT_ORDER;
        }

        public String getENCRYPTIONTY() {
            return ENCRYPTIONTY;
        }

        public void setENCRYPTIONTY(String ENCRYPTIONTY) {
            this.ENCRYPTIONTY = ENCRYPTIONTY;
        }

        /**
         * Returns the stored long, which is 0 when it was never set.
         */
        public long getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(long CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getLOGIN_NAME() {
            return LOGIN_NAME;
        }

        public void setLOGIN_NAME(String LOGIN_NAME) {
            this.LOGIN_NAME = LOGIN_NAME;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public void setBIRTHDAY(String BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public String getREGISTER_TYPE() {
            return REGISTER_TYPE;
        }

        public void setREGISTER_TYPE(String REGISTER_TYPE) {
            this.REGISTER_TYPE = REGISTER_TYPE;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }
    }
}
