/*
 * Builds a public group through the app's two creation screens and then checks what the local
 * server stored. B and C first become A's friends over raw Peer sockets so that they can be picked
 * as invitees. On the screens, a missing name is refused with a toast; then a place is chosen from
 * the province and city lists, a description is written, and a generated PNG is returned as the
 * album's result and cropped. Finally the friends are picked and the group is finished. The
 * server's group record is then read by reflection under the server's lock, and each invitee's
 * request sync must show exactly one invitation to the new group.
 */
package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.midador.lib.communication.proto.CotteePbBaseDefine.GroupProperty;
import com.midador.lib.communication.proto.CotteePbBaseDefine.SyncRequestInfosA;
import com.midador.lib.communication.proto.CotteePbBaseDefine.SyncRequestInfosR;
import com.midador.lib.communication.proto.CotteePbBaseDefine.Version;
import com.midador.lib.communication.proto.CotteePbEnum.FrameHeadType;
import com.midador.lib.communication.proto.CotteePbEnum.RequestVersionInfoType;
import com.midador.routeman.R;
import com.midador.routeman.activitys.common.DescriptionActivity;
import com.midador.routeman.activitys.common.LocationCityActivity;
import com.midador.routeman.activitys.common.LocationProvinceActivity;
import com.midador.routeman.utils.selectimg.cropimage.CropImage;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

