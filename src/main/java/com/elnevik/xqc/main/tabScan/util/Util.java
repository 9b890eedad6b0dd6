/*
 * Static helpers that split the gap between two millisecond timestamp strings, or a minute count,
 * into hours and minutes.
 */
package com.elnevik.xqc.main.tabScan.util;

import java.util.Date;

/**
 * 时间格式转换
 */
public class Util {
    /**计算时间差并获取小时数
     * @param newTime
     * @param oldTime
     * @return
     */
    public static String getHourTime(String newTime,String oldTime){
        try {
            // A value that is null or not a number throws here, and the method returns "".
            Date newDate = new Date(Long.valueOf(newTime));
            Date oldDate = new Date(Long.valueOf(oldTime));
            long diff = newDate.getTime()-oldDate.getTime();
            //获得小时
            long day=diff/(24*60*60*1000);
            // Whole days are taken off, so a 26-hour gap gives day 1 and returns "2".
            long hour=(diff/(60*60*1000)-day*24);
            return hour+"";
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static int getHour(int time){
        try {
            // 135 minutes gives 2 here and 15 from getMinute.
            return time/60;
        }catch (Exception e){
        }
        return 0;
    }

    public static int getMinute(int time){
        try {
            return time%60;
        }catch (Exception e){

        }
        return 0;
    }

    /**计算时间差并获取分钟数
     * @param newTime
     * @param oldTime
     * @return
     */
    public static String getMinuteTime(String newTime,String oldTime){
        try {
            Date newDate = new Date(Long.valueOf(newTime));
            Date oldDate = new Date(Long.valueOf(oldTime));
            long diff = newDate.getTime()-oldDate.getTime();
            //获得天数
            long day=diff/(24*60*60*1000);
            //获得小时
            long hour=(diff/(60*60*1000)-day*24);
            //获得分钟
            long min=((diff/(60*1000))-day*24*60-hour*60);
            return min+"";
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

}
