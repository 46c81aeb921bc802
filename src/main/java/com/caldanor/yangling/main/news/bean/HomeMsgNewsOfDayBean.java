/*
 * Response shape for one page of a news list: a hasNextPage flag and that page's items. Each item
 * is a nested ItemsEntity with id, title, image, counters, link, body and origin fields. Both
 * levels are plain holders with no checks.
 */
package com.caldanor.yangling.main.news.bean;

import java.util.List;

/**
 * 新闻列表（每日新闻、图片新闻、收藏的新闻）返回
 */
public class HomeMsgNewsOfDayBean {

    /**
     * A reply without this flag leaves it false.
     */
    private boolean hasNextPage;
    /**
     * Starts as null until set, so code that iterates it must handle null.
     */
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

    /**
     * Declared static so it can be created without an outer instance, which reflective JSON
     * parsers need; the explicit no-argument constructor serves the same purpose.
     */
    public static class ItemsEntity {
        private int id;
        private String title;
        private String imgUrl;
        /**
         * Held as an int rather than a boolean, so checks compare numbers; no range is enforced
         * here.
         */
        private int isTop;
        /**
         * A long, so epoch milliseconds, around 1.7e12 for recent times, fit here, whereas an int
         * overflows past about 2.1e9.
         */
        private long createTime;
        /**
         * Counts start at 0 and are only replaced through setters; nothing here increments them.
         */
        private int commentCount;
        private int likeCount;
        private String gotoUrl;
        private String content;
        private String type;
        private String source;
        private String cityCode;

        public ItemsEntity() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public void setGotoUrl(String gotoUrl) {
            this.gotoUrl = gotoUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
