/*
 * Holds the matter list response used when matters are looked up by department or topic: one data
 * list whose rows are plain string holders with getter and setter pairs, filled in by the JSON
 * binding the caller uses.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

/**
 * 事项列表（getMattersList）的返回，按部门或主题查事项时用
 */
public class PersonTypeBean {

    /**
     * Stays null until it is set or bound, so callers should check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String ITEM_ID;
        private String ITEM_CODE;
        private String ITEM_NAME;
        private String SUB_TYPE;

        public String getITEM_ID() {
            return ITEM_ID;
        }

        public void setITEM_ID(String ITEM_ID) {
            this.ITEM_ID = ITEM_ID;
        }

        public String getITEM_CODE() {
            return ITEM_CODE;
        }

        public void setITEM_CODE(String ITEM_CODE) {
            this.ITEM_CODE = ITEM_CODE;
        }

        public String getITEM_NAME() {
            return ITEM_NAME;
        }

        public void setITEM_NAME(String ITEM_NAME) {
            this.ITEM_NAME = ITEM_NAME;
        }

        public String getSUB_TYPE() {
            return SUB_TYPE;
        }

        public void setSUB_TYPE(String SUB_TYPE) {
            this.SUB_TYPE = SUB_TYPE;
        }
    }
}
