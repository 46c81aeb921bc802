/*
 * One page of favorited government items, reusing GovListBean as the item type, plus a flag
 * telling whether another page can be loaded.
 */
package com.caldanor.yangling.main.user.bean;

import com.caldanor.yangling.main.government.bean.GovListBean;

import java.util.List;

/**
 * 收藏的政务事项列表的一页（cust/myGov）
 */
public class MyCollectionGovBean {
    private List<GovListBean> items;
    /**
     * False once the last page has been returned.
     */
    private boolean hasNextPage;

    public List<GovListBean> getItems() {
        return items;
    }

    public void setItems(List<GovListBean> items) {
        this.items = items;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
