/*
 * Carries a list of matters as plain data: the same status block as the other beans in this
 * package (total, state, message, route, zip, encrypt) around a list of DataBean rows. Each row is
 * a flat record of fifty-six upper-case columns, and every column has a matching get and set pair
 * that stores or returns the value unchanged. No method computes, checks or converts anything, so
 * whatever a setter receives is exactly what the getter later hands back, nulls included. Rows are
 * built independently of the outer object because DataBean is a static nested class.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

public class MyMatterBean {

    private int total;
    /**
     * state and message are stored as given; nothing in this class reads state to decide anything,
     * so a caller must check it itself before trusting data.
     */
    private int state;
    private String message;
    private String route;
    /**
     * zip and encrypt are kept as plain ints. No method here unpacks or decodes data based on
     * them, so data holds whatever was set, whatever these two fields say.
     */
    private int zip;
    private int encrypt;

    /**
     * Null until setData runs, and getData returns the same reference that was stored, so a caller
     * changing the list changes the bean. total is a separate int and is not derived from
     * data.size().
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, unlike DataEntity in MyDataBaseBean, so new MyMatterBean.DataBean() works without an
     * outer instance.
     */
    public static class DataBean {
        /**
         * Durations are split by type: ACCEPT_TIME, AGREE_TIME, LAW_TIME, PROCEDURE_TIME and
         * SEND_TIME are int, while the units for AGREE_TIME and LAW_TIME live in the separate
         * strings AGREE_TIME_UNIT and LAW_TIME_UNIT. A bare AGREE_TIME of 20 therefore cannot be
         * read on its own; the matching unit string must be read with it.
         */
        private int ACCEPT_TIME;
        private String AGENT_CODE;
        private String AGENT_NAME;
        private int AGREE_TIME;
        private String AGREE_TIME_UNIT;
        private String CODE;
        private String CONSULT_ONLINE;
        /**
         * CREATE_TIME and LAST_TIME are long, not int, so they hold values past the int ceiling of
         * 2,147,483,647; a value such as 1,500,000,000,000 fits here but would overflow if copied
         * into an int.
         */
        private long CREATE_TIME;
        private String CREATOR;
        private String FOLDER_CODE;
        private String ID;
        private String INNER_CODE;
        /**
         * All the IS_ columns are Strings rather than booleans, so a caller must compare their
         * text and handle null when a value was never set; none of them is converted here.
         */
        private String IS_AGENCYORGAN;
        private String IS_CASESETTING;
        private String IS_CATALOG;
        private String IS_CHARGE;
        private String IS_COLLECTION;
        private String IS_FIOANS;
        private String IS_FRONT;
        private String IS_INVEST;
        private String IS_INVESTMENT;
        private String IS_IN_HALL;
        private String IS_ONLINE;
        private String IS_ONLINE_ICITY;
        private String IS_PROCEDURE;
        private String IS_RATE;
        private String IS_WECHAT;
        private String ITEM_CODE;
        private String ITEM_ID;
        private String ITEM_NAME;
        private String LAST_EDITOR;
        private long LAST_TIME;
        private int LAW_TIME;
        private String LAW_TIME_UNIT;
        private String NAME;
        private String ORG_CODE;
        private String ORG_NAME;
        private String PAY_ONLINE;
        private int PROCEDURE_TIME;
        private String PROPERTY;
        private String REGION_CODE;
        private String REGION_NAME;
        /**
         * The trailing underscore is part of the field name, and the accessors getROWNUM_ and
         * setROWNUM_ repeat it exactly.
         */
        private int ROWNUM_;
        private String SEARCH_TYPE;
        private int SEND_TIME;
        private String SERVICE_OBJECT;
        private String SORT_ORDER;
        /**
         * STATE, STATUS and SUBMIT_STATE are three separate String columns, and none of them is
         * tied to the outer int state; changing one leaves the others as they were.
         */
        private String STATE;
        private String STATUS;
        private String SUBMIT_STATE;
        private String TITLE_NAME;
        /**
         * TOTAL_SIZE is an int column carried on each row, and nothing here links it to the outer
         * total or to the size of the list.
         */
        private int TOTAL_SIZE;
        private String TYPE;
        private int VERSION;
        private String WINDOW_PROCESS;
        private int XK_ITEM_PROPERTY;

        /**
         * The accessors follow a different order from the field list, with PROCEDURE_TIME first
         * and ACCEPT_TIME, SEND_TIME and TOTAL_SIZE last. Order has no effect on behaviour, so a
         * new column only needs its field plus a get and set pair using the same spelling.
         */
        public int getPROCEDURE_TIME() {
            return PROCEDURE_TIME;
        }

        public void setPROCEDURE_TIME(int PROCEDURE_TIME) {
            this.PROCEDURE_TIME = PROCEDURE_TIME;
        }

        public String getAGENT_CODE() {
            return AGENT_CODE;
        }

        public void setAGENT_CODE(String AGENT_CODE) {
            this.AGENT_CODE = AGENT_CODE;
        }

        public String getAGENT_NAME() {
            return AGENT_NAME;
        }

        public void setAGENT_NAME(String AGENT_NAME) {
            this.AGENT_NAME = AGENT_NAME;
        }

        public int getAGREE_TIME() {
            return AGREE_TIME;
        }

        public void setAGREE_TIME(int AGREE_TIME) {
            this.AGREE_TIME = AGREE_TIME;
        }

        public String getAGREE_TIME_UNIT() {
            return AGREE_TIME_UNIT;
        }

        public void setAGREE_TIME_UNIT(String AGREE_TIME_UNIT) {
            this.AGREE_TIME_UNIT = AGREE_TIME_UNIT;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }

        public String getCONSULT_ONLINE() {
            return CONSULT_ONLINE;
        }

        public void setCONSULT_ONLINE(String CONSULT_ONLINE) {
            this.CONSULT_ONLINE = CONSULT_ONLINE;
        }

        /**
         * Returns the long unchanged; assigning it to an int variable would need an explicit cast
         * and would lose the high bits.
         */
        public long getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(long CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getCREATOR() {
            return CREATOR;
        }

        public void setCREATOR(String CREATOR) {
            this.CREATOR = CREATOR;
        }

        public String getFOLDER_CODE() {
            return FOLDER_CODE;
        }

        public void setFOLDER_CODE(String FOLDER_CODE) {
            this.FOLDER_CODE = FOLDER_CODE;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getINNER_CODE() {
            return INNER_CODE;
        }

        public void setINNER_CODE(String INNER_CODE) {
            this.INNER_CODE = INNER_CODE;
        }

        public String getIS_AGENCYORGAN() {
            return IS_AGENCYORGAN;
        }

        public void setIS_AGENCYORGAN(String IS_AGENCYORGAN) {
            this.IS_AGENCYORGAN = IS_AGENCYORGAN;
        }

        public String getIS_CASESETTING() {
            return IS_CASESETTING;
        }

        public void setIS_CASESETTING(String IS_CASESETTING) {
            this.IS_CASESETTING = IS_CASESETTING;
        }

        public String getIS_CATALOG() {
            return IS_CATALOG;
        }

        public void setIS_CATALOG(String IS_CATALOG) {
            this.IS_CATALOG = IS_CATALOG;
        }

        public String getIS_CHARGE() {
            return IS_CHARGE;
        }

        public void setIS_CHARGE(String IS_CHARGE) {
            this.IS_CHARGE = IS_CHARGE;
        }

        public String getIS_COLLECTION() {
            return IS_COLLECTION;
        }

        public void setIS_COLLECTION(String IS_COLLECTION) {
            this.IS_COLLECTION = IS_COLLECTION;
        }

        public String getIS_FIOANS() {
            return IS_FIOANS;
        }

        public void setIS_FIOANS(String IS_FIOANS) {
            this.IS_FIOANS = IS_FIOANS;
        }

        public String getIS_FRONT() {
            return IS_FRONT;
        }

        public void setIS_FRONT(String IS_FRONT) {
            this.IS_FRONT = IS_FRONT;
        }

        public String getIS_INVEST() {
            return IS_INVEST;
        }

        public void setIS_INVEST(String IS_INVEST) {
            this.IS_INVEST = IS_INVEST;
        }

        public String getIS_INVESTMENT() {
            return IS_INVESTMENT;
        }

        public void setIS_INVESTMENT(String IS_INVESTMENT) {
            this.IS_INVESTMENT = IS_INVESTMENT;
        }

        public String getIS_IN_HALL() {
            return IS_IN_HALL;
        }

        public void setIS_IN_HALL(String IS_IN_HALL) {
            this.IS_IN_HALL = IS_IN_HALL;
        }

        public String getIS_ONLINE() {
            return IS_ONLINE;
        }

        public void setIS_ONLINE(String IS_ONLINE) {
            this.IS_ONLINE = IS_ONLINE;
        }

        public String getIS_ONLINE_ICITY() {
            return IS_ONLINE_ICITY;
        }

        public void setIS_ONLINE_ICITY(String IS_ONLINE_ICITY) {
            this.IS_ONLINE_ICITY = IS_ONLINE_ICITY;
        }

        public String getIS_PROCEDURE() {
            return IS_PROCEDURE;
        }

        public void setIS_PROCEDURE(String IS_PROCEDURE) {
            this.IS_PROCEDURE = IS_PROCEDURE;
        }

        public String getIS_RATE() {
            return IS_RATE;
        }

        public void setIS_RATE(String IS_RATE) {
            this.IS_RATE = IS_RATE;
        }

        public String getIS_WECHAT() {
            return IS_WECHAT;
        }

        public void setIS_WECHAT(String IS_WECHAT) {
            this.IS_WECHAT = IS_WECHAT;
        }

        public String getITEM_CODE() {
            return ITEM_CODE;
        }

        public void setITEM_CODE(String ITEM_CODE) {
            this.ITEM_CODE = ITEM_CODE;
        }

        public String getITEM_ID() {
            return ITEM_ID;
        }

        public void setITEM_ID(String ITEM_ID) {
            this.ITEM_ID = ITEM_ID;
        }

        public String getITEM_NAME() {
            return ITEM_NAME;
        }

        public void setITEM_NAME(String ITEM_NAME) {
            this.ITEM_NAME = ITEM_NAME;
        }

        public String getLAST_EDITOR() {
            return LAST_EDITOR;
        }

        public void setLAST_EDITOR(String LAST_EDITOR) {
            this.LAST_EDITOR = LAST_EDITOR;
        }

        public long getLAST_TIME() {
            return LAST_TIME;
        }

        public void setLAST_TIME(long LAST_TIME) {
            this.LAST_TIME = LAST_TIME;
        }

        public int getLAW_TIME() {
            return LAW_TIME;
        }

        public void setLAW_TIME(int LAW_TIME) {
            this.LAW_TIME = LAW_TIME;
        }

        public String getLAW_TIME_UNIT() {
            return LAW_TIME_UNIT;
        }

        public void setLAW_TIME_UNIT(String LAW_TIME_UNIT) {
            this.LAW_TIME_UNIT = LAW_TIME_UNIT;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getORG_CODE() {
            return ORG_CODE;
        }

        public void setORG_CODE(String ORG_CODE) {
            this.ORG_CODE = ORG_CODE;
        }

        public String getORG_NAME() {
            return ORG_NAME;
        }

        public void setORG_NAME(String ORG_NAME) {
            this.ORG_NAME = ORG_NAME;
        }

        public String getPAY_ONLINE() {
            return PAY_ONLINE;
        }

        public void setPAY_ONLINE(String PAY_ONLINE) {
            this.PAY_ONLINE = PAY_ONLINE;
        }

        public String getPROPERTY() {
            return PROPERTY;
        }

        public void setPROPERTY(String PROPERTY) {
            this.PROPERTY = PROPERTY;
        }

        public String getREGION_CODE() {
            return REGION_CODE;
        }

        public void setREGION_CODE(String REGION_CODE) {
            this.REGION_CODE = REGION_CODE;
        }

        public String getREGION_NAME() {
            return REGION_NAME;
        }

        public void setREGION_NAME(String REGION_NAME) {
            this.REGION_NAME = REGION_NAME;
        }

        /**
         * Returns 0 until setROWNUM_ runs, because the field is a primitive int.
         */
        public int getROWNUM_() {
            return ROWNUM_;
        }

        public void setROWNUM_(int ROWNUM_) {
            this.ROWNUM_ = ROWNUM_;
        }

        public String getSEARCH_TYPE() {
            return SEARCH_TYPE;
        }

        public void setSEARCH_TYPE(String SEARCH_TYPE) {
            this.SEARCH_TYPE = SEARCH_TYPE;
        }

        public String getSERVICE_OBJECT() {
            return SERVICE_OBJECT;
        }

        public void setSERVICE_OBJECT(String SERVICE_OBJECT) {
            this.SERVICE_OBJECT = SERVICE_OBJECT;
        }

        public String getSORT_ORDER() {
            return SORT_ORDER;
        }

        public void setSORT_ORDER(String SORT_ORDER) {
            this.SORT_ORDER = SORT_ORDER;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getSUBMIT_STATE() {
            return SUBMIT_STATE;
        }

        public void setSUBMIT_STATE(String SUBMIT_STATE) {
            this.SUBMIT_STATE = SUBMIT_STATE;
        }

        public String getTITLE_NAME() {
            return TITLE_NAME;
        }

        public void setTITLE_NAME(String TITLE_NAME) {
            this.TITLE_NAME = TITLE_NAME;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public int getVERSION() {
            return VERSION;
        }

        public void setVERSION(int VERSION) {
            this.VERSION = VERSION;
        }

        public String getWINDOW_PROCESS() {
            return WINDOW_PROCESS;
        }

        public void setWINDOW_PROCESS(String WINDOW_PROCESS) {
            this.WINDOW_PROCESS = WINDOW_PROCESS;
        }

        public int getXK_ITEM_PROPERTY() {
            return XK_ITEM_PROPERTY;
        }

        public void setXK_ITEM_PROPERTY(int XK_ITEM_PROPERTY) {
            this.XK_ITEM_PROPERTY = XK_ITEM_PROPERTY;
        }

        public int getACCEPT_TIME() {
            return ACCEPT_TIME;
        }

        public void setACCEPT_TIME(int ACCEPT_TIME) {
            this.ACCEPT_TIME = ACCEPT_TIME;
        }

        public int getSEND_TIME() {
            return SEND_TIME;
        }

        public void setSEND_TIME(int SEND_TIME) {
            this.SEND_TIME = SEND_TIME;
        }

        public int getTOTAL_SIZE() {
            return TOTAL_SIZE;
        }

        public void setTOTAL_SIZE(int TOTAL_SIZE) {
            this.TOTAL_SIZE = TOTAL_SIZE;
        }
    }
}
