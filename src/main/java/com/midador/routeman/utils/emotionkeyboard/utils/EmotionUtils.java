/*
 * Maps emotion tags typed in text to PNG files under the chatemoji assets folder, for three
 * emotion kinds. A static initializer loads the tag tables once from JSON through GsonAnalysis,
 * and the lookup, path building and byte reading methods all share those maps. mergeEmotionString
 * and spliteEmotionStringToGetPath form a pair: the first prefixes big-emotion tags with a type
 * name for storage, and the second strips the prefix and resolves the asset path.
 * getEmojiBytePathByCHS chains tag lookup, path building and an asset read.
 */
package com.midador.routeman.utils.emotionkeyboard.utils;

import android.content.Context;
import android.util.Log;

import com.midador.routeman.services.RouteManApplication;
import com.quaneren.utils.log.LogUtil;
import com.mob.tools.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

public class EmotionUtils {

    public static final String SYSTEM_EMOJI = "1"; //系统自带的emoji表情
    public static final int EMOTION_CLASSIC_TYPE = 0x0000; //经典表情的标识
    public static final int EMOTION_EMOJI_TYPE = 0x0001; //emoji表情的标识
    public static final int EMOTION_BIG1_TYPE = 0x0003;//自定义表情大表情的标识

    public static LinkedHashMap<String, String> EMOTION_CLASSIC_MAP;
    public static LinkedHashMap<String, String> EMOTION_BIG1_MAP;


    /**
     * Returned for types with no table of their own, such as EMOTION_EMOJI_TYPE; it is one shared
     * mutable instance.
     */
    public static LinkedHashMap<String, String> EMPTY_MAP = new LinkedHashMap<String, String>();



    //在application 的时候就得初始化数据才能保证下面的使用
    static{
        Context context = RouteManApplication.getAppContext();
        EMOTION_CLASSIC_MAP = GsonAnalysis.analyBigandClassicEmoji(context,EmotionUtils.CLASSICEMOJINAME);
        // System emoji entries (code to type) are merged into the classic map, so classic lookups
        // cover them too; on a duplicate key the system value replaces the classic one.
        EMOTION_CLASSIC_MAP.putAll(GsonAnalysis.analySystemEmoji(context,EmotionUtils.SYSTEMEMOJINAME));
        EMOTION_BIG1_MAP = GsonAnalysis.analyBigandClassicEmoji(context,EmotionUtils.BIGEMOJINAME);
    }

    /**
     * 合并表情字符串进行存储
     * @param type
     * @param emotionStr
     * @return
     */
    public static String mergeEmotionString(int type, String emotionStr){
        String emotionName = emotionStr;
        if(type == EMOTION_CLASSIC_TYPE){
        }else if(type == EMOTION_EMOJI_TYPE){
        }else if(type == EMOTION_BIG1_TYPE){
            // Only big emotions get a prefix, e.g. BIG1 with "[hi]" gives "RouteMan|[hi]"; classic
            // and emoji strings are stored as they are.
            emotionName = ROUTMAN_EMOTION_NAME + "|" + emotionStr;
        }
        return emotionName;
    }

    /**
     * 根据type返回对应的map
     * @param context
     * @param type
     * @return
     */
    public static LinkedHashMap<String, String > getEmotionMapFromGson(Context context, int type){
        // Returns the shared static maps themselves, so a caller that changes one changes every
        // later lookup.
        if(type == EMOTION_CLASSIC_TYPE){
            return EMOTION_CLASSIC_MAP;
        }else if(type == EMOTION_BIG1_TYPE){
            return EMOTION_BIG1_MAP;
        }
        return EMPTY_MAP;
    }

    /**
     * 获取表情的名字
     */
    public static String getFileNameByTag(int type, String content){
        String fileName;
        if(type == EMOTION_CLASSIC_TYPE){
            fileName = EMOTION_CLASSIC_MAP.get(content);
        }else if(type == EMOTION_BIG1_TYPE){
            fileName = EMOTION_BIG1_MAP.get(content);
        }else{
            // The emoji type has no table here, so it logs and yields an empty name; for classic
            // and big types an unknown tag gives null from the map.
            LogUtil.e(TAG, "the emojiMap is null!! Handle Yourself ");
            fileName = "";
        }
        return fileName;
    }


