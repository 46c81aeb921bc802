/*
 * Carries a list of RealNameResult entries on top of BaseBean's fields, and is marked Serializable
 * for Java serialization.
 */
package com.caldanor.yangling.main.user.bean;

import com.caldanor.yangling.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class AccountRealNameBean extends BaseBean implements Serializable{
    private List<RealNameResult> result;

    public List<RealNameResult> getResult() {
        return result;
    }

    public void setResult(List<RealNameResult> result) {
        this.result = result;
    }
}
