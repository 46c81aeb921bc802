/*
 * Holds the favorite-item list response: state, message and entries with the item name, id, code
 * and favorite time. Unlike the other beans in this package, the favorite time's time field is a
 * String, so it must be converted to a number before it can be used as a date.
 */
package com.caldanor.yangling.main.user.bean;

import java.util.List;

/**
 * 我收藏的事项列表返回（getFavoriteList）
 */
public class WHCollectBean {
    /**
     * Response-level state and message, separate from the entries.
     */
    private int state;
    private String message;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * 事项名称、事项 id、事项编码
         */
        private String SXMC;
        private String SXID;
        private String SXBM;
        /**
         * 收藏时间，time 为毫秒数的文本
         */
        private FTIMEEntity FTIME;

        public String getSXMC() {
            return SXMC;
        }

        public void setSXMC(String SXMC) {
            this.SXMC = SXMC;
        }

        public String getSXID() {
            return SXID;
        }

        public void setSXID(String SXID) {
            this.SXID = SXID;
        }

        public String getSXBM() {
            return SXBM;
        }

        public void setSXBM(String SXBM) {
            this.SXBM = SXBM;
        }

        public FTIMEEntity getFTIME() {
            return FTIME;
        }

        public void setFTIME(FTIMEEntity FTIME) {
            this.FTIME = FTIME;
        }

        /**
         * Time kept as text, unlike the long time values in the package's other nested date
         * objects.
         */
        public static class FTIMEEntity {
            private String time;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
