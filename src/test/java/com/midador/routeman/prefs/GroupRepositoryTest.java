/*
 * Saves a public group with two members in GroupRepository, reads it back, then removes one member
 * and checks what membership and group queries report. It runs on StoreTestBase, so the repository
 * is empty when the test starts.
 */
package com.midador.routeman.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.proto.CotteePbEnum;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupRepositoryTest extends StoreTestBase {

    /**
     * Builds a member bean with only its user id and display name set.
     */
    private static GroupMemberBean member(int userId, String name) {
        GroupMemberBean member = new GroupMemberBean();
        member.setUserId(userId);
        member.setDisplayName(name);
        return member;
    }

    @Test
    public void groupWithMembersIsReadBack() throws Exception {
        GroupInfoBean group = new GroupInfoBean();
        group.setGroupId(300);
        group.setGroupName("Riders");
        group.setGroupType(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC);
        group.setGroupMemberList(new ArrayList<GroupMemberBean>());
        group.getGroupMemberList().add(member(1, "Ann"));
        group.getGroupMemberList().add(member(2, "Bo"));
        GroupRepository.getInstance().replaceGroup(group);
        // The same group is stored a second time, and the reads below still expect exactly two
        // members, so replacing must not append to the stored member list.
        GroupRepository.getInstance().replaceGroup(group);

        GroupInfoBean stored = GroupRepository.getInstance().getGroupInfo(300);
        assertEquals("Riders", stored.getGroupName());
        assertEquals(2, stored.getGroupMemberList().size());
        // Members come back in the order they were added, so index 1 is the second member.
        assertEquals("Bo", stored.getGroupMemberList().get(1).getDisplayName());
        assertTrue(GroupRepository.getInstance().isGroupMember(300, 2));

        GroupRepository.getInstance().removeGroupMember(300, 2);
        assertFalse(GroupRepository.getInstance().isGroupMember(300, 2));
        // The group itself survives the member's removal: its type with 1 as the second argument
        // still finds one group, while 2 finds none.
        assertEquals(1, GroupRepository.getInstance()
                .getGroups(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC.getNumber(), 1).size());
        assertEquals(0, GroupRepository.getInstance()
                .getGroups(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC.getNumber(), 2).size());
    }
}
