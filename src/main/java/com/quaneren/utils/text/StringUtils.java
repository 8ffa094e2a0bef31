/*
 * Null-tolerant text helpers: an emptiness check where null counts as empty, and a join of ints
 * that puts the separator only between items.
 */
package com.quaneren.utils.text;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The numbers joined by the separator, e.g. {1, 2, 3} and "," give "1,2,3"; null gives "".
     */
    public static String join(int[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Skipping index 0 keeps the separator off the front, so {5} gives "5".
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }
}
