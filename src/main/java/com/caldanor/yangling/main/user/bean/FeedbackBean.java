/*
 * Holds one page of the feedback conversation: its messages, the page number and whether another
 * page exists. Because page 1 is the newest and each page runs oldest to newest, each further page
 * holds older messages that belong in front of those already loaded.
 */
package com.caldanor.yangling.main.user.bean;

import java.util.List;

/**
 * 意见反馈会话的一页（cust/feedBacks）：第 1 页是最新的一页，每页按时间先后排列
 */
public class FeedbackBean {
    private List<ItemsEntity> items;
    private int page;
    /**
     * True when a further, older page can still be requested.
     */
    private boolean hasNextPage;

    public List<ItemsEntity> getItems() {
        return items;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * One message; isManager chooses which side it is drawn on, and createTime is a long timestamp
     * with no formatted form kept here.
     */
    public static class ItemsEntity {
        /**
         * true 为管理员的回复（左侧），false 为用户自己的留言（右侧）
         */
        private boolean isManager;
        private String imgUrl;
        private String nickName;
        private String msg;
        private long createTime;

        public boolean isIsManager() {
            return isManager;
        }

        public void setIsManager(boolean isManager) {
            this.isManager = isManager;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
