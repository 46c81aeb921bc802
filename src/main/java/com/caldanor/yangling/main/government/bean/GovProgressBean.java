/*
 * Holds one item's record: a time limit, a receive number, an item name, a law time and a
 * COURSELIST of steps, each step having a send time, a user name and a current node name. Every
 * scalar value, including numeric-looking ones, is kept as a String, so any arithmetic or ordering
 * needs a parse by the caller.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

public class GovProgressBean {

    /**
     * TIME_LIMIT : 20.000000
     * RECEIVE_NUMBER :
     * ITEM_NAME : 第三方机构接受委托查询建设工程造价信息管理权限
     * LAW_TIME : 2050-12-23 16:51:56
     * COURSELIST : [{"SEND_TIME":"1390539098","USER_NAME":"","CURRENT_NODE_NAME":"窗口受理"},{"SEND_TIME":"1390611178","USER_NAME":"","CURRENT_NODE_NAME":"窗口反馈"}]
     */

    private String TIME_LIMIT;
    private String RECEIVE_NUMBER;
    private String ITEM_NAME;
    /**
     * LAW_TIME is text in the "yyyy-MM-dd HH:mm:ss" shape seen in the sample, so ordering it or
     * doing arithmetic on it needs a parse first.
     */
    private String LAW_TIME;
    /**
     * Null until setCOURSELIST runs; the setter keeps the given list itself, not a copy.
     */
    private List<COURSELISTBean> COURSELIST;

    /**
     * Returns the raw text, e.g. "20.000000" in the sample. Integer.parseInt would throw on that,
     * whereas Double.parseDouble gives 20.0.
     */
    public String getTIME_LIMIT() {
        return TIME_LIMIT;
    }

    public void setTIME_LIMIT(String TIME_LIMIT) {
        this.TIME_LIMIT = TIME_LIMIT;
    }

    public String getRECEIVE_NUMBER() {
        return RECEIVE_NUMBER;
    }

    public void setRECEIVE_NUMBER(String RECEIVE_NUMBER) {
        this.RECEIVE_NUMBER = RECEIVE_NUMBER;
    }

    public String getITEM_NAME() {
        return ITEM_NAME;
    }

    public void setITEM_NAME(String ITEM_NAME) {
        this.ITEM_NAME = ITEM_NAME;
    }

    public String getLAW_TIME() {
        return LAW_TIME;
    }

    public void setLAW_TIME(String LAW_TIME) {
        this.LAW_TIME = LAW_TIME;
    }

    public List<COURSELISTBean> getCOURSELIST() {
        return COURSELIST;
    }

    public void setCOURSELIST(List<COURSELISTBean> COURSELIST) {
        this.COURSELIST = COURSELIST;
    }

    /**
     * One step whose SEND_TIME holds ten digits as text in the sample. Comparing two steps by it
     * as strings orders them correctly only while both have the same length, since "999" sorts
     * after "1000".
     */
    public static class COURSELISTBean {
        /**
         * SEND_TIME : 1390539098
         * USER_NAME :
         * CURRENT_NODE_NAME : 窗口受理
         */

        private String SEND_TIME;
        private String USER_NAME;
        private String CURRENT_NODE_NAME;

        public String getSEND_TIME() {
            return SEND_TIME;
        }

        public void setSEND_TIME(String SEND_TIME) {
            this.SEND_TIME = SEND_TIME;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getCURRENT_NODE_NAME() {
            return CURRENT_NODE_NAME;
        }

        public void setCURRENT_NODE_NAME(String CURRENT_NODE_NAME) {
            this.CURRENT_NODE_NAME = CURRENT_NODE_NAME;
        }
    }
}
