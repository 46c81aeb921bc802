/*
 * A page model with no behaviour. data holds the rows, each a DataBean with an id, name and
 * creation time, all kept as strings. Fields left unset stay null, and total stays 0.
 */
package com.caldanor.yangling.base.bean;

import java.util.List;

/**
 * A page of notices or news: the rows, the total count and the portal's message.
 */
public class NoticeCountList {

    private List<DataBean> data;
    private int total;
    private String message;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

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

    public static class DataBean {
        private String ID;
        private String NAME;
        /**
         * The creation time is kept as a string; no date parsing happens here.
         */
        private String CTIME;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getCTIME() {
            return CTIME;
        }

        public void setCTIME(String CTIME) {
            this.CTIME = CTIME;
        }
    }
}
