/*
 * Carries the detail of one government service item for its screen: the user's collect flag, the
 * comment count, and a nested item with its name and department. Missing numbers default to 0, so
 * hasCollect 0 reads as not collected, while a missing item leaves getItem returning null.
 */
package com.caldanor.yangling.main.common.bean;

/**
 * 政务事项详情：当前用户是否已收藏（1 已收藏），评论数，事项（名称、所属部门）
 */
public class GovBean {

    private int hasCollect;
    private int commentCount;
    private Item item;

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

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public static class Item {
        private String name;
        private String orgName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
    }
}
