/*
 * Holds one menu item's name through a plain getter and setter.
 */
package com.caldanor.yangling.main.government.bean;

/**
 * 政务左侧菜单的一项
 */
public class GovItemBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
