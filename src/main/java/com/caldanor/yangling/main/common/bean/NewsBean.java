/*
 * Holds a news item's detail header: two int counters and two strings. A missing hasCollect or
 * commentCount defaults to 0, which reads as not collected and no comments, while a missing title
 * or source stays null.
 */
package com.caldanor.yangling.main.common.bean;

/**
 * 新闻详情：当前用户是否已收藏（1 已收藏），评论数，标题和来源
 */
public class NewsBean {

    private int hasCollect;
    private int commentCount;
    private String title;
    private String source;

    public int getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
