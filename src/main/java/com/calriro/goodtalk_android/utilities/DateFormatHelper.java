/*
 * Converts between date strings, Date objects and epoch milliseconds with two APIs.
 * SimpleDateFormat instances from getInstance start in UTC, while the ThreeTen backport methods
 * use the zone they are given or the system default. Strings in pattern 1 are read as UTC, and
 * most string output is rendered in the device zone by resetting the formatter's zone. Parse
 * failures are logged and turned into null, 0, -1 or false depending on the method. Also checks
 * elapsed time between timestamps and picks English ordinal suffixes for day numbers.
 */
package com.calriro.goodtalk_android.utilities;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import static org.threeten.bp.ZoneId.systemDefault;

public class DateFormatHelper {

    public static final String DATE_AND_TIME_PATTERN_1 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_AND_TIME_PATTERN_2 = "MMMM d";
    public static final String DATE_AND_TIME_PATTERN_3 = "MMMM dd, yyyy";
    public static final String DATE_AND_TIME_PATTERN_4 = "h:mm a";
    public static final String DATE_AND_TIME_PATTERN_5 = "yyyy-MM-dd";
    public static final String DATE_AND_TIME_PATTERN_6 = "EEEE, MMM d";
    public static final String DATE_AND_TIME_PATTERN_7 = "MMM d";
    public static final String DATE_AND_TIME_PATTERN_8 = "MMM d '-' h:mma";

    /**
     * This is 86,400,000 ms; the long literals make the product long.
     */
    public static final long MILLIS_PER_DAY = 24 * 60l * 60l * 1000l;

    public static final long MILLIS_PER_5_MINUTES = 5 * 60l * 1000l;

    public static final String DAY_SUFFIX_ND = "nd";
    public static final String DAY_SUFFIX_RD = "rd";
    public static final String DAY_SUFFIX_TH = "th";
    public static final String DAY_SUFFIX_ST = "st";

    private static final String TAG = "DateFormatHelper";

    /**
     * Each call builds a new formatter, so a caller can change its zone without affecting anyone
     * else; every instance starts in UTC.
     */
    public static DateFormat getInstance(String format) {
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }

    public static DateFormat getInstance() {
        return getInstance(DATE_AND_TIME_PATTERN_1);
    }

    public static Date getDate(String dateString) {
        try {
            // Parse as UTC, then re-read the result in the default time zone.
            DateFormat format = getInstance();
            Date dateInUTC = format.parse(dateString);

            DateFormat parser = getInstance();
            parser.setTimeZone(TimeZone.getDefault());
            // Example: '... 12:00:00' parses as 12:00 UTC; in a UTC+2 zone it formats as 14:00:00
            // and parses back in that same zone to the same instant.
            return parser.parse(parser.format(dateInUTC));
        } catch (ParseException e) {
            Log.e(TAG, "Failed to parse date: ", e);
            return null;
        }
    }

    public static Date getDate(String format, String dateString) {
        try {
            return getInstance(format).parse(dateString);
        } catch (ParseException e) {
            Log.e(TAG, "Failed to parse date: ", e);
            return null;
        }
    }

    /**
     * Compares only the yyyy-MM-dd form. Any parse failure returns -1, which looks the same as
     * date1 being earlier.
     */
    public static int compareTo(String date1, String date2) {
        try {
            Date d1 = getInstance(DATE_AND_TIME_PATTERN_5).parse(date1);
            Date d2 = getInstance(DATE_AND_TIME_PATTERN_5).parse(date2);
            return d1.compareTo(d2);
        } catch (ParseException e) {
            Log.e(TAG, "Failed to parse date: " + e.getLocalizedMessage());
        }
        return -1;
    }

    public static Long getTimeMs(String format, String dateString) {
        return getTimeMs(format, dateString, systemDefault());
    }

