/*
 * Opens PostListActivity through its own open() helper with one post, then replays the intent that
 * helper started into Robolectric. It then checks the laid-out geometry: the title bar sits at its
 * minimum height, and the post list starts exactly at the title's bottom edge and is taller than
 * it. The list must also show one child for the one post.
 */
package com.midador.routeman.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.postwall.PostListActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleTest {

    /** A titled screen (the post list) lays out a title bar of its own height and its content below it. */
    @Test
    public void titledScreenShowsItsContentBelowTheTitle() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<PostBean> posts = new ArrayList<>();
        posts.add(new PostBean());
        // open() only records the intent on the application's shadow. getNextStartedActivity hands
        // that same intent, extras included, to buildActivity.
        PostListActivity.open(app, posts);
        PostListActivity activity = Robolectric.buildActivity(PostListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the layout and adapter work posted during setup, so the sizes and positions below
        // are final.
        shadowOf(Looper.getMainLooper()).idle();

        View title = activity.findViewById(R.id.title);
        RecyclerView list = activity.findViewById(R.id.rv_post);
        int[] titleAt = new int[2], listAt = new int[2];
        title.getLocationInWindow(titleAt);
        list.getLocationInWindow(listAt);
        assertEquals(title.getMinimumHeight(), title.getHeight());
        // With the title at y and of height h, the list must start at y + h, with no gap or
        // overlap between the two.
        assertEquals(titleAt[1] + title.getHeight(), listAt[1]);
        assertTrue(list.getHeight() > title.getHeight());
        assertEquals(1, list.getChildCount());
    }
}
