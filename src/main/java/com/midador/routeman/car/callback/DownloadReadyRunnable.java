/*
 * Posted to the fetch task's handler after a download succeeds, it shows the downloaded file at
 * path in the task's view.
 */
package com.midador.routeman.car.callback;

class DownloadReadyRunnable implements Runnable {

	final ImageDownloadListener listener;
	final String path;

	DownloadReadyRunnable (ImageDownloadListener listener, String path) {
		this.listener = listener;
		this.path = path;
	}

	@Override
	public void run () {
		listener.imageFetchTask.carImageLoader.displayImage(listener.imageFetchTask.context, listener.imageFetchTask.view, listener.imageFetchTask.carObject, path);
	}
}
