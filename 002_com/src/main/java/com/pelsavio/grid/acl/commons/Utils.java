package com.pelsavio.grid.acl.commons;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Common utility methods.
 */
public class Utils {

    /**
     * Simple method that formats a duration in milliseconds in a human readable format.
     */
    public static String formatDuration(long startTime) {
        return formatDuration(startTime, System.currentTimeMillis());
    }

    public static String formatNanoDuration(long startTimeInNanoSeconds) {
        return formatDuration(startTimeInNanoSeconds, System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    public static double calculateNanoDurationInSeconds(long startTimeInNanoSeconds) {
        // A start time later than now yields 0.0 instead of a negative value. For example,
        // 1500000000 elapsed nanoseconds give 1.5.
        long elapsedNanos = Math.max(0, System.nanoTime() - startTimeInNanoSeconds);
        return elapsedNanos / 1000000000.0;
    }

    /**
     * Simple method that formats a duration in milliseconds in a human readable format.
     */
    public static String formatDuration(long startTime, long endTime) {
        return formatDuration(startTime, endTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Simple method that formats a duration in the given time unit in a human readable format.
     */
    public static String formatDuration(long startTime, long endTime, TimeUnit timeUnit) {
        return formatMeasuredDuration(endTime - startTime, timeUnit);
    }

    /**
     * Simple method that formats a duration in milliseconds in a human readable format.
     */
    public static String formatMeasuredDuration(long duration) {
        return formatMeasuredDuration(duration, TimeUnit.MILLISECONDS);
    }

    /**
     * Simple method that formats a duration in the given time unit in a human readable format.
     */
    public static String formatMeasuredDuration(long duration, TimeUnit timeUnit) {
        // Converts through microseconds, so finer parts are dropped, and a negative duration
        // formats as zero.
        double seconds = Math.max(0, 1.0 * timeUnit.toMicros(duration) / 1000000);
        // Below ten seconds four decimals are shown, e.g. "3.2500 seconds". Below a minute three
        // are shown, e.g. "42.125 seconds".
        if (seconds < 10) {
            return String.format(Locale.US, "%1.4f seconds", seconds);
        }

        if (seconds < 60) {
            return String.format(Locale.US, "%02.3f seconds", seconds);
        }

        // Hours are not split out. For example, 90061 seconds give 1501 minutes and 1 day, then 1
        // second and 61 minutes: "1 days 61 minutes 01 seconds".
        long minutes = (long) Math.floor(seconds / 60.0);
        long days = (long) Math.floor(minutes / 24.0 / 60.0);

        seconds -= 60 * minutes;

        if (days == 0) {
            return String.format(Locale.US, "%d minutes %02.0f seconds", minutes, seconds);
        }

        minutes -= days * 24 * 60;
        return String.format(Locale.US, "%d days %d minutes %02.0f seconds", days, minutes, seconds);
    }

    private Utils() {
        // no instances
    }
}
