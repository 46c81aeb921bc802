/*
 * Maps a response made of a status envelope (encrypt, message, route, state, total, zip) and a
 * list of DataBean records holding account, card, organization and contact fields. Every field is
 * public and also has a getter and setter, so direct field access and accessor calls read and
 * write the same storage. Neither class holds any logic beyond storing values.
 */
package com.caldanor.yangling.main.user.bean;

import java.util.List;

public class LoginBean {
    /**
     * The int fields default to 0 and the String fields to null when the source never sets them.
     */
    public int encrypt;
    public String message;
    public String route;
    public int state;
    public int total;
    public int zip;


    /**
     * May stay null; getData and setData pass the list reference through without copying it.
     */
    public List<DataBean> data;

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
     * Returns the stored list itself, so changing the result changes this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so records can be built without an enclosing LoginBean.
     */
    public static class DataBean {
        public String ACCOUNT;
        public String ADDRESS;
        public String CARD_NO;
        public String CARD_TYPE;
        public String CREDIT_CODE;
        public String EMAIL;
        public String ICREGNUMBER;
        /**
         * ID is the only int in DataBean; every other field is a String.
         */
        public int ID;
        /**
         * Held as a String, so any flag value arrives as text and must be compared with equals.
         */
        public String IS_PHONEBIND;

        /**
         * NAME, ORG_NAME and ORG_BOSS_NAME are independent strings; nothing here keeps them
         * consistent with TYPE.
         */
        public String NAME;
        public String ORG_BOSS_NAME;
        public String ORG_NAME;
        public String ORG_NO;
        /**
         * Kept as a String, so leading zeros and separators survive.
         */
        public String PHONE;

        public String SEX;
        public String STATUS;
        public String TYPE;

        /**
         * Accessor names keep the upper-case field names, for example getACCOUNT for ACCOUNT,
         * instead of the usual capitalized form.
         */
        public String getACCOUNT() {
            return ACCOUNT;
        }

        public void setACCOUNT(String ACCOUNT) {
            this.ACCOUNT = ACCOUNT;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getCARD_NO() {
            return CARD_NO;
        }

        public void setCARD_NO(String CARD_NO) {
            this.CARD_NO = CARD_NO;
        }

        public String getCARD_TYPE() {
            return CARD_TYPE;
        }

        public void setCARD_TYPE(String CARD_TYPE) {
            this.CARD_TYPE = CARD_TYPE;
        }

        public String getCREDIT_CODE() {
            return CREDIT_CODE;
        }

        public void setCREDIT_CODE(String CREDIT_CODE) {
            this.CREDIT_CODE = CREDIT_CODE;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public String getICREGNUMBER() {
            return ICREGNUMBER;
        }

        public void setICREGNUMBER(String ICREGNUMBER) {
            this.ICREGNUMBER = ICREGNUMBER;
        }

        /**
         * Returns the primitive, so a record without an ID reads 0 rather than null.
         */
        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getIS_PHONEBIND() {
            return IS_PHONEBIND;
        }

        public void setIS_PHONEBIND(String IS_PHONEBIND) {
            this.IS_PHONEBIND = IS_PHONEBIND;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getORG_BOSS_NAME() {
            return ORG_BOSS_NAME;
        }

        public void setORG_BOSS_NAME(String ORG_BOSS_NAME) {
            this.ORG_BOSS_NAME = ORG_BOSS_NAME;
        }

        public String getORG_NAME() {
            return ORG_NAME;
        }

        public void setORG_NAME(String ORG_NAME) {
            this.ORG_NAME = ORG_NAME;
        }

        public String getORG_NO() {
            return ORG_NO;
        }

        public void setORG_NO(String ORG_NO) {
            this.ORG_NO = ORG_NO;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }
    }
}
