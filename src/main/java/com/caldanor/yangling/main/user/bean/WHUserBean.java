/*
 * Models a response with the same six envelope fields as the other beans here, plus a list of
 * DataBean records, each holding thirty-eight String fields. Every accessor is a direct store or
 * return with no checks, copying or conversion, so dates, codes and flags all stay as the text
 * that was set. The upper-case field names repeat the sample's keys exactly. The sample pairs
 * total 1 with a one-element data list, but nothing in the class keeps total and the list size in
 * step.
 */
package com.caldanor.yangling.main.user.bean;

import java.util.List;

public class WHUserBean {

    /**
     * data : [{"ACCOUNT":"","ADDRESS":"","BIRTHDAY":"","BUSINESS_SCOPE":"","CARD_NO":"","CARD_TYPE":"","CREDIT_CODE":"","EDUCATION":"","EMAIL":"","ENTERPRISESORTCODE":"","ENTERPRISESORTNAME":"","HOMEADDRESS":"","ID":"","IS_INUSE":"","LY":"","NAME":"","NATION":"","NATIVEPLACE":"","ORGACTUALITY":"","ORGCODEAWARDDATE_STR":"","ORGCODEAWARDORG":"","ORGENGLISHNAME":"","ORGTYPE":"","ORG_BOSS_NAME":"","ORG_BOSS_NO":"","ORG_BOSS_TYPE":"","ORG_NAME":"","ORG_NO":"","PASSWORD":"","PHONE":"","PHOTO_URI":"","POLITICALSTATUS":"","POSTCODE":"","REGION_ID":"","REGISTERDATE_STR":"","SEX":"","STATUS":"1","TYPE":"1"}]
     * encrypt : 0
     * message : 获取成功
     * route : 0
     * state : 0
     * total : 1
     * zip : 0
     */

    private int encrypt;
    private String message;
    private String route;
    /**
     * state, encrypt and zip read 0 when never set, the same values the sample shows, so these
     * fields alone cannot tell an unset envelope from the sample one.
     */
    private int state;
    /**
     * total is independent of data; the actual record count is getData().size() after a null
     * check, and total is just whatever was set.
     */
    private int total;
    private int zip;
    /**
     * Holds the caller's list object itself rather than a copy.
     */
    private List<DataBean> data;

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
     * Returns the same list object that was passed to setData, or null if none was; adding to or
     * clearing that list changes this bean's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Replaces the stored reference; passing null makes getData return null again.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, creatable without an outer WHUserBean. Its fields follow the sample's
     * keys in alphabetical order, which has no effect on behaviour.
     */
    public static class DataBean {
        /**
         * ACCOUNT :
         * ADDRESS :
         * BIRTHDAY :
         * BUSINESS_SCOPE :
         * CARD_NO :
         * CARD_TYPE :
         * CREDIT_CODE :
         * EDUCATION :
         * EMAIL :
         * ENTERPRISESORTCODE :
         * ENTERPRISESORTNAME :
         * HOMEADDRESS :
         * ID :
         * IS_INUSE :
         * LY :
         * NAME :
         * NATION :
         * NATIVEPLACE :
         * ORGACTUALITY :
         * ORGCODEAWARDDATE_STR :
         * ORGCODEAWARDORG :
         * ORGENGLISHNAME :
         * ORGTYPE :
         * ORG_BOSS_NAME :
         * ORG_BOSS_NO :
         * ORG_BOSS_TYPE :
         * ORG_NAME :
         * ORG_NO :
         * PASSWORD :
         * PHONE :
         * PHOTO_URI :
         * POLITICALSTATUS :
         * POSTCODE :
         * REGION_ID :
         * REGISTERDATE_STR :
         * SEX :
         * STATUS : 1
         * TYPE : 1
         */

        private String ACCOUNT;
        private String ADDRESS;
        /**
         * BIRTHDAY, like ORGCODEAWARDDATE_STR and REGISTERDATE_STR, is kept as raw text; no
         * parsing or format check happens here, so any string is kept as given.
         */
        private String BIRTHDAY;
        private String BUSINESS_SCOPE;
        private String CARD_NO;
        private String CARD_TYPE;
        private String CREDIT_CODE;
        private String EDUCATION;
        private String EMAIL;
        private String ENTERPRISESORTCODE;
        private String ENTERPRISESORTNAME;
        private String HOMEADDRESS;
        private String ID;
        /**
         * IS_INUSE is a String, not a boolean, so its value must be compared as text.
         */
        private String IS_INUSE;
        private String LY;
        private String NAME;
        private String NATION;
        private String NATIVEPLACE;
        private String ORGACTUALITY;
        private String ORGCODEAWARDDATE_STR;
        private String ORGCODEAWARDORG;
        private String ORGENGLISHNAME;
        private String ORGTYPE;
        private String ORG_BOSS_NAME;
        private String ORG_BOSS_NO;
        private String ORG_BOSS_TYPE;
        private String ORG_NAME;
        private String ORG_NO;
        private String PASSWORD;
        private String PHONE;
        private String PHOTO_URI;
        private String POLITICALSTATUS;
        private String POSTCODE;
        private String REGION_ID;
        private String REGISTERDATE_STR;
        private String SEX;
        /**
         * STATUS and TYPE are both "1" in the sample and are Strings, so test them with
         * equals("1") rather than numerically; null means never set.
         */
        private String STATUS;
        private String TYPE;

