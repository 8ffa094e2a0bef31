package com.midador.routeman.encounter;

import com.midador.routeman.prefs.AppPrefs;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 遇见的偏好设置
 */

public class EncounterPrefs {
    /**
     * A null id counts as unread, while a missing set means nobody is unread.
     */
    public static boolean isUnread(String userId) {
        if (userId == null) {
            return true;
        }

        Set<String> unreadedUserIds = AppPrefs.getEncounter("ENCOUNTER_UNREADER_USERID_SET");
        if (unreadedUserIds == null) {
            return false;
        } else {
            if (unreadedUserIds.contains(userId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * EncounterManager treats 0 as none and leaves lastEncounterTime out of the request.
     */
    public static Long getLastEncounterTime() {
        return AppPrefs.getEncounterLong("ENCOUNTER_DATE");
    }

    public static Integer getEncounterId() {
        return AppPrefs.getEncounterInt("ENCOUNTER_ID");
    }

    public static int getUnreadCount() {
        return AppPrefs.getEncounterInt("ENCOUNTER_UNREAD_COUNT");
    }

    public static Set<String> getEncounterUserIds() {
        return AppPrefs.getEncounter("ENCOUNTER_USERID_SET");
    }

    public static void incrementUnreadCount() {
        AppPrefs.putEncounterInt("ENCOUNTER_UNREAD_COUNT", getUnreadCount() + 1);
    }

    public static void clearUnreadCount() {
        AppPrefs.putEncounterInt("ENCOUNTER_UNREAD_COUNT", 0);
    }

    /**
     * An unknown or null id is a no-op. A new HashSet is written rather than changing the set that
     * was read.
     */
    public static void removeEncounterUserId(String userId) {
        if (userId == null) {
            return;
        }

        Set<String> encounterUserIds = AppPrefs.getEncounter("ENCOUNTER_USERID_SET");

        if (encounterUserIds == null) {
            return;
        }

        encounterUserIds = new HashSet<String>(encounterUserIds);
        if (!encounterUserIds.contains(userId)) {
            return;
        }

        encounterUserIds.remove(userId);

        AppPrefs.putEncounterSet("ENCOUNTER_USERID_SET", encounterUserIds);
    }

    /**
     * Returns null if the text does not parse.
     */
    private static Date parseDate(String date) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(date, pos);
    }

    /**
     * Null and already present ids are ignored; the stored set is copied before the add.
     */
    public static void addUnreadUserId(String userId) {
        if (userId == null) {
            return;
        }

        Set<String> encounterUserIds = AppPrefs.getEncounter("ENCOUNTER_UNREADER_USERID_SET");

        if (encounterUserIds == null) {
            encounterUserIds = new HashSet<>();
        } else {
            if (encounterUserIds.contains(userId)) {
                return;
            }
            encounterUserIds = new HashSet<>(encounterUserIds);
        }

        encounterUserIds.add(userId);
        AppPrefs.putEncounterSet("ENCOUNTER_UNREADER_USERID_SET", encounterUserIds);
    }

    /**
     * Returns true only when the id was not stored yet; EncounterManager uses this to count new
     * users.
     */
    public static boolean addEncounterUserId(String userId) {
        if (userId == null) {
            return false;
        }

        Set<String> encounterUserIds = AppPrefs.getEncounter("ENCOUNTER_USERID_SET");

        if (encounterUserIds == null) {
            encounterUserIds = new HashSet<>();
        } else {
            if (encounterUserIds.contains(userId)) {
                return false;
            }

            encounterUserIds = new HashSet<>(encounterUserIds);
        }

        encounterUserIds.add(userId);
        AppPrefs.putEncounterSet("ENCOUNTER_USERID_SET", encounterUserIds);
        return true;
    }

    /**
     * Keyed by the user id itself, so user 42 is stored under "42" in the same store as the
     * ENCOUNTER_* keys.
     */
    public static void saveEncounterTime(Integer userId, Long time) {
        if (userId == null || time == null) {
            return;
        }

        AppPrefs.putEncounterLong(String.valueOf(userId), time);
    }

    public static void clearUnreadUserIds() {
        AppPrefs.putEncounterSet("ENCOUNTER_UNREADER_USERID_SET", new HashSet<String>());
    }

    /**
     * A null id gives 0.
     */
    public static Long getEncounterTime(Integer userId) {
        if (userId == null) {
            return Long.valueOf(0);
        }

        return AppPrefs.getEncounterLong(String.valueOf(userId));
    }

    public static void saveEncounterId(Integer id) {
        AppPrefs.putEncounterInt("ENCOUNTER_ID", id);
    }

    public static void saveLastEncounterTime(Long time) {
        AppPrefs.putEncounterLong("ENCOUNTER_DATE", time);
    }

    /**
     * Returns the user ids of the count most recent encounters, newest first; a count of 0 or less
     * gives null. Example: times 300, 100 and 200 with count 2 give the users of 300 and 200.
     */
    public static List<Integer> getRecentEncounterIds(int count) {
        if (count <= 0) {
            return null;
        }


        Set<String> encounterUserIds = getEncounterUserIds();
        List<Long> encounterDates = new ArrayList<>();
        HashMap<Long, Integer> dateUserIdMap = new HashMap<>();

        for (String id : encounterUserIds) {
            Integer userId = Integer.valueOf(id);
            dateUserIdMap.put(getEncounterTime(userId), userId);
            encounterDates.add(getEncounterTime(userId));
        }

        sortByTime(encounterDates);

        List<Integer> result = new ArrayList<>();
        if (!encounterDates.isEmpty()) {
            for (int i = 0; i < encounterDates.size(); i++) {
                if (i == count) {
                    break;
                }

                result.add(dateUserIdMap.get(encounterDates.get(i)));
            }
        }

        return result;
    }

    /**
     * 按遇见时间倒序
     */
    private static void sortByTime(List<Long> encounterDates) {
        // Compares at whole-second precision, since each time is formatted as yyyy-MM-dd HH:mm:ss
        // and parsed back. The later time sorts first.
        Collections.sort(encounterDates, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = parseDate(format.format(o1));
                Date d2 = parseDate(format.format(o2));
                if (d1.before(d2)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }
}
