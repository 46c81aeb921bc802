/*
 * Maps a response whose status envelope (encrypt, message, route, state, total, zip) sits beside a
 * list of DataBean records, with all fields private and reached through plain getters and setters.
 * Each DataBean has 38 fields, every one a String, covering account and login data, personal
 * details, organization registration details, contact data and region. Dates, ids and flags are
 * all kept as text, so any parsing or comparison belongs to the caller. Neither class contains
 * logic, and equals falls back to object identity.
 */
package com.caldanor.yangling.main.user.bean;

import java.util.List;

public class LoginBeanOther {
    /**
     * The primitive ints default to 0 and the two Strings to null when the source leaves them out.
     */
    private int encrypt;
    private String message;
    /**
     * Returned as given; the class attaches no meaning to particular route values.
     */
    private String route;
    private int state;
    private int total;
    private int zip;

    /**
     * Null until setData runs, so for callers an empty list and a missing list are different
     * states.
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
     * Returns the stored list itself, so adding or removing through it changes this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the reference it is given, so later changes made through the caller's list show up
     * here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so DataBean records can be built without an enclosing LoginBeanOther.
     */
    public static class DataBean {
        private String ACCOUNT;
        private String ADDRESS;
        /**
         * A String, not a date type, so no format is checked or enforced here.
         */
        private String BIRTHDAY;
        /**
         * Business scope and the enterprise sort code and name fields are free text, with no
         * length limit here.
         */
        private String BUSINESS_SCOPE;
        /**
         * Number fields such as CARD_NO, PHONE and POSTCODE are Strings, so leading zeros survive
         * and no numeric overflow can occur.
         */
        private String CARD_NO;
        private String CARD_TYPE;
        private String CREDIT_CODE;
        private String EDUCATION;
        private String EMAIL;
        private String ENTERPRISESORTCODE;
        private String ENTERPRISESORTNAME;
        private String HOMEADDRESS;
        /**
         * ID is a String here, unlike the int ID in LoginBean.DataBean, so two ids must be
         * compared with equals, not ==.
         */
        private String ID;
        /**
         * Flag kept as text; this class does not define its allowed values.
         */
        private String IS_INUSE;
        private String LY;
        private String NAME;
        private String NATION;
        private String NATIVEPLACE;
        private String ORGACTUALITY;
        /**
         * The _STR fields hold dates as text with no parsing, so comparing two of them with
         * compareTo orders characters, not dates.
         */
        private String ORGCODEAWARDDATE_STR;
        private String ORGCODEAWARDORG;
        private String ORGENGLISHNAME;
        private String ORGTYPE;
        private String ORG_BOSS_NAME;
        private String ORG_BOSS_NO;
        private String ORG_BOSS_TYPE;
        /**
         * ORG_NAME and ORG_NO are plain text and may be null when the source omits them.
         */
        private String ORG_NAME;
        private String ORG_NO;
        /**
         * Held as plain text like every other field; the getter returns it exactly as stored.
         */
        private String PASSWORD;
        private String PHONE;
        /**
         * Stored as a String, with no check that it forms a valid URI.
         */
        private String PHOTO_URI;
        private String POLITICALSTATUS;
        private String POSTCODE;
        /**
         * REGION_ID is text, so numeric use needs parsing by the caller, which throws
         * NumberFormatException on non-digit text.
         */
        private String REGION_ID;
        private String REGISTERDATE_STR;
        private String SEX;
        private String STATUS;
        /**
         * TYPE and ORG_BOSS_TYPE are separate Strings; nothing here relates one to the other.
         */
        private String TYPE;

        /**
         * Accessors keep the field names as they stand, for example getORG_BOSS_NO rather than
         * camel case, so code that reaches them by name must use this exact spelling.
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

        /**
         * Returns a String, so an absent id is null rather than 0.
         */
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
         * Returns the raw text as stored; converting it to a date is up to the caller.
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

        /**
         * No hashing or masking happens here; the setter and getter pass the value through
         * unchanged.
         */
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

        public String getREGION_ID() {
            return REGION_ID;
        }

        public void setREGION_ID(String REGION_ID) {
            this.REGION_ID = REGION_ID;
        }

        /**
         * Works like ORGCODEAWARDDATE_STR: the text that goes in is the text that comes out.
         */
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

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getTYPE() {
            return TYPE;
        }

        /**
         * Like every setter here, it assigns the argument directly and accepts null.
         */
        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }
    }
}
