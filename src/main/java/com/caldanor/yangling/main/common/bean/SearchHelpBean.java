package com.caldanor.yangling.main.common.bean;

/**
 * 首页搜索的辅助项；SearchHomeActivity 只持有它的列表，尚未读取任何字段
 */
public class SearchHelpBean {
}
