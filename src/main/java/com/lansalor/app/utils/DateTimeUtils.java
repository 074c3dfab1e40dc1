package com.lansalor.app.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.lansalor.app.R;
import com.lansalor.ui.utils.LocaleUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class DateTimeUtils {
    public static final String DEFAULT_DATE_FORMAT = "yyyyMMdd";

    public static final String FULL_MONTH_DATE_FORMAT = "MMMM d, yyyy";
    private static final Locale APPLICATION_LOCALE = Locale.US;

    /**
     * Formats in the device default time zone, e.g. 20240315.
     */
    public static String getFormattedDate(long time) {
        return getFormattedDate(time, DEFAULT_DATE_FORMAT);
    }


    public static String getFormattedDate(long time, String dateFormat) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        // Locale.US keeps digits ASCII whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);

        return sdf.format(cal.getTime());
    }


    /**
     * Same yyyyMMdd output, but the calendar day is taken in the given zone rather than the device
     * zone.
     */
    public static String getFormattedDate(long time, TimeZone customTimeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
        sdf.setTimeZone(customTimeZone);
        return sdf.format(time);
    }

    /**
     * Returns null when the string does not parse as yyyyMMdd; callers must check for it.
     */
    public static Date getDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, APPLICATION_LOCALE);
        try {
            return sdf.parse(dateStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String[] getWeekShortNames() {
        DateFormatSymbols symbols = new DateFormatSymbols(LocaleUtils.getDefaultFormatLocale());
        return symbols.getShortWeekdays();
    }

    public static String[] getWeekdayNames() {
        DateFormatSymbols symbols = new DateFormatSymbols(LocaleUtils.getDefaultFormatLocale());
        return symbols.getWeekdays();
    }

    /**
     * Get the first and the last day of the current month.
     *
     * @return Json object: "dateFrom" and "dateTo" in the format yyyyMMdd
     */
    public static JSONObject getCurrentFromTo() {
        JSONObject from2to = new JSONObject();
        GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        int mont = cal.get(Calendar.MONTH) + 1;
        int minDay = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        System.out.println("=========== year:" + year + " minDay:" + minDay + " maxDay:" + maxDay + " mont:" + mont);
        String dateFrom = String.format(Locale.US, "%04d%02d%02d", year, mont, minDay);
        String dateTo = String.format(Locale.US, "%04d%02d%02d", year, mont, maxDay);

        try {
            from2to.put("dateFrom", dateFrom);
            from2to.put("dateTo", dateTo);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return from2to;
    }

    /**
     * @param milliseconds The milliseconds.
     * @return The time in the format: h:m:ss or m:ss
     */
    public static String generateTimeForPlayerFromMs(long milliseconds) {
        int seconds = (int) (milliseconds / 1000);
        return generateTimeForPlayer(seconds);
    }

    /**
     * @param seconds The seconds.
     * @return The time in the format: h:m:ss or m:ss
     */
    public static String generateTimeForPlayer(int seconds) {
        int s = seconds % 60;
        int m = (seconds / 60) % 60;
        int h = seconds / 3600;
        String time = "";
        if (h > 0) {
            time += h + ":";
        }

        if (m > 0) {
            time += m + ":";
        } else {
            time += "0:";
        }

        time += String.format("%02d", s);
        return time;
    }

    /**
     * Format the elapsed time as "hh:mm:ss", or as "mm:ss" when hours are not requested and zero.
     *
     * @param elapsedTime in milliseconds
     * @param showHours   always include the hours
     * @return the formatted time
     */
    public static String generateTime(long elapsedTime, boolean showHours) {
        int seconds = (int) (elapsedTime / 1000);
        int s = seconds % 60;
        int m = (seconds / 60) % 60;
        int h = seconds / 3600;

        if (showHours || h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Rounds up to whole minutes, so 61 seconds counts as 2 and 0 as 0.
     */
    public static String formatSecondTimerToMinutes(Context context, long seconds) {
        return context.getString(R.string.cw_num_min, Math.round(Math.ceil(seconds / (float) 60)));
    }

    /**
     * Find how far in the future the given date is from now
     *
     * @param date given date in milliseconds
     * @return if date is after now return difference in days, else is -1
     */
    public static long countDaysBefore(long date) {
        Calendar now = Constants.getCalendar();
        long nowInMillis = now.getTimeInMillis();

        if (nowInMillis < date) {
            long secBefore = date - nowInMillis;
            // 86400000 ms per day fits in int, so the product does not overflow.
            return secBefore / (3600 * 1000 * 24); // Get days
        }
        return -1;
    }

    /**
     * Find how far in the past the given date is from now
     *
     * @param date given date in milliseconds
     * @return if date is not after now return difference in days, else is -1
     */
    public static long countDaysAfter(long date) {
        Calendar now = Constants.getCalendar();
        long nowInMillis = now.getTimeInMillis();
        // A date equal to now counts as past and returns 0.
        if (nowInMillis >= date) {
            long secAfter = nowInMillis - date;
            return secAfter / (3600 * 1000 * 24); // Get days
        }
        return -1;
    }

    public static boolean is24HourFormat() {
        // Some devices report 12 hours while their locale time pattern has no AM/PM marker; the
        // pattern check below treats those as 24 hours.
        boolean is24Hours = DateFormat.is24HourFormat(AppSingleton.getInstance().getBaseContext());

        if (!is24Hours) { // Is 12 hours format
            // A default time pattern without an AM/PM marker means 24 hours
            SimpleDateFormat sdfDefaultTime = (SimpleDateFormat) SimpleDateFormat.getTimeInstance();
            if (!sdfDefaultTime.toPattern().contains("a")) {
                return true;
            }
        }

        return is24Hours;
    }

    /**
     * Compute difference between specific time and current
     *
     * @param toTime specific time
     * @return difference in millis.
     */
    public static Long computeTimeLeftMills(Long toTime) {
        Long currentTime = System.currentTimeMillis();

        return toTime - currentTime;

    }

}
