package com.caldanor.yangling.base.activity;

import android.app.Activity;

/**
 * 原生应用页面的基类。
 */
public class AppViewActivity extends Activity {
}
