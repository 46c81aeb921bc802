package com.caldanor.yangling.base.util;

/**
 * 应用管理 (one instance for the app)
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }
}
