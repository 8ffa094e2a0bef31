/*
 * Binds a list of PostBean to card views in a cover-flow RecyclerView, showing each post's cover,
 * author, date, view count and like count. onBindViewHolder runs the bind helpers in a fixed order
 * and stores the bound post in the holder. Each of the holder's views carries the holder as a tag,
 * so click handlers can find the current post. For a cover that is not yet on disk, the card's
 * progress bar is registered in a PostBean-to-bar map that renderProgress uses during the
 * download, and bindPost removes entries left by recycled holders. Count updates change the bean
 * in place and post notifyItemChanged through a Handler created with the adapter.
 */
package com.midador.routeman.activitys.postwall.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.postwall.PostCoverFlowActivity;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.utils.image.ImageLoaderHolder;
import com.midador.routeman.views.AnnularProgressBar;
import com.midador.routeman.views.ImageTextButton;
import com.quaneren.utils.log.LogUtil;
import com.recycler.coverflow.recyclercoverflow.RecyclerCoverFlow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PostRecyclerAdapter extends RecyclerView.Adapter<PostRecyclerAdapter.PostRecyclerAdapterViewHolder> {

	/**
	 * Receives the index of the post whose photo was clicked, looked up at click time.
	 */
	public interface OnItemClicked {
		public void onClick(int position);
	}

	/**
	 * Receives the like button and the post bound to its card.
	 */
	public interface OnLikeBtnClicked {
		public void onClick(View v, PostBean postBean);
	}

	/**
	 * Holds one card's views. Each view is tagged with the holder itself, two of them under their
	 * own id keys, so a listener given only a view can get back to the holder and its post.
	 */
	class PostRecyclerAdapterViewHolder extends RecyclerView.ViewHolder {

		private ImageTextButton likeButton;
		private ImageView photoView;
		private AnnularProgressBar photoProgress;
		private TextView dateView;
		private TextView nameView;
		private TextView viewsView;
		private CircleImageView avatarView;
		/**
		 * The post currently bound to this card, set on every bind and read by onLikeClicked.
		 */
		private Object post;

		public PostRecyclerAdapterViewHolder(View v, Object post) {
			super(v);

			likeButton = (ImageTextButton) v.findViewById(R.id.imgbtn_thumbup);
			photoView = (ImageView) v.findViewById(R.id.img_photo);
			photoProgress = (AnnularProgressBar) v.findViewById(R.id.img_photo_progress);
			dateView = (TextView) v.findViewById(R.id.tv_date);
			nameView = (TextView) v.findViewById(R.id.tv_username);
			viewsView = (TextView) v.findViewById(R.id.tv_view);
			avatarView = (CircleImageView) v.findViewById(R.id.civ_useravatar);

			likeButton.setTag(this);
			photoView.setTag(R.id.img_photo, this);
			dateView.setTag(this);
			nameView.setTag(this);
			viewsView.setTag(this);
			avatarView.setTag(R.id.civ_useravatar, this);
			photoProgress.setTag(this);
		}
	}

	public final String TAG = "RouteMan_" + PostRecyclerAdapter.class.getSimpleName();

	private PostCoverFlowActivity activity = null;
	private List<PostBean> posts = new ArrayList<PostBean>();
	/**
	 * Maps each post to the progress bar of its card while the cover downloads. A bar can be
	 * rebound to another post, so bindPost removes stale entries.
	 */
	private Map<PostBean, AnnularProgressBar> progressBars = new HashMap<PostBean, AnnularProgressBar>();
	private final OnItemClicked itemClickListener;
	private final OnLikeBtnClicked likeClickListener;

	private Handler handler;

	public final static int POST_RECYCLER_ADAPTER_REQUEST_CODE = 45;

	public PostRecyclerAdapter(PostCoverFlowActivity activity, RecyclerCoverFlow coverFlow, OnLikeBtnClicked likeClickListener, OnItemClicked _clickListener, List<PostBean> postBeans) {
		this.activity = activity;
		this.itemClickListener = _clickListener;
		this.likeClickListener = likeClickListener;
		setPostBeanList(postBeans);
		// Created on the constructing thread, so posted refreshes run on that thread's looper.
		handler = new Handler();
	}

	private void bindAvatar(PostRecyclerAdapterViewHolder holder, int position) {
		final PostBean pb = posts.get(position);
		holder.avatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImContactDetailActivity.open(activity, pb.getUserId());

			}
		});
		// Tapping the avatar opens the contact page for the post's author.
		AvatarLoader.getInstance().loadAvatar(activity, holder.avatarView, pb, handler);
	}

	@Override
	public int getItemCount() {
		return posts.size();
	}

	/**
	 * Uses the bean's equals and returns -1 if the post is absent.
	 */
	public int getPositionByItem(PostBean bean) {
		return posts.indexOf(bean);
	}

	public List<PostBean> getPostBeanList() {
		return posts;
	}

	/**
	 * Only logs when the post has no registered bar. Example: total 300 and max 1200 give 25; a
	 * max of 0 or less leaves the value at 0.
	 */
	public void renderProgress(PostBean postBean, long total, long max) {
		AnnularProgressBar progressBar = (AnnularProgressBar) this.progressBars.get(postBean);
		if (progressBar == null) {
			LogUtil.e(TAG, "BUG: renderProgress invalid post " + postBean.getPostId());
			return;
		}
		double p = 0;
		if (max > 0) {
			p = total * 100.0 / max;
		}
		progressBar.setProgress((int) p);
	}

	/**
	 * Copies the list and drops all bar registrations without notifying; it returns the adapter so
	 * that calls can be chained.
	 */
	public PostRecyclerAdapter setPostBeanList(List<PostBean> postBeans) {
		this.posts.clear();
		this.posts.addAll(postBeans);
		this.progressBars.clear();
		return this;
	}

	/**
	 * The index found by findPostById is captured for the posted notifyItemChanged, so only that
	 * card rebinds; an unknown postId is logged and ignored.
	 */
	public void updatePostCommentCount(int postId, final int commentsCount) {
		final int[] position = { -1 };
		final PostBean pb = findPostById(postId, position);
		LogUtil.d(TAG, "updatePostCommentCount found pb = " + pb + ", pos = " + position[0] + " to count = " + commentsCount);
		if (pb == null)
			return;
		pb.setCommentsCount(commentsCount);
		handler.post(new SafeRunnable() {

			@Override
			public void runSafely() {
				notifyItemChanged(position[0]);
			}
		});
	}

	/**
	 * Adds delta to the likes, marks the post liked when delta is positive, and returns the
	 * updated bean, or null when no post has the id.
	 */
	public PostBean updatePostLikeCountDelta(int postId, final int delta) {
		final int[] position = { -1 };
		final PostBean pb = findPostById(postId, position);
		LogUtil.d(TAG, "updatePostLikeCountDelta found pb = " + pb + ", pos = " + position[0] + " by delta = " + delta);
		if (pb == null)
			return null;
		pb.setLikesCount(pb.getLikesCount() + delta);
		pb.setAlreadyLike(delta > 0);
		handler.post(new SafeRunnable() {
			@Override
			public void runSafely() {
				notifyItemChanged(position[0]);
			}
		});
		return pb;
	}

	// --------------------------override--------------------------------------

	@Override
	public PostRecyclerAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(activity).inflate(R.layout.item_photowall_cardview, null);
		// The holder starts without a post; onBindViewHolder fills it in.
		return new PostRecyclerAdapterViewHolder(v, null);

	}

	@Override
	public void onBindViewHolder(PostRecyclerAdapterViewHolder holder, final int position) {
		LogUtil.d(TAG, "onBindViewHolder: position: " + position);
		final PostBean pb = posts.get(position);
		// Stored before binding, so the like handler reports the post this holder shows now even
		// after the holder has been recycled.
		holder.post = pb;
		bindStats(holder, position);
		bindLikeState(holder, position);
		bindPost(holder, position);
		bindAvatar(holder, position);
		bindListeners(holder, pb);
	}

	/**
	 * Casts the holder, so the holder must come from this adapter.
	 */
	public View getImageView(RecyclerView.ViewHolder holder) {
		PostRecyclerAdapterViewHolder vh = (PostRecyclerAdapterViewHolder) holder;
		return vh.photoView;
	}

	public PostBean getItemByPosition(int id) {
		return posts.get(id);
	}

	// -------------------private---------------------

	private PostBean findPostById(int postId, final int[] position) {
		PostBean result = null;
		for (int nIndex = 0; nIndex < posts.size(); nIndex++) {
			if (posts.get(nIndex).getPostId() == postId) {
				position[0] = nIndex;
				return posts.get(nIndex);
			}
		}

		return result;
	}

	private void bindListeners(PostRecyclerAdapterViewHolder holder, final PostBean pb) {
		holder.photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LogUtil.d(TAG, "img_photo onClick " + (pb.getCover() == null ? null : pb.getCover().getPhotoFileName()));
				if (itemClickListener != null) {
					// The index is looked up at click time rather than captured at bind time, so
					// it reflects the list as it stands then; it is -1 if the post is no longer in
					// the list.
					int postion = posts.indexOf(pb);
					itemClickListener.onClick(postion);
				}
			}
		});

		// A tap on the button's image is forwarded to the button's own click listener, so both
		// parts end in onLikeClicked.
		holder.likeButton.setOnImageClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.likeButton.callOnClick();
			}
		});
		holder.likeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLikeClicked(v);
			}
		});
	}

	private void onLikeClicked(View v) {
		ImageTextButton btn = (ImageTextButton) v;
		// The holder comes from the tag set in its constructor, and its post from the last bind.
		PostRecyclerAdapterViewHolder holder = (PostRecyclerAdapterViewHolder) btn.getTag();
		PostBean pb = (PostBean) holder.post;
		if (likeClickListener != null)
			likeClickListener.onClick(v, pb);

	}

	private void bindStats(PostRecyclerAdapterViewHolder holder, int position) {
		PostBean pb = posts.get(position);

		holder.viewsView.setText(String.valueOf(pb.getViewsCount()));
		holder.dateView.setText(CommonUtils.formatRelativeTime(pb.getCreateTime()));
		// With debug logging on, the name line shows the cover's file name instead of the
		// nickname.
		if (LogUtil.isDebugOn())
			holder.nameView.setText(pb.getCover().getPhotoFileName());
		else
			holder.nameView.setText(pb.getNickName());
		holder.likeButton.setText(String.valueOf(pb.getLikesCount()));
	}

	private void bindLikeState(PostRecyclerAdapterViewHolder holder, int position) {
		PostBean pb = posts.get(position);
		boolean already = pb.isAlreadyLike();
		holder.likeButton.setVisibility(View.VISIBLE);

		if (already) {
			holder.likeButton.setImageResource(R.mipmap.photowall_thumbup_click);
		} else {
			holder.likeButton.setImageResource(R.mipmap.photowall_thumbup_unclick);
		}
	}

	private void bindPost(PostRecyclerAdapterViewHolder holder, int position) {
		PostBean pb = posts.get(position);
		PostCoverFlowActivity.__printPostBean(pb, "initPost position = " + position);
		// A recycled holder's bar no longer belongs to the post it was registered for.
		for (Iterator<Map.Entry<PostBean, AnnularProgressBar>> it = progressBars.entrySet().iterator(); it.hasNext();) {
			Map.Entry<PostBean, AnnularProgressBar> entry = it.next();
			// Example: a bar registered for post A and now bound to post B loses A's entry, so
			// renderProgress for A cannot move B's bar.
			if (entry.getValue() == holder.photoProgress && !entry.getKey().equals(pb))
				it.remove();
		}
		// The image is reset to the background colour first, so a recycled card never shows the
		// previous post's image while loading or when the cover is missing.
		holder.photoView.setImageResource(R.color.bg_post);
		holder.photoView.setVisibility(View.VISIBLE);
		PostPhotoBean cover = pb.getCover();

		if (cover == null) {
			LogUtil.d(TAG, "initPost: invalid cover" + pb.getPostId());
			return;
		}
		String filename = cover.getPhotoFileName();
		if (filename == null) {
			LogUtil.d(TAG, "initPost: invalid filename" + filename + "(postId:" + pb.getPostId() + ")");
			return;
		}

		if (!TransferManager.getInstance().isLocalFileDownloaded(filename, "image/resize,m_lfit,w_1080,h_1080")) {
			holder.photoProgress.setVisibility(View.VISIBLE);
			// Progress starts at 1 only on first registration; rebinding a post that is already
			// registered leaves the bar's value as it is.
			if (progressBars.get(pb) == null)
				holder.photoProgress.setProgress(1);
			progressBars.put(pb, holder.photoProgress);
		} else {
			try {
				File file = TransferManager.getInstance().getLocalFile(filename, "image/resize,m_lfit,w_1080,h_1080");
				LogUtil.d(TAG, "initPost loadImage size = " + file.length() + ", name = " + filename + ", postId = <" + pb.getPostId()+">");
				ImageLoaderHolder.getInstance().getImageLoader().loadFile(activity, null, holder.photoView, file);
				// GONE rather than INVISIBLE, so the hidden bar takes no layout space.
				holder.photoProgress.setVisibility(View.GONE);
			} catch (FileNotFoundException e) {
				LogUtil.e(TAG, Log.getStackTraceString(e));
			}
		}
	}
}
