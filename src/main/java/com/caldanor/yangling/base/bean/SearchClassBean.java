package com.caldanor.yangling.base.bean;

/**
 * One class of search results: its name and how many results it has.
 */
public class SearchClassBean {

    private String className;
    private String classNum;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }
}
