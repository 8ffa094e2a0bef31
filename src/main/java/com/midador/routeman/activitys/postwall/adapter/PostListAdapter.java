/*
 * Feeds a RecyclerView with PostBean posts. Each row shows the author avatar, name, time,
 * location, counts, description and like state, plus a horizontal photo strip backed by its own
 * PostContactPreviewAdapter. One shared click listener is attached to every clickable view, and
 * the post is stored as a tag keyed by that view's id so the listener can tell targets apart.
 * Mutators locate a post by equality or by id through findPostById, change the list or the bean,
 * then notify; comment and like count updates post their notification through the handler.
 * notifyItemChanged(PostBean) marks a post so its next bind keeps the existing photo adapter.
 */
package com.midador.routeman.activitys.postwall.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.routeman.R;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.utils.image.AvatarLoader;
import com.quaneren.utils.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter  extends RecyclerView.Adapter<PostListAdapter.PostListHolder> {
    private static final String logTag = "RouteMan_" + PostListAdapter.class.getSimpleName();

    /**
     * Non-static so setupPhotoList can read the adapter's context, which the adapter constructor
     * sets before any holder exists.
     */
    class PostListHolder extends RecyclerView.ViewHolder {
        private TextView nickNameView;
        private TextView locationView;
        private TextView createTimeView;
        private TextView viewCountView;
        private TextView likeCountView;
        private TextView commentCountView;
        private TextView descriptionView;
        private CircleImageView avatarView;

        private Button likeButton;
        private Button commentButton;
        private LinearLayout likeLayout;
        private LinearLayout mapLayout;
        private LinearLayout commentLayout;
        private RecyclerView photoList;

        /**
         * Together with photoPost, records the preview adapter and the post it was built for, so
         * bindPhotoPreview can tell whether the strip still matches the bound post.
         */
        private PostContactPreviewAdapter photoAdapter;

        private PostBean photoPost;

        /**
         * Set in onBindViewHolder before any bind helper runs; the helpers read the post only from
         * here.
         */
        private PostBean post;

        PostListHolder(View view) {
            super (view);
            this.nickNameView = (TextView)view.findViewById(R.id.tv_username);
            this.locationView = (TextView)view.findViewById(R.id.tv_map);
            this.createTimeView = (TextView)view.findViewById(R.id.tv_createtime);
            this.viewCountView = (TextView)view.findViewById(R.id.tv_view_count);
            this.likeCountView = (TextView)view.findViewById(R.id.tv_like_count);
            this.commentCountView = (TextView)view.findViewById(R.id.tv_comment_count);
            this.descriptionView = (TextView)view.findViewById(R.id.tv_description);
            this.avatarView = (CircleImageView)view.findViewById(R.id.civ_avatar);
            this.likeButton = (Button) view.findViewById(R.id.btn_like);
            this.commentButton = (Button) view.findViewById(R.id.btn_comment);
            this.likeLayout = (LinearLayout)view.findViewById(R.id.ll_like);
            this.mapLayout = (LinearLayout)view.findViewById(R.id.ll_map);
            this.commentLayout = (LinearLayout)view.findViewById(R.id.ll_comment);
            this.photoList = (RecyclerView)view.findViewById(R.id.rv_post_preview);

            setupPhotoList();
        }

        private void setupPhotoList() {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            photoList.setLayoutManager(layoutManager);

            // The inner strip stays out of the outer feed's nested scrolling, and the fixed-size
            // flag lets it skip relayout of itself when its items change.
            photoList.setNestedScrollingEnabled(false);
            photoList.setHasFixedSize(true);
            DefaultItemAnimator animator = new DefaultItemAnimator();
            // With change animations off and all durations zero, a rebound strip swaps thumbnails
            // at once instead of animating them.
            animator.setSupportsChangeAnimations(false);
            animator.setAddDuration(0);
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            animator.setRemoveDuration(0);
            photoList.setItemAnimator(animator);
        }
    }

    private List<PostBean> posts = new ArrayList<PostBean>();

    private Context context;

    private View.OnClickListener onClickListener;

    private Handler handler;

    /**
     * Set by notifyItemChanged(PostBean) and cleared by the next bindPhotoPreview of an equal
     * post; a second call before that bind replaces the first mark.
     */
    private PostBean pendingBean;

    public PostListAdapter(Context ctx, Handler handler) {
        this.context = ctx;
        this.handler = handler;
    }

    @Override
    public PostListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params
        // without adding the view twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
        return new PostListHolder(view);
    }

    private void bindNickName(PostListHolder holder) {
        // String concatenation turns the value into text, so a null name shows as "null".
        holder.nickNameView.setText(null == holder.post ? ""  : "" + holder.post.getNickName());
    }

    private void bindLocation(PostListHolder holder) {
        holder.locationView.setText(null == holder.post ? ""  : "" + holder.post.getPostLocation());
    }

    private void bindCreateTime(PostListHolder holder) {
        holder.createTimeView.setText(null == holder.post ? ""  : CommonUtils.formatRelativeTime(holder.post.getCreateTime()));
    }

    private void bindViewCount(PostListHolder holder) {
        holder.viewCountView.setText(null == holder.post ? ""  : "" + holder.post.getViewsCount());
    }

    private void bindLikeCount(PostListHolder holder) {
        holder.likeCountView.setText(null == holder.post ? ""  : "" + holder.post.getLikesCount());
    }

    private void bindCommentCount(PostListHolder holder) {
        holder.commentCountView.setText(null == holder.post ? ""  : "" + holder.post.getCommentsCount());
    }

    private void bindDescription(PostListHolder holder) {
        // VISIBLE is reset on the other path because recycled holders may still be hidden from an
        // earlier post.
        if (null == holder.post || null == holder.post.getPostDescription() || holder.post.getPostDescription().isEmpty()) {
            holder.descriptionView.setVisibility(View.GONE);
            return;
        }
        holder.descriptionView.setVisibility(View.VISIBLE);
        holder.descriptionView.setText(holder.post.getPostDescription());
    }

    private void bindLikeState(PostListHolder holder) {
        // Unlike the helpers above, this reads post without a null check, so it relies on
        // onBindViewHolder having stored a non-null post.
        if (holder.post.isAlreadyLike()) {
            holder.likeButton.setBackgroundResource(R.mipmap.myphotowall_good_click);
        } else {
            holder.likeButton.setBackgroundResource(R.mipmap.myphotowall_good_unclick);
        }

        if (this.onClickListener != null) {
            // 点赞按钮作为默认 tag 传给点击监听器。
            holder.likeLayout.setTag(holder.likeButton);
            holder.likeLayout.setTag(R.id.ll_like, holder.post);
            holder.likeLayout.setOnClickListener(onClickListener);

            // The layout and the button carry the same plain tag (the button) and keyed tag (the
            // post), so the listener gets identical data whichever one is tapped.
            holder.likeButton.setTag(holder.likeButton);
            holder.likeButton.setTag(R.id.ll_like, holder.post);
            holder.likeButton.setOnClickListener(onClickListener);
        }
    }

    private void bindMapClick(PostListHolder holder) {
        if (this.onClickListener != null) {
            holder.mapLayout.setTag(R.id.ll_map, holder.post);
            holder.mapLayout.setOnClickListener(onClickListener);

            // Location text and its layout share the R.id.ll_map key, so either tap resolves to
            // the same post.
            holder.locationView.setTag(R.id.ll_map, holder.post);
            holder.locationView.setOnClickListener(onClickListener);
        }
    }

    private void bindCommentClick(PostListHolder holder) {
        if (this.onClickListener != null) {
            holder.commentLayout.setTag(R.id.ll_comment, holder.post);
            holder.commentLayout.setOnClickListener(onClickListener);

            holder.commentButton.setTag(R.id.ll_comment, holder.post);
            holder.commentButton.setOnClickListener(onClickListener);
        }
    }

    private void bindAvatar(PostListHolder holder) {
        if (null == holder.post) {
            return;
        }
        AvatarLoader.getInstance().loadAvatar(context, holder.avatarView, holder.post, handler);
        if (this.onClickListener != null) {
            holder.avatarView.setTag(R.id.civ_avatar, holder.post);
            holder.avatarView.setOnClickListener(onClickListener);
        }
    }

    private void bindPhotoPreview(PostListHolder holder) {
        if (null == holder.post) {
            return;
        }
        // After notifyItemChanged(pb), the next bind of an equal post clears the mark. It returns
        // early only if this holder already has an adapter built for that post, so loaded
        // thumbnails stay put. Every other bind builds a new adapter and reloads the images.
        if (null != pendingBean && pendingBean.equals(holder.post)) {
            // 由 notifyItemChanged(PostBean) 标记的帖子，不重新创建预览 Adapter。
            pendingBean = null;
            if (null != holder.photoAdapter && holder.post.equals(holder.photoPost)) {
                return;
            }
        }
        // The post's photo list is passed directly, and the preview adapter keeps that same list
        // when it is non-null.
        holder.photoAdapter = new PostContactPreviewAdapter(context, holder.post.getPostPhotos(), handler);
        holder.photoPost = holder.post;
        // The type is set before setAdapter so that the first holders the strip creates already
        // use the normal-mode layout choice.
        holder.photoAdapter.setPostPreviewType(PostContactPreviewAdapter.POST_PREVIEW_TYPE_NORMAL);

        holder.photoAdapter.setRecyclerView(holder.photoList);

        holder.photoList.setAdapter(holder.photoAdapter);
        if (this.onClickListener != null) {
            // The strip carries the post, and each image carries the strip and its position, so
            // the listener can go from an image to the strip to the post.
            holder.photoList.setTag(R.id.rv_post_preview, holder.post);
            holder.photoAdapter.setOnClickListener(onClickListener);
        }
    }

    public void remove(PostBean pb) {
        // pb must be present: indexOf returns -1 for an absent post, and remove(-1) throws.
        int pos = posts.indexOf(pb);
        posts.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PostListHolder holder, int position) {
        PostBean pb = posts.get(position);
        // The holder keeps the current post because every bind helper below reads it from there.
        holder.post = pb;

        bindPhotoPreview(holder);
        bindAvatar(holder);
        bindNickName(holder);
        bindCreateTime(holder);
        bindLocation(holder);
        bindViewCount(holder);
        bindLikeCount(holder);
        bindCommentCount(holder);
        bindDescription(holder);
        bindLikeState(holder);
        bindMapClick(holder);
        bindCommentClick(holder);
    }

    public void add(List<PostBean> data) {
        if (data != null) {
            // The old size is the first new index: 10 posts plus 5 added reports an insert at 10
            // with count 5, and an empty list reports a count of 0.
            int pos = posts.size();
            posts.addAll(data);
            notifyItemRangeInserted(pos, data.size());
        }
    }
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * The linear scan returns the first post with a matching id and writes its index into pos[0]
     * when pos is given. When nothing matches, it returns null and leaves pos unchanged.
     */
    public PostBean findPostById(int postId, int[] pos) {
        for (int i = 0; i < posts.size(); i++) {
            PostBean pb = posts.get(i);
            if (postId == pb.getPostId()) {
                if (null != pos) {
                    pos[0] = i;
                }
                return pb;
            }
        }
        return null;
    }

    public void update(PostBean pb) {
        // Replaces the element equal to pb at its current index; as in remove, an absent post
        // gives -1 and set throws.
        int pos = posts.indexOf(pb);
        posts.set(pos, pb);
        notifyItemChanged(pos);
    }

    public void updatePostCommentCountById(int postId, final int count) {
        final int[] pos = new int[1];
        PostBean pb = findPostById(postId, pos);
        if (null == pb) {
            return;
        }
        pb.setCommentsCount(count);
        // The index is found now but notified later on the handler's thread. If the list changes
        // in between, the notification targets whatever then sits at pos[0].
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                notifyItemChanged(pos[0]);
            }
        });

    }

    public void updatePostLikeCountDelta(final int postId, final int countDelta) {
        final int[] pos = new int[1];
        PostBean pb = findPostById(postId, pos);

        LogUtil.d(logTag, "updatePostLikeCountDelta found pb = " + pb + ", pos = " + pos[0] + " count delta = " + countDelta);
        if (null == pb) {
            return;
        }

        // With 7 likes, a delta of +1 gives 8 and marks the post liked, while -1 gives 6 and
        // unlike; a delta of 0 also clears the like flag.
        pb.setLikesCount(pb.getLikesCount() + countDelta);
        pb.setAlreadyLike(countDelta > 0);
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                notifyItemChanged(pos[0]);
            }
        });
    }

    public void removePostById(int postId) {
        final int[] pos = new int[1];
        PostBean pb = findPostById(postId, pos);
        if (null == pb) {
            return;
        }
        // Unlike the count updates, removal notifies at once on the calling thread.
        posts.remove(pos[0]);
        notifyItemRemoved(pos[0]);
    }

    public void removePhotoByIds(int postId, List<Integer> photoIds) {
        final int[] pos = new int[1];
        PostBean pb = findPostById(postId, pos);
        if (null == pb) {
            return;
        }
        List<PostPhotoBean> photos = pb.getPostPhotos();
        List<PostPhotoBean> newPhotos = new ArrayList<>();
        // A photo is kept when its id is not in photoIds: ids 1, 2, 3 with photoIds [2] leave 1
        // and 3.
        for (PostPhotoBean photo : photos) {
            if (photoIds.indexOf(photo.getPhotoId()) < 0) {
                newPhotos.add(photo);
            }
        }
        pb.setPostPhotos(newPhotos);
        posts.set(pos[0], pb);
        // This uses the int overload, so pendingBean is not set and the next bind builds a new
        // preview adapter with the reduced photo list.
        notifyItemChanged(pos[0]);
    }

    public ArrayList<PostBean> getData() {
        // A new list is returned, but it holds the same PostBean objects, so changing a bean
        // changes what this adapter shows.
        return new ArrayList<PostBean>(posts);
    }

    public boolean isEmpty() {
        return posts.isEmpty();
    }

    public void notifyItemChanged(PostBean pb) {
        int pos = posts.indexOf(pb);
        // 下次绑定该帖子时跳过重新创建预览 Adapter。
        pendingBean = pb;
        notifyItemChanged(pos);

    }
}
