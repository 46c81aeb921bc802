/*
 * One group of search hits: a type string, a count and the hits themselves. The count is a
 * separate field and is not derived from value.size(). The class is Serializable, so a group can
 * travel in an Intent or Bundle as long as its list is a serializable type such as ArrayList.
 */
package com.caldanor.yangling.main.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果的一组：类型、条数和各条内容
 */
public class SearchResult implements Serializable {

    private String type;
    private int count;
    private List<SearchValue> value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SearchValue> getValue() {
        return value;
    }

    public void setValue(List<SearchValue> value) {
        this.value = value;
    }
}
