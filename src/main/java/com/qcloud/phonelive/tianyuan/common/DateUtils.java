package com.qcloud.phonelive.tianyuan.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Conversions between the server's unix-second times and the texts the lists show. */
public class DateUtils {

    private static final String MINUTES = "yyyy-MM-dd HH:mm";
    private static final String SECONDS = "yyyy-MM-dd HH:mm:ss";

    /** Unix seconds (as text) to "yyyy-MM-dd HH:mm". */
    public static String timedate(String time) {
        return new SimpleDateFormat(MINUTES, Locale.CHINA).format(new Date(Long.parseLong(time.trim()) * 1000L));
    }

    /** Unix seconds (as text) to "yyyy-MM-dd HH:mm:ss". */
    public static String times(String time) {
        return new SimpleDateFormat(SECONDS, Locale.CHINA).format(new Date(Long.parseLong(time.trim()) * 1000L));
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime_Today() {
        return new SimpleDateFormat(SECONDS, Locale.CHINA).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" back to unix seconds as text. */
    public static String dataOne(String time) {
        try {
            return String.valueOf(new SimpleDateFormat(SECONDS, Locale.CHINA).parse(time).getTime() / 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** A "yyyy-MM-dd HH:mm" date as 刚刚 / N分钟前 / N小时前 / N天前, or the date itself after 30 days. */
    public static String timeLogic(String date) {
        long then;
        try {
            then = new SimpleDateFormat(MINUTES, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return date;
        }
        long minutes = (System.currentTimeMillis() - then) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return date;
    }
}
