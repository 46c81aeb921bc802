package com.caldanor.yangling.base.config;

/**
 * App-wide settings.
 */
public class AppConfig {

    /** 办事评价页面的标题 */
    public static String evaluateTitle = "办事评价";
}
