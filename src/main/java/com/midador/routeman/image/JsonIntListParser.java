/*
 * Converts photo id lists between JSONArray and List<Integer> in both directions, keeping their
 * order.
 */
package com.midador.routeman.image;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo id lists as they travel in the post events' JSON.
 */
public class JsonIntListParser {

    /**
     * The array's numbers in order; an entry that is no number reads as 0.
     */
    public static List<Integer> parse(JSONArray array) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optInt also reads numeric strings, so [4, "7", "a"] gives [4, 7, 0].
            ids.add(array.optInt(i));
        }
        return ids;
    }

    /**
     * A JSON array of the ids; null gives an empty array.
     */
    public static JSONArray toJson(List<Integer> ids) {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (Integer id : ids) {
                array.put(id);
            }
        }
        return array;
    }
}