/** A public group made on the app's screens: name (an empty one refused), place, description, avatar, invitations. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.activitys.im.ImPubGroupCreationActivityTest")
public class ImPubGroupCreationActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aPublicGroupIsMadeWithPlaceDescriptionAvatarAndInvitations() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            Peer a = im.peer(ImApp.A), b = im.peer(ImApp.B), c = im.peer(ImApp.C);
            // Each friendship needs both halves: the request from the friend and A's accept of
            // that friend's id. Without them, B and C would not be listed in the contact selection
            // below.
            b.add(a.id);
            a.accept(b.id);
            c.add(a.id);
            a.accept(c.id);
            im.host.deliverResults = true;
            im.login();
            im.top().startActivity(new Intent(im.top(), ImPubGroupCreationActivity.class)); // as the message tab's add menu
            im.check(() -> im.top() instanceof ImPubGroupCreationActivity, "creation");
            Activity creation = im.top();
            im.click(R.id.btn_turnToPubGroupInfo); // mistake: no name
            // The refusal is a toast with the app's own string, and the creation screen must still
            // be on top.
            assertEquals(im.app.getString(R.string.input_group_name), im.toast());
            assertTrue(im.top() == creation);
            ((EditText) creation.findViewById(R.id.et_pubGroupName)).setText("Alice Riders");
            im.click(R.id.sb_homology_model); // open to any car: Bob and Carol have none

            im.click(R.id.ll_location);
            im.check(() -> im.top() instanceof LocationProvinceActivity, "provinces");
            // Rows are found by their visible text rather than by position, so the order of the
            // area lists does not matter.
            clickRow(im, im.top().findViewById(R.id.areaProvincesList), "广东");
            im.check(() -> im.top() instanceof LocationCityActivity, "cities");
            // The city list is found as the first shown list in the window, since no view id is
            // used for it here.
            clickRow(im, firstList(im.top().getWindow().getDecorView()), "深圳");
            im.check(() -> im.top() == creation, "back with the place");
            // The two picked levels come back joined by one space, the same form the server check
            // below rebuilds from the group property.
            assertEquals("广东 深圳", ((TextView) creation.findViewById(R.id.tv_location)).getText().toString());
            im.click(R.id.btn_turnToPubGroupInfo);
            im.check(() -> im.top() instanceof ImPubGroupCreationExtendActivity, "second page");
            Activity extend = im.top();

            im.click(R.id.ll_description);
            im.check(() -> im.top() instanceof DescriptionActivity, "description");
            ((EditText) im.top().findViewById(R.id.et_description)).setText("Weekend rides");
            im.title(im.top().getWindow().getDecorView(), 2);
            im.check(() -> im.top() == extend, "back with the description");

            // A real 200×200 opaque PNG is written into the temporary folder, so the file Uri
            // handed back as the album's result points at a decodable image for the crop screen.
            File png = tmp.newFile("avatar.png");
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff1ea0c8);
            try (FileOutputStream o = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            im.click(R.id.iv_group_head);
            im.host.click(im.app.getString(R.string.pick_from_album));
            Intent pick = im.host.leftToSystem.get(im.host.leftToSystem.size() - 1); // the system's album: its result handed back
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The pick intent is answered by hand with RESULT_OK and the file Uri. This is the
            // result the creation screen would get back from the system album.
            shadowOf(extend).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            im.check(() -> im.top() instanceof CropImage, "crop");
            im.host.run(() -> true, 500);
            im.click(R.id.btn_crop_submit);
            // The avatar counts as set once the placeholder text tv_setAvatar is no longer shown.
            im.check(() -> im.top() == extend && !extend.findViewById(R.id.tv_setAvatar).isShown(), "avatar");

            im.click(R.id.ll_invite_friend);
            im.check(() -> im.top() instanceof ImContactSelectionActivity, "friends to invite");
            AbsListView friends = im.top().findViewById(R.id.lv_contact);
            clickRow(im, friends, "路人0002");
            clickRow(im, friends, "路人0003");
            im.click(R.id.ll_affirm);
            im.check(() -> im.top() == extend, "back with the friends");
            im.click(R.id.btn_finish);
            im.check(() -> im.top() instanceof ImGroupChatActivity, "the group's chat");

            Object group = null;
            // The server's groups map is read under the server's monitor so it is not read while
            // the server changes it. If no group carries the name, group stays null and the next
            // field() call throws NullPointerException, which fails the test.
            synchronized (im.servers.server) {
                for (Object g : ((Map<?, ?>) field(im.servers.server, "groups")).values()) {
                    if ("Alice Riders".equals(field(g, "name"))) group = g;
                }
            }
            assertEquals(a.id, field(group, "owner"));
            GroupProperty place = (GroupProperty) field(group, "property");
            // The place is stored as two separate levels; joining them with a space must give back
            // the text the screen showed.
            assertEquals("广东 深圳", place.getGroupLocationLevel1() + " " + place.getGroupLocationLevel2());
            assertEquals("Weekend rides", field(group, "description"));
            // Only a non-empty avatar value is required, because the stored value depends on the
            // upload.
            assertTrue(!"".equals(field(group, "avatar")));
            // The invites must be exactly B and C, with no one missing and no one extra.
            assertEquals(Set.of(b.id, c.id), field(group, "invites"));
            for (Peer p : new Peer[] {b, c}) { // picked friends go with the create call and are invited again after it: one invitation each
                int id = (int) field(group, "id");
                // Each invitee syncs its request infos from version 0 and counts the
                // GROUP_INVITE_MEMBER entries for this group id. A count of 2 would mean the
                // create call and the later invitation both reached that user.
                assertEquals("invitations to " + p.id, 1, p.call(FrameHeadType.SYNC_REQUEST_INFOS_APPLY, SyncRequestInfosA.newBuilder()
                        .setClientRequestVersion(Version.newBuilder().setRequestVersion(0)).build(), SyncRequestInfosR.parser())
                        .getRequestVersionInfosList().stream().filter(r -> r.getRequestVersionInfoType() == RequestVersionInfoType.GROUP_INVITE_MEMBER
                                && r.getRequestInfo().getGroupId() == id).count());
            }
        }
    }

    /**
     * Waits for a row showing the text, then clicks it through performItemClick with a freshly
     * made row view. This works whether or not the row is laid out on screen. The short run
     * afterwards lets the click's follow-up happen before the next step.
     */
    private static void clickRow(ImApp im, AbsListView list, String text) {
        im.check(() -> rowOf(list, text) >= 0, "a row " + text);
        int i = rowOf(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        im.host.run(() -> true, 200);
    }

    /**
     * Builds each row's view from the adapter and searches its joined texts, so the match is a
     * substring test: "ab" finds a row showing "abc". It returns -1 while the adapter is missing
     * or no row matches.
     */
    private static int rowOf(AbsListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }

    /**
     * Searches depth-first, in child order, for the first AbsListView that is shown. It returns
     * null when there is none.
     */
    private static AbsListView firstList(View v) {
        if (v instanceof AbsListView && v.isShown()) return (AbsListView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            AbsListView l = firstList(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /**
     * Collects the text of every TextView in the subtree in pre-order, each followed by "|". For
     * example, a row with two text views "x" and "y" gives "x|y|". Subclasses such as buttons and
     * edit texts are included.
     */
    private static String texts(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * getDeclaredField only looks at the object's own class. A field declared in a superclass
     * throws NoSuchFieldException, and setAccessible lets private fields be read.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
