/*
 * One page of the user's halls, reusing HallDetailBean as the item type, plus a flag telling
 * whether another page can be loaded.
 */
package com.caldanor.yangling.main.user.bean;

import com.caldanor.yangling.main.government.bean.HallDetailBean;

import java.util.List;

/**
 * 我的大厅列表的一页（cust/hall）
 */
public class MyHallBean {
    private List<HallDetailBean> items;
    /**
     * False once the last page has been returned.
     */
    private boolean hasNextPage;

    public List<HallDetailBean> getItems() {
        return items;
    }

    public void setItems(List<HallDetailBean> items) {
        this.items = items;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
