package com.caldanor.yangling.base.bean;

import java.util.List;

/**
 * The message types of the user's inbox, each with its newest message and unread count.
 */
public class NoticeType extends BaseBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /** gov, sys, ops or pers */
        private String type;
        private String typeName;
        private String msgName;
        /** push time of the newest message, in milliseconds */
        private long pushtime;
        /** unread messages */
        private int counts;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getMsgName() {
            return msgName;
        }

        public void setMsgName(String msgName) {
            this.msgName = msgName;
        }

        public long getPushtime() {
            return pushtime;
        }

        public void setPushtime(long pushtime) {
            this.pushtime = pushtime;
        }

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }
    }
}
