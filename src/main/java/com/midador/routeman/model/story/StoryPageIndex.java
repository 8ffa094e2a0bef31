/*
 * Holds two maps that StoryPagerAdapter fills and reads through the getters, which return the live
 * maps rather than copies, so the caller's writes change this index directly.
 */
package com.midador.routeman.model.story;

import java.util.HashMap;
import java.util.Map;

/**
 * Page index of one user's stories, filled by StoryPagerAdapter: the type map holds the first page
 * of each story and the position map its last page, both mapped to the story's number of images.
 */
public class StoryPageIndex {

    private Map<Integer, Integer> typeMap = new HashMap<>();
    private Map<Integer, Integer> positionMap = new HashMap<>();

    public Map<Integer, Integer> getTypeMap() {
        return typeMap;
    }

    public Map<Integer, Integer> getPositionMap() {
        return positionMap;
    }

    /**
     * Forgets the index when the holder is handed to another user.
     */
    public void reset() {
        // Clears in place, so maps fetched earlier through the getters become empty too.
        typeMap.clear();
        positionMap.clear();
    }
}
