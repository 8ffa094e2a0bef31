/*
 * Thin static wrappers over the app's default SharedPreferences for string, boolean, float, long
 * and int values. Every call goes through getPreference, which caches the instance in a static
 * field on first use. Every setter writes with commit(), which blocks until the write ends, and
 * its boolean result is dropped.
 */
package com.midador.routeman.utils.emotionkeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencedUtils
{

    public static SharedPreferences mPreference;

    public static void setString(Context context,String key,String value)
    {
        getPreference(context).edit().putString(key,value).commit();
    }
    public static String getString(Context context,String key)
    {
        // Returns null when the key is absent.
        return getPreference(context).getString(key,null);
    }

    // 默认的取值方法
    public static String getString(Context context,String key,String value)
    {
        return getPreference(context).getString(key,value);
    }

    public static void setBoolean(Context context,String key,boolean value)
    {
        getPreference(context).edit().putBoolean(key,value).commit();
    }
    public static boolean getBoolean(Context context,String key,boolean value)
    {
        return getPreference(context).getBoolean(key,value);
    }

    public static void setFloat(Context context,String key,Float value)
    {
        getPreference(context).edit().putFloat(key,value).commit();
    }
    public static Float getFloat(Context context,String key,Float value)
    {
        // A null default becomes 0.0F, since getFloat needs a primitive default.
        return getPreference(context).getFloat(key, value != null ? value : 0.0F);
    }

    public static void setLong(Context context,String key,Long value)
    {
        getPreference(context).edit().putLong(key,value).commit();
    }
    public static Long getLong(Context context,String key,Long value)
    {
        return getPreference(context).getLong(key,value);
    }

    public static void setInteger(Context context,String key,int value)
    {
        getPreference(context).edit().putInt(key,value).commit();
    }
    public static int getInteger(Context context,String key,int value)
    {
        return getPreference(context).getInt(key, value);
    }

    public static SharedPreferences getPreference(Context context)
    {
        // Only the first context passed is used; later calls return the cached instance whatever
        // context they pass.
        if(mPreference == null)
        {
            mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mPreference;
    }

    public static void clearString(Context context,String key)
    {
        // Removes the key whatever type its value has.
        getPreference(context).edit().remove(key).commit();
    }

}
