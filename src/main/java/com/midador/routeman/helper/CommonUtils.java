/*
 * Collects unrelated static helpers for the app. These cover device identity (MAC address,
 * ANDROID_ID plus serial, cached under "DEVICE_UUID" in AppPrefs), app version and process checks,
 * pinyin-based search matching and highlighting, relative time text, location filtering and click
 * debouncing. The search helpers build on each other. getPinyinInitials calls getPinyinInitial
 * once per character, isPinyinMatch and highlightKeyword use those initials, and isKeywordMatch
 * tries a plain substring match before the pinyin one. The mutable static fields are
 * statusBarHeight and lastClickTime.
 */
package com.midador.routeman.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.midador.routeman.R;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.widgets.drawer.CharacterParser;
import com.quaneren.utils.Utils;
import com.quaneren.utils.Validator;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;

import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * The type Common utils.
 */
public class CommonUtils {
    /**
     * Tag used for every log call in this class.
     */
    private static final String TAG = "RouteMan_" + CommonUtils.class.getSimpleName();
    /**
     * The constant statusBarHeight.
     */
    public static int statusBarHeight = 0;

    /**
     * Time of the last click accepted by isRapidClick, in epoch milliseconds. It starts at 0, so
     * the first click is always accepted.
     */
    private static long lastClickTime;

