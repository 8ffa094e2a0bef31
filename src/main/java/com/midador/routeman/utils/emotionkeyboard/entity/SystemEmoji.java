/*
 * Holds the parsed emoji list, in which each entry has code, the emoji text itself, and type,
 * which is kept as a string.
 */
package com.midador.routeman.utils.emotionkeyboard.entity;

import java.util.List;

/**
 * The emojiInfo.json of the system emoji: {"emojis":[{"code":"😀","type":"1"}]}.
 */
public class SystemEmoji {

    /**
     * There is no setter, so this stays null unless a parser fills the field directly.
     */
    private List<EmojisBean> emojis;

    public List<EmojisBean> getEmojis() {
        return emojis;
    }

    public static class EmojisBean {
        private String code;
        private String type;

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }
    }
}
