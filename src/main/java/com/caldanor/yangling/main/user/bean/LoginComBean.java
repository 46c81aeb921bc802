/*
 * Models one response of the shape given in the sample JSON below: an envelope of six scalar
 * fields plus a single nested DataBean record of account fields. The outer class and DataBean are
 * plain holders, and each getter returns exactly what the matching setter last stored, with no
 * validation or conversion. The upper-case DataBean field names copy the sample's keys character
 * for character, so any mapper that matches by name depends on them staying as they are. Here data
 * is one object, unlike the lists held by NewUserInfoBean, UserCacheInfoBean and WHUserBean.
 */
package com.caldanor.yangling.main.user.bean;

public class LoginComBean {

    /**
     * data : {"AGENT_CARD_NO":"","AGENT_MOBILE":"","CORPORATE_CODE":"","CORPORATE_ID":"","CORPORATE_LOGIN_NAME":"","CORPORATE_LOGIN_TYPE":"","CORPORATE_NAME":"","CORPORATE_TYPE":"","CREATE_TIME":0,"ENCRYPTIONTY":"","LOGIN_NAME":"","LOGIN_PWD":"","MOBILE":"","REGISTER_TYPE":"1","REPRESENTATIVE_CARD_NO":"","REPRESENTATIVE_NAME":"","SORT_ORDER":3,"STATUS":"","UCID":"","USER_ID":"","USER_TYPE":"8"}
     * encrypt : 0
     * message : 获取成功
     * route : 0
     * state : 0
     * total : 1
     * zip : 0
     */

    private DataBean data;
    /**
     * These ints default to 0 when never set, the same 0 the sample shows for encrypt, state and
     * zip, so an absent value and a sample-like value look alike.
     */
    private int encrypt;
    private String message;
    /**
     * route is kept as a String, while the sample writes its value as a bare 0.
     */
    private String route;
    private int state;
    /**
     * total is 1 in the sample, next to the single data object, but nothing in this class ties the
     * two together; setting one never changes the other.
     */
    private int total;
    private int zip;

    /**
     * Returns the nested record, or null until setData is called, so check for null before reading
     * any DataBean field.
     */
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    /**
     * Static nested class, so it can be created without an outer LoginComBean; it mirrors the flat
     * key set of the sample's data object.
     */
    public static class DataBean {
        /**
         * AGENT_CARD_NO :
         * AGENT_MOBILE :
         * CORPORATE_CODE :
         * CORPORATE_ID :
         * CORPORATE_LOGIN_NAME :
         * CORPORATE_LOGIN_TYPE :
         * CORPORATE_NAME :
         * CORPORATE_TYPE :
         * CREATE_TIME :
         * ENCRYPTIONTY :
         * LOGIN_NAME :
         * LOGIN_PWD :
         * MOBILE :
         * REGISTER_TYPE : 1
         * REPRESENTATIVE_CARD_NO :
         * REPRESENTATIVE_NAME :
         * SORT_ORDER : 3
         * STATUS :
         * UCID :
         * USER_ID :
         * USER_TYPE : 8
         */

        private String AGENT_CARD_NO;
        private String AGENT_MOBILE;
        private String CORPORATE_CODE;
        private String CORPORATE_ID;
        private String CORPORATE_LOGIN_NAME;
        private String CORPORATE_LOGIN_TYPE;
        private String CORPORATE_NAME;
        private String CORPORATE_TYPE;
        /**
         * CREATE_TIME is the only long among the fields, so numbers beyond the int range fit; it
         * reads 0 when never set, which matches the sample.
         */
        private long CREATE_TIME;
        private String ENCRYPTIONTY;
        private String LOGIN_NAME;
        private String LOGIN_PWD;
        private String MOBILE;
        /**
         * REGISTER_TYPE and USER_TYPE are Strings even though their sample values "1" and "8" are
         * digits, so compare them with String equality rather than as numbers.
         */
        private String REGISTER_TYPE;
        private String REPRESENTATIVE_CARD_NO;
        private String REPRESENTATIVE_NAME;
        /**
         * SORT_ORDER is an int (3 in the sample), so an unset value reads as 0 rather than null,
         * unlike the String fields around it.
         */
        private int SORT_ORDER;
        private String STATUS;
        private String UCID;
        private String USER_ID;
        private String USER_TYPE;

        /**
         * Like every String getter in DataBean, returns null until set, and otherwise whatever
         * string was stored, including an empty one as in the sample.
         */
        public String getAGENT_CARD_NO() {
            return AGENT_CARD_NO;
        }

