/*
 * Wraps the search response's result list. Unlike CommentBean it has no initializer, so a missing
 * key leaves getResult returning null.
 */
package com.caldanor.yangling.main.common.bean;

import java.util.List;

/**
 * 搜索接口（home/search）的返回：按类型分组的结果
 */
public class SearchHomeBean {

    private List<SearchResult> result;

    public List<SearchResult> getResult() {
        return result;
    }

    public void setResult(List<SearchResult> result) {
        this.result = result;
    }
}
