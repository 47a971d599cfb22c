/*
 * Formats millisecond timestamps as text in several patterns and, per instance, builds lists of
 * year, month and day strings. Each static formatter creates a new SimpleDateFormat per call,
 * which uses the default time zone and locale. An instance fills its three lists in the
 * constructor. initDays has to be called again whenever the chosen year or month changes, and it
 * relies on calDays, which caps the current month at today's date.
 */
package com.sydevio.carmanager.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */

public class DateUtils {

    /**
     * Each list holds numbers as strings without zero padding, such as "3" rather than "03"; the
     * getters hand out these live lists, not copies.
     */
    private ArrayList<String> arry_years = new ArrayList<String>();
    private ArrayList<String> arry_months = new ArrayList<String>();
    private ArrayList<String> arry_days = new ArrayList<String>();


    /**
     * Days are built for the current year and month, so right after construction the day list
     * stops at today.
     */
    public DateUtils() {
        initYears();
        initMonths();
        initDays(getYear(), getMonth());
    }

    //时间戳转换为 年-月-日 时:分:秒
    public static String timestamp2Second(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }

    public static String timestamp2Minute(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
    }

    public static String timestamp2Hour(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH").format(new Date(timestamp));
    }

    public static String timestamp2Date(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
    }

    public static String timestamp2DateChinese(long timestamp) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(timestamp));
    }

    public static String timestamp2Mouth(long timestamp) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(timestamp));
    }

    public static String timestamp2MouthChinese(long timestamp) {
        return new SimpleDateFormat("yyyy年MM月").format(new Date(timestamp));
    }

    //没有日期
    public static String timestamp2SecondWithoutDate(long timestamp) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(timestamp));
    }

    public static String timestamp2MinuteWithoutDate(long timestamp) {
        return new SimpleDateFormat("HH:mm").format(new Date(timestamp));
    }

    public static long timeStamp() {
        return System.currentTimeMillis();
    }

    public ArrayList<String> getArry_years() {
        return arry_years;
    }


    /**
     * After a list is replaced, later init calls clear or append to the new list, not the old one.
     */
    public void setArry_years(ArrayList<String> arry_years) {
        this.arry_years = arry_years;
    }


    public ArrayList<String> getArry_months() {
        return arry_months;
    }


    public void setArry_months(ArrayList<String> arry_months) {
        this.arry_months = arry_months;
    }


    public ArrayList<String> getArry_days() {
        return arry_days;
    }


    public void setArry_days(ArrayList<String> arry_days) {
        this.arry_days = arry_days;
    }

    /**
     * 初始化年份
     */
    public void initYears() {
        int minYears = getYear() - 20;
        int maxYears = getYear() + 10;
        for(int i = minYears; i < maxYears; i++) {
            arry_years.add(i + "");
        }
    }


    /**
     * 初始化月份
     */
    public void initMonths() {
        arry_months.clear();
        for(int i = 1; i <= 12; i++) {
            arry_months.add(i + "");
        }
    }

    /**
     * 初始化日期
     */
    public void initDays(int year, int month) {
        arry_days.clear();
        int maxDays = calDays(year, month);
        for(int i = 1; i <= maxDays; i++) {
            arry_days.add(i + "");
        }
    }

    /**
     * 获取当前年
     */
    public int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 获取当前月
     */
    public int getMonth() {
        // Calendar months count from 0, so adding 1 gives 1 to 12, matching what initMonths
        // produces and calDays expects.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前日
     */
    public int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }



    /**
     * 计算某年某月的天数，当前年月只计算到今天
     */
    public int calDays(int year, int month) {
        int days = 30;
        boolean leap = false;
        leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;

        for(int i = 1; i <= 12; i++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    days = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    days = 30;
                    break;
                case 2:
                    if(leap) {
                        days = 29;
                    } else {
                        days = 28;
                    }
                    break;
            }
        }

        if(year == getYear() && month == getMonth()) {
            days = getDay();
        }
        return days;
    }

}
