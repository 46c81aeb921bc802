package com.caldanor.yangling.base.app;

import android.util.Log;

/**
 * The app's log, reached as MyApplication.get().logger; every line goes to android.util.Log
 * under one tag.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        Log.d(tag, msg + "");
    }

    public void i(String msg) {
        Log.i(tag, msg + "");
    }

    public void e(Object msg) {
        Log.e(tag, msg + "");
    }

    public void e(Exception e) {
        Log.e(tag, e + "", e);
    }
}
