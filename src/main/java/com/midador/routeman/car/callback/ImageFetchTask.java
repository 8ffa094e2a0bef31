/*
 * Runs on a background thread to find the image file for one car category or brand: it builds a
 * file name from the object's id, shows an already downloaded file through the handler, or else
 * starts an async download whose listener later posts the display step. Any other object type is
 * logged and skipped.
 */
package com.midador.routeman.car.callback;

import android.content.Context;
import android.os.Handler;

import com.midador.lib.communication.beans.car.BrandBean;
import com.midador.lib.communication.beans.car.CarCategoryBean;
import com.midador.routeman.services.oss.TransferManager;
import com.quaneren.utils.log.LogUtil;

import java.io.FileNotFoundException;

class ImageFetchTask implements Runnable {

	final CarImageLoader carImageLoader;
	final Object         carObject;
	final Handler        handler;
	final Context        context;
	final Object         view;

	ImageFetchTask (CarImageLoader carImageLoader, Object carObject, Handler handler, Context context, Object imageView) {
		this.carImageLoader = carImageLoader;
		this.carObject = carObject;
		this.handler = handler;
		this.context = context;
		this.view = imageView;
	}

	@Override
	public void run () {
		String fileName = "";
		// 优先检查本地文件是否存在
		if (carObject instanceof CarCategoryBean) {
			// E.g. a category id of 12 gives carImage/category/12; brands use the carImage/brand/
			// prefix instead.
			fileName = "carImage/category/" + ((CarCategoryBean) carObject).getCategoryId(); //车型ID作为文件名

		} else if (carObject instanceof BrandBean) {
			fileName = "carImage/brand/" + ((BrandBean) carObject).getBrandId(); //品牌ID作为文件名

		} else {
			LogUtil.w(carImageLoader.TAG, "unsupported car object");
			return;
		}

		if (!fileName.isEmpty()) {
			if (TransferManager.getInstance().isFileDownloaded(fileName)) {
				try {
					String fileFullPath = TransferManager.getInstance().getDownloadedFile(fileName).getPath();
					// Posting to the caller's handler moves display off this worker thread.
					handler.post(new ImageReadyRunnable(this, fileFullPath));

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			} else {
				// 下载云端图片
				TransferManager.getInstance().downloadAsync(carImageLoader + "", carObject, fileName, new ImageDownloadListener(this));
			}
		}
	}
}
