/*
 * One page of the consultation list. hasNextPage tells whether another page can be requested, and
 * items holds the entries on this page. Each entry has an id, type, title, content, answered flag
 * and creation time, all with plain accessors.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

/**
 * 咨询列表（热门咨询、最新咨询）的一页
 */
public class ConsultBean {

    /**
     * The getter uses the is-prefix form isHasNextPage, which matches this field name for
     * bean-style mapping. The field defaults to false when never set.
     */
    private boolean hasNextPage;
    private List<ItemsEntity> items;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public static class ItemsEntity {
        private int id;
        private String type;
        private String title;
        private String content;
        /** 1 已回复，0 待回复 */
        private int isAnswered;
        /**
         * Stored as a long rather than text, so display code has to format it.
         */
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIsAnswered() {
            return isAnswered;
        }

        public void setIsAnswered(int isAnswered) {
            this.isAnswered = isAnswered;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
