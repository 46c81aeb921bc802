/*
 * Holds a search response: the same envelope values seen in AccessTokenBean (zip, total, route,
 * encrypt, state, message) plus a list of DataBean records. Unlike those classes, every field here
 * is public and also has a getter and setter, so code can read or write either way, and the
 * accessors add no checks or conversion. DataBean is a static nested class, so it can be created
 * without a SearchBean.
 */
package com.caldanor.yangling.base.bean;

import java.util.List;

public class SearchBean {

    /**
     * These are public fields, and writes that bypass the setters behave identically, since the
     * setters only assign.
     */
    public int zip;
    public int total;
    public String route;
    public int encrypt;
    public int state;
    public String message;

    /**
     * Starts null, so callers must check for null before iterating, separately from checking for
     * an empty list.
     */
    public List<DataBean> data;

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

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Every value is a String, including the YEAR, MONTH, DAY, TIME and CTIME parts. Any date
         * or numeric use needs parsing by the caller, and nothing here checks the pieces against
         * each other.
         */
        public String TNAME;
        public String CNAME;
        public String YEAR;
        public String DAY;
        public String TIME;
        public String WEBSITETYPE;
        public String REGION_CODE;
        public String TYPE;
        public String ATTACH;
        public String URL;
        public String MONTH;
        public String CODE;
        public String ID;
        public String CTIME;
        public String GID;
        public String NAME;

        /**
         * Declared apart from the other fields but handled the same way: a public String with
         * plain accessors.
         */
        public String ORG_NAME;

        /**
         * Accessor names keep the uppercase field names exactly, such as getREGION_CODE for
         * REGION_CODE, so they do not follow camel-case bean naming.
         */
        public String getATTACH() {
            return ATTACH;
        }

        public void setATTACH(String ATTACH) {
            this.ATTACH = ATTACH;
        }


        public String getCNAME() {
            return CNAME;
        }

        public void setCNAME(String CNAME) {
            this.CNAME = CNAME;
        }

        public String getCTIME() {
            return CTIME;
        }

        public void setCTIME(String CTIME) {
            this.CTIME = CTIME;
        }

        public String getDAY() {
            return DAY;
        }

        public void setDAY(String DAY) {
            this.DAY = DAY;
        }

        public String getGID() {
            return GID;
        }

        public void setGID(String GID) {
            this.GID = GID;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getMONTH() {
            return MONTH;
        }

        public void setMONTH(String MONTH) {
            this.MONTH = MONTH;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getREGION_CODE() {
            return REGION_CODE;
        }

        public void setREGION_CODE(String REGION_CODE) {
            this.REGION_CODE = REGION_CODE;
        }

        public String getTIME() {
            return TIME;
        }

        public void setTIME(String TIME) {
            this.TIME = TIME;
        }

        public String getTNAME() {
            return TNAME;
        }

        public void setTNAME(String TNAME) {
            this.TNAME = TNAME;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getWEBSITETYPE() {
            return WEBSITETYPE;
        }

        public void setWEBSITETYPE(String WEBSITETYPE) {
            this.WEBSITETYPE = WEBSITETYPE;
        }

        public String getYEAR() {
            return YEAR;
        }

        public void setYEAR(String YEAR) {
            this.YEAR = YEAR;
        }

        public String getORG_NAME() {
            return ORG_NAME;
        }

        public void setORG_NAME(String ORG_NAME) {
            this.ORG_NAME = ORG_NAME;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }
    }
}
