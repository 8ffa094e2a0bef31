/*
 * Converts text to pinyin with pinyin4j one character at a time, using one shared instance whose
 * output format is set once: lowercase, no tone marks, and ü written as v.
 */
package com.midador.routeman.widgets.drawer;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：汉字换成不带声调的小写拼音，其他字符原样保留。
 */
public class CharacterParser {

    /**
     * The format is only read after construction, so every caller shares the same settings.
     */
    private static final CharacterParser INSTANCE = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * "张三abc" gives "zhangsanabc". A character with several readings takes the first one.
     */
    public String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        if (text == null) {
            // null gives an empty string rather than null.
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                // Characters pinyin4j has no reading for give null here and fall through to being
                // copied as they are. A format exception is treated the same way.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                readings = null;
            }
            if (readings != null && readings.length > 0) {
                // Only the first reading is used, so polyphonic characters are not resolved by
                // context.
                builder.append(readings[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
