/*
 * Shows a post's photos as a list of thumbnails, one ImageView per PostPhotoBean. A single item
 * layout is chosen for every item from the preview type and, in normal mode, from the photo count
 * and the w= and h= values in the single photo's file name. Each image is loaded through
 * PostLoader as a small or middle thumbnail. When a click listener is set, each image is tagged
 * with its adapter position and the host RecyclerView. The preview type, listener and RecyclerView
 * are read when holders are created or bound, so their setters must run before that.
 */
package com.midador.routeman.activitys.postwall.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.postwall.view.PostLoader;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostContactPreviewAdapter extends RecyclerView.Adapter<PostContactPreviewAdapter.PostViewHolder> {
	private static final String logTag = "RouteMan_" + PostContactPreviewAdapter.class.getSimpleName();

	/**
	 * A non-null list from the constructor replaces this one, so setData clears and refills the
	 * caller's list object itself.
	 */
	private List<PostPhotoBean> photoBeans = new ArrayList<>();
	private int previewType = POST_PREVIEW_TYPE_SMALL;
	private Handler handler;
	private Context context;
	private View.OnClickListener onClickListener;
	private RecyclerView recyclerView;

	public static final int POST_PREVIEW_TYPE_SMALL = 0;

	public static final int POST_PREVIEW_TYPE_NORMAL = 1;

	/**
	 * viewType is ignored, and every holder gets the layout getLayoutResId picks at creation time;
	 * changing the type or the data later affects only holders created afterwards.
	 */
	private RecyclerView.ViewHolder createItemViewHolder(int viewType) {
		View view = View.inflate(context, getLayoutResId(), null);

		PostViewHolder viewHolder = new PostViewHolder(view);
		return viewHolder;
	}

	public class PostViewHolder extends RecyclerView.ViewHolder {
		private ImageView postImage;

		PostViewHolder(View view) {
			super(view);
			postImage = (ImageView) view.findViewById(R.id.iv_post);
		}

		public View getPostView() {
			return postImage;
		}
	}

	@NonNull
	@Override
	public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		PostViewHolder viewHolder = (PostViewHolder)createItemViewHolder(viewType);
		return viewHolder;
	}

	public PostContactPreviewAdapter(Context ctx, List<PostPhotoBean> list, Handler handler) {
		context = ctx;
		if (list != null) {
			photoBeans = list;
		}
		this.handler = handler;
	}

	public void setPostPreviewType(int type) {
		previewType = type;
	}

	/**
	 * In normal mode, 3 or more photos give the normal layout, and 0 or 2 photos give the big
	 * layout. One photo named with w=800 and h=600 gives horizontal, w=600 and h=800 gives
	 * vertical, and equal strings or a missing value give big. Small mode always uses the small
	 * layout.
	 */
	private int getLayoutResId() {
		if (previewType == POST_PREVIEW_TYPE_NORMAL) {
			if (photoBeans.size() > 2) {
				return R.layout.item_post_preview_normal;
			} else if (photoBeans.size() == 1) {
				PostPhotoBean photoBean = photoBeans.get(0);

				// 文件名中带有 w=宽度 和 h=高度
				String width = extractWidth(photoBean.getPhotoFileName());
				String height = extractHeight(photoBean.getPhotoFileName());
				if (null != width && null != height) {
					LogUtil.d(logTag, "width: " + width + " height: " + height);
					if (width.equals(height)) {
						return R.layout.item_post_preview_big;
					}
					// The strings hold only digits, but a run longer than an int's range makes
					// Integer.valueOf throw NumberFormatException.
					if (Integer.valueOf(width) > Integer.valueOf(height)) {
						return R.layout.item_post_preview_horizontal;
					} else {
						return R.layout.item_post_preview_vertical;
					}
				}
				return R.layout.item_post_preview_big;
			} else {
				return R.layout.item_post_preview_big;
			}
		} else {
			return R.layout.item_post_preview_small;
		}
	}

	private String extractWidth(String filename) {
		// find() takes the first match, so for "a_w=1080_h=720.jpg" the match is "w=1080", and
		// substring(2) drops "w=" to leave "1080"; no match returns null.
		Pattern pattern = Pattern.compile("w=\\d+");
		Matcher matcher = pattern.matcher(filename);
		if (matcher.find()) {
			return matcher.group().substring(2);
		}
		return null;
	}

	private String extractHeight(String filename) {
		Pattern pattern = Pattern.compile("h=\\d+");
		Matcher matcher = pattern.matcher(filename);
		if (matcher.find()) {
			return matcher.group().substring(2);
		}
		return null;
	}

	@Override
	public int getItemCount() {
		return photoBeans.size();
	}

	public void setData(List<PostPhotoBean> photos) {
		if (photos == null) {
			return;
		}
		photoBeans.clear();
		photoBeans.addAll(photos);
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull PostViewHolder viewHolder, int position) {
		PostPhotoBean photoBean = photoBeans.get(position);
		// Small mode loads small thumbnails, and every other type value loads middle ones.
		if (previewType == POST_PREVIEW_TYPE_SMALL) {
			PostLoader.self().loadThumbnailSmall(context, (ImageView)viewHolder.getPostView(), photoBean, handler);
		} else {
			PostLoader.self().loadThumbnailMiddle(context, (ImageView) viewHolder.getPostView(), photoBean, handler);
		}
		// Tags are written only when a listener exists. The listener can read the host
		// RecyclerView under R.id.rv_post_preview and the adapter position under R.id.iv_post.
		// Recycled holders get the position rewritten on every bind.
		if (this.onClickListener != null) {
			if (null != recyclerView) {
				viewHolder.getPostView().setTag(R.id.rv_post_preview, recyclerView);
			}
			viewHolder.getPostView().setTag(R.id.iv_post, position);
			viewHolder.getPostView().setOnClickListener(onClickListener);
		}
	}

	public void setOnClickListener(View.OnClickListener listener) {
		onClickListener = listener;
	}

	/**
	 * Used only as a tag value in onBindViewHolder, so it must be set before items are bound.
	 */
	public void setRecyclerView(RecyclerView rv) {
		recyclerView = rv;
	}
}
