/*
 * Drives the chat screen's input bar under Robolectric. Each test builds a contact chat through
 * chat(), which first stores a logged-in user and then starts the activity for contact 2. close()
 * runs the rest of that activity's lifecycle after every test. The emoji tests click the emotion
 * button and build the pager's pages straight from its adapter. The voice test grants the
 * recording permission before the activity exists, then presses the talk button for a set time
 * with hold() while stepping the main looper, and checks the recorder's file and the message
 * list's size.
 */
package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.audio.RecordingPlaybackTest;
import com.midador.routeman.session.LoginCredentialManager;
import com.quaneren.utils.recorder.MediaRecordFunc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * The chat screen's input bar: the emoji panel's pages, and hold-to-talk. A sandbox of its own (instrumentedPackages),
 * so the logged-in user and the chat's singletons stay out of the other tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.activitys.im",
        shadows = RecordingPlaybackTest.DeviceMediaRecorder.class) // a device's recorder makes its file
public class ChatKeyboardTest {

    /**
     * The activity built by the last chat() call; close() finishes it, and it stays null in a test
     * that never calls chat().
     */
    private ActivityController<ImContactChatActivity> chat;

    /**
     * The user is saved before the activity is built, so it is already in place when the screen is
     * created; setup() runs create through resume, so the returned activity is ready for clicks.
     */
    private Activity chat() {
        UserInfoBean me = new UserInfoBean(); // the logged-in user, whose avatar heads the messages sent
        me.setUserId(1);
        LoginCredentialManager.getInstance().saveUserInfo(me);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImContactChatActivity.class).putExtra("KEY_USER_ID", 2);
        return (chat = Robolectric.buildActivity(ImContactChatActivity.class, i).setup()).get();
    }

    @After
    public void close() {
        // The null check covers a test that failed before chat() assigned the controller.
        if (chat != null) chat.pause().stop().destroy();
    }

    @Test
    public void emojiPanelOpensWithPagesAndPutsTheTappedEmotionInTheInput() {
        Activity a = chat();
        a.findViewById(R.id.keyboard_bar_emotion).performClick();
        ViewPager pager = a.findViewById(R.id.vp_emotionview_layout);
        assertTrue(pager.isShown());
        assertTrue(pager.getAdapter().getCount() >= 2); // classic and system emoji, then the big ones
        // instantiateItem builds page 0 without any layout pass; the cast throws if that page is
        // not a GridView.
        GridView first = (GridView) ((View) pager.getAdapter().instantiateItem(pager, 0));
        // Taps the grid's first cell using a freshly built item view; the tap must put the emoji's
        // code text into the input with an image span over it.
        first.performItemClick(first.getAdapter().getView(0, null, first), 0, 0);
        EditText input = a.findViewById(R.id.keyboard_bar_edit_text);
        assertEquals("[微笑]", input.getText().toString());
        // The code text is four characters long, so the range 0 to 4 covers it and must hold
        // exactly one ImageSpan.
        assertEquals(1, ((Spanned) input.getText()).getSpans(0, 4, ImageSpan.class).length);
    }

    @Test
    public void bigEmotionTabOpensTheFirstPageOfBigEmotions() {
        Activity a = chat();
        a.findViewById(R.id.keyboard_bar_emotion).performClick();
        RecyclerView tabs = a.findViewById(R.id.recyclerview_horizontal);
        // The tab strip gets no layout pass otherwise, so it is measured and laid out at 1080 by
        // 150 by hand; without this the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition returns null.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 150);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick(); // the big emotions' tab
        ViewPager pager = a.findViewById(R.id.vp_emotionview_layout);
        // The pager's current item after the tab click decides which page is built and checked
        // here.
        GridView page = (GridView) ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()));
        assertEquals(0, page.getVerticalSpacing()); // a big-emotion page (no row gap), not the classic ones' last
    }

    @Test
    public void holdToTalkRecordsAndSendsTheTake() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity a = chat();
        RecyclerView list = a.findViewById(R.id.chat_msg_list);
        // Row count before recording; both takes are compared with it.
        int before = list.getAdapter().getItemCount();
        a.findViewById(R.id.keyboard_bar_voice).performClick();
        View talk = a.findViewById(R.id.keyboard_bar_voice_recorder);
        assertTrue(talk.isShown());

        hold(talk, 300); // shorter than a second: not sent
        assertEquals(before, list.getAdapter().getItemCount());
        // 1600 ms is past the one-second limit, so this take is sent and its path can be read from
        // the recorder's singleton.
        hold(talk, 1600);
        String take = MediaRecordFunc.getInstance().getCurrentFile();
        assertNotNull(take);
        // The take must sit under the app's external files directory and exist on disk, as the
        // shadowed recorder writes it.
        assertTrue(take.startsWith(a.getExternalFilesDir(null).getPath()) && new File(take).exists());
        assertTrue(list.getAdapter().getItemCount() > before); // the voice message (after its time line)
    }

    /** Presses the view, keeps it pressed for ms while the app runs, releases it and lets the app finish. */
    private static void hold(View v, long ms) throws InterruptedException {
        // The down event's time is reused as the down time of the up event, so both belong to one
        // gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The hold is timed by the wall clock because each round also sleeps for real, letting
        // background threads work while the main looper is advanced 50 ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // After release, 30 rounds each advance the looper 100 ms (3 s of app time) and sleep 20
        // ms, so work posted after the up event, such as sending the take, is done before the
        // asserts.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
