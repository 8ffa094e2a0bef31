/*
 * Loads a car category or brand image into a view: loadCarImage runs an ImageFetchTask on a new
 * thread, which finds the local file or starts a download, and the caller's Handler then runs
 * displayImage. Circular views get a square-cropped bitmap through Glide; any other view is cast
 * to ImageView and passed to the shared image loader.
 */
package com.midador.routeman.car.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.utils.image.GlideHelper;
import com.midador.routeman.utils.image.ImageLoaderHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * 车型和品牌图片加载器
 */
public class CarImageLoader {

	static final String TAG = "RouteMan_" + CarImageLoader.class.getSimpleName();
	/**
	 * Lazily created shared instance; release sets it back to null so the next getInstance call
	 * builds a new loader.
	 */
	private static CarImageLoader instance = null;

	/**
	 * 获取一个实例
	 *
	 * @return ImageLoader实例
	 */
	public static synchronized CarImageLoader getInstance () {
		if (instance == null) instance = new CarImageLoader();

		return instance;
	}
	
	public void release() {
		// The trace id must equal the one ImageFetchTask passes to downloadAsync (carImageLoader +
		// ""), since both are this object's toString value.
		TransferManager.getInstance().releaseActionsByTraceId("" + this);

		instance = null;
	}

	/**
	 * 对外加载车型或品牌图片
	 *
	 * @param context   Activity上下文环境
	 * @param imageView 图片容器对象
	 *                  （ImageView/CircleImageView）
	 * @param carObject 车型或品牌对象
	 *                  （CarCategoryBean/BrandBean）
	 */
	public void loadCarImage(Context context, Object imageView, Object carObject, Handler handler) {
		new Thread(new ImageFetchTask(this, carObject, handler, context, imageView)).start();
	}

	/**
	 * 加载图片
	 *
	 * @param context   Activity上线文环境
	 * @param path      图片存储路径
	 * @param imageView 图片容器对象
	 *                  (ImageView/CircleImageView)
	 */
	void displayImage (Context context, Object imageView, Object carObject, String path) {
		// Skips display when CommonUtils reports the context invalid, because a download can
		// finish long after loadCarImage was called.
		if (CommonUtils.isContextInvalid(context)) return;

		if (imageView instanceof CircleImageView) {
			GlideHelper.with(context)
			           .asBitmap()
			           .load(path)
			           .into(new SimpleTarget<Bitmap>() {

				           @Override
				           public void onResourceReady (@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
					           ((CircleImageView) imageView).setImageBitmap(ImageShrinker.toSquare(resource));
				           }
			           });

		} else {
			ImageLoaderHolder.getInstance().getImageLoader().loadFile(context, null, (ImageView) imageView, new File(path));
		}
	}
}
