/*
 * Posted when the image file already exists locally; it shows the file at path in the fetch task's
 * view.
 */
package com.midador.routeman.car.callback;

class ImageReadyRunnable implements Runnable {

	final ImageFetchTask imageFetchTask;
	final String path;

	ImageReadyRunnable (ImageFetchTask imageFetchTask, String path) {
		this.imageFetchTask = imageFetchTask;
		this.path = path;
	}

	@Override
	public void run () {
		imageFetchTask.carImageLoader.displayImage(imageFetchTask.context, imageFetchTask.view, imageFetchTask.carObject, path);
	}
}
