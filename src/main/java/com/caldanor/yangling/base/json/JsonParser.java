/*
 * Wraps fastjson parsing so failures never throw: getObject yields null on any exception, and
 * getArray prints the stack trace and returns the empty ArrayList it started with.
 */
package com.caldanor.yangling.base.json;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用fastjson解析类
 */

public class JsonParser {

    public static <T> T getObject(String json, Class<T> clazz) {
        T t = null;

        try {
            // The exception is swallowed silently, so null means either unparsable input or a null
            // parse result.
            t = JSON.parseObject(json, clazz);
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * 通过Json数据返回对象列表
     *
     * @param jsonData json数据
     * @param beanType 对象类型
     * @return 返回对象列表
     */
    public static <T> List<T> getArray(String jsonData, Class<T> beanType) {
        List<T> list = new ArrayList<T>();
        try {
            list = JSON.parseArray(jsonData, beanType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
