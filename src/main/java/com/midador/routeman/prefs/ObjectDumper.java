/*
 * Renders an object's fields as an indented text tree for debugging, using reflection. dump prints
 * simple fields inline and then recurses into complex ones down to a depth limit; treeIndent draws
 * each line's prefix and isComplexField decides which fields recurse. visitedHashes records, by
 * identity hash, every complex value already expanded, so each object is expanded once and cycles
 * end.
 */
package com.midador.routeman.prefs;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ObjectDumper {

    /**
     * This set is never cleared, so a reused instance also skips objects seen in earlier dump
     * calls.
     */
    Set<Integer> visitedHashes = new HashSet<>();

    public  String dump(Object obj, int extractIndent) {
        return dump(obj, extractIndent, 3);
    }

    /**
     * Example: len 4 with intvl 2 gives " | |-". A "|" goes at every intvl-th position, spaces go
     * elsewhere, and "|-" ends the prefix; len 0 gives an empty string.
     */
    public static String treeIndent(int len, int intvl) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            if (i == (len-1)) {
                sb.append("|-");
            } else if (0 == (i + 1) % intvl) {
                sb.append("|");
            } else {
                sb.append(" ");
            }
        }

        return sb.toString();
    }

    /**
     * Only primitives and types whose simple name is String, Float, Integer or Long count as
     * simple. Every other type, including Boolean, Double and arrays, is complex and recurses.
     * Since simple names are compared, a class named String in any package also counts as simple.
     */
    public boolean isComplexField(Field field) {
        String className = field.getType().getName();

        Class clz = field.getType();
        String shortClzName = clz.getSimpleName();

        // primitive data type is not complex
        if (clz.isPrimitive()) {
            return false;
        }

        // common value types are not complex
        if (shortClzName.equals(String.class.getSimpleName())) {
            return false;
        }

        if (shortClzName.equals(Float.class.getSimpleName())) {
            return false;
        }

        if (shortClzName.equals(Integer.class.getSimpleName()))  {
            return false;
        }

        if (shortClzName.equals(java.lang.Long.class.getSimpleName())) {
            return false;
        }

        if (clz.isLocalClass()) {
            return true;
        }

        boolean value = false;
        if (clz.isMemberClass()) {

            value = true;
        }

        return true;
    }

    /**
     * obj must be non-null. stack is the remaining depth, so stack 0 yields an empty string, and
     * the two-argument overload starts at 3. Only fields declared by the runtime class itself are
     * read, not inherited ones, and a field that cannot be read prints as [null].
     */
    public String dump(Object obj, int extractIndent, int stack) {

        if (0 == stack) return "";

        Map<Field, Object> mapComplexFields = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        Class clz = obj.getClass();

        sb.append("\n" + treeIndent(extractIndent, 2) + clz + ">>>>");

        Field[] fields = clz.getDeclaredFields();
        for (Field f : fields) {
            Object fieldValue = null;

            try {
                f.setAccessible(true);
                fieldValue = f.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            String key = f.getName() + "";
            String value = "[" + fieldValue + "]";

            // complex objects already seen are skipped so that cyclic references do not recurse forever
            if ((fieldValue != null) && isComplexField(f) && visitedHashes.contains(System.identityHashCode(fieldValue))) {
                // do nothing
            } else {
                if (fieldValue != null && isComplexField(f)) {
                    visitedHashes.add(System.identityHashCode(fieldValue));
                }

                if (fieldValue != null && isComplexField(f)) {
                    mapComplexFields.put(f, fieldValue);
                } else {
                    String text = String.format("%-30s : %s", key, value);
                    sb.append("\n" + treeIndent(extractIndent + 2, 2) + text);
                }
            }
        }

        // Complex children are printed after all simple fields, two columns deeper and with one
        // less level of depth. Their order follows the HashMap, not declaration order.
        if (mapComplexFields.size() > 0) {

            Iterator<Field> itrComplexField = mapComplexFields.keySet().iterator();

            while (itrComplexField.hasNext()) {
                Field f = itrComplexField.next();
                Object innerObj = mapComplexFields.get(f);

                int newIndent = extractIndent + 2;
                sb.append("\n" + dump(innerObj, newIndent, stack-1));
            }
        }

        return sb.toString();

    }
}