        public void setAGENT_CARD_NO(String AGENT_CARD_NO) {
            this.AGENT_CARD_NO = AGENT_CARD_NO;
        }

        public String getAGENT_MOBILE() {
            return AGENT_MOBILE;
        }

        public void setAGENT_MOBILE(String AGENT_MOBILE) {
            this.AGENT_MOBILE = AGENT_MOBILE;
        }

        public String getCORPORATE_CODE() {
            return CORPORATE_CODE;
        }

        public void setCORPORATE_CODE(String CORPORATE_CODE) {
            this.CORPORATE_CODE = CORPORATE_CODE;
        }

        public String getCORPORATE_ID() {
            return CORPORATE_ID;
        }

        public void setCORPORATE_ID(String CORPORATE_ID) {
            this.CORPORATE_ID = CORPORATE_ID;
        }

        public String getCORPORATE_LOGIN_NAME() {
            return CORPORATE_LOGIN_NAME;
        }

        public void setCORPORATE_LOGIN_NAME(String CORPORATE_LOGIN_NAME) {
            this.CORPORATE_LOGIN_NAME = CORPORATE_LOGIN_NAME;
        }

        public String getCORPORATE_LOGIN_TYPE() {
            return CORPORATE_LOGIN_TYPE;
        }

        public void setCORPORATE_LOGIN_TYPE(String CORPORATE_LOGIN_TYPE) {
            this.CORPORATE_LOGIN_TYPE = CORPORATE_LOGIN_TYPE;
        }

        public String getCORPORATE_NAME() {
            return CORPORATE_NAME;
        }

        public void setCORPORATE_NAME(String CORPORATE_NAME) {
            this.CORPORATE_NAME = CORPORATE_NAME;
        }

        public String getCORPORATE_TYPE() {
            return CORPORATE_TYPE;
        }

        public void setCORPORATE_TYPE(String CORPORATE_TYPE) {
            this.CORPORATE_TYPE = CORPORATE_TYPE;
        }

        /**
         * Returns the primitive directly, so there is no null case: 0 means either never set or a
         * stored zero.
         */
        public long getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(long CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getENCRYPTIONTY() {
            return ENCRYPTIONTY;
        }

        public void setENCRYPTIONTY(String ENCRYPTIONTY) {
            this.ENCRYPTIONTY = ENCRYPTIONTY;
        }

        public String getLOGIN_NAME() {
            return LOGIN_NAME;
        }

        public void setLOGIN_NAME(String LOGIN_NAME) {
            this.LOGIN_NAME = LOGIN_NAME;
        }

        public String getLOGIN_PWD() {
            return LOGIN_PWD;
        }

        public void setLOGIN_PWD(String LOGIN_PWD) {
            this.LOGIN_PWD = LOGIN_PWD;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        /**
         * Returns the text as stored. For the sample this is "1", which equals("1") matches, but a
         * numeric comparison would need parsing first.
         */
        public String getREGISTER_TYPE() {
            return REGISTER_TYPE;
        }

        public void setREGISTER_TYPE(String REGISTER_TYPE) {
            this.REGISTER_TYPE = REGISTER_TYPE;
        }

        public String getREPRESENTATIVE_CARD_NO() {
            return REPRESENTATIVE_CARD_NO;
        }

        public void setREPRESENTATIVE_CARD_NO(String REPRESENTATIVE_CARD_NO) {
            this.REPRESENTATIVE_CARD_NO = REPRESENTATIVE_CARD_NO;
        }

        public String getREPRESENTATIVE_NAME() {
            return REPRESENTATIVE_NAME;
        }

        public void setREPRESENTATIVE_NAME(String REPRESENTATIVE_NAME) {
            this.REPRESENTATIVE_NAME = REPRESENTATIVE_NAME;
        }

        /**
         * With the sample value 3 this returns 3; a record where the setter was never called
         * returns 0.
         */
        public int getSORT_ORDER() {
            return SORT_ORDER;
        }

        public void setSORT_ORDER(int SORT_ORDER) {
            this.SORT_ORDER = SORT_ORDER;
        }

        /**
         * STATUS is an empty string in the sample and null when never set, so callers testing for
         * a status must handle both.
         */
        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getUCID() {
            return UCID;
        }

        public void setUCID(String UCID) {
            this.UCID = UCID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getUSER_TYPE() {
            return USER_TYPE;
        }

        /**
         * Accepts any string, including null or an empty one; nothing limits it to values like the
         * sample's "8".
         */
        public void setUSER_TYPE(String USER_TYPE) {
            this.USER_TYPE = USER_TYPE;
        }
    }
}
