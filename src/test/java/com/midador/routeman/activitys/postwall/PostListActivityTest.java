/*
 * Opens PostListActivity through its static open with two posts and takes the started intent back
 * from the application's shadow. It builds the activity from that intent and checks the
 * RecyclerView's adapter for the count and the order, and that the empty view is gone.
 */
package com.midador.routeman.activitys.postwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.postwall.adapter.PostListAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The photo-wall list opened with the posts it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PostListActivityTest {

    /**
     * Only the id and creation time are set; every other field of the bean keeps its default.
     */
    private static PostBean post(int id, long createTime) {
        PostBean post = new PostBean();
        post.setPostId(id);
        post.setCreateTime(createTime);
        return post;
    }

    @Test
    public void listsGivenPostsNewestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<PostBean> posts = new ArrayList<>();
        // Post 1 is older (1.5e12 ms) and given first, post 2 newer (1.6e12 ms); if the list kept
        // the given order, id 1 would come first and the check on item 0 would fail.
        posts.add(post(1, 1_500_000_000_000L));
        posts.add(post(2, 1_600_000_000_000L));
        PostListActivity.open(app, posts);
        Intent started = shadowOf(app).getNextStartedActivity();

        PostListActivity activity = Robolectric.buildActivity(PostListActivity.class, started).setup().get();

        PostListAdapter adapter = (PostListAdapter) ((RecyclerView) activity.findViewById(R.id.rv_post)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, adapter.getData().get(0).getPostId());
        // With posts present, the empty-state layout must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_post_empty).getVisibility());
    }
}
