/*
 * Formats second-based timestamps and compact yyyyMMdd strings as display dates, using fixed
 * Chinese patterns and weekday names.
 */
package cn.galdalix.account.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 账本、账单上的时间显示
 */
public class TimeFormat {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 秒级 Unix 时间戳 (如账本的 ctime) 显示为 yyyy-MM-dd
     */
    public static String mill2date(int time) {
        // Seconds are widened to long before multiplying by 1000, so large int values do not
        // overflow; the default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000L));
    }

    /**
     * 账单日期 aDate (yyyyMMdd, 如 "20240305") 显示为 "03月05日 星期二"; 不是这种格式时原样返回
     */
    public static String mill2Weekdate(String aDate) {
        if (aDate == null) {
            return "";
        }
        SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as month 13, and those strings are then
        // returned unchanged.
        parser.setLenient(false);
        Date date;
        try {
            date = parser.parse(aDate);
        } catch (ParseException e) {
            return aDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEK_DAYS
        // directly.
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date) + " "
                + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
