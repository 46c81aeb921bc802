/*
 * Plain data holder for one list entry: twelve private fields, each with a getter and setter that
 * store or return the value unchanged. There is no validation or copying, and unset fields keep
 * Java's defaults: 0 for the numbers and null for the strings.
 */
package com.caldanor.yangling.main.life.fragment;

public class LifeListBean {
    private int id;
    private String name;
    private String description;
    private String imgUrl;
    private String module;
    private String gotoUrl;
    private String type;
    /**
     * Kept as text rather than a number, so any numeric ordering has to parse it first; null until
     * set.
     */
    private String sequence;
    private String cityCode;
    /**
     * An int rather than a boolean, so callers compare it with specific values; it reads 0 when
     * never set.
     */
    private int isLocal;
    /**
     * Held as a long; nothing here fixes its unit, and an unset value reads 0.
     */
    private long createTime;
    private long updateTime;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
