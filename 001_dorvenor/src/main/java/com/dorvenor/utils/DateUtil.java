/*
 * Formats today's and yesterday's dates as yyyy-MM-dd keys and turns such a key into a month-day
 * label.
 */
package com.dorvenor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date keys are "yyyy-MM-dd".
 */
public class DateUtil {

    private static final String KEY_PATTERN = "yyyy-MM-dd";

    public static String transTodayDate() {
        // A new formatter is made for each call, which keeps calls independent, as
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(KEY_PATTERN, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    public static String transLastDayDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries the change across month and year, so on 2024-03-01 this gives
        // 2024-02-29.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat(KEY_PATTERN, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * "2024-03-05" gives "03月05日"; a key that is no such date comes back unchanged.
     */
    public static String caseData(String date) {
        try {
            SimpleDateFormat keyFormat = new SimpleDateFormat(KEY_PATTERN, Locale.CHINA);
            return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(keyFormat.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