    public static String getBase64emoji(Context ct, int type, String tag){
        return null;
    }

    //表情文件读取的最大字节数
    private static final int EMOJI_MAX_SIZE = 1024 * 10;

    private static final String CLASSICEMOJINAME =  "chatemoji/Default/emojiInfo.json"; //经典表情

    private static final String SYSTEMEMOJINAME = "chatemoji/Emoji/emojiInfo.json"; //系统自带的emoji表情
    private static final String ROUTMAN_EMOTION_NAME = "RouteMan"; //自定义表情的type
    private static final String BIGEMOJINAME = "chatemoji/RouteMan/emojiInfo.json";// 1+表情的对应
    /**
     * 获取表情的路径
     * @param emotionType
     * @param emojiName
     * @return
     */
    public static String getEmotionPath(int emotionType, String emojiName){
        String emotionPathStr = emojiName;
        if(emotionType == EMOTION_CLASSIC_TYPE){
            // e.g. classic name "smile" becomes "chatemoji/Default/smile.png"; any other type
            // returns the name unchanged.
            emotionPathStr = "chatemoji/Default/" + emojiName +".png";
        }else if(emotionType == EMOTION_BIG1_TYPE){
            emotionPathStr = "chatemoji/RouteMan/" + emojiName +".png";
        }
        return emotionPathStr;
    }

    /**
     * 通过传入merge后的名字，解析出真正的表情path，或者是直接返回 比如emoji表情
     * @param emotionName
     * @return
     */
    public static String spliteEmotionStringToGetPath(String emotionName){
        String emotionPath = emotionName;
        // Strings without "|" (classic or emoji) come back unchanged; otherwise the second field
        // is the tag and the first picks the table.
        if(emotionName.contains("|")){
            String[] strings = emotionName.split("\\|");
            emotionPath = strings[1];
            String type = strings[0];
            switch(type){
                case ROUTMAN_EMOTION_NAME:
                    // Resolves the tag through the big-emotion map into
                    // "chatemoji/RouteMan/<png>.png"; any other prefix leaves the bare tag as the
                    // result.
                    emotionPath = getEmotionPath(EMOTION_BIG1_TYPE, getFileNameByTag(EMOTION_BIG1_TYPE, emotionPath));
                    break;
            }
        }
        return emotionPath;
    }

    /**
     * 根据保存在本地的路径读取该文件的byteArray数据
     * @param context
     * @param emotionType 根据不同的type拼接不同的文件路径名
     * @param content 传入显示在EditText上的汉子
     * @return
     */
    public static byte[] getEmojiBytePathByCHS(Context context, int emotionType, String content){
        byte[] buffer = null;
        InputStream is = null;
        ByteArrayOutputStream bytestream = null;
        try {
            String emotionnNamePath = getEmotionPath(emotionType, getFileNameByTag(emotionType, content));
            is = context.getResources().getAssets().open(emotionnNamePath);
            buffer = new byte[EMOJI_MAX_SIZE];
            bytestream = new ByteArrayOutputStream();
            int ch;
            // Reads at most EMOJI_MAX_SIZE bytes in one call, and the bytes are kept only if the
            // stream then reports nothing left; otherwise the method returns null.
            ch = is.read(buffer);
            if(is.available() == 0){
                bytestream.write(buffer,0,ch);
                buffer = bytestream.toByteArray();
            }else{
                buffer = null;
            }
        } catch (IOException e) {
            LogUtil.e(TAG,Log.getStackTraceString(e));
            // Any failure to open or read the asset is logged and reported to the caller as null.
            buffer = null;
        }finally{
            // Both streams are closed whichever way the try block exits.
            if(is != null){
                FileUtils.closeIO(is);
            }
            if(bytestream != null){
                FileUtils.closeIO(bytestream);
            }
        }
        return buffer;
    }

    private static final String TAG = EmotionUtils.class.getSimpleName();
}
