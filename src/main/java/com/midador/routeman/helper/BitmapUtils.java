/*
 * Produces rounded-corner copies of bitmaps, sized from the screen dimensions, and a variant
 * framed by a light grey rounded "shadow". The rounded-with-shadow method chains the others in
 * order. It first rounds and resizes the image, then builds a grey rounded rectangle 3 px larger,
 * then draws the rounded image over it. The screen-size helpers read the default display of the
 * window service and supply the target width or height.
 */
package com.midador.routeman.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

/**
 * The type Bitmap utils.
 */
public class BitmapUtils {

    /**
     * To rounded bitmap bitmap. 圆角
     *
     * @param bitmap the bitmap 图片
     * @param pixels the pixels 圆角半径
     * @return 带角的图片 bitmap
     */
    public static Bitmap toRoundedBitmap(Context context, Bitmap bitmap, float pixels) {
        // The drawable wraps the caller's bitmap and is used later to draw it, scaled, into the
        // new output bitmap.
        Drawable drawable = new BitmapDrawable(bitmap);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // The output keeps the source aspect ratio n = w/h. A landscape or square image gets a
        // third of the screen width; a portrait image gets a quarter of the screen height.
        // Example: on a 1080 px wide screen, an 800x600 image gives n ≈ 1.333, newW = 360 and newH
        // = 270. A zero intrinsic height skips this and leaves 100x100.
        double n = 1.0;
        int newW = 100;
        int newH = 100;
        if (h != 0) {
            n = w * 1.0 / h;
            if (w >= h) {
                newW = getOneThirdScreenWidth(context);
                newH = (int) (newW / n);
            } else {
                newH = getOneQuarterScreenHeight(context);
                newW = (int) (newH * n);
            }
        }
        // The parameter is reassigned to the blank output. The source pixels are still reachable
        // through the drawable created above.
        bitmap = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Setting the bounds to the new size makes the drawable scale the source image to fill the
        // whole output.
        drawable.setBounds(0, 0, newW, newH);
        int color = 0xff888888;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        RectF rect = new RectF(0, 0, newW, newH);
        // This opaque grey rounded rectangle acts as the mask. Its colour does not show in the
        // result, because SRC_IN keeps only the image's colour where the mask is present.
        canvas.drawRoundRect(rect, pixels, pixels, paint);// 画圆角

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The paint carrying SRC_IN is given to saveLayer. Drawing the image therefore goes into
        // an offscreen layer, and that layer is merged with the mask when restore is called.
        canvas.saveLayer(rect, paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // 以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形
        drawable.draw(canvas);
        // The restore composites the layer with SRC_IN. Image pixels survive only inside the
        // rounded rectangle, which cuts off the corners.
        canvas.restore();

        return bitmap;
    }

    /**
     * To rounded bitmap with shadow bitmap.
     *
     * @param bitmap the bitmap
     * @param pixels the pixels
     * @return the bitmap
     */
    public static Bitmap toRoundedBitmapWithShadow(Context context, Bitmap bitmap, float pixels) {
        Bitmap roundedBitmap = BitmapUtils.toRoundedBitmap(context, bitmap, pixels);
        Bitmap shadowBitmap = BitmapUtils.addShadow(roundedBitmap, pixels);
        // The result is the shadow's size, which is the rounded image plus 3 px in each dimension.
        Bitmap bitmapWithShadow = Bitmap.createBitmap(shadowBitmap.getWidth(), shadowBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithShadow);
        canvas.drawBitmap(shadowBitmap, 0f, 0f, null);
        // Offsetting by 1.5 px centres the rounded image on the 3 px larger grey shape. This
        // leaves a 1.5 px grey rim on every side.
        canvas.drawBitmap(roundedBitmap, 1.5f, 1.5f, null);
        canvas.save();
        canvas.restore();
        return bitmapWithShadow;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();  //屏幕高度（像素）
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();   //屏幕宽度（像素）
    }

    /**
     * Integer division, so a 1080 px width gives 360 and any remainder is dropped.
     */
    public static int getOneThirdScreenWidth(Context context) {
        return getScreenWidth(context) / 3;
    }

    public static int getOneQuarterScreenHeight(Context context) {
        return getScreenHeight(context) / 4;
    }

    /**
     * Add shadow bitmap.
     *
     * @param bm      the bm
     * @param pixels the pixels
     * @return the bitmap
     */
    public static Bitmap addShadow(Bitmap bm, float pixels) {
        int imageWidth = bm.getWidth();
        int imageHeight = bm.getHeight();

        // The shadow is 3 px wider and taller than the image. Its rounded rectangle fills the
        // whole enlarged canvas with the same corner radius.
        int shadowExtent = 3;
        int canvasWidth = imageWidth + shadowExtent;
        int canvasHeight = imageHeight + shadowExtent;
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Rect rect = new Rect(0, 0, canvasWidth, canvasHeight);
        //画圆角矩形，有阴影
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);   //打开抗锯齿
        paint.setColor(Color.parseColor("#ffdddddd"));  //阴影颜色
        canvas.drawRoundRect(rectF, pixels, pixels, paint); //画圆角矩形

        // Only the grey rounded shape is returned. The pixels of bm are not drawn here, so callers
        // must draw the image on top themselves.
        return bitmap;
    }
}
