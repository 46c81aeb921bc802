/*
 * A message-page model that extends BaseBean, so one reply carries the state, message and error
 * beside the result. Result holds one page of ItemsBean rows plus hasNextPage, which tells a pager
 * whether another page follows. Each row nests a Value naming the target that opening it leads to,
 * with the link in gotoUrl. Nothing here computes or checks values; unset fields stay null, 0 or
 * false.
 */
package com.caldanor.yangling.base.bean;

import java.util.List;

/**
 * A page of the messages of one type.
 */
public class NoticeSubList extends BaseBean {

    /**
     * Null until set.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * A static nested class, so a Result can be built without an enclosing NoticeSubList.
     */
    public static class Result {
        private List<ItemsBean> items;
        /**
         * False by default, so a page whose flag is never set reads as the last page.
         */
        private boolean hasNextPage;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public static class ItemsBean {
            /**
             * An int here, while Notice keeps its message id as a string.
             */
            private int msgId;
            private String msgName;
            /** push time in milliseconds */
            private long pushTime;
            /** 0 unread, 1 read */
            private int isRead;
            /** what opening the message does, e.g. "launch" */
            private String open;
            /** "1" when the message has expired */
            private String expire;
            /**
             * Null until set.
             */
            private Value value;

            public int getMsgId() {
                return msgId;
            }

            public void setMsgId(int msgId) {
                this.msgId = msgId;
            }

            public String getMsgName() {
                return msgName;
            }

            public void setMsgName(String msgName) {
                this.msgName = msgName;
            }

            public long getPushTime() {
                return pushTime;
            }

            public void setPushTime(long pushTime) {
                this.pushTime = pushTime;
            }

            public int getIsRead() {
                return isRead;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public String getOpen() {
                return open;
            }

            public void setOpen(String open) {
                this.open = open;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public Value getValue() {
                return value;
            }

            public void setValue(Value value) {
                this.value = value;
            }

            /**
             * The target the message opens.
             */
            public static class Value {
                /**
                 * The same fields as Notice.Value, except that the link is named gotoUrl, the name
                 * IcityBean and HomeValue also use for the url that clickEvent opens.
                 */
                private String id;
                private String code;
                private String isShare;
                private String shareUrl;
                private String title;
                private String gotoUrl;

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

                public String getGotoUrl() {
                    return gotoUrl;
                }

                public void setGotoUrl(String gotoUrl) {
                    this.gotoUrl = gotoUrl;
                }
            }
        }
    }
}