        /**
         * Each getter in DataBean returns its field as last set, or null before any set; none
         * falls back to an empty string, so code that displays these values needs a null check.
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

        /**
         * Returns the stored text unchanged; for example, an empty string comes back empty, as in
         * the sample.
         */
        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public void setBIRTHDAY(String BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public String getBUSINESS_SCOPE() {
            return BUSINESS_SCOPE;
        }

        public void setBUSINESS_SCOPE(String BUSINESS_SCOPE) {
            this.BUSINESS_SCOPE = BUSINESS_SCOPE;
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

        public String getEDUCATION() {
            return EDUCATION;
        }

        public void setEDUCATION(String EDUCATION) {
            this.EDUCATION = EDUCATION;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public String getENTERPRISESORTCODE() {
            return ENTERPRISESORTCODE;
        }

        /**
         * ENTERPRISESORTCODE and ENTERPRISESORTNAME have separate setters, so nothing keeps one
         * consistent with the other.
         */
        public void setENTERPRISESORTCODE(String ENTERPRISESORTCODE) {
            this.ENTERPRISESORTCODE = ENTERPRISESORTCODE;
        }

        public String getENTERPRISESORTNAME() {
            return ENTERPRISESORTNAME;
        }

        public void setENTERPRISESORTNAME(String ENTERPRISESORTNAME) {
            this.ENTERPRISESORTNAME = ENTERPRISESORTNAME;
        }

        public String getHOMEADDRESS() {
            return HOMEADDRESS;
        }

        public void setHOMEADDRESS(String HOMEADDRESS) {
            this.HOMEADDRESS = HOMEADDRESS;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getIS_INUSE() {
            return IS_INUSE;
        }

        public void setIS_INUSE(String IS_INUSE) {
            this.IS_INUSE = IS_INUSE;
        }

        /**
         * Returns the LY field exactly as stored, or null if it was never set.
         */
        public String getLY() {
            return LY;
        }

        public void setLY(String LY) {
            this.LY = LY;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getNATION() {
            return NATION;
        }

        public void setNATION(String NATION) {
            this.NATION = NATION;
        }

        public String getNATIVEPLACE() {
            return NATIVEPLACE;
        }

        public void setNATIVEPLACE(String NATIVEPLACE) {
            this.NATIVEPLACE = NATIVEPLACE;
        }

        public String getORGACTUALITY() {
            return ORGACTUALITY;
        }

        public void setORGACTUALITY(String ORGACTUALITY) {
            this.ORGACTUALITY = ORGACTUALITY;
        }

        /**
         * Returns the raw text; no date object is built, so callers get the exact string and must
         * parse it themselves if they need a value they can compute with.
         */
        public String getORGCODEAWARDDATE_STR() {
            return ORGCODEAWARDDATE_STR;
        }

        public void setORGCODEAWARDDATE_STR(String ORGCODEAWARDDATE_STR) {
            this.ORGCODEAWARDDATE_STR = ORGCODEAWARDDATE_STR;
        }

        public String getORGCODEAWARDORG() {
            return ORGCODEAWARDORG;
        }

        public void setORGCODEAWARDORG(String ORGCODEAWARDORG) {
            this.ORGCODEAWARDORG = ORGCODEAWARDORG;
        }

        public String getORGENGLISHNAME() {
            return ORGENGLISHNAME;
        }

        public void setORGENGLISHNAME(String ORGENGLISHNAME) {
            this.ORGENGLISHNAME = ORGENGLISHNAME;
        }

        public String getORGTYPE() {
            return ORGTYPE;
        }

        public void setORGTYPE(String ORGTYPE) {
            this.ORGTYPE = ORGTYPE;
        }

        /**
         * The three ORG_BOSS_ fields are set separately, so a record may hold one of them without
         * the others.
         */
        public String getORG_BOSS_NAME() {
            return ORG_BOSS_NAME;
        }

        public void setORG_BOSS_NAME(String ORG_BOSS_NAME) {
            this.ORG_BOSS_NAME = ORG_BOSS_NAME;
        }

        public String getORG_BOSS_NO() {
            return ORG_BOSS_NO;
        }

        public void setORG_BOSS_NO(String ORG_BOSS_NO) {
            this.ORG_BOSS_NO = ORG_BOSS_NO;
        }

        public String getORG_BOSS_TYPE() {
            return ORG_BOSS_TYPE;
        }

        public void setORG_BOSS_TYPE(String ORG_BOSS_TYPE) {
            this.ORG_BOSS_TYPE = ORG_BOSS_TYPE;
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

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        /**
         * Returns the stored text without checking that it forms a valid URI; empty or null values
         * pass straight through.
         */
        public String getPHOTO_URI() {
            return PHOTO_URI;
        }

        public void setPHOTO_URI(String PHOTO_URI) {
            this.PHOTO_URI = PHOTO_URI;
        }

        public String getPOLITICALSTATUS() {
            return POLITICALSTATUS;
        }

        public void setPOLITICALSTATUS(String POLITICALSTATUS) {
            this.POLITICALSTATUS = POLITICALSTATUS;
        }

        public String getPOSTCODE() {
            return POSTCODE;
        }

        public void setPOSTCODE(String POSTCODE) {
            this.POSTCODE = POSTCODE;
        }

        /**
         * REGION_ID, like ID and ORG_NO, is text, so leading zeros survive and no numeric range
         * applies.
         */
        public String getREGION_ID() {
            return REGION_ID;
        }

        public void setREGION_ID(String REGION_ID) {
            this.REGION_ID = REGION_ID;
        }

        public String getREGISTERDATE_STR() {
            return REGISTERDATE_STR;
        }

        public void setREGISTERDATE_STR(String REGISTERDATE_STR) {
            this.REGISTERDATE_STR = REGISTERDATE_STR;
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

        /**
         * Accepts any text; nothing limits it to the sample's "1".
         */
        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getTYPE() {
            return TYPE;
        }

        /**
         * Like every other setter, this overwrites without checks, so passing null clears the
         * previous value.
         */
        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }
    }
}
