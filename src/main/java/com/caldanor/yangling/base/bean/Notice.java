/*
 * A Serializable push-notice model that holds its target in the nested Value, which is also
 * Serializable, so a whole notice can travel as an Intent or Bundle extra. Every field is a plain
 * string or the nested Value, and fields not set stay null. toString prints every field and prints
 * the target through Value's own toString, giving one readable line for logs.
 */
package com.caldanor.yangling.base.bean;

import java.io.Serializable;

/**
 * A push notice: the "result" JSON of a push's extras (open, value), completed on arrival with
 * the message id, alert, phone, read mark, receive time and title.
 */
public class Notice implements Serializable {

    private String msgid;
    private String alert;
    private String phone;
    /**
     * The read mark is kept as a string; this class gives it no fixed values.
     */
    private String isread;
    private String receivetime;
    private String msgtitle;
    /** what opening the notice does, e.g. "launch" */
    private String open;
    /**
     * Null until set, in which case toString prints "value=null".
     */
    private Value value;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public String getMsgtitle() {
        return msgtitle;
    }

    public void setMsgtitle(String msgtitle) {
        this.msgtitle = msgtitle;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as "null", so this never throws on a partly filled
        // notice.
        return "Notice{msgid=" + msgid + ", alert=" + alert + ", phone=" + phone + ", isread=" + isread
                + ", receivetime=" + receivetime + ", msgtitle=" + msgtitle + ", open=" + open
                + ", value=" + value + "}";
    }

    /**
     * The target the notice opens.
     */
    public static class Value implements Serializable {
        /**
         * Unlike the message Value in NoticeSubList, this one holds its link in url rather than
         * gotoUrl.
         */
        private String id;
        private String code;
        private String isShare;
        private String shareUrl;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getIsShare() {
            return isShare;
        }

        public void setIsShare(String isShare) {
            this.isShare = isShare;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Uses the same brace form as Notice.toString, so the target reads inline within a
            // notice's log line.
            return "{id=" + id + ", code=" + code + ", isShare=" + isShare + ", shareUrl=" + shareUrl
                    + ", title=" + title + ", url=" + url + "}";
        }
    }
}
