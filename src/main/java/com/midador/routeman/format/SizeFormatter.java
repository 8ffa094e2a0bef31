/*
 * Turns a byte count into a display string scaled to bytes, kilobytes or megabytes with a
 * one-letter unit.
 */
package com.midador.routeman.format;

public class SizeFormatter {
    static {
        String[] placeholders = {"(null)", "unknown"};
    }

    /**
     * Formats a byte count as bytes, kilobytes or megabytes.
     */
    public static String formatSize(long bytes) {
        double value = bytes;
        double kilobytes = value / 1024.0;
        double megabytes = kilobytes / 1024.0;
        char unit;
        // Units step by 1024: 1536 bytes gives kilobytes 1.5, so the result is "1.500000 K", since
        // %f prints six decimals.
        if (megabytes < 1.0) {
            unit = 'K';
            if (kilobytes < 1.0) {
                unit = 'B';
            } else {
                value = kilobytes;
            }
        } else {
            value = megabytes;
            unit = 'M';
        }
        return String.format("%f %c", Double.valueOf(value), Character.valueOf(unit));
    }
}
