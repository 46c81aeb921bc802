/*
 * Wraps a list of HomeDynamicItemBean entries under result, added to whatever BaseBean carries;
 * the list is null until setResult runs.
 */
package com.caldanor.yangling.main.government.bean;

import com.caldanor.yangling.base.bean.BaseBean;

import java.util.List;

public class HomeDynamicBean extends BaseBean{
    private List<HomeDynamicItemBean> result;

    public List<HomeDynamicItemBean> getResult() {
        return result;
    }

    public void setResult(List<HomeDynamicItemBean> result) {
        this.result = result;
    }
}
