/*
 * Formats a millisecond timestamp as text relative to now and sets it on the view, using the
 * string resources for the recent cases and fixed date patterns for older times.
 */
package com.caldanor.yangling.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caldanor.yangling.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 显示发布时间：一分钟内“刚刚”，一小时内“x分钟前”，一天内“x小时前”，
 * 今年内“MM-dd HH:mm”，更早“yyyy-MM-dd”。
 */
public class TimeTextView extends TextView {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param time 毫秒时间戳
     */
    public void setTime(long time) {
        long now = System.currentTimeMillis();
        // A time in the future gives a negative diff and shows as just now.
        long diff = now - time;
        if (diff < MINUTE) {
            setText(getContext().getString(R.string.time_just_now));
        } else if (diff < HOUR) {
            // Integer division rounds down, e.g. 150000ms gives 2 minutes.
            setText(getContext().getString(R.string.time_minutes_ago, diff / MINUTE));
        } else if (diff < DAY) {
            setText(getContext().getString(R.string.time_hours_ago, diff / HOUR));
        } else {
            Calendar nowCalendar = Calendar.getInstance();
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTimeInMillis(time);
            // Years are compared in the device's default time zone, so a time from last December
            // shows with its year.
            String pattern = nowCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR)
                    ? "MM-dd HH:mm" : "yyyy-MM-dd";
            // The date pattern is applied with a fixed Chinese locale, whatever the device
            // language is.
            setText(new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time)));
        }
    }
}
