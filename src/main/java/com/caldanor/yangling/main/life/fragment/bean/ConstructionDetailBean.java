/*
 * Data holder for one construction site's details, all kept as strings: name, start time,
 * contractor, contact person, telephone and progress, each with a plain getter and setter.
 */
package com.caldanor.yangling.main.life.fragment.bean;

/**
 * 工地详情
 */
public class ConstructionDetailBean {
    /**
     * Unlike ConstructionItemBean it carries no id or coordinates, and startTime stays unparsed
     * text.
     */
    private String name;
    private String startTime;
    private String contractor;
    private String contacts;
    private String telephone;
    private String advanceSituation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getContractor() {
        return contractor;
    }

    public void setContractor(String contractor) {
        this.contractor = contractor;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAdvanceSituation() {
        return advanceSituation;
    }

    public void setAdvanceSituation(String advanceSituation) {
        this.advanceSituation = advanceSituation;
    }
}
