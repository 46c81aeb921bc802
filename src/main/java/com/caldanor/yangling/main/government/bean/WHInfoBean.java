/*
 * Wraps the paged notice list response as one data list of row objects, which is read and replaced
 * through its accessors.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

/**
 * 通知公告列表（getContentListByPage）返回
 */
public class WHInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
    }
}
