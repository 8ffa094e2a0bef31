/*
 * Shows a remote picture in an image view through one shared loader instance. load checks
 * TransferManager for a copy already on disk under the fixed resize transform, and shows that copy
 * if it exists; otherwise it starts an async download and shows the file when it arrives. Display
 * always runs through the caller's Handler. remove cancels this instance's pending transfers and
 * drops the singleton, so the next self() call builds a fresh one.
 */
package com.midador.routeman.activitys.story.view;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.utils.image.ImageLoaderHolder;

import java.io.File;
import java.io.FileNotFoundException;

public class StoryLoader {
    private static final String TAG = "RouteMan_" + StoryLoader.class.getSimpleName();
    private static StoryLoader instance = null;
    /**
     * Transform key sent with every request; the same string is used for the cache lookup and the
     * download, so a file fetched once is found by later cache checks.
     */
    public static final String TRANSFORM_NORMAL = "image/resize,m_lfit,w_1080,h_1080";

    public static synchronized StoryLoader self() {
        if (instance == null) {
            instance = new StoryLoader();
        }
        return instance;
    }

    public void load(final Context context, final Object target, String pic, final Handler h) {
        String transform = TRANSFORM_NORMAL;

        if (TransferManager.getInstance().isLocalFileDownloaded(pic, transform)) {
            try {
                // local file
                File imageFile = TransferManager.getInstance().getLocalFile(pic, transform);
                displayImage(context, target, imageFile.getPath(), h);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // download the image
            TransferManager.getInstance().downloadImageAsync(this + "", pic, pic, transform,
                    new TransferManager.TransferListener() {
                        @Override
                        public void OnDownloadFailure(Object trace, String remoteFile) {
                        }

                        @Override
                        public void OnDownloadSuccess(Object trace, String remoteFile, String localFile) {
                            displayImage(context, target, localFile, h);
                        }
                    }
            );
        }
    }

    public void remove() {
        TransferManager.getInstance().releaseActionsByTraceId(this + "");
        instance = null;
    }
    private synchronized void displayImage(final Context context, final Object target, final String localFile, Handler h) {
        h.post(new Runnable() {
            @Override
            public void run() {
                ImageLoaderHolder.getInstance().getImageLoader().loadUrlFitted(context,null,(ImageView) target,localFile);
            }
        });
    }
}
