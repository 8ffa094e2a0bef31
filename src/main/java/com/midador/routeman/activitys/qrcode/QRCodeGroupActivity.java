/*
 * Group variant of the QR screen. onCreate reads the group id from the intent and loads the
 * GroupInfoBean before calling super.onCreate, because the base onCreate immediately calls the
 * hooks that read groupInfo. The payload pair is "func=2&groupId=N". For private groups the avatar
 * is a grid built from up to five member avatars; public and system groups use the group's own
 * avatar. Any missing data falls back to the default person_head image. The title and description
 * switch between private and public strings by group type.
 */
package com.midador.routeman.activitys.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.widgets.groupheadview.GroupHeadView;
import com.quaneren.utils.io.ImageUtil;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QRCodeGroupActivity extends QRCodeBaseActivity {
    /**
     * Holds -1 when the intent carries no KEY_GROUP_ID.
     */
    private int groupId;
    /**
     * Stays null if the repository lookup throws RouteException; every hook then takes its
     * fallback branch.
     */
    private GroupInfoBean groupInfo;

    @Override
    protected boolean shouldEmbedLogo() {
        // False only for a private group with more than one member. For example, a private group
        // with 3 members gives false, while a null list, a single member, a public group or a null
        // groupInfo gives true.
        if (groupInfo != null
                && groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE)) {
            List<GroupMemberBean> groupMembers = groupInfo.getGroupMemberList();
            return groupMembers == null || groupMembers.size() <= 1;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected String getFunc() {
        return "func=2";
    }

    @Override
    protected String initSlideCallback() {
        return "groupId=" + groupId;
    }

    @Override
    protected Bitmap initImmersionBar() {
        Bitmap avatar = null;

        if (groupInfo != null) {
            if (groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE)) {
                List<GroupMemberBean> groupMembers = groupInfo.getGroupMemberList();
                // Counts the members visited, so the loop below stops after the fifth one.
                int i = 0;
                List<Bitmap> groupMemberAvatarList = new ArrayList<>();

                if (groupMembers != null && !groupMembers.isEmpty()) {
                    for (GroupMemberBean groupMember : groupMembers) {
                        i++;
                        String userAvatarPath;
                        userAvatarPath = groupMember.getUserAvatar();

                        // Every visited member adds exactly one bitmap. An empty path or a failed
                        // file lookup adds person_head instead, so list positions line up with
                        // member order.
                        if (userAvatarPath != null && !userAvatarPath.isEmpty()) {
                            try {
                                final File avatarFile = AvatarLoader.getInstance().getAvatarFile(userAvatarPath);
                                final Bitmap bitmap = ImageShrinker.decodeFile(avatarFile.getAbsolutePath());
                                groupMemberAvatarList.add(bitmap);
                            } catch (FileNotFoundException e) {
                                LogUtil.e(TAG, Log.getStackTraceString(e));
                                groupMemberAvatarList.add(ImageUtil.decodeResource(getResources(), R.mipmap.person_head));
                            } catch (IOException e) {
                                LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + userAvatarPath);
                                groupMemberAvatarList.add(ImageUtil.decodeResource(getResources(), R.mipmap.person_head));
                            }
                        } else {
                            groupMemberAvatarList.add(ImageUtil.decodeResource(getResources(), R.mipmap.person_head));
                        }

                        // Checked after the bitmap is added; for example, 8 members produce 5
                        // bitmaps.
                        if (i == 5) {
                            break;
                        }
                    }
                }

                if (!groupMemberAvatarList.isEmpty()) {
                    // The same avatars are given to the constructor and to composeHead, which
                    // draws them into a 500x500 bitmap.
                    GroupHeadView groupHeadView
                            = new GroupHeadView(this, groupMemberAvatarList.toArray(new Bitmap[groupMemberAvatarList.size()]));
                    Bitmap[] decodeList = groupMemberAvatarList.toArray(new Bitmap[groupMemberAvatarList.size()]);
                    avatar = groupHeadView.composeHead(this, decodeList, 500, 500);
                }
            } else if (groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                    || groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)) {
                String avatarPath = groupInfo.getGroupAvatar();

                // An empty or null group avatar path leaves avatar null, so the fallback below
                // applies.
                if (avatarPath != null && !avatarPath.isEmpty()) {
                    try {
                        final File avatarFile = AvatarLoader.getInstance().getAvatarFile(avatarPath);
                        avatar = ImageUtil.decodeFile(avatarFile.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                        avatar = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
                    } catch (IOException e) {
                        avatar = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
                        LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + avatarPath);
                    }
                }
            }
        }

        // Catches every remaining case: a null groupInfo, an unhandled group type, an empty member
        // list, an empty group avatar path, or a decode that returned null.
        if (avatar == null) {
            avatar = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
        }
        return avatar;
    }

    @Override
    protected String destroyImmersionBar() {
        // Uses the private-group text by default, including when groupInfo is null; public and
        // system groups switch to the public text.
        int promptRes = R.string.qr_code_group_description_pri;
        if (groupInfo != null && (groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                || groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM))) {
            promptRes = R.string.qr_code_group_description_pub;
        }
        return getResources().getString(promptRes);
    }

    @Override
    protected String getName() {
        if (groupInfo != null) {
            return groupInfo.getGroupName();
        }
        // A null name is passed straight into compose when the group could not be loaded.
        return null;
    }

    @Override
    protected String getTitleText() {
        int titleRes = R.string.qr_code_group_pri;
        if (groupInfo != null
                && (groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                || groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM))) {
            titleRes = R.string.qr_code_group_pub;
        }
        return getResources().getString(titleRes);
    }

    /**
     * The id is stored under KEY_GROUP_ID, which onCreate reads back.
     */
    public static void open(Context context, int groupIdOfQRCode) {
        Intent intent = new Intent(context, QRCodeGroupActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupIdOfQRCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        groupId = getIntent().getIntExtra("KEY_GROUP_ID", -1);

        try {
            // The int id is widened to long for the repository. A missing extra queries id -1.
            groupInfo = GroupRepository.getInstance().getGroupInfo((long) groupId);
        } catch (RouteException e) {
            e.printStackTrace();
        }

        // Called only after groupInfo is set, because the base onCreate generates the QR image
        // from these hooks.
        super.onCreate(savedInstanceState);
    }
}
