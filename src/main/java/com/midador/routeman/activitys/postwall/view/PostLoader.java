/*
 * Fetches post photos at one of three resize levels (1080, 512 or 256 px) through TransferManager.
 * The result goes either into an ImageView or, as a decoded Bitmap, to an OnPostLoadListener.
 * loadImage uses a locally cached copy of the requested size when there is one. Otherwise it may
 * show a cached smaller copy as a preview, then starts a download whose result goes through
 * showImage or deliverToListener on the given Handler. Downloads are tagged with this instance's
 * string form, which remove() uses to release them before dropping the shared instance.
 */
package com.midador.routeman.activitys.postwall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.utils.image.GlideHelper;
import com.midador.routeman.utils.image.ImageLoader2;
import com.midador.routeman.utils.image.ImageLoaderHolder;

import java.io.FileNotFoundException;

public class PostLoader {

    private static final String TAG = "RouteMan_" + PostLoader.class.getSimpleName();

    /**
     * Resize spec for the full-size load; together with the file name, it identifies the cached
     * copy in TransferManager.
     */
    public static final String TRANSFORM_NORMAL = "image/resize,m_lfit,w_1080,h_1080";

    private static PostLoader instance = null;

    /**
     * Lazily created shared instance. After remove(), the next call builds a new one with a new
     * trace id.
     */
    public static synchronized PostLoader self() {
        if (instance == null) {
            instance = new PostLoader();
        }
        return instance;
    }

    public void load(Context context, Object obj, final PostPhotoBean photoBean, Handler handler) {
        loadImage(context, obj, photoBean, handler,TRANSFORM_NORMAL, null);
    }

    public void loadThumbnailMiddle(Context context, Object obj, final PostPhotoBean photoBean, Handler handler) {
        loadImage(context, obj, photoBean, handler,"image/resize,m_lfit,w_512,h_512", null);
    }

    /**
     * Only this overload passes a listener; the other load methods render into obj.
     */
    public void loadThumbnailSmall(Context context, Object obj, final PostPhotoBean photoBean, Handler handler, OnPostLoadListener listener) {
        loadImage(context, obj, photoBean, handler,"image/resize,m_lfit,w_256,h_256", listener);
    }

    public void remove() {
        // The trace id is this object's toString, the same string given to downloadImageAsync, so
        // only this instance's transfers are released.
        TransferManager.getInstance().releaseActionsByTraceId("" + this);
        instance = null;
    }

    public void loadThumbnailSmall(Context context, Object obj, final PostPhotoBean photoBean, Handler handler) {
        loadImage(context, obj, photoBean, handler,"image/resize,m_lfit,w_256,h_256", null);
    }

    private void loadImage(Context context, Object obj, final PostPhotoBean photoBean, Handler handler, String transform, OnPostLoadListener listener) {
        String photoFileName = photoBean.getPhotoFileName();
        // Photos without a file name are skipped, and neither the view nor the listener is told.
        if (photoFileName == null || photoFileName.isEmpty()) return;
        // On a cache hit there is no download and no delay, and the image is shown on the caller's
        // thread.
        if (TransferManager.getInstance().isLocalFileDownloaded(photoFileName, transform)) {
            try {
                String defaultUrl = TransferManager.getInstance().getLocalFile(photoFileName, transform).getPath();
                if (listener != null) {
                    // The listener receives the PostPhotoBean as its obj argument, not the obj
                    // passed in here.
                    deliverToListener(context, photoBean, photoFileName, defaultUrl, handler, listener);
                } else {
                    showImage(context, obj, defaultUrl, null, handler, false);
                }
            } catch (FileNotFoundException e) {
                // A missing cached file is only logged: nothing is shown and no download starts.
                e.printStackTrace();
            }
        } else {
            String defaultUrl = null;
            // Preview step: a 1080 request shows a cached 512 copy, and a 512 request shows a
            // cached 256 copy. A 256 request has no smaller level. The preview path is kept in
            // defaultUrl as the placeholder for the later full load.
            if (transform.equals(PostLoader.TRANSFORM_NORMAL) && TransferManager.getInstance().isLocalFileDownloaded(photoFileName, "image/resize,m_lfit,w_512,h_512")) {

                try {
                    defaultUrl = TransferManager.getInstance().getLocalFile(photoFileName, "image/resize,m_lfit,w_512,h_512").getPath();
                    showImage(context, obj, defaultUrl, null, handler, false);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (transform.equals("image/resize,m_lfit,w_512,h_512") && TransferManager.getInstance().isLocalFileDownloaded(photoFileName, "image/resize,m_lfit,w_256,h_256")) {

                try {
                    defaultUrl = TransferManager.getInstance().getLocalFile(photoFileName, "image/resize,m_lfit,w_256,h_256").getPath();
                    showImage(context, obj, defaultUrl, null, handler, false);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Stays null when no preview was found, so showImage then loads with no placeholder
            // and no delay.
            final String finalDefaultUrl = defaultUrl;
            TransferManager.getInstance().downloadImageAsync(this + "", photoBean, photoFileName, transform, new TransferManager.TransferListener() {
                @Override
                public void OnDownloadSuccess(Object action, String objectName, String url) {
                    if (listener != null) {
                        deliverToListener(context, photoBean, objectName, url, handler, listener);
                    } else {
                        showImage(context, obj, url, finalDefaultUrl, handler, true);
                    }
                }

                // On failure, whatever the view already shows stays as it is.
                @Override
                public void OnDownloadFailure(Object action,String reason) {

                }
            });
        }
    }

    /**
     * With show200MsDelay, the load is posted to handler, 200 ms late when a preview path exists
     * and at once otherwise. The preview file is decoded with Drawable.createFromPath and used as
     * the placeholder while url loads. obj must be an ImageView.
     */
    private synchronized void showImage(final Context context, final Object obj, final String url,final String defaultUrl, Handler handler, boolean show200MsDelay) {
        if (show200MsDelay) {
            handler.postDelayed(new SafeRunnable() {
                @Override
                public void runSafely() {
                    ImageLoader2 imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
                    imageLoader.loadUrlFitted(context, (defaultUrl == null) ? null : Drawable.createFromPath(defaultUrl), (ImageView) obj, url);
                }
            }, (defaultUrl == null)? 0 : 200);
        } else {
            // Runs on the calling thread; loadImage uses this path for files found in the cache.
            ImageLoader2 imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
            imageLoader.loadUrlFitted(context, defaultUrl == null ? null : Drawable.createFromPath(defaultUrl), (ImageView) obj, url);
        }
    }

    private void deliverToListener(final Context context, final Object obj, final String objectName, final String url, Handler handler, final OnPostLoadListener listener){
        // The context is checked once, here, and not again when the posted Glide request runs.
        if(CommonUtils.isContextInvalid(context)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // SimpleTarget's failure callback is not overridden, so the listener is not called
                // when Glide cannot load url.
                GlideHelper.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onPostLoad(obj, objectName, url, resource);
                    }
                });
            }
        });

    }

    public interface OnPostLoadListener{
        void onPostLoad(Object obj, String objectName, String url, Bitmap bitmap);
    }
}
