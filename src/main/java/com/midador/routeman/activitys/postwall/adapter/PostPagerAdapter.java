/*
 * Supplies the full-screen pages of a ViewPager, each a zoomable GestureImageView with a ring
 * progress bar, in one of two modes fixed by the constructor: mode 0 pages over PostBean covers,
 * mode 1 over a plain list of PostPhotoBean. instantiateItem inflates a page, setupPage sets up
 * its gestures and loadCover fills in the image. Each page's image view and bar are kept in maps
 * keyed by position so that showProgress and getView can reach them later. The count, lookup and
 * removal methods branch on mode, and each list setter clears both maps because the positions they
 * hold stop matching. The like and comment updates change a bean in place and post
 * notifyDataSetChanged to the shared handler.
 */
package com.midador.routeman.activitys.postwall.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.postwall.PostCoverFlowActivity;
import com.midador.routeman.activitys.postwall.PostListActivity;
import com.midador.routeman.activitys.postwall.view.PostLoader;
import com.midador.routeman.helper.ImageSaver;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.utils.image.ImageLoaderHolder;
import com.midador.routeman.views.AnnularProgressBar;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostPagerAdapter extends PagerAdapter {
	public final String TAG = "RouteMan_" + PostPagerAdapter.class.getSimpleName();

	private BaseActivity activity = null;

	/**
	 * 0 selects the PostBean list and 1 the PostPhotoBean list; only the constructors set it, so
	 * calling the setter for the other list does not switch modes and getCount keeps reporting the
	 * list chosen here.
	 */
	private int mode = 0;
	private final ViewPager viewPager;

	private List<PostBean> postBeans = new ArrayList<PostBean>();
	private List<PostPhotoBean> photoBeans = new ArrayList<PostPhotoBean>();
	/**
	 * Position to the GestureImageView of each live page; instantiateItem fills it, and
	 * destroyItem and either list setter empty it.
	 */
	Map<Integer, Object> views = new HashMap<Integer, Object>();
	/**
	 * Position to the AnnularProgressBar of each instantiated page; destroyItem does not remove
	 * entries, only the list setters clear it.
	 */
	private Map<Integer, Object> progressBars = new HashMap<Integer, Object>();

	// handler used to post UI updates
	private Handler handler;

	/**
	 * Mode 0 constructor: the posts are copied into the adapter's own list, so later changes to
	 * the caller's list are not seen.
	 */
	public PostPagerAdapter(PostCoverFlowActivity activity, ViewPager viewPager, List<PostBean> postBeans, Handler handler) {
		this.activity = activity;
		setPostBeanList(postBeans);
		this.viewPager = viewPager;
		this.handler = handler;
	}

	/**
	 * Mode 1 constructor: the adapter has no photos until setPostPhotoBeanList supplies them.
	 */
	public PostPagerAdapter(BaseActivity activity, ViewPager viewPager, Handler handler) {
		this.activity = activity;
		mode = 1;
		this.viewPager = viewPager;
		this.handler = handler;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		LogUtil.d(TAG, "destroyItem position:" + position);
		container.removeView((View) object);
		// Dropping the position keeps getView from returning a view that has left the pager.
		views.remove(position);
	}

	@Override
	public int getCount() {
		if (mode == 0)
			return postBeans.size();
		else
			return photoBeans.size();
	}

	/**
	 * Returns a PostBean in mode 0 and a PostPhotoBean in mode 1; an index outside the active list
	 * throws IndexOutOfBoundsException.
	 */
	public Object getItemByPosition(int position2) {
		if (mode == 0)
			return postBeans.get(position2);
		else
			return photoBeans.get(position2);
	}

	@Override
	public int getItemPosition(Object object) {
		// Causes all pages to be recreated when
		// notifyDataSetChanged is called
		return POSITION_NONE;
	}

	public List<PostBean> getPostBeanList() {
		return postBeans;
	}

	/**
	 * Returns null for any position the pager has not instantiated or has already destroyed.
	 */
	public View getView(int position) {
		GestureImageView view = (GestureImageView) views.get(position);
		if (view == null) {
			return null;
		}
		return view;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogUtil.d(TAG, "instantiateItem position:" + position);
		// The page is inflated without a parent, attached by the addView below, and that same root
		// view is returned because isViewFromObject compares against it.
		View pageView = LayoutInflater.from(activity).inflate(R.layout.item_photowall_detailed, null);
		GestureImageView photoView = (GestureImageView) pageView.findViewById(R.id.imv_photo_detailed);
		AnnularProgressBar pb_photo = (AnnularProgressBar) pageView.findViewById(R.id.pb_photo_bar);
		setupPage(photoView, pb_photo, position);
		views.put(position, photoView);
		progressBars.put(position, pb_photo);
		container.addView(pageView);

		return pageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Ignored in mode 0; removal goes by the bean's equals, and only the first match is removed.
	 */
	public void remove(PostPhotoBean removeBean) {
		if (mode == 1) {
			photoBeans.remove(removeBean);
			notifyDataSetChanged();
		}
	}

	public void removePhotoByIds(List<Integer> remPhotoBeans) {
		if (mode == 1) {
			if (photoBeans != null) {
				// keep only the photos whose ids are not in the given list
				List<PostPhotoBean> leftBeans = new ArrayList<PostPhotoBean>();
				for (PostPhotoBean targetBean : photoBeans) {
					// Example: photos with ids 3, 5 and 7 and a list holding 5 leave 3 and 7; ids
					// in the list that match no photo have no effect.
					if (remPhotoBeans.indexOf(targetBean.getPhotoId()) < 0) {
						leftBeans.add(targetBean);
					}
				}
				photoBeans = leftBeans;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Clears the photo list and both position maps so that stale views are not reused. Unlike
	 * setPostPhotoBeanList it does not call notifyDataSetChanged, so the caller must refresh the
	 * pager afterwards.
	 */
	public void setPostBeanList(List<PostBean> postBeans) {
		photoBeans.clear();
		this.postBeans.clear();
		this.postBeans.addAll(postBeans);
		this.progressBars.clear();
		this.views.clear();
	}

	public void setPostPhotoBeanList(List<PostPhotoBean> photoBeans) {
		postBeans.clear();
		this.photoBeans.clear();
		this.photoBeans.addAll(photoBeans);
		this.progressBars.clear();
		this.views.clear();
		notifyDataSetChanged();
	}

	/**
	 * The page is found by the post's index, so nothing happens in mode 1 or when the page has no
	 * bar. Example: 512 of 1024 bytes gives 50; the bar is hidden again once the truncated
	 * percentage is exactly 100.
	 */
	public void showProgress(PostBean postBean, long recvtotal, long total) {
		int position = postBeans.indexOf(postBean);
		AnnularProgressBar progressBar = (AnnularProgressBar) progressBars.get(position);
		if (progressBar == null) {
			return;
		}
		if (progressBar.getVisibility() == View.INVISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		double d = recvtotal * 100.0 / total;
		int p = (int) d;
		progressBar.setProgress(p);
		if (p == 100) {
			progressBar.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Changes the bean in place and refreshes all pages by posting notifyDataSetChanged to the
	 * handler rather than calling it here; an unknown postId is logged and ignored.
	 */
	public void updatePostCommentCount(int postId, final int commentsCount) {
		final int[] position = { -1 };
		final PostBean pb = findPostById(postId, position);
		LogUtil.d(TAG, "updatePostCommentCount find pb = " + pb + ", pos = " + position[0] + " to count = " + commentsCount);
		if (pb == null)
			return;
		pb.setCommentsCount(commentsCount);
		handler.post(new SafeRunnable() {
			@Override
			public void runSafely() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Adds delta to the like count and marks the post liked when delta is positive and not liked
	 * otherwise, so +1 and -1 act as like and unlike.
	 */
	public void updatePostLikeCountDelta(int postId, final int delta) {
		final int[] position = { -1 };
		final PostBean pb = findPostById(postId, position);
		LogUtil.d(TAG, "updatePostLikeCountDelta found pb = " + pb + ", pos = " + position[0] + " by delta = " + delta);
		if (pb == null)
			return;
		pb.setLikesCount(pb.getLikesCount() + delta);
		pb.setAlreadyLike(delta > 0);
		handler.post(new SafeRunnable() {
			@Override
			public void runSafely() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Builds an action sheet with one save button. That button fetches the local file stored under
	 * the same resize spec used for display, decodes it and saves it to the album, logging any I/O
	 * failure. A dismiss event calls the activity's disableStatusBar.
	 */
	private void showSaveDialog(final PostPhotoBean photoBean) {
		final ActionSheetDialog dialog = new ActionSheetDialog(activity, R.style.MyDialogAnimation);
		ActionSheetDialog.ButtonItem carIntroBi = new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First, "保存图片");
		dialog.addButton(carIntroBi);
		dialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
			@Override
			public void onClick(ActionSheetDialog.ActionSheetButton btnType) {
				File file = null;
				switch (btnType) {
				case Button_First:
					try {
						file = TransferManager.getInstance().getLocalFile(photoBean.getPhotoFileName(), "image/resize,m_lfit,w_1080,h_1080");
						ImageSaver.saveBitmapToAlbum(activity, ImageShrinker.decodeFile(file.getAbsolutePath()));
					} catch (FileNotFoundException e) {
						LogUtil.e(TAG, Log.getStackTraceString(e));
					} catch (IOException e) {
						LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + file);
					}
					dialog.dismiss();
					break;
				case Button_CANCEL:
					dialog.dismiss();
					break;
				case DISMISS:
					activity.disableStatusBar();
					break;

				default:
					break;
				}
			}
		});

	}

	// ---------------------------------private------------------------------------------

	private void loadCover(GestureImageView photoView, AnnularProgressBar progressBar, PostPhotoBean cover) {
		// In mode 0 the image is shown only if the resized file is already on disk; otherwise the
		// bar is made visible so that showProgress can report the download. Mode 1 hands the whole
		// load to PostLoader along with the handler.
		LogUtil.d(TAG, "__fillCoverBitmap cover:" + cover.getPhotoFileName());
		if (mode == 0) {
			if (cover.getPhotoFileName() != null
					&& TransferManager.getInstance().isLocalFileDownloaded(cover.getPhotoFileName(), "image/resize,m_lfit,w_1080,h_1080")) {
				try {
					File file = TransferManager.getInstance().getLocalFile(cover.getPhotoFileName(), "image/resize,m_lfit,w_1080,h_1080");
					ImageLoaderHolder.getInstance().getImageLoader().loadFile(activity, null, photoView, file);
					progressBar.setVisibility(View.INVISIBLE);
				} catch (FileNotFoundException e) {
					// If the file is missing despite the downloaded check, the page falls back to
					// a black placeholder with the bar shown.
					photoView.setImageResource(R.color.black);
					progressBar.setVisibility(View.VISIBLE);
					LogUtil.e(TAG, Log.getStackTraceString(e));
				}
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			PostLoader.self().load(activity, photoView, cover, handler);
		}
	}

	/**
	 * Linear scan that returns the first post with the id and writes its index into position[0].
	 * When nothing matches it returns null and leaves position[0] as the caller set it, which is
	 * -1 in both callers.
	 */
	private PostBean findPostById(int postId, final int[] position) {
		PostBean result = null;
		for (int nIndex = 0; nIndex < postBeans.size(); nIndex++) {
			if (postBeans.get(nIndex).getPostId() == postId) {
				position[0] = nIndex;
				return postBeans.get(nIndex);
			}
		}

		return result;
	}

	private void setupPage(GestureImageView photoView, AnnularProgressBar progressBar, int position) {
		Settings sp = photoView.getController().getSettings();
		// Fits the whole image inside the view and allows double-tap zoom.
		sp.setFitMethod(Settings.Fit.INSIDE);
		sp.setFillViewport(true);
		sp.setDoubleTapEnabled(true);
		PostPhotoBean cover = null;
		if (mode == 0) {
			PostBean bean = postBeans.get(position);
			cover = bean.getCover();
			// In mode 0 the post is attached to the image view under this id, so code holding the
			// view can tell which post the page shows.
			photoView.setTag(R.id.imv_photo_detailed, bean);
		} else {
			cover = photoBeans.get(position);
		}
		
		// Links the zoom controller to the pager so that image panning and page swiping share the
		// same drags.
		photoView.getController().enableScrollInViewPager(viewPager);
		loadCover(photoView, progressBar, cover);
		// The cover is copied to a final local so that the long-press listener can capture it.
		final  PostPhotoBean finalCover=cover;
		final GestureDetector gestureDetector = new GestureDetector(viewPager.getContext(), new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent arg0) {

				return false;
			}

			@Override
			public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
				LogUtil.d(TAG, ">>>>>>>>>> onFling");

				return false;
			}

			@Override
			public void onLongPress(MotionEvent arg0) {
				// A long press on the page opens the save dialog for this page's photo.
				showSaveDialog(finalCover);
			}

			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent arg0) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				LogUtil.d(TAG, ">>>>>>>>>> onSingleTapUp");

				return false;
			}

		});
		gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onDoubleTap(MotionEvent arg0) {
				LogUtil.d(TAG, ">>>>>>>>>> onDoubleTap");

				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent arg0) {
				LogUtil.d(TAG, ">>>>>>>>>> onDoubleTapEvent");
				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent arg0) {
				LogUtil.d(TAG, ">>>>>>>>>> onSingleTapConfirmed");
				// A confirmed single tap, one that is not part of a double tap, toggles the post
				// details in the cover-flow screen or leaves the list screen.
				if (activity instanceof PostCoverFlowActivity) {
					((PostCoverFlowActivity) activity).toggleCoverDetailsNew();
				} else if (activity instanceof PostListActivity) {
					((PostListActivity) activity).back();
				}
				return false;
			}

		});

		photoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returns the detector's result, which the callbacks here keep false, so the
				// GestureImageView's own touch handling still runs for pan and zoom.
				return gestureDetector.onTouchEvent(event);
			}

		});

	}

}
