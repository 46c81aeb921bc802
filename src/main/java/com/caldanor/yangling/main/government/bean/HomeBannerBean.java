/*
 * Response model for a paged picture-news list. total is a count reported by the server, and data
 * holds the entries of the returned page. Each entry has upper-case string fields NAME, ID, CTIME,
 * DOCID and ATTACHNAME, read and written through plain accessors.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

/**
 * 图片新闻列表（getContentListByPage）返回
 */
public class HomeBannerBean {

    /**
     * An int that stays 0 when absent. Because data covers only the page returned, data.size() can
     * be smaller than this value.
     */
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String NAME;
        private String ID;
        /**
         * CTIME is stored as text, unparsed, in whatever form the response carries.
         */
        private String CTIME;
        private String DOCID;
        private String ATTACHNAME;

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCTIME() {
            return CTIME;
        }

        public void setCTIME(String CTIME) {
            this.CTIME = CTIME;
        }

        public String getDOCID() {
            return DOCID;
        }

        public void setDOCID(String DOCID) {
            this.DOCID = DOCID;
        }

        public String getATTACHNAME() {
            return ATTACHNAME;
        }

        public void setATTACHNAME(String ATTACHNAME) {
            this.ATTACHNAME = ATTACHNAME;
        }
    }
}
