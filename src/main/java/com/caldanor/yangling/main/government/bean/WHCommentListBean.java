/*
 * Describes one row of a matter's comment list; the outer class declares no fields of its own, so
 * only the nested row type holds data.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.Date;

/**
 * 事项的评价列表
 */
public class WHCommentListBean {

    public static class DataBean {
        private String NAME;
        /**
         * Primitive int, so a missing star value reads as 0 rather than null.
         */
        private int STAR_LEVEL;
        /**
         * Typed as java.util.Date, so the binder must convert the response value into a Date.
         */
        private Date CREATOR_DATE;
        private String EVALUATE_CONTENT;

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public int getSTAR_LEVEL() {
            return STAR_LEVEL;
        }

        public void setSTAR_LEVEL(int STAR_LEVEL) {
            this.STAR_LEVEL = STAR_LEVEL;
        }

        public Date getCREATOR_DATE() {
            return CREATOR_DATE;
        }

        public void setCREATOR_DATE(Date CREATOR_DATE) {
            this.CREATOR_DATE = CREATOR_DATE;
        }

        public String getEVALUATE_CONTENT() {
            return EVALUATE_CONTENT;
        }

        public void setEVALUATE_CONTENT(String EVALUATE_CONTENT) {
            this.EVALUATE_CONTENT = EVALUATE_CONTENT;
        }
    }
}
