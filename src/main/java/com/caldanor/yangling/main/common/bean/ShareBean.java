/*
 * Holds what a share action needs as seven strings: which item and what kind it is, the title,
 * text, link and picture to show, and the screen the share started from. There are no defaults or
 * checks, so anything not set stays null and the reader must handle that.
 */
package com.caldanor.yangling.main.common.bean;

/**
 * 分享的内容：所分享条目的 id 和类型（news、gov、app），标题、说明、链接、配图，以及从哪个界面分享
 */
public class ShareBean {

    /**
     * A String, so a numeric id such as SearchValue's int id must be converted before it is set.
     */
    private String id;
    private String type;
    private String title;
    private String shareUrl;
    private String imageUrl;
    private String content;
    private String comefrom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }
}
