/*
 * Holds one group of the life app catalogue: a name and the apps in it. The list starts empty, so
 * getList is non-null until setList is passed null.
 */
package com.caldanor.yangling.main.life.fragment.bean;

import com.caldanor.yangling.main.life.fragment.LifeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活应用目录的一组：组名和组内的应用
 */
public class CityGroupBean {
    private String name;
    private List<LifeListBean> list = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LifeListBean> getList() {
        return list;
    }

    public void setList(List<LifeListBean> list) {
        this.list = list;
    }
}
