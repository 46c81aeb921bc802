/*
 * A plain row object for the search history table with three String columns. It offers an empty
 * constructor with setters, and a three-argument constructor that takes the columns in the order
 * id, name, type.
 */
package com.caldanor.yangling.main.common.db;

/**
 * 搜索历史，表 LOCAL_HISTORY 的一行（ID, NAME, TYPE），由 LocalHistoryDao 读写
 */
public class LocalHistory {

    /**
     * A String key, so history entries are identified by text rather than by an auto-increment
     * number.
     */
    private String id;
    private String name;
    private String type;

    public LocalHistory() {
    }

    public LocalHistory(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
