/*
 * Every value lives in AppPrefs story storage. Two string sets of user ids mark unread and read
 * users, and per-user entries use a prefix plus the user id as their key. saveStories() applies
 * server replies: it forgets removed users, refreshes names and avatars, and moves users with a
 * newer story into the unread set. The screens then update single entries through the small
 * setters. buildStoryTopListBeanList() rebuilds display beans purely from these stored values.
 */
package com.midador.routeman.story;

import com.midador.lib.communication.beans.story.StoryTopListBean;
import com.midador.lib.communication.beans.story.StoryUserBean;
import com.midador.lib.communication.proto.CotteePbStory;
import com.midador.routeman.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 剧情线的偏好设置. Users with stories are either unread (a newer story arrived since they were
 * last watched to the end) or read. Per user, the story files keep the nickname, avatar and time
 * of the latest story, the story being watched, the indicator offset, the ids of the stories
 * already seen and the type of the next story (0 for none). Keys are the user ids.
 */
public class StoryStorage {

    /**
     * The key is the decimal user id, so 42 becomes "42". The prefixed keys below concatenate the
     * same text, which lets buildBeans use the stored set entries directly.
     */
    private static String key(long userId) {
        return String.valueOf(userId);
    }

    private static Set<String> getUserSet(String name) {
        Set<String> set = AppPrefs.getStorySet(name);
        // Returns a fresh HashSet, so callers may change it freely, and changes persist only
        // through putStorySet. A missing set comes back empty, never null.
        return set == null ? new HashSet<String>() : new HashSet<>(set);
    }

    private static void updateUserSet(String name, long userId, boolean add) {
        Set<String> set = getUserSet(name);
        // add and remove report whether the set changed, so prefs are written only on a real
        // change. Adding a user already present costs no write.
        if (add ? set.add(key(userId)) : set.remove(key(userId))) {
            AppPrefs.putStorySet(name, set);
        }
    }

    public static Set<String> getUnreadUserIds() {
        return getUserSet("STORY_UNREAD_USERS");
    }

    public static void removeUnreadUser(long userId) {
        updateUserSet("STORY_UNREAD_USERS", userId, false);
    }

    /**
     * Only adds to the read set. The user stays unread until removeUnreadUser runs, and
     * buildStoryTopListBeanList still lists such a user as unread.
     */
    public static void markUserReaded(long userId) {
        updateUserSet("STORY_READED_USERS", userId, true);
    }

    public static void removeReadedUser(long userId) {
        updateUserSet("STORY_READED_USERS", userId, false);
    }

    /**
     * Null when nothing was recorded for the user yet.
     */
    public static Set<String> getReadedStorySet(long userId) {
        return AppPrefs.getStoryReadSet(key(userId));
    }

    public static void saveReadedStorySet(long userId, Set<String> storyIds) {
        AppPrefs.putStoryReadSet(key(userId), storyIds);
    }

    public static void saveStoryType(long userId, int type) {
        AppPrefs.putStoryType(key(userId), type);
    }

    public static void saveIndicatorPosition(long userId, int position) {
        AppPrefs.putStoryPosition(key(userId), position);
    }

    public static int getIndicatorPosition(long userId) {
        return AppPrefs.getStoryPosition(key(userId));
    }

    public static void saveSeeingStory(long userId, long storyId) {
        AppPrefs.putStoryLong("STORY_SEEING_" + userId, storyId);
    }

    /**
     * Returns the id stored by saveSeeingStory under the same key, as a boxed Long.
     */
    public static Long getSeeingStoryTime(long userId) {
        return AppPrefs.getStoryLong("STORY_SEEING_" + userId);
    }

    /**
     * Time of the newest story known, sent with the next story list request; 0 asks for all.
     */
    public static long getLastStoryTime() {
        return AppPrefs.getStoryLong("STORY_LAST_TIME");
    }

    /**
     * Removes the per-user entries and resets the type to 0 rather than removing it. The unread
     * and read sets are untouched; saveStories clears those itself before calling this.
     */
    public static void clearStoryData(long userId) {
        AppPrefs.removeStory("STORY_NICKNAME_" + userId);
        AppPrefs.removeStory("STORY_AVATAR_" + userId);
        AppPrefs.removeStory("STORY_TIME_" + userId);
        AppPrefs.removeStory("STORY_SEEING_" + userId);
        AppPrefs.removeStoryPosition(key(userId));
        AppPrefs.removeStoryRead(key(userId));
        AppPrefs.putStoryType(key(userId), 0);
    }

