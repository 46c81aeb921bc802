/*
 * Plain row model holding id, name and orgName as strings, each with a getter and setter and no
 * other logic.
 */
package com.caldanor.yangling.main.government.bean;

/**
 * 政务事项列表的一行：事项、名称和所属部门
 */
public class GovListBean {

    private String id;
    private String name;
    private String orgName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
