/*
 * Holds one search term string, null until set, with a getter and setter.
 */
package com.caldanor.yangling.main.news.bean;

/**
 * 热门搜索词
 */
public class HotSearchKeyBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
