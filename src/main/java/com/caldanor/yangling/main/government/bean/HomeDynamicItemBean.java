/*
 * Describes one module by its title, image URL, type and title color, all as strings, plus a list
 * of HomeValue entries.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicItemBean {
    private String moduleTitle;
    private String moduleImgUrl;
    private String moduleType;
    private String moduleTitleColor;
    /**
     * Starts as an empty list, so getValue never returns null on a fresh object; only
     * setValue(null) can make it null.
     */
    private List<HomeValue> value = new ArrayList<>();

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public String getModuleImgUrl() {
        return moduleImgUrl;
    }

    public void setModuleImgUrl(String moduleImgUrl) {
        this.moduleImgUrl = moduleImgUrl;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleTitleColor() {
        return moduleTitleColor;
    }

    public void setModuleTitleColor(String moduleTitleColor) {
        this.moduleTitleColor = moduleTitleColor;
    }

    public List<HomeValue> getValue() {
        return value;
    }

    /**
     * Replaces the initial empty list with the caller's own list, not a copy.
     */
    public void setValue(List<HomeValue> value) {
        this.value = value;
    }
}
