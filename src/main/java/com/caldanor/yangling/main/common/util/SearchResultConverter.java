/*
 * Converts the value list of a SearchResult into HomeMsgNewsOfDayBean.ItemsEntity objects so that
 * search hits can use the news list's types. It makes one entity per search value, in the same
 * order. Matching fields are copied, while isTop and likeCount are set to 0 and cityCode to an
 * empty string.
 */
package com.caldanor.yangling.main.common.util;

import com.caldanor.yangling.main.common.bean.SearchResult;
import com.caldanor.yangling.main.common.bean.SearchValue;
import com.caldanor.yangling.main.news.bean.HomeMsgNewsOfDayBean;

import java.util.ArrayList;
import java.util.List;

//将搜索列表转换成 主页面的 新闻列表 的数据类型
public class SearchResultConverter {

  /**
   * Returns a new list, and an empty value list gives an empty result. A null searchResult or
   * value list throws NullPointerException.
   */
  public static ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> SearchResult2HomeMsgNewsOfDayBean(SearchResult searchResult){
    ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> itemsEntityList = new ArrayList<HomeMsgNewsOfDayBean.ItemsEntity>();
    List<SearchValue> searchValues = searchResult.getValue();
    for (int i = 0; i < searchResult.getValue().size(); i++) {
      HomeMsgNewsOfDayBean.ItemsEntity itemsEntity = new HomeMsgNewsOfDayBean.ItemsEntity();
      SearchValue searchValue = searchValues.get(i);
      itemsEntity.setImgUrl(searchValue.getImgUrl());
      itemsEntity.setCreateTime(searchValue.getCreateTime());
      itemsEntity.setCommentCount(searchValue.getCommentCount());
      itemsEntity.setGotoUrl(searchValue.getGotoUrl());
      itemsEntity.setContent(searchValue.getContent());
      itemsEntity.setTitle(searchValue.getTitle());
      itemsEntity.setType(searchValue.getType());
      itemsEntity.setSource(searchValue.getSource());
      itemsEntity.setId(searchValue.getId());
      // These three fields are not taken from the search value and always get fixed defaults.
      itemsEntity.setIsTop(0);
      itemsEntity.setLikeCount(0);
      itemsEntity.setCityCode("");
      itemsEntityList.add(itemsEntity);
    }
    return itemsEntityList;
  }



}
