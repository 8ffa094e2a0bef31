/*
 * Seeds one stored contact, opens the search screen, types a partial name and inspects the result
 * list's adapter rows. It then types a query with no hits and taps where the old hit row lies, to
 * show that no screen starts. The search finishes off the main thread, so every check that depends
 * on it waits through idleUntil, which advances both real time and looper time. The contact
 * provider singleton filled here holds the data the screen searches.
 */
package com.midador.routeman.activitys.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.ContactGroupInfoBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.UserDetailInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.search.SearchLocalAdapter.SearchResult;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.StoreTestBase;

import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The local search screen: a typed name finds the stored contact under the contacts divider; a tap on the empty view
 * of a search without hits opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchLocalActivityTest extends StoreTestBase {

    @Test
    public void typedNicknameFindsStoredContact() throws Exception {
        ContactInfoBean contact = new ContactInfoBean();
        // The nickname "Lily" is what the query "lil" must match, and the user id 77 is checked on
        // the hit below.
        contact.setContactUserInfo(new UserInfoBean(77, "u77", "Lily", "139", "l@x.cn", "a.png", new Date(1000L),
                new UserDetailInfoBean(CotteePbEnum.Gender.FEMALE, "LN", "Dalian", "hi", new Date(2000L)),
                CotteePbEnum.UserAuthorizedType.NO_CAR_USER));
        contact.setChatSetting(new ChatSettingBean());
        contact.setContactGroupInfo(new ContactGroupInfoBean());
        // The contact goes into the shared provider singleton, which the search screen reads from.
        ContactProvider.getInstance().replaceContactInfo(contact);

        // setup() runs create, start and resume, so the views exist before the query is set.
        SearchLocalActivity activity = Robolectric.buildActivity(SearchLocalActivity.class).setup().get();
        ((SearchView) activity.findViewById(R.id.search_new_view)).setQuery("lil", false);

        ListView list = activity.findViewById(R.id.lv_search_result);
        // The adapter is set only once the search result is posted, so the test polls for it
        // instead of reading a null adapter.
        idleUntil(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        // There are two rows: the contacts divider at position 0 and the single matching contact
        // at position 1.
        assertEquals(2, adapter.getCount());
        assertEquals(SearchResult.TYPE_DIVIDER, ((SearchResult) adapter.getItem(0)).getType());
        SearchResult found = (SearchResult) adapter.getItem(1);
        assertTrue(found.getObject() instanceof ContactInfoBean);
        assertEquals(77, ((ContactInfoBean) found.getObject()).getContactUserInfo().getUserId().intValue());
        assertEquals("Lily", found.getInfoMain());

        // A search without hits shows the empty view over the old rows; a tap on it opens nothing.
        View empty = activity.findViewById(R.id.fl_search_empty);
        ((SearchView) activity.findViewById(R.id.search_new_view)).setQuery("zzz", false);
        // With no hits the empty view turns visible, while the list keeps its previous rows
        // beneath it.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        // A user's tap on Lily's old row, which still lies under the empty view.
        View row = list.getChildAt(1);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The tap point is the row's centre in window coordinates; for example, a row at (0, 120)
        // sized 480 by 60 gives x 240 and y 150.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        // Dispatching through the decor view lets the view hierarchy's hit testing decide which
        // view gets the touch, as a real finger would, instead of calling the row directly.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second of looper time runs any click handling that the up event posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A null result means no activity start was requested by the tap.
        assertNull("a tap on the empty view opened an old hit", shadowOf(activity).getNextStartedActivity());
    }

    /** The search runs on the screen's executor and posts its result 100 ms later: real and looper time both move. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // There are at most 200 rounds, which is about 2 seconds of real sleep and 20 seconds of
        // looper time. On timeout it returns quietly, and the caller's next assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Advancing the looper 100 ms per round covers the result's posting delay once the
            // executor has finished.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
