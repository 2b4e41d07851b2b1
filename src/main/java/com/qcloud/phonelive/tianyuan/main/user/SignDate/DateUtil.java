/*
 * Reads the current month from a fresh Calendar each call: its day count, the weekday of its first
 * day, and a year-month label.
 */
package com.qcloud.phonelive.tianyuan.main.user.SignDate;

import java.util.Calendar;

public class DateUtil {
	/*
	 * 得到本月的天数 
	 */
	public static int getCurrentMonthLastDay(){
		Calendar a=Calendar.getInstance();
		a.set(Calendar.DATE, 1);//把日期设置为当月第一天
		// roll wraps within the month without changing it, so day 1 rolled back one becomes the
		// 30th in a 30-day month.
		a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
		int maxDate=a.get(Calendar.DATE);
		return maxDate;
	}

	/*
	 * 得到本月的第一天是星期几 
	 * 星期天是1，星期一是2
	 */
	public static int getFirstDayOfMonth() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/*
	 * 当前年、月 
	 */
	public static String getCurrentYearAndMonth(){
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR)+"年"+(c.get(Calendar.MONTH) + 1) +"月";
	}

}