    /**
     * The identifier is the secure ANDROID_ID setting followed directly by the build serial, with
     * no separator.
     */
    private static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID) + Build.SERIAL;
    }

    /**
     * Parse date date.
     *
     * @param strDate the str date
     * @return the date
     */
    public static Date parseDate(String strDate) {
        // The format expects only the date part, for example "2020-03-15". Text the parser cannot
        // read yields null instead of an exception.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets wifi mac address.
     *
     * @param context the context
     * @return the wifi mac address
     */
    public static String getWifiMacAddress(Context context) {
        String macAddress = null;
        try {
            // The Wi-Fi service is looked up on the application context, not the given one.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = null;
            if (wifi != null) {
                info = wifi.getConnectionInfo();
            }
            if (info != null) {
                macAddress = info.getMacAddress();
            }
            //6.0以上用特有方法
            if (macAddress == null || "".equals(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
                macAddress = getWlanMacAddress();
            }

            if (macAddress != null) {
                // Colons are stripped, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                macAddress = macAddress.replaceAll(":", "");
            }
        } catch (Exception e) {
            // Any exception is logged, and whatever macAddress held at that moment is returned,
            // possibly null.
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
        return macAddress;
    }

    /**
     * Gets version code.
     *
     * @param context the context
     * @return the version code
     */
    public static String getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            // The numeric versionCode is returned as a string. If the package lookup fails, the
            // result is "" rather than "0".
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return "" + versionCode;
    }

    /**
     * Gets version name.
     *
     * @param context the context
     * @return the version name
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName;
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return versionName;
    }

    /**
     * 是否在主进程
     * 主进程有AndroidManifest中application标签中设置的包名
     * 辅进程是继承application类时，在方法中重设的进程名。
     *
     * @param context 上下文
     * @return 是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        // The current pid is matched against the running app processes to find this process's
        // name. If no entry matches, the name stays "" and the method returns false.
        int pid = Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningAppProcessInfo pro : manager.getRunningAppProcesses()) {
                if (pro.pid == pid) {
                    processName = pro.processName;
                    break;
                }
            }
        }
        String packageName = context.getPackageName();
        LogUtil.d(TAG, "processName: " + processName + " packageName: " + packageName);
        // Only a process whose name equals the package name counts as the main one. A process
        // named with a suffix, such as "pkg:remote", gives false.
        if (processName.equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets brand.
     *
     * @return the brand
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 根据登录名获取输入类型
     *
     * @param loginname 登录名
     * @return 输入类型
     */
    public static int getInputType(String loginname) {
        // The checks run in a fixed order: mobile number gives 2, email gives 1, plate number
        // gives 4, anything else gives 5. A string matching several validators gets the code of
        // the first one that matches.
        if (Validator.isMobile(loginname)) {
            return 2;
        } else if (Validator.isEmail(loginname)) {
            return 1;
        } else if (Validator.isPlateNumber(loginname)) {
            return 4;
        } else {
            return 5;
        }

    }

    /**
     * Gets device uuid.
     *
     * @param context the context
     * @return the device uuid
     */
    public static String getDeviceUuid(Context context) {
        // The stored value is reused when present, so the identifier is computed at most once per
        // install. It is recomputed only while the stored value is missing or empty.
        String strImeil = AppPrefs.getDevice("DEVICE_UUID");
        if (strImeil == null || strImeil.isEmpty()) {
            /** 1.获取手机MAC地址 **/
            strImeil = getWifiMacAddress(context);
            if (strImeil == null || strImeil.isEmpty()) {
                /** 2.获取ANDROID_ID与序列号 **/
                String serialNum = getDeviceIdentifier(context);
                if (serialNum == null || serialNum.isEmpty()) {
                    // This fallback value is returned without being stored, so the next call tries
                    // the sources again.
                    return "NOAVAILABLEUUID";
                } else {
                    strImeil = serialNum;
                }
            }
            // Whichever source succeeded, MAC address or ANDROID_ID plus serial, is saved so that
            // later calls return the same value.
            AppPrefs.putDevice("DEVICE_UUID", strImeil);
        }
        return strImeil;
    }

    //==============================================================================================
    // 汉字转拼音

    /**
     * 汉字转换为汉语拼音首字母，英文字符不变
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPinyinInitial(String chines) {
        String pinyinName = "";
        String[] strings = null;
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        //声调
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            // Only the first character is converted. The first reading's first letter is used, so
            // a character with several readings gives the initial of the first one listed.
            strings = PinyinHelper.toHanyuPinyinStringArray(chines.charAt(0), defaultFormat);
        } catch (BadHanyuPinyinOutputFormatCombination combination) {
            strings = PinyinHelper.toHanyuPinyinStringArray(chines.charAt(0));
        } catch (NullPointerException e) {
            // 空字符串时按无拼音处理
        } catch (Exception e) {
            // Other failures fall back to the first character itself, upper-cased.
            return String.valueOf(chines.charAt(0)).toUpperCase();
        }
        // A null array means the character has no pinyin, such as a Latin letter or a digit, so
        // the character itself is upper-cased. For example, "b" gives "B".
        if (strings != null) {
            pinyinName = String.valueOf(strings[0].charAt(0)).toUpperCase();
        } else {
            if (chines != null && chines.length() > 0) {
                pinyinName = String.valueOf(chines.charAt(0)).toUpperCase();
            } else {
                pinyinName = "";
            }

        }
        return pinyinName;
    }

    /**
     * 索引字母获取
     *
     * @param name 姓名
     * @return 索引字母
     */
    public static String getIndexLetter(String name) {
        //汉字转换成拼音
        String pinyin = CharacterParser.getInstance().toPinyin(name);
        // Only the first letter of the converted pinyin is kept. Names whose pinyin starts with
        // anything but A–Z, such as digits or symbols, are grouped under "#".
        String sortString = pinyin.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            return sortString;
        } else {
            return "#";
        }
    }

    /**
     * 判断拼音是否匹配
     *
     * @param pinyinString 拼音
     * @param query        查询
     * @return 是否匹配
     */
    public static boolean isPinyinMatch(String pinyinString, String query) {
        // A query with no Latin letter cannot match pinyin initials, so it is rejected before any
        // conversion.
        if (!query.matches(".*[a-zA-Z].*")) {
            return false;
        }
        String pinyinInitials = getPinyinInitials(pinyinString);
        // Matching ignores case and succeeds when the query appears anywhere in the initials. For
        // example, a name whose initials are "ZSF" matches "sf".
        return pinyinInitials.toUpperCase().startsWith(query.toUpperCase()) || pinyinInitials.toUpperCase().contains(query.toUpperCase());
    }

    /**
     * 获取字符串的拼音首字母
     *
     * @param str 字符串
     * @return 拼音首字母
     */
    public static String getPinyinInitials(String str) {
        StringBuilder pinYinStr = new StringBuilder();
        // Each character contributes the result of getPinyinInitial on the substring starting at
        // it, which looks only at that first character. A character with pinyin gives its initial,
        // and any other character gives itself upper-cased. This keeps positions in the result
        // aligned with positions in str.
        for (int i = 0; i < str.length(); ++i) {
            pinYinStr.append(getPinyinInitial(str.substring(i)));
        }
        return pinYinStr.toString();
    }
    //==============================================================================================

    /**
     * Gets status bar height.
     *
     * @param activity the activity
     * @return the status bar height
     */
    public static int getStatusBarHeight(Activity activity) {
        // The height is measured once and then served from the static field. A measured value of 0
        // leaves the cache empty, so the next call measures again.
        if (statusBarHeight == 0) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the window's visible display frame is taken as the status bar height.
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }

    private static String getWlanMacAddress() {
        String macAddress = null;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the interface named wlan0 (any case) is examined. If it is absent, the
                // result stays null.
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = intf.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits followed by a colon. A negative
                    // byte is printed as its unsigned value, so -1 gives "FF".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    // This removes the trailing colon left by the loop.
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddress = buf.toString();
                break;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
        return macAddress;
    }


    /**
     * Is notification enabled boolean.
     *
     * @return the boolean
     */
    public static boolean isNotificationEnabled() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(RouteManApplication.getAppContext());
        // The check uses the application context, so it can be called without an Activity.
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Is valid location boolean.
     *
     * @param location the location
     * @return the boolean
     */
    public static boolean isValidLocation(TencentLocation location) {
        if (location == null) {
            return false;
        }
        // A fix is rejected when it comes from the "network" provider, when its accuracy value
        // exceeds 22 (meters, per the Tencent location API), or when its speed is negative.
        if ("network".equals(location.getProvider()) || location.getAccuracy() > 22f || location.getSpeed() < 0) {
            return false;
        }
        return true;
    }

    /**
     * Gets model.
     *
     * @return the model
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 是否快速点击
     *
     * @return the boolean 是否快速点击
     */
    public static boolean isRapidClick() {
        long nowTime = System.currentTimeMillis();
        long timeDifference = nowTime - lastClickTime;
        // A click within 500 ms of the last accepted click is rapid. lastClickTime is updated only
        // for accepted clicks, so quick repeated taps are measured against the last accepted one.
        // A zero or negative gap, for example after the clock is set back, counts as not rapid.
        if (timeDifference > 0 && timeDifference < 500) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    /**
     * 给函数搜索结果高亮显示
     *
     * @param chines 汉字
     * @param query  查询
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder highlightKeyword(String chines, String query) {
        // If neither match applies, start stays 0 and the span covers the first query.length()
        // characters.
        int start = 0;
        if (containsKeyword(chines, query)) {
            start = chines.toUpperCase().indexOf(query.toUpperCase());
        } else if (isPinyinMatch(chines, query)) {
            // Because getPinyinInitials yields one letter per character, an index found in the
            // initials is also the matching index in chines. For example, query "sf" in initials
            // "ZSF" highlights characters 1 to 2.
            String pinyinInitials = getPinyinInitials(chines);
            start = pinyinInitials.toUpperCase().indexOf(query.toUpperCase());
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(chines);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#27BDBB")); // 高亮颜色
        // The highlighted range is [start, start + query.length()), and text typed next to its
        // edges is not included in the span.
        spannableString.setSpan(colorSpan, start, start + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 合并姓和名
     *
     * @param strFName 姓
     * @param strLName 名
     * @return 全名 full name
     */
    public static String combineName(String strFName, String strLName) {
        // The string resource is the default when both parts are null or empty. When both are
        // present they are joined with one space, for example "Li" + "Ming" gives "Li Ming".
        String strFullName = RouteManApplication.getAppContext().getString(R.string.com_national);
        if (strFName != null && !strFName.isEmpty() && strLName != null && !strLName.isEmpty()) {
            strFullName = strFName + " " + strLName;
        } else if (strFName != null && !strFName.isEmpty()) {
            strFullName = strFName;
        } else if (strLName != null && !strLName.isEmpty()) {
            strFullName = strLName;
        }
        return strFullName;
    }

    /**
     * Contains keyword boolean.
     *
     * @param chines the chines
     * @param query  the query
     * @return the boolean
     */
    public static boolean containsKeyword(String chines, String query) {
        // A case-insensitive substring test. It succeeds when query appears anywhere in chines,
        // including at its start.
        return chines.toUpperCase().startsWith(query.toUpperCase()) || chines.toUpperCase().contains(query.toUpperCase());
    }

    /**
     * 判断字符串是否匹配关键字
     *
     * @param chines 汉字
     * @param query  查询
     * @return 是否匹配
     */
    public static boolean isKeywordMatch(String chines, String query) {
        // Null or empty text never matches. Otherwise the plain substring test runs first and the
        // pinyin-initial test second.
        if (chines == null || chines.isEmpty()) {
            return false;
        }
        return containsKeyword(chines, query) || isPinyinMatch(chines, query);
    }

    /**
     * 格式化时间显示
     * 当timestamp表示的时间在1分钟以内时，显示“刚刚”；
     * 在1小时以内时，显示“30分钟前”；
     * 在1天以内时，显示“18小时前”；
     * 在7天以内时，显示“5天前”；
     * 在一个月以内时，显示“3周前”；
     * 在一个月以上时，显示“yyyy-MM-dd”
     *
     * @param lastPubTime 最后推送时间
     * @return the string
     */
    public static String formatRelativeTime(long lastPubTime) {
        // Future timestamps give a negative difference, which also falls into the first branch and
        // shows the "recent" text.
        long diff = (System.currentTimeMillis() - lastPubTime);
        long timeSec = diff / 1000;
        if (timeSec <= 60) {
            return RouteManApplication.getInstance().getString(R.string.time_recent);
        } else if (timeSec <= 60 * 60)  // less than 1 hour
        {
            // Whole units are taken by integer division. Example: a difference of 150 000 ms gives
            // timeSec = 150, then 150 000 / 60 000 = 2, followed by the minutes-ago text.
            return (timeSec * 1000) / (1000 * 60) + RouteManApplication.getInstance().getString(R.string.time_minutes_ago);
        } else if (timeSec <= 60 * 60 * 24) // less than 1 day
        {
            return (timeSec * 1000) / (1000 * 60 * 60) + RouteManApplication.getInstance().getString(R.string.time_hours_ago);
        } else if (timeSec <= 60 * 60 * 24 * 7) // less than 1 week
        {
            return (timeSec * 1000) / (1000 * 60 * 60 * 24) + RouteManApplication.getInstance().getString(R.string.time_days_ago);
        } else if (timeSec <= 60 * 60 * 24 * 30) // less than a month
        {
            // From one week up to 30 days the count is in whole weeks. For example, 20 days gives
            // 1 728 000 s, which is 2 weeks.
            return (timeSec * 1000) / (1000 * 60 * 60 * 24 * 7) + RouteManApplication.getInstance().getString(R.string.time_weeks_ago);
        } else {
            // Anything older than 30 days is shown as a date in the default time zone.
            return Utils.strDateFormatDefultTimeZone(lastPubTime, "yyyy-MM-dd");
        }
    }

    /**
     * 对象是否无效，是否需要finish.
     *
     * @param o the o
     * @return the boolean 判断对象是否无效，不应该继续执行任务
     */
    public static boolean isContextInvalid(Object o) {
        // Null counts as invalid.
        if (o == null) {
            return true;
        }
        boolean isInvalid = false;
        if (o instanceof Activity) {
            Activity activity = (Activity) o;
            // An Activity is invalid once destroyed. Below API 17 that cannot be checked, so an
            // Activity there is always treated as valid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isInvalid = activity.isDestroyed();
            }
        } else if (o instanceof Fragment) {
            Fragment fragment = (Fragment) o;
            Activity activity = fragment.getActivity();
            // A framework Fragment is invalid when it has no Activity attached. Any other object
            // type is treated as valid.
            return activity == null;
        }
        return isInvalid;
    }

    // 判断是否小于1W
    public static boolean isUnder10000(int num) {
        return num < 10000;
    }

}
