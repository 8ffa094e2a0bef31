/*
 * Reacts to a car image download started by ImageFetchTask: on success it posts a
 * DownloadReadyRunnable to that task's handler, so display runs on the handler's thread rather
 * than the download callback's.
 */
package com.midador.routeman.car.callback;

import com.midador.routeman.services.oss.TransferManager;

class ImageDownloadListener extends TransferManager.TransferListener {

    final ImageFetchTask imageFetchTask;

    ImageDownloadListener(ImageFetchTask imageFetchTask) {
	    this.imageFetchTask = imageFetchTask;
    }

    @Override
    public void OnDownloadSuccess(Object carObject, String originPath, String path) {
	    imageFetchTask.handler.post(new DownloadReadyRunnable(this, path));
    }

    @Override
    public void OnDownloadFailure(Object object, String path) {

    }
}
