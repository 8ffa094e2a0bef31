/*
 * Holds the parsed emotion list, in which each entry pairs chs, the text that stands for an
 * emotion in a message, with png, the name of its image.
 */
package com.midador.routeman.utils.emotionkeyboard.entity;

import java.util.List;

/**
 * The emojiInfo.json of the classic and the big emotions: {"emojis":[{"chs":"[微笑]","png":"smile"}]}.
 */
public class BigandClassicEmoji {

    /**
     * There is no setter, so this stays null unless a parser fills the field directly.
     */
    private List<EmojisBean> emojis;

    public List<EmojisBean> getEmojis() {
        return emojis;
    }

    public static class EmojisBean {
        private String chs;
        private String png;

        public String getChs() {
            return chs;
        }

        public String getPng() {
            return png;
        }
    }
}
