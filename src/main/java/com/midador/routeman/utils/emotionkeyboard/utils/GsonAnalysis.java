/*
 * Parses emotion JSON asset files with Gson into tag-to-file maps that keep the order of the JSON
 * list. Classic and big emotions share one JSON shape (chs to png) and system emoji use another
 * (code to type), so each shape has its own parser. Both parsers read the file text through
 * getStringBuilder.
 */
package com.midador.routeman.utils.emotionkeyboard.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.midador.routeman.utils.emotionkeyboard.entity.BigandClassicEmoji;
import com.midador.routeman.utils.emotionkeyboard.entity.SystemEmoji;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;

public class GsonAnalysis {

    /**
     * 读取table用 gson解析获取经典和大表情对应起来
     * 因为都是{"chs":"a","png":"b"} 这种格式，暂时放在一起
     * @return
     */
    public static LinkedHashMap<String, String> analyBigandClassicEmoji(Context context, String jsonFileName){
        LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
        try {
            StringBuilder stringBuilder = getStringBuilder(context, jsonFileName);
            BigandClassicEmoji emojiInfo = new Gson().fromJson(stringBuilder.toString(), BigandClassicEmoji.class);
            List<BigandClassicEmoji.EmojisBean> emojis = emojiInfo.getEmojis();
            for (BigandClassicEmoji.EmojisBean emoji: emojis) {
                // A later entry with the same chs replaces the png but keeps the first entry's
                // position in the iteration order.
                resultMap.put(emoji.getChs(),emoji.getPng());
            }
        } catch (IOException e) {
            // IO errors arise only while reading the file, before any entry is put, so the caller
            // gets an empty map.
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * 读取table用gson解析获取对应起来，因为不一样的格式所以分开放置
     * @return
     */
    public static LinkedHashMap<String, String> analySystemEmoji(Context context, String jsonFileName){
        LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
        try {
            StringBuilder stringBuilder = getStringBuilder(context,jsonFileName);
            SystemEmoji systemEmojis = new Gson().fromJson(stringBuilder.toString(), SystemEmoji.class);
            List<SystemEmoji.EmojisBean> emojisBeen = systemEmojis.getEmojis();
            for (SystemEmoji.EmojisBean emoji: emojisBeen) {
                // Keys are emoji codes and values are their type field.
                resultMap.put(emoji.getCode(),emoji.getType());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    @NonNull
    private static StringBuilder getStringBuilder(Context context, String jsonFileName) throws IOException {
        InputStream open;
        open = context.getAssets().open(jsonFileName);
        // Uses the platform default charset; each line gets a "\n" back so the text keeps its line
        // breaks.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
        StringBuilder stringBuilder = new StringBuilder();
        String readLine;
        while ((readLine = bufferedReader.readLine()) != null) {
            stringBuilder.append(readLine + "\n");
        }
        return stringBuilder;
    }

}
