/*
 * Holds a response made of top-level counters and flags (total, zip, encrypt, state), a message
 * and a route, plus a data list of DataBean records. Field names and types follow the sample in
 * the comments, so each key's Java type decides how its value must be read. Ints and longs are
 * used for counts and large numbers, and Strings for codes and flag-like values. The outer object
 * and each DataBean are independent holders. Nothing here computes, validates or cross-checks
 * values, such as whether the data list's size matches total.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

public class MatterBean {

    /**
     * total : 535
     * message :
     * zip : 0
     * route :
     * encrypt : 0
     * state : 0
     * data : [{"ACCEPT_TIME":15,"AGENT_CODE":"","AGENT_NAME":"无中介","AGREE_TIME":0,"APPLY_TIMES":"1","ASSORT":"1","CODE":"370000701869977340000201","CONDUCT_DEPTH":"2","CONSULT_ONLINE":"0","CREATE_TIME":1536330164000,"CREATOR":"","FOLDER_CODE":"","IS_AGENCYORGAN":"1","IS_CATALOG":"1","IS_CHARGE":"1","IS_COLLECTION":"0","IS_FIOANS":"0","IS_FRONT":"1","IS_INVEST":"0","IS_INVESTMENT":"0","IS_ONLINE":"0","IS_RESERVE":"0","IS_RATE":"","IS_PUBLIC":"1","INNER_CODE":"370000701869977340000201","ITEM_ID":"3700007018699773400002","LAW_TIME":20,"LAST_EDITOR":"1","PAY_ONLINE":"0","LAST_TIME":1536330171000,"SUB_TYPE":"2","SERVICE_OBJECT":"1","PROCEDURE_NAME":"无","TITLE_NAME":"山东省建设项目地质灾害危险性评估","TYPE":"1","ORG_CODE":"010840820082100101","NAME":"山东省建设项目地质灾害危险性评估","ORG_NAME":"省自然资源厅（省海洋局）","ID":"3700007018699773400002-00","REGION_CODE":"370000","REGION_NAME":"山东省","SORT_ORDER":"","SEND_TIME":1,"STATE":"1","OLDITEMID":"370000701869977340000201","PROCEDURE_CODE":"无","PROCEDURE_TIME":0,"PROPERTY":"0","REMARK":"0","IS_PROCEDURE":"0","__MYSEQ__":1,"TOTAL_SIZE":535}]
     */

    private int total;
    private String message;
    /**
     * zip and encrypt are stored as ints (0 in the sample) and only passed through; nothing here
     * treats the data list differently based on them.
     */
    private int zip;
    private String route;
    private int encrypt;
    /**
     * Lowercase state is an int and is a separate key from the String STATE inside each DataBean,
     * since both Java names and the sample keys are case-sensitive.
     */
    private int state;
    /**
     * Null until setData runs, and it holds the caller's list itself. In the sample it has one
     * element while total is 535, so data.size() cannot stand in for total.
     */
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One item record in which values used as numbers are int or long, while codes and most flags
     * stay as text; for example, IS_CHARGE "1" must be compared as a string.
     */
    public static class DataBean {
        /**
         * ACCEPT_TIME : 15
         * AGENT_CODE :
         * AGENT_NAME : 无中介
         * AGREE_TIME : 0
         * APPLY_TIMES : 1
         * ASSORT : 1
         * CODE : 370000701869977340000201
         * CONDUCT_DEPTH : 2
         * CONSULT_ONLINE : 0
         * CREATE_TIME : 1536330164000
         * CREATOR :
         * FOLDER_CODE :
         * IS_AGENCYORGAN : 1
         * IS_CATALOG : 1
         * IS_CHARGE : 1
         * IS_COLLECTION : 0
         * IS_FIOANS : 0
         * IS_FRONT : 1
         * IS_INVEST : 0
         * IS_INVESTMENT : 0
         * IS_ONLINE : 0
         * IS_RESERVE : 0
         * IS_RATE :
         * IS_PUBLIC : 1
         * INNER_CODE : 370000701869977340000201
         * ITEM_ID : 3700007018699773400002
         * LAW_TIME : 20
         * LAST_EDITOR : 1
         * PAY_ONLINE : 0
         * LAST_TIME : 1536330171000
         * SUB_TYPE : 2
         * SERVICE_OBJECT : 1
         * PROCEDURE_NAME : 无
         * TITLE_NAME : 山东省建设项目地质灾害危险性评估
         * TYPE : 1
         * ORG_CODE : 010840820082100101
         * NAME : 山东省建设项目地质灾害危险性评估
         * ORG_NAME : 省自然资源厅（省海洋局）
         * ID : 3700007018699773400002-00
         * REGION_CODE : 370000
         * REGION_NAME : 山东省
         * SORT_ORDER :
         * SEND_TIME : 1
         * STATE : 1
         * OLDITEMID : 370000701869977340000201
         * PROCEDURE_CODE : 无
         * PROCEDURE_TIME : 0
         * PROPERTY : 0
         * REMARK : 0
         * IS_PROCEDURE : 0
         * __MYSEQ__ : 1
         * TOTAL_SIZE : 535
         */

        private int ACCEPT_TIME;
        /**
         * AGENT_CODE and AGENT_NAME are independent strings; in the sample the code is empty while
         * the name has text, so one being blank says nothing about the other.
         */
        private String AGENT_CODE;
        private String AGENT_NAME;
        private int AGREE_TIME;
        /**
         * APPLY_TIMES is text even though the sample holds 1, unlike the int ACCEPT_TIME and
         * AGREE_TIME beside it.
         */
        private String APPLY_TIMES;
        private String ASSORT;
        /**
         * CODE, INNER_CODE and OLDITEMID carry the same 24-digit text in the sample, which is too
         * long for a long (at most 19 digits), so they must stay String.
         */
        private String CODE;
        private String CONDUCT_DEPTH;
        private String CONSULT_ONLINE;
        /**
         * CREATE_TIME is long because its sample value 1536330164000 exceeds the int maximum of
         * 2147483647.
         */
        private long CREATE_TIME;
        private String CREATOR;
        private String FOLDER_CODE;
        /**
         * The IS_ flags from here to IS_PUBLIC are strings holding "0" or "1" in the sample,
         * except IS_RATE, which is empty there; a test like "1".equals(IS_RATE) is false for both
         * empty and null.
         */
        private String IS_AGENCYORGAN;
        private String IS_CATALOG;
        private String IS_CHARGE;
        private String IS_COLLECTION;
        private String IS_FIOANS;
        private String IS_FRONT;
        private String IS_INVEST;
        private String IS_INVESTMENT;
        private String IS_ONLINE;
        private String IS_RESERVE;
        private String IS_RATE;
        private String IS_PUBLIC;
        private String INNER_CODE;
        /**
         * ITEM_ID is text; in the sample it is the first 22 characters of CODE, and ID appends
         * "-00" to it. Nothing here derives one from another, so each must be set on its own.
         */
        private String ITEM_ID;
        /**
         * LAW_TIME here is an int (20 in the sample), while the same key in GovProgressBean is a
         * date-like String, so the two beans are not interchangeable for this field.
         */
        private int LAW_TIME;
        private String LAST_EDITOR;
        private String PAY_ONLINE;
        /**
         * LAST_TIME is long for the same reason as CREATE_TIME; its sample value is 7000 above
         * CREATE_TIME's.
         */
        private long LAST_TIME;
        private String SUB_TYPE;
        private String SERVICE_OBJECT;
        private String PROCEDURE_NAME;
        /**
         * TITLE_NAME and NAME hold the same text in the sample but are separate fields; changing
         * one does not change the other.
         */
        private String TITLE_NAME;
        private String TYPE;
        private String ORG_CODE;
        private String NAME;
        private String ORG_NAME;
        private String ID;
        /**
         * REGION_CODE is six-digit text in the sample; as a String it keeps any leading zero,
         * which an int would drop.
         */
        private String REGION_CODE;
        private String REGION_NAME;
        /**
         * SORT_ORDER is a String here and empty in the sample, unlike the int SORT_ORDER of
         * DepartBean's nested beans; sorting on it compares text, so "10" comes before "9".
         */
        private String SORT_ORDER;
        /**
         * SEND_TIME is an int (1 in the sample), whereas the same key in GovProgressBean's steps
         * is a ten-digit String.
         */
        private int SEND_TIME;
        private String STATE;
        private String OLDITEMID;
        private String PROCEDURE_CODE;
        private int PROCEDURE_TIME;
        private String PROPERTY;
        private String REMARK;
        private String IS_PROCEDURE;
        /**
         * __MYSEQ__ is 1 for the single sample entry; its accessors keep the underscores as
         * get__MYSEQ__ and set__MYSEQ__, so callers must use those exact names.
         */
        private int __MYSEQ__;
        /**
         * __TEMP_ORDER_BY_COLUMN__, XK_ITEM_PROPERTY, VERSION, STATUS and WINDOW_PROCESS do not
         * appear in the sample; unless set, they stay at Java defaults, 0 for the two ints and
         * null for the three Strings.
         */
        private int __TEMP_ORDER_BY_COLUMN__;
        private String XK_ITEM_PROPERTY;
        private int VERSION;
        /**
         * TOTAL_SIZE repeats the outer total (535 in the sample) on each record; the two are
         * stored separately and nothing keeps them equal.
         */
        private int TOTAL_SIZE;
        private String STATUS;
        private String WINDOW_PROCESS;

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public int getACCEPT_TIME() {
            return ACCEPT_TIME;
        }

        public void setACCEPT_TIME(int ACCEPT_TIME) {
            this.ACCEPT_TIME = ACCEPT_TIME;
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

        public String getAPPLY_TIMES() {
            return APPLY_TIMES;
        }

        public void setAPPLY_TIMES(String APPLY_TIMES) {
            this.APPLY_TIMES = APPLY_TIMES;
        }

        public String getASSORT() {
            return ASSORT;
        }

        public void setASSORT(String ASSORT) {
            this.ASSORT = ASSORT;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }

        public String getCONDUCT_DEPTH() {
            return CONDUCT_DEPTH;
        }

        public void setCONDUCT_DEPTH(String CONDUCT_DEPTH) {
            this.CONDUCT_DEPTH = CONDUCT_DEPTH;
        }

        public String getCONSULT_ONLINE() {
            return CONSULT_ONLINE;
        }

        public void setCONSULT_ONLINE(String CONSULT_ONLINE) {
            this.CONSULT_ONLINE = CONSULT_ONLINE;
        }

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

        public String getIS_AGENCYORGAN() {
            return IS_AGENCYORGAN;
        }

        public void setIS_AGENCYORGAN(String IS_AGENCYORGAN) {
            this.IS_AGENCYORGAN = IS_AGENCYORGAN;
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

        public String getIS_ONLINE() {
            return IS_ONLINE;
        }

        public void setIS_ONLINE(String IS_ONLINE) {
            this.IS_ONLINE = IS_ONLINE;
        }

        public String getIS_RESERVE() {
            return IS_RESERVE;
        }

        public void setIS_RESERVE(String IS_RESERVE) {
            this.IS_RESERVE = IS_RESERVE;
        }

        public String getIS_RATE() {
            return IS_RATE;
        }

        public void setIS_RATE(String IS_RATE) {
            this.IS_RATE = IS_RATE;
        }

        public String getIS_PUBLIC() {
            return IS_PUBLIC;
        }

        public void setIS_PUBLIC(String IS_PUBLIC) {
            this.IS_PUBLIC = IS_PUBLIC;
        }

        public String getINNER_CODE() {
            return INNER_CODE;
        }

        public void setINNER_CODE(String INNER_CODE) {
            this.INNER_CODE = INNER_CODE;
        }

        public String getITEM_ID() {
            return ITEM_ID;
        }

        public void setITEM_ID(String ITEM_ID) {
            this.ITEM_ID = ITEM_ID;
        }

        public int getLAW_TIME() {
            return LAW_TIME;
        }

        public void setLAW_TIME(int LAW_TIME) {
            this.LAW_TIME = LAW_TIME;
        }

        public String getLAST_EDITOR() {
            return LAST_EDITOR;
        }

        public void setLAST_EDITOR(String LAST_EDITOR) {
            this.LAST_EDITOR = LAST_EDITOR;
        }

        public String getPAY_ONLINE() {
            return PAY_ONLINE;
        }

        public void setPAY_ONLINE(String PAY_ONLINE) {
            this.PAY_ONLINE = PAY_ONLINE;
        }

        /**
         * Returns a long; casting it to int would wrap the sample value to an unrelated number.
         */
        public long getLAST_TIME() {
            return LAST_TIME;
        }

        public void setLAST_TIME(long LAST_TIME) {
            this.LAST_TIME = LAST_TIME;
        }

        public String getSUB_TYPE() {
            return SUB_TYPE;
        }

        public void setSUB_TYPE(String SUB_TYPE) {
            this.SUB_TYPE = SUB_TYPE;
        }

        public String getSERVICE_OBJECT() {
            return SERVICE_OBJECT;
        }

        public void setSERVICE_OBJECT(String SERVICE_OBJECT) {
            this.SERVICE_OBJECT = SERVICE_OBJECT;
        }

        public String getPROCEDURE_NAME() {
            return PROCEDURE_NAME;
        }

        public void setPROCEDURE_NAME(String PROCEDURE_NAME) {
            this.PROCEDURE_NAME = PROCEDURE_NAME;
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

        public String getORG_CODE() {
            return ORG_CODE;
        }

        public void setORG_CODE(String ORG_CODE) {
            this.ORG_CODE = ORG_CODE;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getORG_NAME() {
            return ORG_NAME;
        }

        public void setORG_NAME(String ORG_NAME) {
            this.ORG_NAME = ORG_NAME;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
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
         * Returns text, possibly empty as in the sample; Integer.parseInt("") throws
         * NumberFormatException, so check the value before parsing.
         */
        public String getSORT_ORDER() {
            return SORT_ORDER;
        }

        public void setSORT_ORDER(String SORT_ORDER) {
            this.SORT_ORDER = SORT_ORDER;
        }

        public int getSEND_TIME() {
            return SEND_TIME;
        }

        public void setSEND_TIME(int SEND_TIME) {
            this.SEND_TIME = SEND_TIME;
        }

        public String getOLDITEMID() {
            return OLDITEMID;
        }

        public void setOLDITEMID(String OLDITEMID) {
            this.OLDITEMID = OLDITEMID;
        }

        public String getPROCEDURE_CODE() {
            return PROCEDURE_CODE;
        }

        public void setPROCEDURE_CODE(String PROCEDURE_CODE) {
            this.PROCEDURE_CODE = PROCEDURE_CODE;
        }

        public int getPROCEDURE_TIME() {
            return PROCEDURE_TIME;
        }

        public void setPROCEDURE_TIME(int PROCEDURE_TIME) {
            this.PROCEDURE_TIME = PROCEDURE_TIME;
        }

        public String getPROPERTY() {
            return PROPERTY;
        }

        public void setPROPERTY(String PROPERTY) {
            this.PROPERTY = PROPERTY;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getIS_PROCEDURE() {
            return IS_PROCEDURE;
        }

        public void setIS_PROCEDURE(String IS_PROCEDURE) {
            this.IS_PROCEDURE = IS_PROCEDURE;
        }

        /**
         * Returns 0 when the value was never set, the same as a stored 0, so the int alone cannot
         * show whether a value arrived.
         */
        public int get__MYSEQ__() {
            return __MYSEQ__;
        }

        public void set__MYSEQ__(int __MYSEQ__) {
            this.__MYSEQ__ = __MYSEQ__;
        }

        /**
         * The key is absent from the sample, so this reads 0 unless set explicitly.
         */
        public int get__TEMP_ORDER_BY_COLUMN__() {
            return __TEMP_ORDER_BY_COLUMN__;
        }

        public void set__TEMP_ORDER_BY_COLUMN__(int __TEMP_ORDER_BY_COLUMN__) {
            this.__TEMP_ORDER_BY_COLUMN__ = __TEMP_ORDER_BY_COLUMN__;
        }

        /**
         * Returns this record's own stored count; compare it with MatterBean.getTotal() rather
         * than assume the two agree.
         */
        public int getTOTAL_SIZE() {
            return TOTAL_SIZE;
        }

        public void setTOTAL_SIZE(int TOTAL_SIZE) {
            this.TOTAL_SIZE = TOTAL_SIZE;
        }


        /**
         * Null unless set, since the key is absent from the sample; callers reading it should
         * expect null.
         */
        public String getXK_ITEM_PROPERTY() {
            return XK_ITEM_PROPERTY;
        }

        public void setXK_ITEM_PROPERTY(String XK_ITEM_PROPERTY) {
            this.XK_ITEM_PROPERTY = XK_ITEM_PROPERTY;
        }


        /**
         * VERSION is an int, so a value never set reads 0, which cannot be told apart from a
         * stored 0.
         */
        public int getVERSION() {
            return VERSION;
        }

        public void setVERSION(int VERSION) {
            this.VERSION = VERSION;
        }



        /**
         * STATUS is a separate field from STATE; both are Strings, but only STATE appears in the
         * sample, so STATUS is null unless set.
         */
        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        /**
         * WINDOW_PROCESS is null unless set; nothing in this class derives it from other fields.
         */
        public String getWINDOW_PROCESS() {
            return WINDOW_PROCESS;
        }

        public void setWINDOW_PROCESS(String WINDOW_PROCESS) {
            this.WINDOW_PROCESS = WINDOW_PROCESS;
        }
    }
}
