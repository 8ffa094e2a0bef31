/*
 * Reads and writes the member caps for private and public groups as system settings in AppPrefs.
 * The static fields supply the defaults used when no setting is stored.
 */
package com.midador.routeman.group.api;

import com.midador.routeman.prefs.AppPrefs;

public class GroupMemberLimit {

    private static int privateMemberLimit = 40;
    private static int publicMemberLimit = 200;

    /**
     * Integer.valueOf throws NumberFormatException if the stored setting is not an integer string.
     */
    public static int getPrivateMemberLimit() {

        return Integer.valueOf(AppPrefs.getSysSetting("SYS_RESTRICT_PRIVATE_GROUP_MEMBER_COUNT",
                String.valueOf(privateMemberLimit)));
    }

    public static int getPublicMemberLimit() {

        return Integer.valueOf(AppPrefs.getSysSetting("SYS_RESTRICT_PUBLIC_GROUP_MEMBER_COUNT",
                String.valueOf(publicMemberLimit)));
    }

    /**
     * The value is stored in AppPrefs and the static default is left unchanged.
     */
    public static void setPrivateMemberLimit(int privateMemberLimit) {

        AppPrefs.putSysSetting("SYS_RESTRICT_PRIVATE_GROUP_MEMBER_COUNT", String.valueOf(privateMemberLimit));
    }

    public static void setPublicMemberLimit(int publicMemberLimit) {

        AppPrefs.putSysSetting("SYS_RESTRICT_PUBLIC_GROUP_MEMBER_COUNT", String.valueOf(publicMemberLimit));
    }
}
