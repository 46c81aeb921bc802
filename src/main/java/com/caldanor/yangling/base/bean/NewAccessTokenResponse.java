/*
 * Adds a list of AccessTokenResponse results to BaseBean, stored and returned by reference.
 */
package com.caldanor.yangling.base.bean;

import java.util.List;

public class NewAccessTokenResponse extends BaseBean {
    List<AccessTokenResponse> result;

    public List<AccessTokenResponse> getResult() {
        return result;
    }

    public void setResult(List<AccessTokenResponse> result) {
        this.result = result;
    }
}
