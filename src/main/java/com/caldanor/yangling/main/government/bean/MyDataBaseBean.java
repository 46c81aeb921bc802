/*
 * Carries a paged result as plain data: a status block (state, message, route and the integer
 * flags zip and encrypt), a total, and a list of DataEntity records. Every member is a bare
 * get/set pair with no checks, so each field keeps its Java default (0 for the ints, null for the
 * strings and the list) until its setter runs. Nothing in the class reads one field to decide
 * another, so setters may be called in any order.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

/**
 * 我的档案库基础返回
 */
public class MyDataBaseBean {

    private int zip;
    private int total;
    private String route;

    /**
     * getData returns this very list reference, not a copy, so a caller that adds or removes
     * entries changes the bean itself. It stays null until setData runs, so callers must check
     * before iterating. total is set on its own, and nothing here ties it to data.size().
     */
    private List<DataEntity> data;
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

    public void setData(List<DataEntity> data) {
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

    public List<DataEntity> getData() {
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
     * DataEntity is a non-static inner class, so code that builds one directly needs an enclosing
     * bean, as in outer.new DataEntity(). Every column is a String, UPLOADTIME and STATE included,
     * so any date or number parsing falls to the caller.
     */
    public class DataEntity {
        private String DOCID;
        private String SBLSH;
        private String UPLOADTIME;
        private String STATE;
        private String ID;
        private String ID_TONGJI_INDEX;
        private String REMARK;
        private String TYPE;
        private String UCID;
        /**
         * YNAME and NAME have independent setters, and no code here keeps the two in step.
         */
        private String YNAME;
        private String NAME;

        public void setDOCID(String DOCID) {
            this.DOCID = DOCID;
        }

        public void setSBLSH(String SBLSH) {
            this.SBLSH = SBLSH;
        }

        public void setUPLOADTIME(String UPLOADTIME) {
            this.UPLOADTIME = UPLOADTIME;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setID_TONGJI_INDEX(String ID_TONGJI_INDEX) {
            this.ID_TONGJI_INDEX = ID_TONGJI_INDEX;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public void setUCID(String UCID) {
            this.UCID = UCID;
        }

        public void setYNAME(String YNAME) {
            this.YNAME = YNAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getDOCID() {
            return DOCID;
        }

        public String getSBLSH() {
            return SBLSH;
        }

        public String getUPLOADTIME() {
            return UPLOADTIME;
        }

        public String getSTATE() {
            return STATE;
        }

        public String getID() {
            return ID;
        }

        public String getID_TONGJI_INDEX() {
            return ID_TONGJI_INDEX;
        }

        public String getREMARK() {
            return REMARK;
        }

        public String getTYPE() {
            return TYPE;
        }

        public String getUCID() {
            return UCID;
        }

        public String getYNAME() {
            return YNAME;
        }

        public String getNAME() {
            return NAME;
        }
    }
}
