package com.caldanor.yangling.main.government.bean;

/**
 * 一个办事大厅：名称、地址、电话、办公时间，以及离用户的距离（如 "1.2km"）
 */
public class HallDetailBean {
    private String name;
    private String address;
    private String tel;
    private String workTime;
    private String distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