    /**
     * Applies a story list reply: removed users are forgotten, and a user whose latest story is
     * newer than the stored one becomes unread again.
     */
    public static void saveStories(List<StoryTopListBean> stories) {
        // A null list is a no-op and leaves STORY_LAST_TIME unchanged. An empty list rewrites it
        // with the same value.
        if (stories == null) {
            return;
        }
        // Starts from the stored time, so the saved maximum never goes backwards. Removed entries
        // do not count toward it.
        long lastTime = getLastStoryTime();
        for (StoryTopListBean bean : stories) {
            long userId = bean.getUser().getUserId();
            if (bean.isRemove()) {
                removeUnreadUser(userId);
                removeReadedUser(userId);
                clearStoryData(userId);
                continue;
            }
            // Example: a stored 100 and entries with times 90 and 150 give 150 as the new
            // STORY_LAST_TIME.
            lastTime = Math.max(lastTime, bean.getLastStoryTime());
            AppPrefs.putStory("STORY_NICKNAME_" + userId, bean.getUser().getUserNickName());
            AppPrefs.putStory("STORY_AVATAR_" + userId, bean.getUser().getUserAvatar());
            // Name and avatar are refreshed even for unchanged users, but only a strictly newer
            // time goes on to the unread marking. Example: with 150 stored, a reply of 150 is
            // skipped and a reply of 151 marks the user unread.
            if (bean.getLastStoryTime() <= AppPrefs.getStoryLong("STORY_TIME_" + userId)) {
                continue;
            }
            AppPrefs.putStoryLong("STORY_TIME_" + userId, bean.getLastStoryTime());
            // A null type leaves the previously stored type in place.
            if (bean.getType() != null) {
                saveStoryType(userId, bean.getType().getNumber());
            }
            // Moving the user from read to unread keeps this user in only one of the two sets.
            removeReadedUser(userId);
            updateUserSet("STORY_UNREAD_USERS", userId, true);
        }
        // Written once after the loop, so the next requestStories sends the newest time seen in
        // this reply.
        AppPrefs.putStoryLong("STORY_LAST_TIME", lastTime);
    }

    /**
     * Unread users first, then read ones (their type is null), each newest story first.
     */
    public static List<StoryTopListBean> buildStoryTopListBeanList() {
        List<StoryTopListBean> unread = buildBeans(getUnreadUserIds(), true);
        Set<String> readed = getUserSet("STORY_READED_USERS");
        // Users in both sets are dropped from the read part, so each user appears once, among the
        // unread.
        readed.removeAll(getUnreadUserIds());
        unread.addAll(buildBeans(readed, false));
        return unread;
    }

    private static List<StoryTopListBean> buildBeans(Set<String> userIds, boolean unread) {
        List<StoryTopListBean> beans = new ArrayList<>();
        for (String id : userIds) {
            StoryUserBean user = new StoryUserBean();
            // Set entries are the decimal ids written by key(), so parsing restores the long. A
            // non-numeric entry throws NumberFormatException.
            user.setUserId(Long.parseLong(id));
            user.setUserNickName(AppPrefs.getStory("STORY_NICKNAME_" + id));
            user.setUserAvatar(AppPrefs.getStory("STORY_AVATAR_" + id));
            StoryTopListBean bean = new StoryTopListBean();
            bean.setUser(user);
            bean.setLastStoryTime(AppPrefs.getStoryLong("STORY_TIME_" + id));
            // Read users get a null type. For unread users, StoryType.forNumber maps the stored
            // number, and it returns null for a number with no enum constant.
            bean.setType(unread ? CotteePbStory.StoryType.forNumber(AppPrefs.getStoryType(id)) : null);
            beans.add(bean);
        }
        Collections.sort(beans, new Comparator<StoryTopListBean>() {
            @Override
            public int compare(StoryTopListBean o1, StoryTopListBean o2) {
                // The arguments are swapped so larger times come first: times 300, 100 and 200
                // sort to 300, 200, 100.
                return Long.compare(o2.getLastStoryTime(), o1.getLastStoryTime());
            }
        });
        return beans;
    }
}
