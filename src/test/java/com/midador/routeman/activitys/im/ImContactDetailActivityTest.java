/*
 * Walks through three ways a friend request can go from A. Before login, C ends up refusing A, and
 * B sends A a request. In the app, search rejects an unknown id, the request to C is refused, and
 * the request to D is sent and then accepted by D's socket. From the new-friends screen A accepts
 * B's request. A second request from C is then listed first, and deleting the older row leaves
 * only C's. Both sides are checked: the app's contact store and each peer's server-side contact
 * list.
 */
package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.RequestInfoBean;
import com.midador.lib.communication.proto.CotteePbBaseDefine.ContactGroupInfo;
import com.midador.lib.communication.proto.CotteePbEnum.FrameHeadType;
import com.midador.lib.communication.proto.CotteePbIMContact;
import com.midador.routeman.R;
import com.midador.routeman.prefs.ContactProvider;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Adding friends: by search from the contacts tab (an unknown id and a refusing user), and by accepting a request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.activitys.im.ImContactDetailActivityTest")
public class ImContactDetailActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void friendsAreAddedBySearchAndByAcceptingARequest() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            Peer a = im.peer(ImApp.A), b = im.peer(ImApp.B), c = im.peer(ImApp.C), d = im.peer(ImApp.D);
            // C has A on the blacklist and A has deleted C: C refuses A's requests.
            c.add(a.id);
            // A accepts first so that C and A are friends, which gives C a contact entry for A
            // whose info C can then update.
            a.accept(c.id);
            // C sets rank 1 on its contact entry for A, then A deletes C, giving the setup the
            // comment above describes.
            c.call(FrameHeadType.UPDATE_CONTACT_INFO_APPLY, CotteePbIMContact.UpdateContactInfoA.newBuilder().setUserId(a.id)
                    .setContactGroupInfo(ContactGroupInfo.newBuilder().setRank(1)).build(), CotteePbIMContact.UpdateContactInfoR.parser());
            a.call(FrameHeadType.DELETE_CONTACT_APPLY, CotteePbIMContact.DeleteContactA.newBuilder().setFromUserID(a.id).setToUserId(c.id).build(),
                    CotteePbIMContact.DeleteContactR.parser());
            // B's request stays pending, so it shows up later on the new-friends screen.
            b.add(a.id);
            im.login();
            im.tab("contact");

            // Title button 2 of the contacts fragment opens the friend search.
            im.title(im.fragment("contact").getView(), 2);
            SearchView search = im.top().findViewById(R.id.sv_friend);
            // Submitting an id that matches no user must produce the app's user-not-found toast.
            search.setQuery("rm99999", true);
            // toast() reads the latest toast, so this holds once the search's reply has been
            // shown.
            im.check(() -> "用户不存在".equals(im.toast()), "unknown id refused");

            search.setQuery(ImApp.C, true);
            im.check(() -> im.top() instanceof ImContactDetailActivity, "C's detail");
            im.click(R.id.contactDetailBtnAddFriend);
            im.host.click(im.app.getString(R.string.confirm));
            // After confirming, the refusal arrives as a dialog, so its window is searched for the
            // refusal text.
            im.check(() -> im.host.dialog() != null && find(im.host.dialog().getWindow().getDecorView(), "对方拒绝添加你为好友"), "refusal shown");
            im.host.dialog().dismiss();
            // Dismissing and finishing returns to the search screen, so the same SearchView can be
            // reused below.
            im.top().finish();

            search.setQuery(ImApp.D, true);
            im.check(() -> im.top() instanceof ImContactDetailActivity, "D's detail");
            im.click(R.id.contactDetailBtnAddFriend);
            im.host.click(im.app.getString(R.string.confirm));
            // D does not answer yet; the app must first show the toast that the request waits for
            // confirmation.
            im.check(() -> im.app.getString(R.string.sent_wait_for_confirmation).equals(im.toast()), "request sent");
            // D accepts from its own socket, and the app must learn of it and store D as a friend.
            d.accept(a.id);
            im.check(() -> ContactProvider.getInstance().isFriend(d.id), "D a friend");

            im.backToMain();
            // The new-friends strip must be visible because B's request is still pending.
            View strip = im.fragment("contact").getView().findViewById(R.id.ry_contact_new_friends);
            assertEquals(View.VISIBLE, strip.getVisibility());
            // An ACTION_DOWN alone is enough here to open the new-friends screen.
            strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            im.check(() -> im.top() instanceof ImContactNewActivity, "new friends");
            ListView requests = im.top().findViewById(R.id.lv_request_info);
            // Row 0 is built straight from the adapter; B's request carries the message "hi from"
            // followed by B's id.
            View row = requests.getAdapter().getView(0, null, requests);
            assertTrue(find(row, "hi from " + b.id));
            row.findViewById(R.id.newFriendItemStatusText).performClick();
            im.check(() -> ContactProvider.getInstance().isFriend(b.id), "B a friend");
            // Both B's and D's server-side contact lists now start with A.
            assertEquals(a.id, b.contacts().get(0).getContactUserInfo().getUserId());
            assertEquals(a.id, d.contacts().get(0).getContactUserInfo().getUserId());

            // a second request, then deleting the older row leaves the newer one listed
            c.add(a.id);
            // The list updates by itself once C's request arrives, and it holds two rows.
            im.check(() -> requests.getAdapter().getCount() == 2, "C's request listed");
            // Row 0 is C's request, so the newer request comes first and B's older one is at index
            // 1.
            assertEquals("hi from " + c.id, ((RequestInfoBean) requests.getAdapter().getItem(0)).getRequestMessage());
            requests.getAdapter().getView(1, null, requests).findViewById(R.id.btn_swipe_delete).performClick();
            im.host.click(im.app.getString(R.string.confirm));
            // Deleting row 1 after confirming leaves one row, and it must still be C's.
            im.check(() -> requests.getAdapter().getCount() == 1, "one request left");
            assertEquals("hi from " + c.id, ((RequestInfoBean) requests.getAdapter().getItem(0)).getRequestMessage());
        }
    }

    /**
     * Depth-first search for a TextView whose text equals the given string; contentEquals compares
     * characters whatever CharSequence type the text is.
     */
    static boolean find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (find(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
