/*
 * Lazily opens the local database once and gives every later caller the same DaoSession for the
 * rest of the process.
 */
package com.caldanor.yangling.main.common.db;

import android.content.Context;

/**
 * 打开本地数据库，提供唯一的 DaoSession
 */
public class DBManger {

    private static final String DB_NAME = "icity_history.db";

    private static DaoSession daoSession;

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // Uses the application context, so the cached session does not keep the calling
            // Activity alive.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
