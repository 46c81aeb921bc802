package com.caldanor.yangling.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * The current time as yyyy-MM-dd HH:mm:ss.
     */
    public static String formatAllDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * A yyyy-MM-dd HH:mm:ss time as shown to the user: 今天 HH:mm, 昨天 HH:mm, or MM-dd HH:mm
     * (yyyy-MM-dd HH:mm in another year). Text in another form is returned as it is.
     */
    public static String showProperDatetime(String datetime) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime);
        } catch (ParseException e) {
            return datetime;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String time = new SimpleDateFormat("HH:mm").format(date);
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return "今天 " + time;
        } else if (days == 1) {
            return "昨天 " + time;
        }
        return new SimpleDateFormat("MM-dd HH:mm").format(date);
    }

    /**
     * A time in milliseconds as yyyy-MM-dd.
     */
    public static String getDataFromLong(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * A time in milliseconds as yyyy-MM-dd HH:mm.
     */
    public static String getDataFromLong2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