    /**
     * Returns the epoch millis of midnight at the start of the parsed day in zoneId. Bad input
     * throws DateTimeParseException, which is not caught here.
     */
    public static Long getTimeMs(String format, String dateString, ZoneId zoneId) {
        LocalDate date = LocalDate.parse(dateString, DateTimeFormatter.ofPattern(format));
        if (date != null) {
            return date.atStartOfDay().atZone(zoneId).toInstant().toEpochMilli();
        }

        return null;
    }

    public static Long getTimeMs(int year, int month, int day) {
        return getTimeMs(year, month, day, systemDefault());
    }

    /**
     * month is 1-based as in LocalDate.of (1 is January), unlike java.util.Calendar; out-of-range
     * values throw DateTimeException.
     */
    public static Long getTimeMs(int year, int month, int day, ZoneId zoneId) {
        LocalDate date = LocalDate.of(year, month, day);
        return date.atStartOfDay().atZone(zoneId).toInstant().toEpochMilli();
    }

    /**
     * Formats in the system default zone with DateTimeFormatter pattern letters, so 'h:mm a' gives
     * a 12-hour time.
     */
    public static String getString(String format, long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis),
                systemDefault()).format(DateTimeFormatter.ofPattern(format));
    }

    public static int getDayOfYear(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis),
                systemDefault()).getDayOfYear();
    }

    public static int getYear(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis),
                systemDefault()).getYear();
    }

    /**
     * Reads pattern 1 as UTC through getDate and returns 0 when parsing fails.
     */
    public static long getTimeMs(String dateString) {
        Date date = getDate(dateString);
        if (date != null) {
            return date.getTime();
        }

        return 0;
    }

    public static String getString(String format, Date date) {
        DateFormat parser = getInstance(format);
        parser.setTimeZone(TimeZone.getDefault());
        return parser.format(date);
    }

    public static String getString(Date date) {
        DateFormat parser = getInstance();
        parser.setTimeZone(TimeZone.getDefault());
        return parser.format(date);
    }

    /**
     * Keeps the UTC zone from getInstance, so a Date parsed by getDate(format, ...) formats back
     * to the same wall-clock text.
     */
    public static String getStringWithoutTimeZone(String format, Date date) {
        DateFormat parser = getInstance(format);
        return parser.format(date);
    }

    /**
     * Uses the default Calendar, so the day of month is taken in the device zone.
     */
    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Reads the meeting time as UTC and compares it with now. More than 86,400,000 ms elapsed
     * returns true, and unparsable input returns false.
     */
    public static boolean hasOneDayPassedSinceMeetingDate(String meetingDateString) {
        try {
            DateFormat sdf = getInstance();
            Date meetingDate = sdf.parse(meetingDateString);
            Date currentDate = new Date();
            long difference = currentDate.getTime() - meetingDate.getTime();
            return difference > MILLIS_PER_DAY;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Returns true only when end is strictly more than 300,000 ms after start; an end before start
     * gives a negative difference and false.
     */
    public static boolean haveFiveMinutesPassedSinceTime(String start, String end) {
        try {
            DateFormat sdf = getInstance();
            Date startDate = sdf.parse(start);
            Date endDate = getInstance().parse(end);
            long difference = endDate.getTime() - startDate.getTime();
            return difference > MILLIS_PER_5_MINUTES;
        } catch (ParseException e) {
           Log.e(TAG, "haveFiveMinutesPassedSinceTime: ", e);
            return false;
        }
    }

    public static String getDaySuffix(Date date) {
        return getDaySuffix(getDay(date));
    }

    /**
     * The days 11, 12 and 13 are not listed, so they fall through to 'th', as do 4 to 20 and 24 to
     * 30.
     */
    public static String getDaySuffix(int day) {
        switch (day) {
            case 1:
            case 21:
            case 31:
                return DAY_SUFFIX_ST;
            case 2:
            case 22:
                return DAY_SUFFIX_ND;
            case 3:
            case 23:
                return DAY_SUFFIX_RD;
        }

        return DAY_SUFFIX_TH;
    }
}
