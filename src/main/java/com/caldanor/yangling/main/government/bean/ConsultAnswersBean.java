/*
 * Model of one consultation's detail as returned by the server. It holds the question fields,
 * comment and useful/useless vote counts, the current user's collected and useful flags stored as
 * 0/1 ints, and the answer list. Answer holds one reply with its type, responder name, content and
 * creation time. The class contains no logic beyond plain accessors.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

/**
 * 咨询（或投诉）详情：问题本身、当前用户的有用/收藏状态和各条回复
 */
public class ConsultAnswersBean {

    private int id;
    private String type;
    private String title;
    private String content;
    private long createTime;
    /** 当前用户是否已收藏：1 是，0 否 */
    private int hasCollectioned;
    /**
     * The counts are plain ints, so any count missing from the response reads as 0.
     */
    private int commentCount;
    private int usefulCount;
    private int uselessCount;
    /** 当前用户是否点了有用：1 是，0 否 */
    private int usefulStatus;
    /**
     * Null unless set, so callers should check it before iterating or adding a row.
     */
    private List<Answer> answers;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHasCollectioned() {
        return hasCollectioned;
    }

    public void setHasCollectioned(int hasCollectioned) {
        this.hasCollectioned = hasCollectioned;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getUsefulCount() {
        return usefulCount;
    }

    public void setUsefulCount(int usefulCount) {
        this.usefulCount = usefulCount;
    }

    public int getUselessCount() {
        return uselessCount;
    }

    public void setUselessCount(int uselessCount) {
        this.uselessCount = uselessCount;
    }

    public int getUsefulStatus() {
        return usefulStatus;
    }

    public void setUsefulStatus(int usefulStatus) {
        this.usefulStatus = usefulStatus;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    /**
     * 一条回复；详情页也用它把问题本身放在列表第一行
     */
    public static class Answer {
        /**
         * questionId and title can only be set here; neither has a getter in this class, so
         * nothing reads them through it.
         */
        private int questionId;
        private String type;
        private String title;
        private String answerName;
        private String content;
        /**
         * A long like the question's own createTime, so both can be formatted the same way.
         */
        private long createTime;

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAnswerName() {
            return answerName;
        }

        public void setAnswerName(String answerName) {
            this.answerName = answerName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
