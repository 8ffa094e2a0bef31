/*
 * Builds a readable dump of an object graph by reflection and writes it to the debug log.
 * deepformatClass is the entry point. The private format recurses, and one StringBuilder and the
 * caller's visited set are shared across the whole walk. Only ReflectMyself beans and collections
 * are walked; anything else is appended through string concatenation.
 */
package com.midador.lib.communication.crypto;

import com.quaneren.utils.log.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Set;

/**
 * Formats a bean's fields by reflection for the debug log.
 */
public class ClassUtil {
    private static final String TAG = "RouteMan_" + ClassUtil.class.getSimpleName();

    /**
     * Formats obj as "name{field=value, ...}", descending into ReflectMyself fields and
     * collections of them up to depth levels. visited holds the objects already formatted, so
     * a cycle is printed once. The text goes to the debug log and is returned.
     */
    public static String deepformatClass(int depth, String name, Object obj, Set<Object> visited) {
        // When debug logging is off no reflection runs and the empty string is returned, so
        // callers cannot rely on getting the text back.
        if (!LogUtil.isDebugOn()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        format(sb, depth, name, obj, visited);
        LogUtil.d(TAG, sb.toString());
        return sb.toString();
    }

    private static void format(StringBuilder sb, int depth, String name, Object obj, Set<Object> visited) {
        sb.append(name).append('=');
        // Null is neither type, so it prints as null and is never recursed into.
        if (!(obj instanceof ReflectMyself) && !(obj instanceof Collection)) {
            sb.append(obj);
            return;
        }
        // Depth is tested before the add, so a bean cut off by depth is not marked as visited;
        // what counts as already seen follows the semantics of the Set the caller passed.
        if (depth <= 0 || !visited.add(obj)) {
            sb.append(obj.getClass().getSimpleName()).append("{...}");
            return;
        }
        if (obj instanceof Collection) {
            sb.append('[');
            int i = 0;
            for (Object item : (Collection<?>) obj) {
                if (i > 0) sb.append(", ");
                format(sb, depth - 1, "#" + i++, item, visited);
            }
            sb.append(']');
            return;
        }
        sb.append(obj.getClass().getSimpleName()).append('{');
        boolean first = true;
        // Walks up the superclass chain so inherited fields are listed too, the subclass's own
        // fields first, stopping before Object.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Object value;
                try {
                    // Private fields need setAccessible; if reading fails, the exception's class
                    // name in angle brackets stands in for the value and the dump goes on.
                    f.setAccessible(true);
                    value = f.get(obj);
                } catch (Exception e) {
                    value = "<" + e.getClass().getSimpleName() + ">";
                }
                if (!first) sb.append(", ");
                first = false;
                format(sb, depth - 1, f.getName(), value, visited);
            }
        }
        sb.append('}');
    }
}
