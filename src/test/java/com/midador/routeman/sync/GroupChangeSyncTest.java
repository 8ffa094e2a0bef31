/*
 * Checks that a group's description and avatar, changed after the group was made, reach this
 * device on its first login. Peer B creates a group with A as a member, then sets its description
 * and uploads avatar file info. Each step goes through b.call with a request and the parser for
 * its reply. im.login runs only after all three calls, so the values can come only from sync.
 * check then polls the group repository until both fields match.
 */
package com.midador.routeman.sync;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.proto.CotteePbBaseDefine.GroupMember;
import com.midador.lib.communication.proto.CotteePbEnum.AvatarType;
import com.midador.lib.communication.proto.CotteePbEnum.FrameHeadType;
import com.midador.lib.communication.proto.CotteePbFile.UploadAvatarFileInfoA;
import com.midador.lib.communication.proto.CotteePbFile.UploadAvatarFileInfoR;
import com.midador.lib.communication.proto.CotteePbIMGroup.CreateGroupA;
import com.midador.lib.communication.proto.CotteePbIMGroup.CreateGroupR;
import com.midador.lib.communication.proto.CotteePbIMGroup.UpdateGroupDescriptionA;
import com.midador.lib.communication.proto.CotteePbIMGroup.UpdateGroupDescriptionR;
import com.midador.routeman.activitys.im.ImApp;
import com.midador.routeman.activitys.im.Peer;
import com.midador.routeman.prefs.GroupRepository;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A first login syncs a group's changes: the description and avatar it was given after it was made are stored. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.sync.GroupChangeSyncTest")
public class GroupChangeSyncTest {
    /**
     * Each test gets a fresh temporary folder, which is handed to ImApp.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aGroupsNewDescriptionAndAvatarAreStored() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            Peer b = im.peer(ImApp.B);
            // The group id comes from the create reply, and both later requests target it.
            int groupId = b.call(FrameHeadType.CREATE_GROUP_APPLY, CreateGroupA.newBuilder().setGroupName("Road Trip")
                    .addGroupMemberList(GroupMember.newBuilder().setUserId(im.id(ImApp.A))).build(), CreateGroupR.parser()).getGroupId();
            b.call(FrameHeadType.UPDATE_GROUP_DESCRIPTION_APPLY, UpdateGroupDescriptionA.newBuilder().setGroupId(groupId)
                    .setStrDescription("Weekend rides").build(), UpdateGroupDescriptionR.parser());
            // The avatar is given as a file name with type GROUP_AVATAR against the group id. The
            // stored avatar must later equal that same file name.
            b.call(FrameHeadType.UPLOAD_AVATAR_FILE_INFO_APPLY, UploadAvatarFileInfoA.newBuilder().setTransferTargetId(groupId)
                    .setAvatarType(AvatarType.GROUP_AVATAR).setOssFileName("avatar/group/road.jpg").build(), UploadAvatarFileInfoR.parser());

            // Login runs only after every change is made, so the changes have to come through
            // sync.
            im.login();
            im.check(() -> {
                // getGroupInfo may throw before the group has arrived. That case counts as not
                // matched yet and returns false.
                try {
                    GroupInfoBean g = GroupRepository.getInstance().getGroupInfo(groupId);
                    return "Weekend rides".equals(g.getStrDescription()) && "avatar/group/road.jpg".equals(g.getGroupAvatar());
                } catch (Exception notYet) {
                    return false;
                }
            }, "the group's new description and avatar");
        }
    }
}
