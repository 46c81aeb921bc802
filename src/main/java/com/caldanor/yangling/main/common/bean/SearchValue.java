/*
 * Represents a single search hit with one flat shape shared by every result type, so each hit
 * fills only the fields its type uses and the rest stay null or 0. It is Serializable, so a hit,
 * or a SearchResult that holds it, can be put in an Intent or Bundle.
 */
package com.caldanor.yangling.main.common.bean;

import java.io.Serializable;

/**
 * 搜索结果中的一条（应用、新闻等），点击时按 IcityBean 的字段跳转
 */
public class SearchValue implements Serializable {

    /**
     * An int here, whereas ShareBean and DeepLinkBean hold ids as Strings, so passing it on needs
     * a conversion such as String.valueOf.
     */
    private int id;
    private String type;
    private String appName;
    private String imgUrl;
    private String code;
    /**
     * A String, not a boolean, so its value is compared as text by whoever reads it.
     */
    private String isShare;
    private String shareUrl;
    private String gotoUrl;
    /**
     * A long, which is wide enough for millisecond timestamps; no unit conversion is done here.
     */
    private long createTime;
    private int commentCount;
    private String content;
    private String title;
    private String source;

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

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
