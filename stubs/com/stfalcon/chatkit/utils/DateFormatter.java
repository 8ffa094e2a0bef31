// Stand-in for chatkit's (modified fork) DateFormatter: date templates and day checks for chat lists.
package com.stfalcon.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date, Template template) {
        return format(date, template.get());
    }

    public static String format(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(date, yesterday);
    }

    /** True when the date falls in the current week (the locale's first day of week starts it). */
    public static boolean isWeekDay(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar weekStart = (Calendar) now.clone();
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        weekStart.set(Calendar.MILLISECOND, 0);
        weekStart.set(Calendar.DAY_OF_WEEK, now.getFirstDayOfWeek());
        if (weekStart.after(now)) {
            weekStart.add(Calendar.WEEK_OF_YEAR, -1);
        }
        Calendar nextWeek = (Calendar) weekStart.clone();
        nextWeek.add(Calendar.WEEK_OF_YEAR, 1);
        long time = date.getTime();
        return time >= weekStart.getTimeInMillis() && time < nextWeek.getTimeInMillis();
    }

    public static boolean isCurrentYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == year;
    }

    private static boolean isSameDay(Date date, Calendar day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    public enum Template {
        TIME("HH:mm"),
        WEEK("EEEE"),
        STRING_DAY_MONTH("MM-dd"),
        STRING_DAY_MONTH_YEAR("yyyy-MM-dd"),
        STRING_DAY_ALL_YEAR_MONTH("yyyy-MM-dd"),
        CHAT_MSG_HOUR("HH"),
        CHAT_MSG_ITEM_WEEK("EEEE HH:mm"),
        CHAT_MSG_DAY_MONTH("MM-dd HH:mm"),
        CHAT_MSG_DAY_YEAR("yyyy-MM-dd HH:mm");

        private final String template;

        Template(String template) {
            this.template = template;
        }

        public String get() {
            return template;
        }
    }

    /** Formats the date shown on a dialog row. */
    public interface Formatter {
        String format(Date date);
    }
}
