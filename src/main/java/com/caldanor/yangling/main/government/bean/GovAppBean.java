/*
 * Grid entry that pairs a title with a drawable resource id. Both are fixed by the constructor,
 * and neither has a setter.
 */
package com.caldanor.yangling.main.government.bean;

/**
 * 政务宫格中的一项：标题和图标
 */
public class GovAppBean {

    private String title;
    private int imageId;

    public GovAppBean(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
