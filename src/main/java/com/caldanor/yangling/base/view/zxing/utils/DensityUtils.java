/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel: 3 dp at
 * density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.caldanor.yangling.base.view.zxing.utils;

import android.content.res.Resources;

public class DensityUtils {

    /**
     * dp 转 px，按系统屏幕密度换算。
     */
    public static int dip2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
