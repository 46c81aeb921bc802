/*
 * Holds one module item for the home screen. Its fields fall into three groups: display (name,
 * nameColor, imageUrl, comment), click handling (type, code, gotoUrl) and sharing (isShare,
 * shareUrl). It also holds an optional Detail with source and date. There is no logic here; every
 * field is set and read through plain accessors.
 */
package com.caldanor.yangling.main.government.bean;

/**
 * 首页动态模块中的一项：显示用的名称、颜色、图片、说明（新闻另有来源和日期），
 * 以及点击时交给 MyApplication.clickEvent 的打开方式
 */
public class HomeValue {
    private int id;
    private String name;
    /**
     * The colour is stored as text, so turning it into a colour value is left to the code that
     * draws the item.
     */
    private String nameColor;
    private String imageUrl;
    private String comment;
    private String type;
    private String code;
    private String gotoUrl;
    /**
     * isShare is a String rather than a boolean, so callers decide sharing by comparing its text.
     */
    private String isShare;
    private String shareUrl;
    /**
     * Null unless set, so items without a source and date leave it empty.
     */
    private Detail detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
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

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * 新闻模块的来源和日期
     */
    public static class Detail {
        private String source;
        /**
         * The date is kept as a string in whatever form the response carries, with no parsing
         * here.
         */
        private String date;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
