/*
 * Holds the consult, complaint and suggestion list response shared by MyConsultAdapter and
 * MyComplainAdapter. Each DataBean gives the title, department, content and status, the write date
 * as a nested object with a long time, and the reply: DEAL_DATE as raw JSON text, then the result
 * and the replier. The two dates come in different shapes, so the adapter reads WRITE_DATE through
 * WriteDateBean but parses DEAL_DATE with JSON itself.
 */
package com.caldanor.yangling.main.user.bean;

import java.util.List;

/**
 * 我的咨询/投诉/建议 列表返回（iCityGuestBookListByPage）
 */
public class MyCommunicationBean {
    /**
     * Response-level state and message, separate from the entries.
     */
    private int state;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Status 1 is the only value for which the adapter makes the status label clickable to reveal
     * the reply fields.
     */
    public static class DataBean {
        private String TITLE;
        private String DEPART_NAME;
        private String CONTENT;
        /**
         * 0 未回复, 1 已受理, 3 审核通过, 4 审核不通过
         */
        private int STATUS;
        /**
         * Write date object; the adapter formats its time as year/month/day for every row.
         */
        private WriteDateBean WRITE_DATE;
        /**
         * 回复时间，JSON 文本，其中 time 为毫秒数
         */
        private String DEAL_DATE;
        /**
         * Reply result and replier, shown only while a row is expanded.
         */
        private String DEAL_RESULT;
        private String REPLAYER;

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getDEPART_NAME() {
            return DEPART_NAME;
        }

        public void setDEPART_NAME(String DEPART_NAME) {
            this.DEPART_NAME = DEPART_NAME;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public WriteDateBean getWRITE_DATE() {
            return WRITE_DATE;
        }

        public void setWRITE_DATE(WriteDateBean WRITE_DATE) {
            this.WRITE_DATE = WRITE_DATE;
        }

        public String getDEAL_DATE() {
            return DEAL_DATE;
        }

        public void setDEAL_DATE(String DEAL_DATE) {
            this.DEAL_DATE = DEAL_DATE;
        }

        public String getDEAL_RESULT() {
            return DEAL_RESULT;
        }

        public void setDEAL_RESULT(String DEAL_RESULT) {
            this.DEAL_RESULT = DEAL_RESULT;
        }

        public String getREPLAYER() {
            return REPLAYER;
        }

        public void setREPLAYER(String REPLAYER) {
            this.REPLAYER = REPLAYER;
        }

        /**
         * Only the long time value of the nested write date is mapped.
         */
        public static class WriteDateBean {
            private long time;

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }
}
