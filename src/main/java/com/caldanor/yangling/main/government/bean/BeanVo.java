/*
 * Carries two strings, a news name and a notice name, set together by the constructor and then
 * read or replaced one at a time.
 */
package com.caldanor.yangling.main.government.bean;

public class BeanVo {
   private String news_name;
    private  String notice_name;


    public String getNews_name() {
        return news_name;
    }

    public void setNews_name(String news_name) {
        this.news_name = news_name;
    }

    public String getNotice_name() {
        return notice_name;
    }

    public void setNotice_name(String notice_name) {
        this.notice_name = notice_name;
    }

    /**
     * This is the only constructor, so the class has no no-argument form and both names must be
     * given up front; either may be null.
     */
    public BeanVo(String news_name, String notice_name) {

        this.news_name = news_name;
        this.notice_name = notice_name;
    }
}
