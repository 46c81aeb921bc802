/*
 * Models one page of comments as the server returns it: a list of top-level comments, each
 * carrying its own list of replies, plus a flag for whether another page exists. Both lists start
 * out as empty ArrayLists, so a new bean, or one whose JSON lacks the key, gives an empty list
 * instead of null. Comments and replies share the same like fields, and a value set on screen
 * overrides the one from the server.
 */
package com.caldanor.yangling.main.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页评论：每条评论带它的回复；hasNextPage 表示还有下一页
 */
public class CommentBean {

    /**
     * Starts empty rather than null, so callers can loop over it without a null check unless
     * setItems is given null.
     */
    private List<ItemsEntity> items = new ArrayList<ItemsEntity>();
    /**
     * A primitive that defaults to false, so a response that leaves out the key reads as the last
     * page.
     */
    private boolean hasNextPage;

    public List<ItemsEntity> getItems() {
        return items;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * One top-level comment; it is static so a parser can create it without an enclosing
     * CommentBean.
     */
    public static class ItemsEntity {

        private int id;
        private String nickName;
        private String imgUrl;
        private String comment;
        private long createTime;
        private int praiseCount;
        /** 1 when the current user has liked it */
        private int praisedStatus;
        /** a like made on this screen (0/1); -1 until then, when praisedStatus counts */
        private int custompraisedStatus = -1;
        private int isDeleted;
        /** what was commented on: news, gov, consults, complain */
        private String objectType;
        /**
         * A String id of the commented item, read together with objectType to tell which kind of
         * item the id belongs to.
         */
        private String objectId;
        /** the commented item's title */
        private String title;
        /** the commented item's picture */
        private String commentImgUrl;
        private String gotoUrl;
        /**
         * Set independently of replayComments, and nothing here keeps it equal to that list's
         * size, so a count of 5 beside a list of 2 can occur.
         */
        private int replayCommentsCount;
        /**
         * Also starts as an empty ArrayList, so a comment without replies gives an empty list
         * rather than null.
         */
        private List<ReplayCommentsBean> replayComments = new ArrayList<ReplayCommentsBean>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getPraisedStatus() {
            return praisedStatus;
        }

        public void setPraisedStatus(int praisedStatus) {
            this.praisedStatus = praisedStatus;
        }

        /**
         * The state to show is this value when it is 0 or 1, and praisedStatus while it is still
         * -1. For example, server praisedStatus 1 followed by an unlike on screen gives
         * custompraisedStatus 0, so the comment now shows as not liked.
         */
        public int getCustompraisedStatus() {
            return custompraisedStatus;
        }

        /**
         * Writing 0 or 1 records an on-screen like or unlike without touching praisedStatus or
         * praiseCount, so praiseCount has to be changed separately if the shown total should move.
         */
        public void setCustompraisedStatus(int custompraisedStatus) {
            this.custompraisedStatus = custompraisedStatus;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getObjectType() {
            return objectType;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCommentImgUrl() {
            return commentImgUrl;
        }

        public void setCommentImgUrl(String commentImgUrl) {
            this.commentImgUrl = commentImgUrl;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public void setGotoUrl(String gotoUrl) {
            this.gotoUrl = gotoUrl;
        }

        public int getReplayCommentsCount() {
            return replayCommentsCount;
        }

        public void setReplayCommentsCount(int replayCommentsCount) {
            this.replayCommentsCount = replayCommentsCount;
        }

        public List<ReplayCommentsBean> getReplayComments() {
            return replayComments;
        }

        public void setReplayComments(List<ReplayCommentsBean> replayComments) {
            this.replayComments = replayComments;
        }

        /**
         * One reply under a comment. It is a slimmer shape with no avatar, time, title or picture
         * fields, but it has the same like and deletion fields as ItemsEntity.
         */
        public static class ReplayCommentsBean {

            private int id;
            private String nickName;
            private String comment;
            private int praiseCount;
            /** 1 when the current user has liked it */
            private int praisedStatus;
            /** a like made on this screen (0/1); -1 until then, when praisedStatus counts */
            private int custompraisedStatus = -1;
            private String objectType;
            private String objectId;
            private int isDeleted;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }

            public int getPraisedStatus() {
                return praisedStatus;
            }

            public void setPraisedStatus(int praisedStatus) {
                this.praisedStatus = praisedStatus;
            }

            public int getCustompraisedStatus() {
                return custompraisedStatus;
            }

            /**
             * Setting it back to -1 hands the displayed like state back to praisedStatus.
             */
            public void setCustompraisedStatus(int custompraisedStatus) {
                this.custompraisedStatus = custompraisedStatus;
            }

            public String getObjectType() {
                return objectType;
            }

            public void setObjectType(String objectType) {
                this.objectType = objectType;
            }

            public String getObjectId() {
                return objectId;
            }

            public void setObjectId(String objectId) {
                this.objectId = objectId;
            }

            public int getIsDeleted() {
                return isDeleted;
            }

            public void setIsDeleted(int isDeleted) {
                this.isDeleted = isDeleted;
            }
        }
    }
}
